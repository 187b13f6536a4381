/*
 * Modal dialog that displays a TopupActivityDetails record: a list of its sign_records, its
 * sign_day count and a message chosen by its status. The constructor inflates the layout and finds
 * the views. setDetails then fills them in, so it must run before the dialog is shown. show
 * performs both steps for an Activity.
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.TopupActivityDetailsAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.bean.TopupActivityDetails;

public class TopupActivityDetailsDialog extends Dialog {
    private RecyclerView recyclerView;
    private TopupActivityDetails mDetails;
    private TextView mTitleDay;
    private TextView mFailureTxt;//失败文本
    private TextView mFinishMoney;
    private TextView mFinishCash;
    private TextView mTitle;

    private Callback mCallback;

    public TopupActivityDetailsDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();
    }


    private void init(){
        setContentView(R.layout.dialog_topupactivity_details);

        recyclerView = findViewById(R.id.topup_recycler);
        mTitle = findViewById(R.id.topup_progress_title);
        mTitleDay = findViewById(R.id.topup_progress_txt);
        mFailureTxt = findViewById(R.id.topup_failure_txt);
        mFinishMoney =  findViewById(R.id.topup_finish_money);
        mFinishCash =
                findViewById(R.id.topup_finish_cash);
        // Sets the underline through the paint flag, so it applies to whatever text the view later
        // holds.
        mFinishCash.getPaint().setUnderlineText(true);
        findViewById(R.id.close).setOnClickListener( (v)-> dismiss());
    }

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }

    @SuppressLint("SetTextI18n")
    public void setDetails(TopupActivityDetails details){
        this.mDetails = details ;
        TopupActivityDetailsAdapter topupActivityDetailsAdapter = new TopupActivityDetailsAdapter(getContext(),mDetails.sign_records,mDetails.status == 4);

        RecyclerViewHelper.initRecyclerViewH(getContext(),recyclerView,topupActivityDetailsAdapter);
        mTitleDay.setText(String.valueOf(mDetails.sign_day));
        // List positions start at 0, so sign_day 3 scrolls to position 2. sign_day 0 is held at 0
        // so the position is never -1.
        recyclerView.scrollToPosition(mDetails.sign_day == 0  ? 0 :  mDetails.sign_day -1 );
        switch (mDetails.status){
            case 1 :
                mFinishMoney.setText("连续"+ mDetails.vip_day +"天，每天完成30分钟在线挑战，方可返现!");
                break;
            case 3 :
                mTitle.setText("厉害哦！已完成");
                // total_fee is divided by 100f, so a total_fee of 1250 shows as 12.5 in front of
                // the message text.
                mFinishMoney.setText(mDetails.total_fee/100f+"元已返现至零钱包");
                DisplayUtils.visible(mFinishCash);
                    mFinishCash.setOnClickListener((v)->{
                        // A login state other than 200 opens the login route with the stored
                        // phone. A logged-in user with no stored phone gets a toast. Otherwise the
                        // wallet opens with tab_index 1. The phone is read from the config
                        // preferences under user_bind_phone plus the user id.
                        if(MMKVUserManager.getInstance().getLoginState() != 200){
                            ARouterUtils.toActivity("/personal/personal_login_flash", "phone",StorageUtils.getPreference(getContext(),"config","user_bind_phone"+UserUtils.getUserId(),""));
                        }else{
                            if(TextUtils.isEmpty(StorageUtils.getPreference(getContext(),"config","user_bind_phone"+UserUtils.getUserId(),"")) ){
                                ToastUtil.showMessage("绑定手机号后才能提现");
                            }else{
                                ARouterUtils.toActivity("/personal/wallet","tab_index", "1");
                            }
                        }

                    });
                break;
            case 4 :
                // Status 4 uses the same message as status 1 and also reveals the failure text.
                DisplayUtils.visible(mFailureTxt);
                mFinishMoney.setText("连续"+ mDetails.vip_day +"天，每天完成30分钟在线挑战，方可返现!");
                break;
        }
    }

    /**
     * Returns null when ctx is null or finishing. data must be non-null, and setDetails runs
     * before show.
     */
    public static TopupActivityDetailsDialog show(Activity ctx, TopupActivityDetails data,Callback callback){
        if (ctx == null || ctx.isFinishing()) {
            return null;
        }
        TopupActivityDetailsDialog pay = new TopupActivityDetailsDialog(ctx);

        pay.setDetails(data);
        pay.setCallback(callback);
        pay.show();
        return pay;
    }



    public interface Callback {
        void onSure(Dialog dialog, int pos);
    }
}
