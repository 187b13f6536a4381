/*
 * A consent dialog for SplashScreenActivity covering the privacy statement and the user agreement.
 * Companion.show reads the privicy_choice flag from the launch_config preferences along with the
 * stored user id. It shows the dialog only when consent was never given and the id is empty or
 * "0"; otherwise it goes straight to getPermissions. Agree stores true and continues to
 * getPermissions, while disagree stores false, resets the user id to "0" and finishes the
 * activity. Two clickable spans in the tip text open a web page inside the app.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

/**
 * 隐私协议弹窗
 */
public final class PermissionAlertDialog extends Dialog {
    public static final Companion Companion = new Companion();
    private final SplashScreenActivity activity;

    public PermissionAlertDialog(SplashScreenActivity activity) {
        super(activity, R.style.dialog_style);
        this.activity = activity;

        setContentView(R.layout.dialog_permission_tip_layout);
        final String tipText = activity.getResources().getString(R.string.permission_dialog_tips);
        SpannableString spannableString = new SpannableString(tipText);

        //拿到字符串在TextView上的位置
        int aStart = tipText.indexOf("《用户隐私声明》");
        // The 8 and 6 used below are the lengths of the two bracketed titles, so each span covers
        // exactly its title, brackets included.
        int bStart = tipText.indexOf("《用户协议》");

        //设置颜色
        spannableString.setSpan(new MyClickableSpan(activity, "https://api.example/privacyAgreement/document/?type=0","隐私政策"), aStart, aStart + 8,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置颜色
        spannableString.setSpan(new MyClickableSpan(activity, "https://api.example/privacyAgreement/document/?type=1","用户协议"), bStart, bStart + 6,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tip = findViewById(R.id.tip);
        tip.setText(spannableString);
        // A transparent highlight stops a colored box from appearing over a link when it is
        // tapped.
        tip.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        tip.setMovementMethod(LinkMovementMethod.getInstance());
        SuperTextView disagree = findViewById(R.id.disagree);
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving false keeps the dialog eligible to show on the next launch, since show
                // checks for a stored true.
                activity.getSharedPreferences("launch_config", Context.MODE_PRIVATE).edit().putBoolean("privicy_choice", false).apply();
                UserUtils.saveUserId("0");
                dismiss();
                activity.finish();
            }
        });
        SuperTextView agree = findViewById(R.id.agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes the flag asynchronously, and storing true means later launches skip
                // the dialog.
                activity.getSharedPreferences("launch_config", Context.MODE_PRIVATE).edit().putBoolean("privicy_choice", true).apply();
                // The permission flow is started before the dialog closes, while the activity
                // stays open.
                activity.getPermissions();
                dismiss();
            }
        });
    }

    /**
     * A tap opens MakeMoneyH5Activity with the span's title and url as extras.
     */
    public static final class MyClickableSpan extends ClickableSpan {
        private final SplashScreenActivity activity;

        private final String url;
        private final String title;

        public MyClickableSpan(SplashScreenActivity activity, String url, String title) {
            this.activity = activity;
            this.url = url;
            this.title = title;
        }

        public final SplashScreenActivity getActivity() {
            return activity;
        }

        public final String getTitle() {
            return title;
        }

        public final String getUrl() {
            return url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(activity, MakeMoneyH5Activity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The color comes from the application context's theme color, and the underline is
            // removed so the link reads as colored text.
            ds.setColor(ApplicationContext.context().getResources().getColor(R.color.theme));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    public final SplashScreenActivity getActivity() {
        return activity;
    }

    public static final void show(SplashScreenActivity activity) {
        Companion.show(activity);
    }

    public static final class Companion {
        public final void show(SplashScreenActivity activity) {
            // Both conditions must hold for the dialog to show: no stored consent, and a user id
            // that is empty or "0".
            if (!activity.getSharedPreferences("launch_config", Context.MODE_PRIVATE).getBoolean("privicy_choice", false)
                    && (TextUtils.isEmpty(UserUtils.getUserId()) || UserUtils.getUserId().equals("0"))) {
                PermissionAlertDialog dlg = new PermissionAlertDialog(activity);

                WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                dlg.getWindow().setAttributes(params);
                // The dialog cannot be cancelled by the back key or an outside tap, so the user
                // must choose a button.
                dlg.setCancelable(false);
                dlg.setCanceledOnTouchOutside(false);
                dlg.show();
            } else {
                // When consent was already given or a user id exists, the dialog is skipped and
                // the permission flow starts directly.
                activity.getPermissions();
            }
        }

        private Companion() {
        }

    }

}
