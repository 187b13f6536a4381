/*
 * Edits an existing prize-claim record. A JSON-encoded GainBean is read from the intent, and its
 * name and phone fill the form. Which fields show depends on type_id: "5" shows address fields and
 * a city picker, "6" shows a card amount, and "7" shows a phone-credit amount with only the phone
 * field. On confirm, the input is checked per type and a parameter map is sent through
 * MakeMoneyPresenter. A non-null response shows a toast and closes the screen, and the close
 * button or the outer root layout also close it.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GainBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("Registered")
@Route(path = "/make_money/my_gains_update")
public class GainUpdataActivity extends BaseActivity implements View.OnClickListener {

    private View mYunnanLayout;
    private View mPhoneMoneyLayout;
    private View mJdMoneyLayout;
    private View mAddressLayout;
    private EditText mEditName;
    private EditText mEditPhone;
    private TextView mSelectCityTitle;
    private TextView mSelectCity;
    private EditText mEditAddress;
    /**
     * Stays null when the extra is missing or parses to nothing, and then initGainBean is skipped.
     */
    private GainBean mGainBean;
    private TextView mGainPhoneMoney;
    private TextView mCardJdMoney;
    private TextView mGainrule;
    private MakeMoneyPresenter mPresenter;
    /**
     * Created only for type "5", so for other types it stays null, which onClick checks before
     * showing the picker.
     */
    private CityPickerView mPicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gain_update);
        goneTitlebar(true);
        // A transparent root lets the content card sit over whatever is behind the activity, like
        // a dialog.
        findViewById(R.id.root).setBackgroundColor(Color.TRANSPARENT);
        initView();
        // Any exception here, including one thrown inside initGainBean, is logged and the activity
        // finishes instead of showing a half-filled form.
        try {
            // Gson returns null for a null string, so a missing "gain_string" extra gives a null
            // bean rather than an exception.
            mGainBean = new Gson().fromJson(getIntent().getStringExtra("gain_string"), GainBean.class);
            if (mGainBean != null)
                initGainBean();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    private void initView() {
        mPresenter = new MakeMoneyPresenter(lifeCyclerSubject);
        mYunnanLayout = findViewById(R.id.card_yunnan_layout);
        mPhoneMoneyLayout = findViewById(R.id.card_phone_money_layout);
        mJdMoneyLayout = findViewById(R.id.card_jd_money_layout);
        mAddressLayout = findViewById(R.id.dialog_address_layout);
        mEditName = (EditText) findViewById(R.id.dialog_edit_name);
        mEditPhone = (EditText) findViewById(R.id.dialog_edit_phone);
        mSelectCityTitle = (TextView) findViewById(R.id.dialog_select_city_title);
        mSelectCity = (TextView) findViewById(R.id.dialog_select_city);
        mEditAddress = (EditText) findViewById(R.id.dialog_edit_address);
        mGainPhoneMoney = (TextView) findViewById(R.id.gain_phone_money);
        mCardJdMoney = (TextView) findViewById(R.id.card_jd_money);
        mGainrule = (TextView) findViewById(R.id.dialog_gain_rule);

        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // content_layout has no branch in onClick. Registering it still makes it clickable, so
        // taps inside the card are consumed and never reach root_layout, which would close the
        // screen.
        findViewById(R.id.content_layout).setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this);
        mSelectCity.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    public void initGainBean() {
        mEditName.setText(mGainBean.name);
        mEditPhone.setText(mGainBean.phone);
        // An unmatched type_id falls to default and keeps the layout's own visibility for every
        // section.
        switch (mGainBean.type_id) {
            case "5":
                DisplayUtils.gone(mPhoneMoneyLayout, mJdMoneyLayout);
                DisplayUtils.visible(mYunnanLayout, mAddressLayout, mEditName, mSelectCityTitle);


                // Moves the cursor to the end of the prefilled name so typing appends to it.
                mEditName.setSelection(mEditName.getText().toString().length());
                mSelectCity.setText(mGainBean.country);
                mEditAddress.setText(mGainBean.address);

                // The picker needs init with this activity before its config and listener are set;
                // it is shown later from onClick.
                mPicker = new CityPickerView();
                mPicker.init(this);

                CityConfig cityConfig = new CityConfig.Builder().build();
                mPicker.setConfig(cityConfig);
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                        Log.e("qxm", "onSelected -> " + province.getName() + city.getName() + district.getName());
                        // Province, city and district are joined with single spaces, and this text
                        // is what is later sent as "country".
                        mSelectCity.setText(province.getName() + " " + city.getName() + " " + district.getName());

                        super.onSelected(province, city, district);
                    }
                });
                mGainrule.setText("注：为保证用户能收到奖品，请填写真实有效信息！不填写信息视同放弃领取奖品。奖品将会在活动结束后寄出，请耐心等待。");
                break;
            case "6":
                mEditName.setSelection(mEditName.getText().toString().length());
                DisplayUtils.gone(mPhoneMoneyLayout, mYunnanLayout, mAddressLayout, mSelectCityTitle);
                DisplayUtils.visible(mJdMoneyLayout, mEditName);
                // Strips the card suffix from the title and adds a trailing space. For example, a
                // title of "100" followed by that suffix displays as "100 ".
                mCardJdMoney.setText(mGainBean.title.replace("元京东卡", "") + " ");
                mGainrule.setText("注：为保证您能正常领取奖品，请填写真实有效信息！不填写信息视同放弃领取奖品，奖品将会在活动结束后通过短信发送账号和密码给您，请耐心等待。");
                break;
            case "7":
                // Type "7" hides the name field, so the cursor goes to the end of the phone number
                // instead.
                mEditPhone.setSelection(mEditPhone.getText().toString().length());
                DisplayUtils.gone(mYunnanLayout, mJdMoneyLayout, mAddressLayout, mEditName, mSelectCityTitle);
                DisplayUtils.visible(mPhoneMoneyLayout);
                // Same stripping as the card case, using the phone-credit suffix.
                mGainPhoneMoney.setText(mGainBean.title.replace("元话费卡", "") + " ");
                mGainrule.setText("注：为保证能为您充值话费，请填写真实有效的号码！不填写信息视同放弃领取奖品，话费将会在活动结束后为您充值，请耐心等待。");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_select_city) {
            if (mPicker != null) {
                mPicker.showCityPicker();
            }
        } else if (id == R.id.dialog_sure) {
            Map<String, Object> params = new HashMap<>();
            // The name is required for every type except "7", where its field is hidden.
            if (!TextUtils.equals(mGainBean.type_id, "7") && TextUtils.isEmpty(mEditName.getText().toString().trim())) {
                ToastUtil.showStaticMessage("请填写姓名");
                return;
            }
            // Only the trimmed length is checked: it must be exactly 11 characters, so a
            // 10-character entry such as "1380013800" is rejected.
            if (TextUtils.isEmpty(mEditPhone.getText().toString().trim()) || mEditPhone.getText().toString().trim().length() != 11) {
                ToastUtil.showStaticMessage("请填写正确的手机号码");
                return;
            }
            // Region and detailed address are required only for type "5", the one type that shows
            // them.
            if (TextUtils.equals(mGainBean.type_id, "5") && TextUtils.isEmpty(mSelectCity.getText().toString().trim())) {
                ToastUtil.showStaticMessage("请选择省市区");
                return;
            }
            if (TextUtils.equals(mGainBean.type_id, "5") && TextUtils.isEmpty(mEditAddress.getText().toString().trim())) {
                ToastUtil.showStaticMessage("请填写详细地址");
                return;
            }

            // Every field is sent whatever the type, so hidden fields go out with their prefilled
            // or empty text.
            params.put("gift_id", mGainBean.id);
            params.put("type_id", mGainBean.type_id);
            params.put("name", mEditName.getText().toString().trim());
            params.put("phone", mEditPhone.getText().toString().trim());
            params.put("country", mSelectCity.getText().toString().trim());
            params.put("address", mEditAddress.getText().toString().trim());
            mPresenter.updateActivityuserprize(params, new INetCommCallback<GainBean>() {
                @Override
                public void onResponse(GainBean data) {
                    // A null result leaves the screen open with no message.
                    if (data != null) {
                        ToastUtil.showStaticMessage("修改成功");
                        finish();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // Shows the message passed back with the error so the user sees why the update
                    // failed.
                    ToastUtil.showStaticMessage(message);
                }
            });
        } else if (id == R.id.close) {
            finish();
        } else if (id == R.id.root_layout) {
            finish();
        }
    }

    /**
     * 状态栏着色
     */
    @Override
    protected void initStatusbar() {
        try {
            mImmersionBar = ImmersionBar.with(this);
            // Lets the window adjust for the soft keyboard so the input fields stay reachable
            // while typing.
            mImmersionBar.keyboardEnable(true);
            mImmersionBar.init();
            // Dark status bar text only where the system supports it.
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                // init is called again because the dark-font setting takes effect only when
                // applied through init.
                mImmersionBar.statusBarDarkFont(true).init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBeforeSetContentView() {
        // This class returns false below, so the window background is kept here.
        if (this.isNeedRemoveWindowBackground()) {
            this.getWindow().setBackgroundDrawable(null);
        }

    }

    @Override
    protected boolean isNeedRemoveWindowBackground() {
        return false;
    }

}
