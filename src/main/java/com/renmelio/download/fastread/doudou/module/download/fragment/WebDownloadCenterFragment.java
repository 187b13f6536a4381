/*
 * Reads every record in the signed-in user's MMKV store and keeps those with download_status 2
 * whose file is still on disk, listing each with the file's real size. loadWebDownloadInfos
 * rebuilds the list, the empty view and the size total handed to DownLoadCenterActivity. The
 * adapter gets that method as a callback, and clearAll ends with it after deleting files and
 * records.
 */
package com.renmelio.download.fastread.doudou.module.download.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.download.fastread.doudou.R;
import com.renmelio.download.fastread.doudou.module.download.activity.DownLoadCenterActivity;
import com.renmelio.download.fastread.doudou.module.download.adapter.WebDownloadcenterAdapter;
import com.renmelio.download.fastread.doudou.module.download.bean.WebDownloadInfo;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Books downloaded from web pages: the finished records that the web download manager keeps per
 * user (one JSON record per URL), whose files are still there. Their total size goes to the
 * download centre's used-space line.
 */
public class WebDownloadCenterFragment extends BaseFragment {
    private final List<WebDownloadInfo> mInfos = new ArrayList<>();
    private WebDownloadcenterAdapter mAdapter;
    private EmptyLayout mEmptyLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_center_list, container, false);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        // Passing loadWebDownloadInfos lets the adapter ask for a reload.
        mAdapter = new WebDownloadcenterAdapter(getActivity(), mInfos, this::loadWebDownloadInfos);
        mAdapter.enableLoadMore(false);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), (RecyclerView) view.findViewById(R.id.recyler_view), mAdapter);
        loadWebDownloadInfos();
        return view;
    }

    private MMKV store() {
        // The store is opened on each use, so it follows the current user id.
        return MMKV.mmkvWithID("web_download_" + UserUtils.getUserId());
    }

    public void loadWebDownloadInfos() {
        mInfos.clear();
        long total = 0;
        String[] keys = store().allKeys();
        // allKeys can return null, which is read as no records.
        for (String key : keys == null ? new String[0] : keys) {
            String json = store().getString(key, "");
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            JSONObject record = JSONObject.parseObject(json);
            // String.valueOf turns a missing file_path into the text "null" rather than handing
            // null to File.
            File file = new File(String.valueOf(record.getString("file_path")));
            if (record.getIntValue("download_status") != 2 || !file.exists()) {
                continue;
            }
            WebDownloadInfo info = new WebDownloadInfo();
            info.url = record.getString("url");
            info.file_name = record.getString("file_name");
            info.file_path = file.getPath();
            // The size comes from the file, not from the record, so the total matches what is on
            // disk.
            info.content_length = file.length();
            total += file.length();
            mInfos.add(info);
        }
        // These null checks let the method run before onCreateView has built the views; the list
        // is still filled.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mEmptyLayout != null) {
            if (mInfos.isEmpty()) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            } else {
                mEmptyLayout.hide();
            }
        }
        if (getActivity() instanceof DownLoadCenterActivity) {
            ((DownLoadCenterActivity) getActivity()).setWebDownloadSize(total);
        }
    }

    /** Deletes every web-downloaded file and its record. */
    public void clearAll() {
        // Only the listed records are deleted, meaning those that were finished and had a file at
        // the last load. Each record is removed under its url, which relies on the records being
        // keyed by url.
        for (WebDownloadInfo info : mInfos) {
            new File(info.file_path).delete();
            store().removeValueForKey(info.url);
        }
        // Reloading updates the rows, the empty view and the reported size.
        loadWebDownloadInfos();
    }
}
