/*
 * Secure input keyboard that holds a list of KeyboardPage entries shown through a KeyboardAdapter:
 * a single page, or one page per type passed to setCombinedMode. addPage derives each page's
 * title, hint, button text, plain-text default and cipher mode from its KeyboardType, and the
 * public setters then change the page at currentIndex. Typed data lives either in inputBuffer or
 * in a CryptoEngine session, depending on the page's cipher mode. getCryptoData reads a packed
 * config string to decide how that data is returned. Hiding through reset or the back key clears
 * the input, detaches the container and restores each page's saved state.
 */
package com.selroza.generalKeyboard;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selroza.crypto.CryptoData;
import com.selroza.dns.R;
import com.selroza.util.ConfigStore;
import com.selroza.util.LogUtil;
import com.selroza.util.ResultParser;
import com.wangyin.platform.CryptoEngine;

import java.util.ArrayList;

/**
 * GeneralKeyboard 类描述：安全键盘类
 */
public class GeneralKeyboard extends LinearLayout {

    /**
     * 键盘类型
     */
    public enum KeyboardType {
        COMBINED,
        BASE_TOTAL,
        FUNCTION_PAYMENT,
        FUNCTION_SIX_PWD,
        FUNCTION_IDENTITY,
        FUNCTION_COMMON_PWD,
        FUNCTION_VERIFY_CODE,
        BASE_NUMBER_TYPE_ONE_PURE,
        BASE_NUMBER_TYPE_TWO_PURE,
        BASE_NUMBER_TYPE_ONE_WITH_X,
        BASE_NUMBER_TYPE_TWO_WITH_X,
        BASE_NUMBER_TYPE_ONE_WITH_POINT
    }

    protected GeneralKeyboard() {
        super(null);
    }

    public interface FuncKeyCallback {
    }

    // 加密配置
    private String encryptFlag;// 加密方式标记
    /**
     * encryptFlag, sourceType and cipherType are single characters cut from the func_list config
     * by loadFuncConfig. They stay null until that method first assigns them.
     */
    private String sourceType;// 公钥类型,默认为国密
    private String cipherType;// 算法类型

    private static long lastPressTime;
    private Context context;
    private KeyboardCallback callback; // 公共接口
    private FuncKeyCallback funcKeyCallback; // 私有接口

    private ArrayList<KeyboardPage> pages;
    private KeyboardAdapter adapter;

    /**
     * Index into pages; every per-page setter and getter acts on the page at this index.
     */
    private int currentIndex; // 当前排位
    /**
     * Non-null and non-empty only in combined mode. In that mode shownPlain and descriptions have
     * one slot per entry, parallel to pages.
     */
    private KeyboardType[] modes; // 组合键盘的所有类型
    private AnimatorSet shakeAnimator;
    private FrameLayout container; // 键盘容器

    /**
     * Holds the typed characters when the page's cipher mode is 0. In mode 1 the length comes from
     * the CryptoEngine session instead.
     */
    private StringBuilder inputBuffer;
    private CryptoEngine cryptoEngine;
    private int cipherMode;
    private long sessionHandle;

    private ConfigStore configStore;

    private String certificate;       // 公钥证书
    private String smCertificate; // 国密公钥证书
    private boolean isShowing;  // 是否在显示
    private int maxInputLen; // 最大输入长度
    /**
     * Saved per combined page so that restorePageState can undo runtime changes when the keyboard
     * is hidden.
     */
    private boolean[] shownPlain; // 是不是显示明文
    private SpannableString[] descriptions; // 标题描述
    /**
     * Single-page counterpart of descriptions. addPage overwrites it for each typed page, so in
     * combined mode it ends up holding the last typed page's text.
     */
    private SpannableString description;
    private boolean isVerifyOrPayment; // 是不是验证码或支付类型

