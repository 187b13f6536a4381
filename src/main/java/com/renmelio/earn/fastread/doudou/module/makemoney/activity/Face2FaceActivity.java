/*
 * Fetches the user's invitation code through MakeMoneyPresenter once, when the activity is
 * created, and shows it; a request error only shows the server message.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.InvitationBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter;

/**
 * 面对面邀请 (the share dialog's "face to face"): the user's invitation code, shown large for the
 * friend beside them to enter.
 */
public class Face2FaceActivity extends BaseActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, Face2FaceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face2face);
        setTitle("面对面邀请");
        // The presenter is not kept; it lives only for this one request.
        new MakeMoneyPresenter(lifeCyclerSubject).getInvitationInfo(new INetCommCallback<InvitationBean>() {
            // A null answer shows an empty code.
            @Override
            public void onResponse(InvitationBean data) {
                ((TextView) findViewById(R.id.invitation_code)).setText(data == null ? "" : data.invitation_code);
            }

            @Override
            public void onError(int code, String msg) {
                // The code then keeps whatever the layout shows.
                ToastUtil.showMessage(msg);
            }
        });
    }
}
