/*
 * Two requests in sequence fill the screen. First the user's kept categories go to the header.
 * Only after that succeeds are the site groups fetched, indexed by category id into mGroupOf, and
 * stripped of the kept ids before reaching the adapter. Taps move a ClassifyBean between a group's
 * category list and the header, using mGroupOf to find its group. The title-bar button toggles
 * edit mode, and leaving edit mode saves the header's ids and posts ModifyClassifyEvent when the
 * save succeeds.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.ReadClassifyAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ClassifyBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ReadClassifyBean;
import com.renmelio.books.fastread.doudou.module.bookcity.event.ModifyClassifyEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices;
import com.renmelio.books.fastread.doudou.module.bookcity.view.ReadClassifyHeaderLayout;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 我的偏好 (the personal centre's reading preference, type "2"): the categories the user keeps in the
 * book city (the header, ReadClassifyHeaderLayout: tapped out, dragged in edit mode) above the other
 * categories by site (ReadClassifyAdapter: tapped in). "完成" saves the kept ones in their order.
 * Written from the header's and the adapter's calls.
 */
@Route(path = "/book/city_read_classify")
public class ReadClassifyActivity extends BaseActivity {

    /**
     * Added as the adapter's header view, so it scrolls with the groups. Its getData supplies the
     * kept ids for both filtering and saving.
     */
    private ReadClassifyHeaderLayout mHeader;
    private ReadClassifyAdapter mAdapter;
    private TextView mEditView;
    /**
     * Changed only through setEdit, which keeps the button text and the header in step with it.
     */
    private boolean isEdit;
    /** The site group each category belongs to, so one tapped out of the header goes back to it. */
    private final Map<String, ReadClassifyBean> mGroupOf = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_classify);
        setTitle("阅读偏好");
        mEditView = new TextView(this);
        mEditView.setText("编辑");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = 16;
        addRightView(mEditView, params);
        mEditView.setOnClickListener(v -> {
            // Saves only when leaving edit mode, before the flag flips; entering edit mode sends
            // nothing.
            if (isEdit) {
                save();
            }
            setEdit(!isEdit);
        });

        mAdapter = new ReadClassifyAdapter(this);
        mAdapter.enableLoadMore(false);
        mHeader = new ReadClassifyHeaderLayout(this);
        mAdapter.addHeaderView(mHeader);
        RecyclerViewHelper.initRecyclerViewV(this, (RecyclerView) findViewById(R.id.recycler_view), mAdapter);
        // Runs after the adapter and header exist, because both responses write into them.
        load();
    }

    /** The kept categories first, then every category by site less the kept ones. */
    private void load() {
        BookCityServices.get().getUserClassify().compose(this.<BaseResult<List<ClassifyBean>>>asyncRequest())
                .subscribe(new BaseObserver<List<ClassifyBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<ClassifyBean>> result, List<ClassifyBean> kept, Disposable disposable) {
                        mHeader.setData(kept);
                        // The groups are requested only after the kept list arrives, because
                        // filtering reads the header's ids. If the first request fails, the groups
                        // never load.
                        BookCityServices.get().getReadClassify().compose(ReadClassifyActivity.this.<BaseResult<List<ReadClassifyBean>>>asyncRequest())
                                .subscribe(new BaseObserver<List<ReadClassifyBean>>() {
                                    @Override
                                    public void onResponse(BaseResult<List<ReadClassifyBean>> result, List<ReadClassifyBean> groups, Disposable disposable) {
                                        List<String> keptIds = mHeader.getData();
                                        for (ReadClassifyBean group : groups) {
                                            for (ClassifyBean bean : group.category) {
                                                // Indexed before filtering, so kept categories also
                                                // get their group, which addItem needs to put them
                                                // back. If an id appears in two groups, it maps to
                                                // the later one.
                                                mGroupOf.put(bean.id, group);
                                            }
                                            // Example: kept ids [3, 7] and a group holding [3, 5,
                                            // 7] leave [5] in the group.
                                            group.category.removeIf(bean -> keptIds.contains(bean.id));
                                        }
                                        mAdapter.setData(groups);
                                    }
                                });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    private void save() {
        // Sends the header's ids in their current order, comma-joined: [3, 7, 1] becomes "3,7,1".
        BookCityServices.get().saveUserClassify(TextUtils.join(",", mHeader.getData())).compose(this.<BaseResult<Object>>asyncRequest())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onResponse(BaseResult<Object> result, Object data, Disposable disposable) {
                        // Posted only on success. On failure a toast shows, though the click
                        // handler has already left edit mode by then.
                        EventBus.getDefault().post(new ModifyClassifyEvent());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        // Reads "完成" while editing, since the next tap saves, and "编辑" otherwise.
        mEditView.setText(edit ? "完成" : "编辑");
        mHeader.setEdit(edit);
    }

    /** A category tapped out of the kept ones goes back to its site's group. */
    public void addItem(ClassifyBean data) {
        // Null when the groups have not loaded yet or the id was in no group; then no group list
        // changes.
        ReadClassifyBean group = mGroupOf.get(data.id);
        if (group != null) {
            group.category.add(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    /** A category tapped in a group joins the kept ones, in edit mode. */
    public void addClassif(ClassifyBean data) {
        ReadClassifyBean group = mGroupOf.get(data.id);
        if (group != null) {
            // Removes by equals, so it needs the same instance or an equal bean to take it out of
            // the group.
            group.category.remove(data);
            mAdapter.notifyDataSetChanged();
        }
        // The header receives the bean even when no group was found. Edit mode is switched on so
        // the change can be saved with 完成.
        mHeader.addClassif(data);
        setEdit(true);
    }
}
