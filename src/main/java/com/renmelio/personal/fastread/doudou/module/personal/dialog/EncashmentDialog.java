/*
 * Modal dialog that lets the user pick between two options, wei_xin and zhi_fu_bao, and then
 * confirm. show builds it from an Activity, sets the title and, for types TWO and FIVE, the
 * content model, then shows it. A single onClick handles close, both options and the sure button.
 * The current choice is held in mSelectWeiXin and passed to Callback.onSure.
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.personal.fastread.doudou.R;

public class EncashmentDialog extends Dialog implements View.OnClickListener {
    /**
     * Only TYPE_CODE_TWO, TYPE_CODE_FIVE and TYPE_CODE_SIX change the dialog in this class; any
     * other value keeps the layout defaults and a title without an icon.
     */
    public static final int TYPE_CODE_ONE = 1;
    public static final int TYPE_CODE_TWO = 2;
    public static final int TYPE_CODE_THREE = 3;
    public static final int TYPE_CODE_FOUR = 4;
    public static final int TYPE_CODE_FIVE = 5;
    public static final int TYPE_CODE_SIX = 6;

    private TextView mTitle;
    private TextView mContent;
    private View mContentSelectWay;
    private TextView mSure;

    private View mWechat;
    private View mAlipay;

    private ImageView mWechatFlag;
    private ImageView mAlipayFlag;

    /**
     * Starts true, which is the value onSure receives when the user confirms without tapping
     * either option.
     */
    private boolean mSelectWeiXin = true;
    private Callback mCallback;

    /**
     * Kept so that dismiss can check whether the owning activity is finishing.
     */
    private Activity mActivity;

    /**
     * The context must be an Activity or the cast throws ClassCastException; show always passes
     * one. init runs here, so every view field is set before any setter is called.
     */
    private EncashmentDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        mActivity = (Activity) context;

        init();
    }

    public EncashmentDialog setDialogTitle(CharSequence title, int type) {
        mTitle.setText(title);
        // A null drawable clears any icon left by an earlier call, so only TYPE_CODE_SIX ends with
        // an icon.
        Drawable leftDrawable = null;
        if(type == TYPE_CODE_SIX){
            leftDrawable = mActivity.getResources().getDrawable(R.mipmap.ic_encashment_bind_succ);
            // setCompoundDrawables draws the drawable within its own bounds, so the bounds are set
            // to its minimum size; without them the icon would have zero size.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        mTitle.setCompoundDrawables(leftDrawable, null, null, null);
        return this;
    }
    public EncashmentDialog setContent(CharSequence content) {
        mContent.setText(content);
        return this;
    }

    public EncashmentDialog setSureText(String content) {
        mSure.setText(content);
        return this;
    }


    /**
     * TWO shows the option picker in place of the content text, and FIVE does the reverse; other
     * types change nothing.
     */
    public EncashmentDialog setContentModel(int type) {
        if (type == TYPE_CODE_TWO) {
            DisplayUtils.visible(mContentSelectWay);
            DisplayUtils.gone(mContent);
        } else if (type == TYPE_CODE_FIVE) {
            DisplayUtils.visible(mContent);
            DisplayUtils.gone(mContentSelectWay);
        }

        return this;
    }

    public EncashmentDialog setCallback(Callback mCallback) {
        this.mCallback = mCallback;
        return this;
    }


    private void init() {
        setContentView(R.layout.dialog_encashment);
        mTitle = findViewById(R.id.dialog_title);
        mContent = findViewById(R.id.dialog_content);
        mContentSelectWay = findViewById(R.id.select_encashment_way);
        mSure = findViewById(R.id.dialog_sure);

        mWechat = findViewById(R.id.wei_xin);
        mAlipay = findViewById(R.id.zhi_fu_bao);

        mWechatFlag = findViewById(R.id.wei_xin_flag);
        mAlipayFlag = findViewById(R.id.zhi_fu_bao_flag);

        mWechat.setOnClickListener(this);
        mAlipay.setOnClickListener(this);

        findViewById(R.id.close).setOnClickListener(this);
        mSure.setOnClickListener(this);
    }


    /**
     * Returns null without creating anything if aty is null or finishing, so callers must check
     * the result. The title and content model are applied before show, so the dialog already has
     * them when it first appears.
     */
    public static EncashmentDialog show(Activity aty, String title, String sureStr, int type, Callback callback) {

        if (aty == null || aty.isFinishing()) {
            return null;
        }
        EncashmentDialog dialog = new EncashmentDialog(aty);
        dialog.setDialogTitle(title, type);
        if (type == TYPE_CODE_TWO || type == TYPE_CODE_FIVE) {
            dialog.setContentModel(type);
        }
        dialog.setCallback(callback).setSureText(sureStr).show();
        return dialog;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a callback set, the dialog stays open and the callback decides whether to dismiss
        // it; without one, sure just dismisses.
        if (id == R.id.dialog_sure) {
            if (mCallback != null) {
                mCallback.onSure(this, mSelectWeiXin);
            } else {
                this.dismiss();
            }
        } else if (id == R.id.wei_xin) {
            // Each option acts only when it is not already selected. It then swaps the two flag
            // images so that exactly one shows as selected.
            if (!mSelectWeiXin) {
                mSelectWeiXin = true;
                mWechatFlag.setImageResource(R.mipmap.ic_selected);
                mAlipayFlag.setImageResource(R.mipmap.ic_unselected);
            }
        } else if (id == R.id.zhi_fu_bao) {
            if (mSelectWeiXin) {
                mSelectWeiXin = false;
                mAlipayFlag.setImageResource(R.mipmap.ic_selected);
                mWechatFlag.setImageResource(R.mipmap.ic_unselected);
            }
        } else if (id == R.id.close) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Dismiss is skipped once the activity is finishing, so close, sure and any caller's
        // dismiss all do nothing then.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        super.dismiss();
    }

    /**
     * selectWechat is true for WeChat and false for Alipay.
     */
    public interface Callback {
        void onSure(Dialog dialog, boolean selectWechat);
    }
}
