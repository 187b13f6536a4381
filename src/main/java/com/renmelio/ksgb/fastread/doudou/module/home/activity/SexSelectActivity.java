/*
 * Lets the user choose male or female by tapping one of two icons; the choice is stored as "1" or
 * "2", shown as a coloured border and then sent to the server. The scene extra decides the flow:
 * from the splash screen back is blocked and success or failure both lead to the main screen. From
 * the personal center, a SexSelectEvent is posted and a confirmation dialog is shown. Push alias
 * tags are set again when the activity is destroyed.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.Xutils;
import com.renmelio.ksgb.fastread.doudou.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.StatusBarCompat;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.doudou.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.message.PushUtils;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.module.personal.event.SexSelectEvent;
import com.renmelio.ksgb.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SexSelectActivity extends BaseActivity {
    @BindView(R.id.male_icon)
    CircleImageView mMaleIcon;
    @BindView(R.id.female_icon)
    CircleImageView mFemaleIcon;
    LoadingDialog      mLoadingDialog;
    /**
     * Intent extra for the scene, passed as a string and parsed in parseIntent.
     */
    public static final String SCENE = "scene";
    public static final int    TYPE_SCENE_SPLASH        = 0;//闪屏页面
    public static final int    TYPE_SCENE_PERSON_CENTER = 1;//个人中心页面
    /**
     * Defaults to the splash scene when the extra is missing or empty.
     */
    int mSceneMode = TYPE_SCENE_SPLASH;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        setContentView(R.layout.activity_sex_layout);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT);
        mLoadingDialog = new LoadingDialog(this, "正在加载中");
        parseIntent();
    }

    private void parseIntent() {
        String sceneStr = getIntent().getStringExtra(SCENE);
        if (!TextUtils.isEmpty(sceneStr)) {
            mSceneMode = Integer.parseInt(sceneStr);
        }
        // The saved choice is highlighted on open, so a returning user sees their current
        // selection.
        doSelectSex(SettingManager.getInstance().getSelectSex());
    }

    /**
     * Both icons get the same border width and only the chosen one gets the theme colour (0 leaves
     * the other uncoloured), so the icons stay the same size. A value other than "1" or "2" leaves
     * the borders unchanged.
     */
    private void doSelectSex(String selectSex) {
        if (selectSex.equals("1")) {
            mMaleIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.x6));
            mMaleIcon.setBorderColor(getResources().getColor(R.color.theme));
            mFemaleIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.x6));
            mFemaleIcon.setBorderColor(0);
        } else if (selectSex.equals("2")) {
            mFemaleIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.x6));
            mFemaleIcon.setBorderColor(getResources().getColor(R.color.theme));
            mMaleIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.x6));
            mMaleIcon.setBorderColor(0);
        }
    }

    @OnClick({R.id.female_icon, R.id.male_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.male_icon:
                SettingManager.getInstance().saveSelectSex("1");
                doSelectSex("1");
                showTipDlg();
                break;
            case R.id.female_icon:
                SettingManager.getInstance().saveSelectSex("2");
                doSelectSex("2");
                showTipDlg();
                break;
        }
    }

    /**
     * Blocks input with the loading dialog while the request runs; both outcomes dismiss it and
     * finish the activity.
     */
    private void submit() {
        mLoadingDialog.show();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        BaseRequestParams params = new BaseRequestParams();
        // The common request parameters are turned into a map so the sex entry can be added to
        // them.
        final Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        map.put("sex", params.site);
        retrofitHelper.createService(PersonCenterService.class)
                .modifySex(map)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<UserBean>() {
                    @Override
                    public void onResponse(BaseResult<UserBean> result, UserBean bean, Disposable disposable) {
                        mLoadingDialog.dismiss();
                        // Only a status code of 0 in splash mode opens the main screen; any other
                        // response just finishes.
                        if (BaseResult.isNotNull(result) && result.result.status.code == 0) {
                            if (mSceneMode == TYPE_SCENE_SPLASH) {
                                JumpConfig.startMainActivity(SexSelectActivity.this);
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        mLoadingDialog.dismiss();
                        // On failure the main screen opens in either scene.
                        JumpConfig.startMainActivity(SexSelectActivity.this);//失败也走主页
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // In splash mode back is ignored, so the user has to pick an option to go on.
        if (mSceneMode == TYPE_SCENE_SPLASH) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Push alias tags are set again using the application context, since this activity's
        // context is being destroyed.
        PushUtils.setAliasTags(Xutils.getContext());
    }

    /**
     * sceneMode should be TYPE_SCENE_SPLASH or TYPE_SCENE_PERSON_CENTER.
     */
    public static void actionStart(Context context, int sceneMode) {
        Intent intent = new Intent(context, SexSelectActivity.class);
        // parseIntent reads the scene as a string extra
        intent.putExtra(SCENE, String.valueOf(sceneMode));
        context.startActivity(intent);
    }

    /**
     * The request always starts first; in splash mode the method stops there and navigation is
     * left to submit's callbacks.
     */
    private void showTipDlg() {
        submit();
        if (mSceneMode == TYPE_SCENE_SPLASH) {
            return;
        }
        EventBus.getDefault().post(new SexSelectEvent());
        String name = "";
        // The name is read back from SettingManager, which onClick has just updated, so it matches
        // the tapped icon.
        String sex = SettingManager.getInstance().getSelectSex();
        if (sex.equals("1")) {
            name = "男同学";
        } else if (sex.equals("2")) {
            name = "女同学";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您已成功切换性别为" + name);
        // Confirming the dialog finishes the activity and returns to the personal center.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng page start and end calls are paired in onResume and onPause under the class's
        // simple name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
