/*
 * Runs the help-and-feedback screen. It shows a four-column grid of question categories loaded
 * from the server, a problem text box that enables the submit button only while it is non-empty,
 * an optional contact field and a row of attached images counted out of three. Images picked in
 * the photo picker come back in onActivityResult and are uploaded. The upload reply in
 * onSuccessful writes each returned URL onto the picked bean at the same index, then the thumbnail
 * row is rebuilt. mCheckImageList (picked beans) and mImages (uploaded URLs) are kept in step, and
 * submitting sends the text, the contact and mImages; the success reply closes the screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.module.personal.activity.MyFeedbackActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.UserUploadPicUtils;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserCategoryQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.model.user.UserCategoryBean;
import com.renmelio.ksgb.fastread.model.user.UserImageBean;
import com.renmelio.ksgb.fastread.model.user.UserPhotoPickerCheckBean;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserHelpFeedbackActivity extends BaseActivity {

    @BindView(R.id.recyclerView_questionCategory)
    RecyclerView recyclerViewQuestionCategory;
    @BindView(R.id.textView_submitFeedBack)
    TextView textViewSubmitFeedBack;
    @BindView(R.id.editText_inputProblem)
    EditText editTextInputProblem;
    @BindView(R.id.linearLayout_image)
    LinearLayout linearLayoutImage;
    @BindView(R.id.imageView_add)
    ImageView imageViewAdd;
    @BindView(R.id.textView_progress)
    TextView textViewProgress;
    @BindView(R.id.edit_contact)
    EditText editContact;
    @BindView(R.id.help_feedback_hint)
    TextView helpFeedbackHint;
    @BindView(R.id.textView_Myfeedbackpoint)
    SuperTextView textViewMyfeedbackpoint;

    /**
     * Created once in initView with no rows; setCategoryData fills it when the category list reply
     * arrives.
     */
    private UserCategoryQuickAdapter userCategoryQuickAdapter;

    //相册的返回值
    public final int REQUESR_CODE = 1000;
    /**
     * Null until the first picker result. After an upload, the bean at index i holds the URL at
     * index i of mImages.
     */
    private ArrayList<UserPhotoPickerCheckBean> mCheckImageList;
    //请求到的 image集合
    private ArrayList<String> mImages = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.user_help_feedback_activity;
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void initView() {
        // Four category cells per row.
        recyclerViewQuestionCategory.setLayoutManager(new GridLayoutManager(this, 4));
        editTextInputProblem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled state and background change together, so the grey background always
                // means the button cannot be clicked.
                if (!TextUtils.isEmpty(editTextInputProblem.getText().toString())) {
                    textViewSubmitFeedBack.setEnabled(true);
                    textViewSubmitFeedBack.setBackgroundResource(R.drawable.user_shape_solid_00cf7a_67);
                } else {
                    textViewSubmitFeedBack.setBackgroundResource(R.drawable.user_shape_solid_e5e5e5_67);
                    textViewSubmitFeedBack.setEnabled(false);
                }
            }
        });

        // The null check keeps a single adapter if initView runs again.
        if (userCategoryQuickAdapter == null) {
            userCategoryQuickAdapter = new UserCategoryQuickAdapter(R.layout.user_question_category_item, null);
            recyclerViewQuestionCategory.setAdapter(userCategoryQuickAdapter);
        }
        // The hint is built from the current user id and the version name read through
        // Utils.getVersionName.
        helpFeedbackHint.setText("温馨提示：\n您的账户ID为：" + UserUtils.getUserId() + " 版本信息：豆豆免费小说 " + Utils.getVersionName(mContext));

        // The "my feedback" marker shows only when the stored feedback count is above zero.
        if (MMKVUserManager.getInstance().getMyFeedback() > 0) {
            textViewMyfeedbackpoint.setVisibility(View.VISIBLE);
        } else {
            textViewMyfeedbackpoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The reply comes back to onSuccessful under the category-list case, or to onFail.
        UserHttpClient.getInstance().getCommonCategoryList(this, getComp(), this);
    }

    @Override
    public void onSuccessful(Object data, int method, Map err) {
        // The method code picks the branch, and data must be cast to the bean type that belongs to
        // that code.
        switch (method) {
            // 问题分类列表
            case 50011:
                UserCategoryBean userCategoryBean = (UserCategoryBean) data;
                setCategoryData(userCategoryBean);
                break;
            // 图片上传
            case 50010:
                UserImageBean userImageBean = (UserImageBean) data;
                // The returned rows replace mImages outright. For example, two picked images and
                // rows [u0, u1] give bean 0 the URL u0 and bean 1 the URL u1.
                mImages = (ArrayList<String>) userImageBean.getRows();
                if (mImages != null && mImages.size() > 0) {
                    for (String image : mImages) {
                        // The URL's position in the rows selects the bean at the same position, so
                        // thumbnails then load from the uploaded address.
                        mCheckImageList.get(mImages.indexOf(image)).setCheckFileUrl(image);
                    }
                    setLinearLayoutImageView();
                } else {
                    // An empty or null reply drops the whole selection, so a later submit carries
                    // no images.
                    if (mCheckImageList != null) {
                        mCheckImageList.clear();
                    }
                    mImages = new ArrayList<>();
                    linearLayoutImage.removeAllViews();
                }

                break;
            // 提交反馈
            case 50015:
                ToastUtil.showMessage("反馈成功~");
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onFail(String msg, int method, Map err) {
        ToastUtil.showMessage(msg);
        if (method == 50010) {
            if (mCheckImageList != null) {
                mCheckImageList.clear();
            }
            mImages.clear();
            linearLayoutImage.removeAllViews();
        }
    }

    private void setCategoryData(UserCategoryBean data) {
        // The click lambda captures rowsBeanList, so a clicked position is looked up in the list
        // passed to this call.
        List<UserCategoryBean.RowsBean> rowsBeanList = data.getRows();
        userCategoryQuickAdapter.setNewData(rowsBeanList);
        // Only the title view inside each category item reacts to clicks.
        userCategoryQuickAdapter.addChildClickViewIds(R.id.textView_questionCategoryTitle);
        userCategoryQuickAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(UserHelpFeedbackActivity.this, UserCommonProblemsActivity.class);
            // The clicked row's id is passed under the key "id".
            intent.putExtra("id", rowsBeanList.get(position).getId());
            UserHelpFeedbackActivity.this.startActivity(intent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate. It fills the @BindView fields and wires the @OnClick
        // methods through UserHelpFeedbackActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back, R.id.My_feedback, R.id.imageView_add, R.id.textView_submitFeedBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.My_feedback:
                //我的反馈点击
                Intent intent = new Intent(this, MyFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView_add:
                Intent intent1 = new Intent(this, UserPhotoPickerActivity.class);
                // The current selection is passed under "checkImage" only once one exists.
                if (mCheckImageList != null) {
                    intent1.putExtra("checkImage", mCheckImageList);
                }
                // The picker's answer returns to onActivityResult under REQUESR_CODE.
                startActivityForResult(intent1, REQUESR_CODE);
                break;
            case R.id.textView_submitFeedBack:
                // This repeats the button's enable rule. mImages may be empty, which submits text
                // without images.
                if (!TextUtils.isEmpty(editTextInputProblem.getText().toString())) {
                    UserHttpClient.getInstance().addFeedBack(this, getComp(), this, editTextInputProblem.getText().toString(), editContact.getText().toString(), mImages);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection and thumbnails unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESR_CODE && data != null) {
                // The picker's list replaces the whole selection. Only a non-empty list starts an
                // upload, which passes this activity as the callback.
                mCheckImageList = data.getParcelableArrayListExtra("checkImageList");
                if (mCheckImageList != null && mCheckImageList.size() > 0) {
                    UserUploadPicUtils.onSelectFromGalleryResult(this, getComp(), this, true, mCheckImageList);
                }
            }
        }
    }

    //将选择的图片加入view
    private void setLinearLayoutImageView() {
        // The add button hides exactly at three images. Two images show "2/3" with the button
        // visible.
        imageViewAdd.setVisibility((mCheckImageList.size() == 3) ? View.GONE : View.VISIBLE);
        textViewProgress.setText(mCheckImageList.size() + "/3");
        // The row is rebuilt from scratch on each call, so removed beans disappear from it.
        linearLayoutImage.removeAllViews();
        for (UserPhotoPickerCheckBean bean : mCheckImageList) {
            View view = View.inflate(this, R.layout.user_photo_picker_img_item, null);
            RoundedImageView imageView = view.findViewById(R.id.roundedImageView_pickerImg);
            ImageView delImage = view.findViewById(R.id.imageView_pickerDel);
            // After the upload reply, the bean's URL is the uploaded address.
            GlideImageLoader.load(bean.getCheckFileUrl(), imageView);
            setImageClick(bean, imageView);
            setImageDelData(bean, delImage);
            linearLayoutImage.addView(view);
        }
        linearLayoutImage.invalidate();
    }


    //设置预览功能监听
    private void setImageClick(UserPhotoPickerCheckBean bean, RoundedImageView imageView) {
        // The preview receives every uploaded URL plus the position of this bean's URL within
        // them.
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(this, UserPhotoPreviewActivity.class);
            intent.putExtra("fileNameData", mImages);
            intent.putExtra("position", mImages.indexOf(bean.getCheckFileUrl()));
            startActivity(intent);
        });
    }

    //设置图片删除功能
    private void setImageDelData(UserPhotoPickerCheckBean checkBean, ImageView imageView) {
        imageView.setOnClickListener(v -> {
            // The remaining beans' URLs rebuild mImages in the same order. For example, deleting
            // the middle of three beans leaves [u0, u2], shows "2/3" and brings back the add
            // button.
            mCheckImageList.remove(checkBean);
            if (mCheckImageList.size() > 0) {
                mImages.clear();
                for (UserPhotoPickerCheckBean bean : mCheckImageList) {
                    mImages.add(bean.getCheckFileUrl());
                }
                setLinearLayoutImageView();
            } else {
                mImages.clear();
                linearLayoutImage.removeAllViews();
                textViewProgress.setText("0/3");
            }
        });

    }


    @OnClick({R.id.privicy, R.id.user_protocol})
    public void protocolClicked(View view) {
        // Both links open the same H5 screen and differ only in title and document URL, where the
        // type query is 0 or 1.
        if (view.getId() == R.id.privicy || view.getId() == R.id.user_protocol) {
            Intent intent = new Intent(this, MakeMoneyH5Activity.class);
            if (view.getId() == R.id.privicy) {
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://api.reader-app.example/v500/privacyAgreement/document/?type=0");
            } else if (view.getId() == R.id.user_protocol) {
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://api.reader-app.example/v500/privacyAgreement/document/?type=1");
            }
            startActivity(intent);
        }
    }
}
