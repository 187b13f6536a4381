/*
 * Lets the user pick male or female by tapping one of two avatar icons, either on first launch or
 * from the personal center. The scene comes in as a string extra and steers the flow. A tap saves
 * the choice, redraws the borders and sends a modify-sex request. Outside the splash scene an
 * event is also posted and a confirmation dialog is shown, and its button finishes the activity.
 * Back is blocked in the splash scene, so a choice has to be made there.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.StatusBarCompat;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.message.PushUtils;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.module.personal.event.SexSelectEvent;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SexSelectActivity extends BaseActivity {

    /**
     * These scene codes are compared against mSceneMode; callers pass them to actionStart, which
     * turns them into the string extra stored under SCENE.
     */
    public static final int TYPE_SCENE_SPLASH = 0;
    public static final int TYPE_SCENE_PERSON_CENTER = 1;
    public static final String SCENE = "scene";

    @InjectView(R.id.male_icon)
    CircleImageView mMaleIcon;
    @InjectView(R.id.female_icon)
    CircleImageView mFemaleIcon;

    /**
     * Stays TYPE_SCENE_SPLASH unless the intent carries a non-empty scene extra, so an intent
     * without the extra behaves like the first-launch flow.
     */
    int mSceneMode = TYPE_SCENE_SPLASH;
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        setContentView(R.layout.activity_sex_layout);
        // Injection must come after setContentView so the icon fields can be found, and before
        // parseIntent, which styles them.
        ButterKnife.inject(this);
        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT);
        mLoadingDialog = new LoadingDialog(this, "正在加载中");
        parseIntent();
    }

    private void parseIntent() {
        // A non-empty value that is not a decimal integer makes parseInt throw here.
        String scene = getIntent().getStringExtra(SCENE);
        if (!TextUtils.isEmpty(scene))
            mSceneMode = Integer.parseInt(scene);
        // Shows the previously saved choice on open; doSelectSex dereferences sex, so it must not
        // be null.
        String sex = SettingManager.getInstance().getSelectSex();
        doSelectSex(sex);
    }

    /**
     * Both icons get the same x6 border width, so their sizes stay equal and only the colour marks
     * the choice: the selected icon gets the theme colour and the other gets transparent. A value
     * that matches neither constant leaves the borders as they are.
     */
    private void doSelectSex(String sex) {
        if (sex.equals(Constants.TYPE_MALE)) {
            mMaleIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.x6));
            mMaleIcon.setBorderColor(getResources().getColor(R.color.theme));
            mFemaleIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.x6));
            mFemaleIcon.setBorderColor(Color.TRANSPARENT);
        } else if (sex.equals(Constants.TYPE_FEMALE)) {
            mFemaleIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.x6));
            mFemaleIcon.setBorderColor(getResources().getColor(R.color.theme));
            mMaleIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.x6));
            mMaleIcon.setBorderColor(Color.TRANSPARENT);
        }
    }

    /**
     * Both icons route here; the choice is saved before showTipDlg so the dialog reads the new
     * value back from SettingManager.
     */
    @OnClick({R.id.male_icon, R.id.female_icon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.male_icon:
                SettingManager.getInstance().saveSelectSex(Constants.TYPE_MALE);
                doSelectSex(Constants.TYPE_MALE);
                showTipDlg();
                break;
            case R.id.female_icon:
                SettingManager.getInstance().saveSelectSex(Constants.TYPE_FEMALE);
                doSelectSex(Constants.TYPE_FEMALE);
                showTipDlg();
                break;
        }
    }

    /**
     * The request map is built from the common request parameters serialised to JSON and parsed
     * back, then gets a sex entry. The work subscribes on the io scheduler and callbacks are
     * observed on the main thread, so the dialog and activity calls inside them happen on the UI
     * thread.
     */
    private void submit() {
        mLoadingDialog.show();
        RetrofitHelper helper = new RetrofitHelper();
        BaseRequestParams params = new BaseRequestParams();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        map.put("sex", params.site);
        helper.createService(PersonCenterService.class).modifySex(map)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<UserBean>() {
                    @Override
                    public void onResponse(BaseResult<UserBean> info, UserBean userBean, Disposable d) {
                        mLoadingDialog.dismiss();
                        // Success needs a non-null result with status code 0, and only a
                        // successful reply in the splash scene opens the main screen; every reply
                        // finishes the activity.
                        if (BaseResult.isNotNull(info) && info.result.status.code == 0) {
                            if (mSceneMode == TYPE_SCENE_SPLASH) {
                                JumpConfig.startMainActivity(SexSelectActivity.this);
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onError(int error, String desc) {
                        super.onError(error, desc);
                        mLoadingDialog.dismiss();
                        JumpConfig.startMainActivity(SexSelectActivity.this);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // In the splash scene back is swallowed, so the only way on is to pick a sex.
        if (mSceneMode != TYPE_SCENE_SPLASH)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, after any choice made here has been saved.
        PushUtils.setAliasTags(Xutils.getContext());
    }

    public static void actionStart(Context context, int sceneMode) {
        Intent intent = new Intent(context, SexSelectActivity.class);
        // parseIntent reads the scene as a string extra
        intent.putExtra(SCENE, String.valueOf(sceneMode));
        context.startActivity(intent);
    }

    private void showTipDlg() {
        // The request goes out first in every scene; the rest applies only outside the splash
        // scene, where both the reply's finish and the dialog's button close this screen.
        submit();
        if (mSceneMode != TYPE_SCENE_SPLASH) {
            EventBus.getDefault().post(new SexSelectEvent());
            // Stays empty if the saved value matches neither constant, which gives a message with
            // no sex label.
            String type = "";
            String selectSex = SettingManager.getInstance().getSelectSex();
            if (selectSex.equals(Constants.TYPE_MALE))
                type = "男同学";
            else if (selectSex.equals(Constants.TYPE_FEMALE))
                type = "女同学";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您已成功切换性别为" + type);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SexSelectActivity.this.finish();
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the class simple name, so onPageStart here pairs with onPageEnd in
        // onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
