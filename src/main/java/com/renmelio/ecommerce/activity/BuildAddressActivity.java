/*
 * A form screen with consignee, phone, address text and a default checkbox, filled from the
 * address passed in the intent when there is one. Saving posts the fields to the address save
 * request. On success it posts an AddrEvent with the returned address, sets RESULT_OK and closes.
 */
package com.renmelio.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.ecommerce.R;
import com.renmelio.ecommerce.api.AddressApi;
import com.renmelio.ecommerce.bean.AddressBean;
import com.renmelio.ecommerce.event.AddrEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建/编辑收货地址: a new address (none given) or changes to the given one; saving tells the
 * address list and the order page through AddrEvent.
 */
public class BuildAddressActivity extends BaseActivity {
    /**
     * Intent key under which actionStart and actionStartForResult put the address and onCreate
     * reads it back.
     */
    private static final String EXTRA_ADDRESS = "address";
    /**
     * Only actionStartForResult uses this code; callers match it in their own onActivityResult.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * A single static instance, so Java callers write
     * BuildAddressActivity.companion.actionStartForResult(...).
     */
    public static final Companion companion = new Companion();
    private AddressBean mAddress;

    /**
     * A null address opens the screen in new-address mode, with the "新建收货地址" title and empty
     * fields.
     */
    public static void actionStart(Activity activity, AddressBean address) {
        activity.startActivity(new Intent(activity, BuildAddressActivity.class).putExtra(EXTRA_ADDRESS, address));
    }

    public static final class Companion {
        public void actionStartForResult(Activity activity, AddressBean address) {
            activity.startActivityForResult(new Intent(activity, BuildAddressActivity.class).putExtra(EXTRA_ADDRESS, address), REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_address);
        // Null when the intent carried no address; the title, the form filling and the save id all
        // branch on this.
        mAddress = (AddressBean) getIntent().getSerializableExtra(EXTRA_ADDRESS);
        setTitle(mAddress == null ? "新建收货地址" : "编辑收货地址");
        // The edit fields are filled only when editing; the checkbox is ticked only when
        // is_default equals "1".
        if (mAddress != null) {
            ((EditText) findViewById(R.id.consignee)).setText(mAddress.consignee);
            ((EditText) findViewById(R.id.mobile)).setText(mAddress.mobile);
            ((EditText) findViewById(R.id.address)).setText(mAddress.address);
            ((CheckBox) findViewById(R.id.is_default)).setChecked("1".equals(mAddress.is_default));
        }
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    private void save() {
        // The fields are read again at save time and trimmed, so text with only spaces is sent as
        // an empty value.
        String consignee = ((EditText) findViewById(R.id.consignee)).getText().toString().trim();
        String mobile = ((EditText) findViewById(R.id.mobile)).getText().toString().trim();
        String address = ((EditText) findViewById(R.id.address)).getText().toString().trim();
        // The checkbox is sent as "1" when ticked, else "0".
        String isDefault = ((CheckBox) findViewById(R.id.is_default)).isChecked() ? "1" : "0";
        // The address_id sent is empty when no address was given, else the id of the address being
        // edited.
        RetrofitHelper.getInstance().createService(AddressApi.class)
                .saveAddress(mAddress == null ? "" : mAddress.address_id, consignee, mobile, address, isDefault)
                .compose(asyncRequest())
                .subscribe(result -> {
                    AddressBean saved = result.data();
                    // The event code is 2 when no address was given and 1 when editing; it carries
                    // the address the server returned.
                    EventBus.getDefault().post(new AddrEvent(mAddress == null ? 2 : 1, saved));
                    // Lets a caller that used actionStartForResult know the save went through. On
                    // error the toast shows and the screen stays open.
                    setResult(RESULT_OK);
                    finish();
                }, e -> ToastUtil.showMessage(e));
    }
}
