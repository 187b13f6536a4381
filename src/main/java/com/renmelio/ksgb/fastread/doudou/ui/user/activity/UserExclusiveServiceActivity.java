/*
 * Runs a VIP feedback screen with a paged list of past feedback, a text box with a send icon, and
 * an attach icon that opens a photo picker. Picked images are uploaded. The upload reply (code
 * 50010) stores their URLs in mImages and at once submits the feedback with the box's current
 * text, while the send icon submits the text with whatever mImages holds. A successful submit
 * (code 50023) clears the URLs and the box, sets isCommit and reloads page 1, whose list reply
 * (code 50024) replaces the rows. Load more raises mPage and fetches the next page, which setData
 * appends.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.UserUploadPicUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserMyFeedBackQuickAdapter;
import com.renmelio.ksgb.fastread.model.user.UserImageBean;
import com.renmelio.ksgb.fastread.model.user.UserMyFeedBackBean;
import com.renmelio.ksgb.fastread.model.user.UserPhotoPickerCheckBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * VIP专属客服
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/personal/personal_vip_service")
public class UserExclusiveServiceActivity extends BaseActivity {

    @BindView(R.id.recyclerView_exclusive_service)
    RecyclerView recyclerViewExclusiveService;
    @BindView(R.id.editText_opinion)
    EditText editTextOpinion;
    @BindView(R.id.imageView_exclusive_serviceFly)
    ImageView imageViewExclusiveServiceFly;
    @BindView(R.id.smartRefreshLayout_baseList)
    SmartRefreshLayout smartRefreshLayoutBaseList;

    private UserMyFeedBackQuickAdapter userExclusiveServiceQuickAdapter;
    private List<UserMyFeedBackBean.RowsBean> mList;
    private ArrayList<String> mImages;//上传后返回的图片url集合
    /**
     * Images returned by the picker; each gets its uploaded URL written back when code 50010
     * arrives.
     */
    private ArrayList<UserPhotoPickerCheckBean> mCheckImageList;
    /**
     * Pairs the picker launched in onViewClicked with its result in onActivityResult.
     */
    public final int REQUESR_CODE = 1002;
    /**
     * 1-based page of feedback to fetch; reset to 1 by initData and after each submit.
     */
    private int mPage = 1;
    /**
     * Set after a successful submit. The next list load scrolls to position 1 and clears it.
     */
    private boolean isCommit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_exclusive_service_activity;
    }


    @Override
    protected void initView() {
        setTitleImg(R.mipmap.back, "专属客服", -1);
        UserHttpClient.getInstance().deleteUsermessage(mContext, getComp(), this, 9);
        recyclerViewExclusiveService.setLayoutManager(new LinearLayoutManager(this));
        if (userExclusiveServiceQuickAdapter == null) {
            userExclusiveServiceQuickAdapter = new UserMyFeedBackQuickAdapter(R.layout.user_exclusive_service_item, null);
        }
        recyclerViewExclusiveService.setAdapter(userExclusiveServiceQuickAdapter);
        editTextOpinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only swaps the icon: green with any text, gray when empty; the send handler
                // checks for empty text again on its own.
                if (!TextUtils.isEmpty(editTextOpinion.getText().toString())) {
                    imageViewExclusiveServiceFly.setImageResource(R.mipmap.user_exclusive_service_fly_green);
                } else {
                    imageViewExclusiveServiceFly.setImageResource(R.mipmap.user_exclusive_service_fly_gray);
                }
            }
        });
        // Pull to refresh is off; the list is paged only by load more.
        smartRefreshLayoutBaseList.setEnableRefresh(false);
        smartRefreshLayoutBaseList.setEnableLoadMore(true);
        smartRefreshLayoutBaseList.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the fetch, so setData sees mPage above 1 and appends.
            mPage++;
            getData(false);
        });
    }

    @Override
    protected void initData() {
        mPage = 1;
        getData(false);
    }

    private void getData(boolean isShowLoading) {
        UserHttpClient.getInstance().getVipFeedBackList(this, getComp(), this, isShowLoading, mPage);
    }

    @Override
    public void onSuccessful(Object obj, int methodCode, Map otherArgs) {
        // Every reply closes the load-more footer, whatever its code, so the footer stops after
        // any response.
        if (null != smartRefreshLayoutBaseList) {
            smartRefreshLayoutBaseList.closeHeaderOrFooter();
        }
        switch (methodCode) {
            case 50010://上传图片
                mImages = (ArrayList<String>) ((UserImageBean) obj).getRows();
                if (mImages != null) {
                    if (mImages.size() > 0) {
                        // Each URL goes to the picked image at its own index in mImages; indexOf
                        // returns the first match, so if two URLs are equal both are written to
                        // the earlier image.
                        for (String checkFileUrl : mImages) {
                            mCheckImageList.get(mImages.indexOf(checkFileUrl)).setCheckFileUrl(checkFileUrl);
                        }
                    }
                }
                // Submits right after the upload, with whatever text the box holds at that moment.
                UserHttpClient.getInstance().addVipFeedBack(this, getComp(), this, editTextOpinion.getText().toString(), mImages);
                break;
            case 50024:
                // The scroll request is made after the new rows are set.
                setData((UserMyFeedBackBean) obj);
                if (isCommit) {
                    recyclerViewExclusiveService.scrollToPosition(1);
                    isCommit = false;
                }
                break;
            case 50023://提交反馈
                ToastUtil.showMessage("反馈提交成功~");
                // Cleared so a later send does not attach the same URLs again.
                if (null != mImages) {
                    mImages.clear();
                }
                if (!TextUtils.isEmpty(editTextOpinion.getText().toString())) {
                    editTextOpinion.setText("");
                }
                // With mPage back at 1, the reload replaces the list instead of appending to it.
                isCommit = true;
                mPage = 1;
                getData(false);
                break;
            default:
        }
    }

    @Override
    public void onFail(String errMsg, int methodCode, Map otherArgs) {
        // Only upload and submit failures show the message; a failed page load just closes the
        // footer.
        if (null != smartRefreshLayoutBaseList) {
            smartRefreshLayoutBaseList.closeHeaderOrFooter();
        }
        switch (methodCode) {
            case 50010:
            case 50023://提交反馈
                ToastUtil.showMessage(errMsg);
                break;
            default:
        }
    }


    private void setData(UserMyFeedBackBean userMyFeedBackBean) {
        // Page 1, a first load or a page with no rows replaces mList outright. For example, with
        // 10 rows shown, page 2 bringing 10 more gives 20, but page 2 with no rows replaces mList
        // with null.
        if (mPage > 1 && mList != null && userMyFeedBackBean.getRows() != null) {
            mList.addAll(userMyFeedBackBean.getRows());
        } else {
            mList = userMyFeedBackBean.getRows();
        }
        userExclusiveServiceQuickAdapter.setNewData(mList);
        userExclusiveServiceQuickAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.imageView_exclusive_serviceFly, R.id.imageView_exclusive_serviceAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView_exclusive_serviceFly:
                // mImages is null here if nothing has been uploaded yet.
                if (!TextUtils.isEmpty(editTextOpinion.getText().toString())) {
                    UserHttpClient.getInstance().addVipFeedBack(this, getComp(), this, editTextOpinion.getText().toString(), mImages);
                } else {
                    ToastUtil.showMessage("请输入您的宝贵意见");
                }
                break;
            case R.id.imageView_exclusive_serviceAdd:
                Intent intent = new Intent(this, UserPhotoPickerActivity.class);
                startActivityForResult(intent, REQUESR_CODE);
                break;
            default:
        }
    }

    /**
     * 选择图片返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled pick is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUESR_CODE) {
            if (data != null) {
                // The key must match the one the picker activity stores the selected images under.
                mCheckImageList = data.getParcelableArrayListExtra("checkImageList");
                if (mCheckImageList != null) {
                    // An empty selection starts no upload.
                    if (mCheckImageList.size() > 0) {
                        //处理上传图片
                        UserUploadPicUtils.onSelectFromGalleryResult(this, getComp(), this, false, mCheckImageList);
                    }
                }
            }
        }
    }

}