    /**
     * While blockTouch is true, every touch is reported as handled and never reaches the child
     * views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return blockTouch || super.dispatchTouchEvent(event);
    }

    private boolean blockTouch;

    /**
     * 绘制页面
     */
    private void addPage(KeyboardType type, int index) {
        // Builds one page from its type; index is the page's slot in the combined arrays and also
        // decides the back icon. The method overwrites isVerifyOrPayment, cipherMode and
        // description, which restorePageState later reads in single-page mode.
        KeyboardPage page = new KeyboardPage();
        page.setKeyboardType(type);

        // Verification-code and payment pages start in plain text with cipher mode 0. Every other
        // type starts masked with cipher mode 1, which getCryptoData treats as needing encryption.
        isVerifyOrPayment = type == KeyboardType.FUNCTION_VERIFY_CODE || type == KeyboardType.FUNCTION_PAYMENT;
        /**
         * 注意注意：
         * 手机验证码 || 支付密码 都是明文的
         */
        cipherMode = type == KeyboardType.FUNCTION_VERIFY_CODE || type == KeyboardType.FUNCTION_PAYMENT ?
                0 : 1;
        page.setShownPlain(isVerifyOrPayment);
        page.setDefaultShownPlain(isVerifyOrPayment);
        page.setCipherMode(cipherMode);
        // Only the six-digit, common password and identity pages offer the show-password toggle.
        // Payment pages are the only ones that hide the bottom function text.
        page.setPwdVisibility(type == KeyboardType.FUNCTION_SIX_PWD || type == KeyboardType.FUNCTION_COMMON_PWD ||
                type == KeyboardType.FUNCTION_IDENTITY ? VISIBLE : GONE);
        page.setFunTextVisibility(type == KeyboardType.FUNCTION_PAYMENT ? GONE : VISIBLE);
        // The back icon appears only on combined pages after the first. index is the page's
        // position among the combined modes.
        page.setBackIconVisibility(modes != null && modes.length > 0 && index > 0 ? VISIBLE : GONE);

        // str holds the OK button text. The typed cases set one shared completion string, the
        // default case sets a different one, and the first combined page overrides either of them
        // below.
        SpannableString str = null;
        switch (type) {
            case FUNCTION_PAYMENT:
                SpannableString verifyCode = new SpannableString(getContext().getString(R.string.security_custom_payment));
                description = new SpannableString(getContext().getString(R.string.security_desc_payment_edit));
                SpannableString hint = new SpannableString(getContext().getString(R.string.security_edit_hint_payment));
                str = new SpannableString(getContext().getString(R.string.security_button_complete));
                page.setTitle(verifyCode);
                page.setDescription(description);
                page.setHint(hint);
                break;
            case FUNCTION_IDENTITY:
                SpannableString tv_identity = new SpannableString(getContext().getString(R.string.security_title_verify_id));
                description = new SpannableString(getContext().getString(R.string.security_desc_ID_last_six));
                str = new SpannableString(getContext().getString(R.string.security_button_complete));
                page.setTitle(tv_identity);
                page.setDescription(description);
                break;
            case FUNCTION_COMMON_PWD:
                SpannableString resetLongPwd = new SpannableString(getContext().getString(R.string.security_input_long_pwd));
                description = new SpannableString(getContext().getString(R.string.security_desc_wallet_pwd));
                hint = new SpannableString(getContext().getString(R.string.security_edit_hint_pwd));
                SpannableString forget_text = new SpannableString(getContext().getString(R.string.security_forget_pwd));
                str = new SpannableString(getContext().getString(R.string.security_button_complete));
                page.setTitle(resetLongPwd);
                page.setDescription(description);
                page.setFuncText(forget_text);
                page.setHint(hint);
                break;
            case FUNCTION_SIX_PWD:
                SpannableString resetPwd = new SpannableString(getContext().getString(R.string.security_desc_six_pwd));
                description = new SpannableString(getContext().getString(R.string.security_desc_six_pwd));
                forget_text = new SpannableString(getContext().getString(R.string.security_forget_pwd));
                str = new SpannableString(getContext().getString(R.string.security_button_complete));
                page.setTitle(resetPwd);
                page.setDescription(description);
                page.setFuncText(forget_text);
                break;
            case FUNCTION_VERIFY_CODE:
                verifyCode = new SpannableString(getContext().getString(R.string.security_verify_code));
                description = new SpannableString(getContext().getString(R.string.security_input_send_verify_code));
                hint = new SpannableString(getContext().getString(R.string.security_hint_input_verify_code));
                SpannableString get_verify = new SpannableString(getContext().getString(R.string.security_get_verify_code));
                SpannableString no_verify = new SpannableString(getContext().getString(R.string.security_no_verify_code));
                str = new SpannableString(getContext().getString(R.string.security_button_complete));
                page.setTitle(verifyCode);
                page.setDescription(description);
                page.setFuncText(no_verify);
                page.setHint(hint);
                page.setCountDownText(get_verify);
                break;
            default:
                str = new SpannableString(getContext().getString(R.string.security_accomplish));
                break;
        }

        /**
         * 组合键盘的第一页，按钮文案为下一步
         */
        if (modes != null && modes.length > 0 && pages.size() == 0) {
            // pages.size() is 0 only for the first page, because setCombinedMode clears the list
            // before its loop. For modes [A, B], page A gets the next-step text and B keeps its
            // type's text.
            str = new SpannableString(getContext().getString(R.string.security_next));
        }

        page.setOkButtonText(str);

        if (modes != null && modes.length > 0) {
            // Saves the starting state for this slot so restorePageState can bring it back after
            // hiding.
            shownPlain[index] = isVerifyOrPayment;
            descriptions[index] = description;
        }

        pages.add(page);
        // The adapter is refreshed after each page, so building n combined pages refreshes it n
        // times.
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取屏幕高度
     */
    private int getVirtualHeight() {
        // Reads the full display height through reflection on Display.getRealMetrics. Any failure
        // falls back to the height from the resource metrics, including a missing WindowManager
        // that leaves display null and makes invoke throw.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
            DisplayMetrics metrics = new DisplayMetrics();
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
            return metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * 从父布局中移除视图
     */
    private void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 收起键盘：清空输入、移除容器并恢复页面状态
     */
    private void showPage() {
        // Input on the TWO_PURE and TWO_WITH_X number pages survives hiding. Every other type
        // wipes both the engine session and inputBuffer.
        if (pages.get(currentIndex).getKeyboardType() != KeyboardType.BASE_NUMBER_TYPE_TWO_PURE
                && pages.get(currentIndex).getKeyboardType() != KeyboardType.BASE_NUMBER_TYPE_TWO_WITH_X) {
            clearInput();
        }
        // Order matters here. Clearing isShowing stops the back key from being consumed again,
        // then the container leaves its parent, then the saved page state is restored.
        isShowing = false;
        removeFromParent(container);
        restorePageState();
    }

    /**
     * 恢复各页的描述和明文状态
     */
    private void restorePageState() {
        // Combined mode restores every slot from the arrays, which assumes pages and modes have
        // the same length. Single mode restores only the current page, from description and
        // isVerifyOrPayment.
        if (modes != null && modes.length > 0) {
            for (int i = 0; i < modes.length; i++) {
                pages.get(i).setDescription(descriptions[i]);
                pages.get(i).setDefaultShownPlain(shownPlain[i]);
                pages.get(i).setShownPlain(shownPlain[i]);
            }
        } else {
            pages.get(currentIndex).setDescription(description);
            pages.get(currentIndex).setDefaultShownPlain(isVerifyOrPayment);
            pages.get(currentIndex).setShownPlain(isVerifyOrPayment);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空已输入的数据
     */
    private void clearInput() {
        // Both stores are cleared because which one held the input depends on the page's cipher
        // mode.
        cryptoEngine.clearInputData(sessionHandle);
        if (inputBuffer != null) {
            inputBuffer.delete(0, inputBuffer.length());
        }
    }

    /**
     * 读取功能配置
     */
    private void loadFuncConfig() {
        // Characters 4, 5 and 6 (0-based) give the three flags. Example: the default 11111111
        // yields encryptFlag 1, sourceType 1 and cipherType 1. A stored string shorter than 8
        // characters leaves the previous values in place.
        String config = configStore.getString(getContext(), "func_list", "11111111");
        if (config.length() >= 8) {
            encryptFlag = config.substring(4, 5);
            sourceType = config.substring(5, 6);
            cipherType = config.substring(6, 7);
        }
        //设置公钥类型
        cryptoEngine.setPublicKeyType(sessionHandle, Integer.parseInt(sourceType));
    }

    /**
     * 获取加密之后数据
     *
     * @return 数据加密状态和数据密文
     */
    public CryptoData getCryptoData() {
        // A null return, rather than a CryptoData, signals an invalid configuration.
        if (!configStore.isValid(context)) {
            return null;
        }

        // Reloaded on every call, so a changed func_list takes effect and the engine gets the
        // current public key type.
        loadFuncConfig();
        byte[] cipherBytes;

        // 需要加密,加密返回值里面有错误码标记位
        if (pages.get(currentIndex).getCipherMode() == 1 && encryptFlag.equals("1")) {
            // Cipher mode 1 with flag 1: the engine encrypts its own session input against a
            // certificate chosen by sourceType. Type 0 uses certificate and type 1 uses
            // smCertificate, and each falls back to a CertificateProvider value when unset.
            cryptoEngine.setCipherType(sessionHandle, Integer.parseInt(cipherType));
            if (sourceType.equals("0")) { // 接口公钥
                if (certificate == null) {
                    cipherBytes = cryptoEngine.encryptWithCertificate(sessionHandle, CertificateProvider.a().getBytes());
                } else {
                    cipherBytes = cryptoEngine.encryptWithCertificate(sessionHandle, certificate.getBytes());
                }
            } else if (sourceType.equals("1")) { // 国密公钥
                if (smCertificate == null) {
                    cipherBytes = cryptoEngine.encryptWithCertificate(sessionHandle, CertificateProvider.b().getBytes());
                } else {
                    cipherBytes = cryptoEngine.encryptWithCertificate(sessionHandle, smCertificate.getBytes());
                }
            } else {
                cipherBytes = null;
            }
            // Success needs error code 00000 and a non-empty data part. Anything else, including
            // an empty payload, returns empty bytes with code 60002.
            if (ResultParser.getErrorCode(cipherBytes) != null && ResultParser.getErrorCode(cipherBytes).length > 0 &&
                    new String(ResultParser.getErrorCode(cipherBytes)).equals("00000")) {
                //解析加密结果数据
                byte[] resultBytes = ResultParser.getData(cipherBytes);
                if (resultBytes != null && resultBytes.length > 0) {
                    return new CryptoData(resultBytes, "00000");
                }
            }
            return new CryptoData("".getBytes(), "60002");
        } else if (pages.get(currentIndex).getCipherMode() == 1 && encryptFlag.equals("0")) {
            // Cipher mode 1 with flag 0: encryptData encrypts the text in inputBuffer instead of
            // the session input. The success and failure codes are the same as in the branch
            // above.
            cryptoEngine.setCipherType(sessionHandle, Integer.parseInt(cipherType));
            cipherBytes = cryptoEngine.encryptData(sessionHandle, inputBuffer.toString().getBytes());
            if (ResultParser.getErrorCode(cipherBytes) != null && ResultParser.getErrorCode(cipherBytes).length > 0 &&
                    new String(ResultParser.getErrorCode(cipherBytes)).equals("00000")) {
                //解析加密结果数据
                byte[] resultBytes = ResultParser.getData(cipherBytes);
                if (resultBytes != null && resultBytes.length > 0) {
                    return new CryptoData(resultBytes, "00000");
                }
            }
            return new CryptoData("".getBytes(), "60002");
        } else {
            // Reached for cipher mode 0, or for a flag other than 0 or 1. The buffered text is
            // returned unencrypted with code 00000.
            return new CryptoData(inputBuffer.toString().getBytes(), "00000");
        }
    }

    /**
     * 获取原始数据
     *
     * @return 数据加密状态和数据明文
     */
    public byte[] getSourceData() {
        byte[] plainBytes = new byte[1];
        return plainBytes;
    }

    /**
     * 计算输入长度
     **/
    public int getInputLength() {
        // Returns 0 for an invalid config. Cipher mode 0 counts inputBuffer; any other mode asks
        // the engine session.
        if (!configStore.isValid(context)) {
            return 0;
        }
        if (pages.get(currentIndex).getCipherMode() == 0) {
            return inputBuffer == null ? 0 : inputBuffer.length();
        } else {
            return cryptoEngine.getInputLength(sessionHandle);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed only while the keyboard is showing: the keyboard resets, then
        // the callback is notified. Otherwise the default dispatch runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            LogUtil.log("GeneralKeyboard", "back key press");
            if (isShowing) {
                reset();
                if (callback != null) {
                    callback.onBackPressed();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 重置键盘，清空状态
     */
    public void reset() {
        // Does nothing while the config is invalid. Otherwise it empties the top input display,
        // starts the shake animation unless it is already running, and then hides the keyboard
        // through showPage.
        if (!configStore.isValid(context)) {
            return;
        }
        if (adapter != null) {
            adapter.sendTopInput("", pages.get(currentIndex).isShownPlain());
        }
        if (!shakeAnimator.isStarted()) {
            shakeAnimator.start();
        }
        showPage();
    }

    /**
     * 设置模式类型 -- 明文密文
     */
    public void setIsCipherMode(int mIsCipherMode) {
        // Updates both the field and the current page. addPage overwrites the field again for each
        // page it builds.
        this.cipherMode = mIsCipherMode;
        pages.get(currentIndex).setCipherMode(mIsCipherMode);
    }

    /**
     * 设置是否显示明文
     */
    public void setIsShownPlain(boolean isShownPlain) {
        // In combined mode the saved slot changes too, so restorePageState keeps this choice. The
        // page's default is reset from its type: plain only for verification-code and payment
        // pages.
        if (modes != null && modes.length > 0) {
            shownPlain[this.currentIndex] = isShownPlain;
        }
        KeyboardType currentType = pages.get(currentIndex).getKeyboardType();
        pages.get(currentIndex).setDefaultShownPlain(currentType == KeyboardType.FUNCTION_VERIFY_CODE
                || currentType == KeyboardType.FUNCTION_PAYMENT);
        pages.get(currentIndex).setShownPlain(isShownPlain);
    }

    /**
     * 设置公钥证书给GK对象
     */
    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    /**
     * 设置国密公钥证书给GK对象
     */
    public void setSMCertificate(String smCertificate) {
        this.smCertificate = smCertificate;
    }

    /**
     * 重置公用回调
     */
    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置组合键盘类型值
     */
    public void setCombinedMode(KeyboardType[] modes) {
        // A null or empty array is stored but leaves the existing pages untouched. Otherwise pages
        // and the parallel arrays are rebuilt, one page per type, in order.
        this.modes = modes;

        if (modes != null && modes.length > 0) {
            pages.clear();
            this.shownPlain = new boolean[modes.length];
            this.descriptions = new SpannableString[modes.length];

            for (int i = 0; i < modes.length; i++) {
                addPage(modes[i], i);
            }
        }
    }

    /**
     * 设置总标题
     */
    public void setTitle(SpannableString title) {
        pages.get(currentIndex).setTitle(title);
    }

    /**
     * 设置总描述
     */
    public void setDescription(SpannableString description) {
        // Also stored as the restore value, so hiding the keyboard brings back this text rather
        // than an error set later.
        this.description = description;

        if (modes != null && modes.length > 0) {
            this.descriptions[this.currentIndex] = description;
        }
        pages.get(currentIndex).setDescription(description);
    }

    /**
     * 验证结果error展示
     */
    public void setErrorDescription(SpannableString errorDescription) {
        // Unlike setDescription this text is not saved, so restorePageState replaces it on hide.
        // Loading is hidden and the description is made visible before only the current item is
        // refreshed.
        pages.get(currentIndex).setDescription(errorDescription);
        pages.get(currentIndex).setLoadingVisibility(GONE);
        pages.get(currentIndex).setDescriptionVisibility(VISIBLE);
        // 延迟刷新当前页，显示错误描述信息
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs about 5 ms later on the looper of the thread that created the Handler.
                adapter.notifyItemChanged(currentIndex);
            }
        }, 5);
    }

    /**
     * 设置底部完成按钮
     */
    public void setOkButtonText(SpannableString resultString) {
        // Null or empty text is ignored. Otherwise both the page and the adapter's visible button
        // receive it.
        if (TextUtils.isEmpty(resultString)) {
            return;
        }
        pages.get(currentIndex).setOkButtonText(resultString);
        adapter.setFinishButtonText(resultString.toString());
    }

    /**
     * 设置底部完成按钮-使能状态
     */
    public void setOKButtonEnabled(boolean isEnabled) {
        pages.get(currentIndex).setOkButtonEnabled(isEnabled);
        adapter.setFinishButtonEnabled(isEnabled);
    }

    /**
     * 设置输入框默认提示信息
     */
    public void setHintText(SpannableString hint) {
        pages.get(currentIndex).setHint(hint);
    }

    /**
     * 是否显示明文密码切换按钮
     * 见 {@link View#GONE} {@link View#VISIBLE}
     */
    public void setPwdVisibility(int visibility) {
        // Values other than GONE and VISIBLE, such as INVISIBLE, are ignored.
        if (visibility == GONE || visibility == VISIBLE) {
            pages.get(currentIndex).setPwdVisibility(visibility);
        }
    }

    /**
     * 是否显示底部提示文案
     * 见 {@link View#GONE} {@link View#VISIBLE}
     */
    public void setFunTextVisibility(int funTextVisibility) {
        if (funTextVisibility == View.VISIBLE || funTextVisibility == View.GONE) {
            pages.get(currentIndex).setFunTextVisibility(funTextVisibility);
        }
    }

    /**
     * 设置底部配置文案
     */
    public void setFuncText(SpannableString funcTitle) {
        pages.get(currentIndex).setFuncText(funcTitle);
    }

    /**
     * 最大输入长度
     */
    public void setMaxInputLen(int maxLen) {
        this.maxInputLen = maxLen;
    }

    /**
     * 最大输入长度
     */
    public int getMaxInputLen() {
        // Six-digit password, verification-code and identity pages always cap input at 6. Other
        // types return maxInputLen, which is 0 until setMaxInputLen is called.
        if (pages.get(currentIndex).getKeyboardType() == KeyboardType.FUNCTION_SIX_PWD
                || pages.get(currentIndex).getKeyboardType() == KeyboardType.FUNCTION_VERIFY_CODE
                || pages.get(currentIndex).getKeyboardType() == KeyboardType.FUNCTION_IDENTITY) {
            return 6;
        } else {
            return maxInputLen;
        }
    }

    /**
     * 设置自动倒计时
     */
    public void setAutoCountDown(boolean isAutoCountDown) {
        pages.get(currentIndex).setAutoCountDown(isAutoCountDown);
    }

    /**
     * 输入框 loading -- 隐藏和显示
     */
    public void setLoadingVisibility(int visibility) {
        // Values other than GONE and VISIBLE are ignored. The page and the adapter's loading
        // layout are updated together.
        if (visibility == View.GONE || visibility == View.VISIBLE) {
            pages.get(currentIndex).setLoadingVisibility(visibility);
            adapter.setLoadingLayoutVisible(visibility);
        }
    }

    /**
     * 设置 funcKeyCallback
     */
    public void setFuncKeyCallback(FuncKeyCallback funcKeyCallback) {
        this.funcKeyCallback = funcKeyCallback;
    }

}
