/*
 * Asks the server for the user's download books and keeps only those with chapters on the device,
 * a recorded failure or a download under way. For each kept book it fills in the chapter count,
 * the formatted size and a state taken from local records. The state is chosen in a fixed order:
 * downloading in the service, then a recorded failure, then downloaded chapters; a book that
 * matches none is dropped. The sizes of the kept books add up to the total handed to
 * DownLoadCenterActivity, and the empty view shows when no book is kept.
 */
package com.renmelio.download.fastread.doudou.module.download.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.download.fastread.doudou.R;
import com.renmelio.download.fastread.doudou.module.download.activity.DownLoadCenterActivity;
import com.renmelio.download.fastread.doudou.module.download.adapter.DownLoadCenterAdapter;
import com.renmelio.download.fastread.doudou.module.download.bean.SimpleBookInfo;
import com.renmelio.download.fastread.doudou.module.download.retrofit.DownloadChapterService;
import com.renmelio.download.fastread.doudou.module.download.service.DownloadBookService;

import java.util.ArrayList;
import java.util.List;

/**
 * The books with downloaded chapters: the server's list of the user's download books, each with
 * what is on the device (chapters, size) and whether it is downloading, failed or done. The total
 * size goes to the download centre's used-space line.
 */
public class DownLoadCenterFragment extends BaseFragment {
    /**
     * The adapter draws from this same list, so it is cleared and refilled in place.
     */
    private final List<SimpleBookInfo> mBooks = new ArrayList<>();
    private DownLoadCenterAdapter mAdapter;
    private EmptyLayout mEmptyLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_center_list, container, false);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mAdapter = new DownLoadCenterAdapter(getActivity(), mBooks);
        mAdapter.enableLoadMore(false);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), (RecyclerView) view.findViewById(R.id.recyler_view), mAdapter);
        // This is the first load; settingData is public, so it can be called again to refresh.
        settingData();
        return view;
    }

    @SuppressLint("CheckResult")
    public void settingData() {
        // A failed request is treated like an empty answer: the list empties, the empty view shows
        // and a total of 0 is reported.
        RetrofitHelper.getInstance().createService(DownloadChapterService.class).getDownloadBookInfo()
                .compose(this.asyncRequest())
                .subscribe(result -> showBooks(result.data()), error -> showBooks(null));
    }

    private void showBooks(List<SimpleBookInfo> books) {
        mBooks.clear();
        long total = 0;
        if (books != null) {
            for (SimpleBookInfo info : books) {
                long size = CacheManager.getInstance().getBookDownloadSize(info.book_id);
                info.download_count = CacheManager.getInstance().getBookDownloadNum(info.book_id);
                info.download_size = FileUtils.getFormatSize(size);
                if (DownloadBookService.isBookIdDownload(info.book_id)) {
                    info.download_state = 2;
                } else if (!"[]".equals(MMKVUserManager.getInstance().getDownLoadFailGroupId(info.book_id))) {
                    // Any failure record other than the empty JSON array "[]" marks the book
                    // failed (5), even when chapters are on the device.
                    info.download_state = 5;
                } else if (info.download_count > 0) {
                    info.download_state = 4;
                } else {
                    // A skipped book adds nothing to the total. Example: a book that is not
                    // downloading, has the failure record "[]" and 0 chapters is left out.
                    continue;
                }
                total += size;
                mBooks.add(info);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mBooks.isEmpty()) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        } else {
            mEmptyLayout.hide();
        }
        // The total reaches the used-space line only when DownLoadCenterActivity hosts this
        // fragment.
        if (getActivity() instanceof DownLoadCenterActivity) {
            ((DownLoadCenterActivity) getActivity()).setChapterDownloadSize(total);
        }
    }

    /**
     * Empties only the list and its rows; no files or records are touched here.
     */
    public void clearAllDownLoadBook() {
        mBooks.clear();
        mAdapter.notifyDataSetChanged();
    }
}
