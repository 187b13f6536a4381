/*
 * Shows the user's profile and lets them change the nickname and the head picture. initData
 * requests the profile, and the bean returned as type 50009 fills the avatar, the two review
 * labels, the nickname field, the phone number and the registration time. A rename is sent from
 * updateJudge when the keyboard's Done key is pressed or a tap lands outside the focused field. A
 * new avatar goes through a permission check, a bottom dialog, the camera or album, compression
 * and saving, then an upload. Results arrive in onSuccessful and onFail by type code, and each
 * successful change requests the profile again; the two pass-day values block either edit while
 * they are below 30.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.TaskCompleteUtils;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserCameraBottomDialog;
import com.renmelio.ksgb.fastread.doudou.ui.user.view.BitmapUtils;
import com.renmelio.ksgb.fastread.doudou.ui.user.view.CameraHelper;
import com.renmelio.ksgb.fastread.doudou.ui.user.view.PermissionUtils;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.user.UserPersonalInfoBean;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;
import com.renmelio.ksgb.fastread.model.view.SoftKeyboardUtils;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path, so other screens can open it by path rather than by
 * class.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/personal/user_info")
public class UserPersonalInfoActivity extends BaseActivity implements HomeContract.CameraView {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and cleared by the binding's unbind,
     * so none of them may be touched before binding.
     */
    @BindView(R.id.circleImageView_personalHead)
    CircleImageView circleImageViewPersonalHead;
    @BindView(R.id.imageView_personalCamera)
    ImageView imageViewPersonalCamera;
    @BindView(R.id.textView_verifyState)
    TextView textViewVerifyState;
    @BindView(R.id.editText_nickName)
    EditText editTextNickName;
    @BindView(R.id.textView_nickNameState)
    TextView textViewNickNameState;
    @BindView(R.id.imageView_edit)
    ImageView imageViewEdit;
    @BindView(R.id.textView_phoneNumber)
    TextView textViewPhoneNumber;
    @BindView(R.id.textView_regDate)
    TextView textViewRegDate;

    /**
     * Holds the profile from the last 50009 result and is null until then; updateJudge compares
     * the typed name against it, and the 50014 branch writes the new name back into it.
     */
    private UserPersonalInfoBean userPersonalInfoBean;

    //true 更改任务状态
    private boolean updateTask=false;

    /**
     * Both values come from the profile; 30 or more allows the edit, less blocks it and the toast
     * shows 30 minus the value, e.g. 26 gives 4 days, and starting at 30 leaves edits open until
     * the profile arrives.
     */
    private int nick_name_pass_day=30;
    private int head_pass_day=30;

    @Override
    protected int getLayoutId() {
        return R.layout.user_personal_info_activity;
    }

    @Override
    protected void initView() {
        setTitleImg(R.mipmap.back,"个人资料",-1);
        // Pressing Done on the soft keyboard runs the rename check, and returning false lets the
        // default Done handling still run.
        editTextNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    updateJudge();
                }
                return false;
            }
        });
    }

    /**
     * Sends a rename only when the field and the loaded nickname are both non-empty and differ. An
     * empty field is never sent. Does nothing until userPersonalInfoBean has been set by the 50009
     * result.
     */
    private void updateJudge(){
        if(userPersonalInfoBean!=null&&!TextUtils.isEmpty(editTextNickName.getText().toString())&&!TextUtils.isEmpty(userPersonalInfoBean.getNick_name())){
            if(!editTextNickName.getText().toString().equals(userPersonalInfoBean.getNick_name())){
                // The comparison is exact, so a name differing only by case or trailing spaces
                // still triggers a request, whose outcome comes back as 50014 in onSuccessful or
                // onFail.
                UserHttpClient.getInstance().updateName(this, getComp(), this,editTextNickName.getText().toString());
            }
        }
    }

    @Override
    protected void onLeftClick(View view) {
        // Closes the keyboard before the base class handles the tap, so it is not left open while
        // leaving the screen.
        SoftKeyboardUtils.hideSoftKeyboard(this,editTextNickName);
        super.onLeftClick(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the finger-down is checked, so one tap outside the nickname field both closes the
        // keyboard and attempts the rename; the event is passed on either way, so normal touch
        // handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                SoftKeyboardUtils.hideSoftKeyboard(this,editTextNickName);
                updateJudge();
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    // true when the touch falls outside the focused EditText
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Window coordinates match the coordinate space of the activity-level event; e.g. a
            // field at left 40 and width 600 counts x values strictly between 40 and 640 as
            // inside.
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges are exclusive, so a touch exactly on the border counts as outside and closes
            // the keyboard.
            if (!(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void initData() {
        // The last argument is true here and false on the reloads made after a change.
        UserHttpClient.getInstance().getPersonalInfo(this, getComp(), this,true);
    }

    @Override
    public void onSuccessful(Object obj,int type,Map extra) {
        // The type code tells which request finished, and each branch casts obj to the type that
        // request carries.
        switch (type){
            case 50009:
                userPersonalInfoBean=(UserPersonalInfoBean)obj;
                setInfoData();
                break;
            case 50013:
                // The uploaded picture's path is kept and shown at once, then the profile is
                // reloaded so the head review label is refreshed from the server.
                mImagePath = (String) obj;
                GlideImageLoader.loadHeadImg(mImagePath, circleImageViewPersonalHead);
                TaskCompleteUtils.Complete(11);
                UserHttpClient.getInstance().getPersonalInfo(this, getComp(), this,false);
                break;
            case 50014:
                // After a rename, two events go out to other subscribers, and the typed name is
                // copied into the bean so later updateJudge calls compare against the new name.
                EventBus.getDefault().post(RefreshEvent.REFRESH_TASKLIST);
                EventBus.getDefault().post(new UpdateInfoEvent());
                ToastUtil.showMessage("修改昵称成功~");
                if(!TextUtils.isEmpty(editTextNickName.getText().toString())){
                    userPersonalInfoBean.setNick_name(editTextNickName.getText().toString());
                }
                editTextNickName.setHint(userPersonalInfoBean.getNick_name());
                TaskCompleteUtils.Complete(12);
                UserHttpClient.getInstance().getPersonalInfo(this, getComp(), this,false);
                break;
        }
    }

    @Override
    public void onFail(String message,int type,Map extra) {
        // Only the two change requests show the server message; a failure of any other type,
        // including the profile load, is ignored.
        switch (type){

            case 50013:
            case 50014:
                ToastUtil.showMessage(message);
                break;
        }
    }

    private void setInfoData(){

        // The counters are copied first so the click handlers gate edits by the freshly loaded
        // values.
        nick_name_pass_day=userPersonalInfoBean.getNick_name_pass_day();
        head_pass_day=userPersonalInfoBean.getHead_pass_day();

        GlideImageLoader.loadHeadImg(userPersonalInfoBean.getHead_url(),circleImageViewPersonalHead);
        // Status 0 shows under review, 2 shows not approved, and any other value shows a single
        // space, which clears the label.
        textViewVerifyState.setText(userPersonalInfoBean.getHead_status()==0?"审核中":userPersonalInfoBean.getHead_status()==2?"未通过":" ");
        textViewNickNameState.setText(userPersonalInfoBean.getName_status()==0?"审核中":userPersonalInfoBean.getName_status()==2?"未通过":" ");
        // The field takes focus only when a rename is allowed; below 30 it cannot receive typing
        // and a tap only reaches onViewClicked, which shows the wait toast.
        editTextNickName.setFocusable(nick_name_pass_day>=30);
        // Names longer than 10 characters are cut to their first 10 in the bean itself, e.g. a
        // 12-character name keeps characters 0 to 9, so updateJudge later compares against the cut
        // name.
        if(!TextUtils.isEmpty(userPersonalInfoBean.getNick_name())&&userPersonalInfoBean.getNick_name().length()>10){
            userPersonalInfoBean.setNick_name(userPersonalInfoBean.getNick_name().substring(0,10));
        }
        editTextNickName.setText(userPersonalInfoBean.getNick_name());
        editTextNickName.setHint(userPersonalInfoBean.getNick_name());
        // Places the cursor after the last character of the shown name.
        editTextNickName.setSelection(editTextNickName.getText().toString().length());
        textViewPhoneNumber.setText(userPersonalInfoBean.getPhone());
        textViewRegDate.setText(userPersonalInfoBean.getReg_time());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound after the base onCreate, and the EventBus registration here is undone in
        // onDestroy.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.circleImageView_personalHead,R.id.editText_nickName, R.id.imageView_edit, R.id.imageView_personalCamera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The avatar and the camera icon share one path: the keyboard is closed, then either
            // the wait toast shows or the permission check starts.
            case R.id.circleImageView_personalHead:
            case R.id.imageView_personalCamera:
                SoftKeyboardUtils.hideSoftKeyboard(this,editTextNickName);
                if(head_pass_day<30){
                    ToastUtil.showMessage((30-head_pass_day)+"天以后才可以修改头像哦~");
                }else {
                    setPermissionJudge();
                }
                break;
            case R.id.editText_nickName:
                // A blocked tap on the field also hides the cursor, so the field does not look
                // editable.
                if(nick_name_pass_day<30){
                    editTextNickName.setCursorVisible(false);
                    SoftKeyboardUtils.hideSoftKeyboard(this,editTextNickName);
                    ToastUtil.showMessage((30-nick_name_pass_day)+"天以后才可以修改昵称哦~");
                    return;
                }
                editTextNickName.setCursorVisible(true);
                SoftKeyboardUtils.showSoftKeyboard(editTextNickName);

                break;
            case R.id.imageView_edit:
                // The edit icon only opens the keyboard when allowed; it does not change cursor
                // visibility.
                if(nick_name_pass_day<30){
                    SoftKeyboardUtils.hideSoftKeyboard(this,editTextNickName);
                    ToastUtil.showMessage((30-nick_name_pass_day)+"天以后才可以修改昵称哦~");
                    return;
                }
                SoftKeyboardUtils.showSoftKeyboard(editTextNickName);
                break;
        }
    }

    public void setPermissionJudge(){
        // Storage and camera are checked together; if the check fails they are requested, the
        // dialog opens on grant, and a denial sends the user to the app's settings screen.
        PermissionUtils permission= PermissionUtils.permission("android.permission-group.STORAGE","android.permission.CAMERA");
        if(!PermissionUtils.isGranted("android.permission-group.STORAGE","android.permission.CAMERA")){
            permission.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    setCameraDialog();
                }

                @Override
                public void onDenied() {
                    PermissionUtils.launchAppDetailsSettings();
                }
            });
            permission.request();
        }else {
            setCameraDialog();
        }
    }

    private UserCameraBottomDialog userCameraBottomDialog;
    //弹窗相关
    private void setCameraDialog() {
        // The dialog is created once and reused on later taps, with the activity passed for both
        // constructor arguments.
        if(userCameraBottomDialog==null){
            userCameraBottomDialog =new UserCameraBottomDialog(this,this);
        }
        userCameraBottomDialog.show();
    }

    @Override
    public void takePhoto() {
        // Both picture actions close the dialog before leaving for the camera or album, whose
        // result arrives in onActivityResult.
        if(userCameraBottomDialog!=null){
            userCameraBottomDialog.cancel();
        }
        CameraHelper.getInstance().getImageFromCamera(this,1);
    }

    @Override
    public void selectPic() {
        if(userCameraBottomDialog!=null){
            userCameraBottomDialog.cancel();
        }
        CameraHelper.getInstance().getImageFromAlbum(this);
    }

    /**
     * 上传
     */
    private String mImagePath;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionUtils can run the callback set in setPermissionJudge.
        PermissionUtils.onRequestPermissionsResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The target path for the compressed head picture is built before the result check and
        // passed to whichever handler runs.
        String photoPath = CameraHelper.getInstance().getPhotoPath("orangerv_head_picture");

        // A cancelled result is dropped; otherwise the album pick code goes to setPickImageResult
        // and any other code is treated as a camera result.
        if (resultCode != RESULT_CANCELED) {
            Uri uri = data.getData();
            if (requestCode == CameraHelper.REQUEST_CODE_PICK_IMAGE) {
                setPickImageResult(photoPath, uri);
            } else {
                setTakePhotoResult(data, photoPath, null,uri);
            }
        }
    }


    /**
     * 设置拍照的结果
     */
    private void setTakePhotoResult(Intent data, String photoPath, Bitmap photo,Uri uri) {
        // Without a URI the Bitmap is read from the "data" extra and compressed; with a URI the
        // file behind it is compressed instead, and the photo argument passed in is replaced
        // either way.
        if (uri == null) {
            Bundle bundle;//此处直接从snapshot取值，直接获取到bitmap
            if ((bundle = data.getExtras()) != null) {
                photo = (Bitmap) bundle.get("data");
                photo = BitmapUtils.compressFile(photo, photoPath, 1024f, 768f, 2048);
            }
        } else {

            photo = BitmapUtils.compressFile(BitmapUtils.getImageAbsolutePath(this, uri), photoPath, 1024f, 768f, 2048);
        }

        // A null bitmap, from missing extras or from compression, and a null saved file give the
        // same failure toast; only a saved file is uploaded, and its result arrives as 50013.
        if (photo == null) {
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        } else {
            File imagePath = BitmapUtils.saveFile(photo);
            if (imagePath == null) {
                Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
            } else {
                UserHttpClient.getInstance().imageUpload(this, getComp(), this, true, imagePath);
            }
        }
    }


    /**
     * 设置选图的结果
     */
    private void setPickImageResult(String photoPath,Uri uri) {


        Bitmap photo;

        // Runs the same compress, save and upload steps as a camera result that came with a URI.
        photo = BitmapUtils.compressFile(BitmapUtils.getImageAbsolutePath(this, uri), photoPath, 1024f, 768f, 2048);
        if (photo == null) {
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        } else {
            File imagePath = BitmapUtils.saveFile(photo);
            if (imagePath == null) {
                Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
            } else {
                UserHttpClient.getInstance().imageUpload(this, getComp(), this, true, imagePath);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(RefreshEvent refreshEvent) {
        // Runs on the main thread; only REFRESH_UPDATETASK sets the flag, and other values are
        // ignored.
        if (refreshEvent == RefreshEvent.REFRESH_UPDATETASK) {
            updateTask=true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
