/*
 * Renders each KeyboardPage as a page one screen wide, with an optional top input area above
 * either the full keyboard or the number keyboard, chosen by the page's keyboard type. Key events
 * from the keyboard views go to KeyboardCallback, and the text its read methods return is echoed
 * into the top input view. Binding replaces the adapter-wide topInputView, numberView, topLayout
 * and generalLayout, so the public setters, the countdown and the outside-touch test all act on
 * whichever page was bound last. A Handler tick once a second lowers the countdown shown in the
 * top input view until it reaches 1, then shows the resend string and resets the value. A touch on
 * the parent FrameLayout that lands outside the top and keyboard areas is reported as
 * onFinishClick.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selroza.dns.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 键盘适配器
 */
public class KeyboardAdapter extends RecyclerView.Adapter {


    //不显示顶部输入区域的键盘类型
    private GeneralKeyboard.KeyboardType[] hiddenModes;

    /**
     * Number keyboard created by the latest bindNumberKeyboard call; the three public setters
     * forward to it and do nothing while it is null.
     */
    private BaseKeyboardNumberView numberView;
    //键盘事件回调接口
    KeyboardCallback callback;

    Context context;

    //键盘页面集合
    private List<KeyboardPage> items;

    /**
     * When true, the next startCountdownIfNeeded call starts or stops the countdown according to
     * autoCountdown, so each request is applied once.
     */
    private boolean pendingCountdown;

    private String resendText;

    private int initialCountdown;

    /**
     * Value currently shown; each tick lowers it by one, and both stopCountdown and the final tick
     * restore initialCountdown.
     */
    private int countdown;

    private String countdownSuffix;

    /**
     * Set while a tick chain is running, so startCountdownIfNeeded does not restart a countdown
     * already in progress.
     */
    private boolean countingDown;

    private CountdownHandler handler = new CountdownHandler(this);



    private boolean autoCountdown;

    /**
     * Installed on the RecyclerView's parent; a touch outside both areas of the last bound page is
     * consumed and reported as a finish click, and any touch inside them returns false so the
     * children handle it.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.d("KeyboardAdapter", "x:" + event.getX() + "|y:" + event.getY());
            int[] location = new int[2];
            v.getLocationInWindow(location);
            // Adds the view's window offset to the local touch point, so the point can be compared
            // with the global visible rectangles below.
            int x = location[0] + (int) event.getX();
            int y = location[1] + (int) event.getY();
            if (!getVisibleRect(topLayout).contains(x, y)
                    && !getVisibleRect(generalLayout).contains(x, y)) {
                callback.onFinishClick(v);
                return true;
            }
            return false;
        }
    };

    private Rect getVisibleRect(View view) {
        Rect visibleRect = new Rect();
        view.getGlobalVisibleRect(visibleRect);
        return visibleRect;
    }

    /**
     * Top input view of the most recently bound page; each bind replaces it, and the countdown,
     * sendTopInput and every key callback write to it.
     */
    public FunctionKeyboardTopInputView topInputView;
    /**
     * Layouts of the last bound page, used only by the touch listener's hit test.
     */
    LinearLayout topLayout;
    LinearLayout generalLayout;

    /**
     * hiddenModes must not be null, since isHiddenMode iterates over it; an empty array shows the
     * top area on every page.
     */
    KeyboardAdapter(Context context, List<KeyboardPage> items, GeneralKeyboard.KeyboardType[] hiddenModes, KeyboardCallback callback) {
        this.context = context;
        this.items = items;
        this.hiddenModes = hiddenModes;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 键盘界面初始化
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createKeyboardHolder(parent, viewType);
    }

    /**
     * Requires the RecyclerView's parent to be a FrameLayout, which receives the outside-touch
     * listener. The page is inflated without a root, so its XML layout params are dropped and
     * replaced by screen width and match-parent height, making each page exactly one display wide,
     * e.g. 1080 px on a 1080 px display.
     */
    @NonNull
    public KeyboardHolder createKeyboardHolder(@NonNull ViewGroup parent, int viewType) {
        // 加入 touch 事件
        ((FrameLayout) parent.getParent()).setOnTouchListener(touchListener);

        //获取屏幕宽度
        int width = context.getResources().getDisplayMetrics().widthPixels;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_keyboard, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        return new KeyboardHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((KeyboardHolder) holder, position);
    }

    /**
     * The holder's top and keyboard layouts are stored first, so the outside-touch test always
     * uses the page bound most recently.
     */
    public void bindHolder(@NonNull KeyboardHolder holder, int position) {
        GeneralKeyboard.KeyboardType keyboardType = items.get(position).getKeyboardType();
        topLayout = holder.topLayout;
        generalLayout = holder.generalLayout;
        if (isHiddenMode(keyboardType)) {
            //如果是隐藏数组，则隐藏部分键盘
            holder.topLayout.setVisibility(View.GONE);
        } else {
            //正常逻辑，绑定显示输入界面
            holder.topLayout.setVisibility(View.VISIBLE);
            bindTopInput(holder, keyboardType, position);
        }
        //绑定全键盘或数字键盘
        if (keyboardType == GeneralKeyboard.KeyboardType.BASE_TOTAL || keyboardType == GeneralKeyboard.KeyboardType.FUNCTION_COMMON_PWD) {
            holder.totalLayout.setVisibility(View.VISIBLE);
            holder.numberLayout.setVisibility(View.GONE);
            bindTotalKeyboard(holder, position);
        } else {
            holder.totalLayout.setVisibility(View.GONE);
            holder.numberLayout.setVisibility(View.VISIBLE);
            bindNumberKeyboard(holder, keyboardType, position);
        }
    }

    /**
     * 判断当前是否是隐藏模式
     */
    private boolean isHiddenMode(GeneralKeyboard.KeyboardType keyboardType) {
        // Linear scan that stops at the first match, so duplicates in hiddenModes change nothing.
        boolean isHidden = false;
        for (GeneralKeyboard.KeyboardType hiddenMode : hiddenModes) {
            if (hiddenMode == keyboardType) {
                isHidden = true;
                break;
            }
        }
        return isHidden;
    }

    /**
     * 绑定顶部输入view
     */
    private void bindTopInput(KeyboardHolder holder, GeneralKeyboard.KeyboardType keyboardType, int position) {
        // The mode is passed to the top input view's constructor: 1 for FUNCTION_VERIFY_CODE, 0
        // for FUNCTION_IDENTITY and FUNCTION_SIX_PWD, 2 for every other type.
        int mode = 2;
        if (keyboardType == GeneralKeyboard.KeyboardType.FUNCTION_VERIFY_CODE) {
            //验证码类型
            mode = 1;
        } else if (keyboardType == GeneralKeyboard.KeyboardType.FUNCTION_IDENTITY ||
                keyboardType == GeneralKeyboard.KeyboardType.FUNCTION_SIX_PWD) {
            //六位样式输入view
            mode = 0;
        }
        // A new view replaces topInputView on every bind, and queued countdown ticks write to
        // whichever view is current at that moment.
        topInputView = new FunctionKeyboardTopInputView(context, mode);
        // 如果 countdown 大于 0 且小于 59 则认为该页面需要倒计时，这时候不显示重新获取，显示倒计时时间
        if (countdown > 0 && countdown < 59) {
            topInputView.setCountDownText(countdown + countdownSuffix);
        }
        topInputView.attachToParent(holder.topLayout);
        topInputView.setBackIconVisibility(position);
        topInputView.setEyeIconVisibility(items.get(position).isEyeIconVisible());
        topInputView.setForgetText(items.get(position).getForgetText());

        topInputView.setTitleText(items.get(position).getTitle());
        topInputView.setDescriptionText(items.get(position).getDescription());
        topInputView.setInputHint(items.get(position).getInputHint());
        topInputView.setForgetTextVisibility(items.get(position).isForgetVisible());
        // Runs after the new view is assigned, so any countdown text it sets lands on this page's
        // view.
        startCountdownIfNeeded();
        topInputView.setTopInputCallback(new FunctionKeyboardTopInputView.TopInputCallback() {
            @Override
            public void onEyeClick(View view) {
                //点击切换密文和明文
                callback.onTopInputClick(view);
            }

            @Override
            public void onForgetClick(View view) {
                //切换上一级忘记密码
                callback.onTopAction(view);
            }

            @Override
            public void onBackClick(View view) {
                //点击返回上一级按钮
                callback.onNextClick(view);
            }

            @Override
            public void onCloseClick(View view) {
                //关闭键盘
                callback.onSubmit(view);
                // The host is notified first; the countdown is then reset to resendText and
                // initialCountdown.
                stopCountdown();
            }

            @Override
            public void onCountDownClick(View v) {
                // startCountdown drops any queued tick before scheduling a new one, so repeated
                // taps restart from the current value instead of adding a second tick chain.
                startCountdown();
                callback.onTopConfirm(v);
            }

            @Override
            public void onDelete() {
                callback.onDismiss();
            }
        });


    }


    /**
     * 绑定数字键盘
     */
    private void bindNumberKeyboard(KeyboardHolder holder, GeneralKeyboard.KeyboardType type, int position) {
        // Replaces numberView on each bind, so the public setters reach only the most recently
        // bound page.
        numberView = new BaseKeyboardNumberView(context);
        numberView.setKeyboardMode(type);

        LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) holder.numberLayout.getLayoutParams();
        marginParams.setMargins(marginParams.leftMargin, 0, marginParams.rightMargin, marginParams.bottomMargin);
        holder.numberLayout.setLayoutParams(marginParams);

        numberView.attachToParent(holder.numberLayout);
        numberView.setFinishButtonEnabled(items.get(position).isFinishButtonEnabled());
        // getFinishText() must not return null, since toString() is called on it.
        numberView.setFinishButtonText(items.get(position).getFinishText().toString());
        numberView.setLoadingLayoutVisible(items.get(position).isLoadingVisible());
        numberView.setBaseKeyboardCallback(new BaseKeyboardNumberView.NumberKeyboardCallback() {
            @Override
            public void onFinishClick(View view) {
                callback.onFinishClick(view);
                // The shown input is cleared and the countdown reset only when some top input view
                // exists; otherwise the click is just forwarded.
                if (topInputView != null) {
                    topInputView.setInputText("", items.get(position).isEncrypted());
                    stopCountdown();
                }
            }

            @Override
            public void onClearClick(View view) {
                callback.onClear(view);
            }

            @Override
            public void onDeleteClick(View view) {
                // Each key callback asks the host for the current text and echoes it into the top
                // input, and a null reply leaves the shown text as it is: delete uses
                // readSecureInput, key taps readTotalInput and plain keys readPlainInput.
                String curInput = callback.readSecureInput(view);
                if (topInputView != null && curInput != null) {
                    //输入点击传值
                    topInputView.setInputText(curInput, items.get(position).isEncrypted());
                }
            }

            @Override
            public void onKeyClick(View view) {
                String curInput = callback.readTotalInput(view);
                if (topInputView != null && curInput != null) {
                    //输入点击传值
                    topInputView.setInputText(curInput, items.get(position).isEncrypted());
                }
            }

            @Override
            public void onHideClick(View view) {
                callback.onDismiss();
            }

            @Override
            public void onPlainKeyClick(View view) {
                String curInput = callback.readPlainInput(view);
                if (topInputView != null && curInput != null) {
                    //输入点击传值
                    topInputView.setInputText(curInput, items.get(position).isEncrypted());
                }
            }
        });
    }

    /**
     * Ignored until a page with a number keyboard has been bound.
     */
    public void setLoadingLayoutVisible(int visible) {
        if (numberView != null) {
            numberView.setLoadingLayoutVisible(visible);
        }
    }

    public void setFinishButtonEnabled(boolean enabled) {
        if (numberView != null) {
            numberView.setFinishButtonEnabled(enabled);
        }
    }

    public void setFinishButtonText(String txt) {
        if (numberView != null) {
            numberView.setFinishButtonText(txt);
        }
    }

    /**
     * 数字输入键值回调
     */
    public void sendTopInput(String curInput, boolean isEncrypted) {
        // Null input is ignored, as is any call made before a top input view exists.
        if (topInputView != null && curInput != null) {
            topInputView.setInputText(curInput, isEncrypted);
        }
    }

    /**
     * 绑定全键盘
     */
    private void bindTotalKeyboard(KeyboardHolder holder, int position) {
        BaseKeyboardTotalView totalView = new BaseKeyboardTotalView(context);
        totalView.attachToParent(holder.totalLayout);
        totalView.setCallback(new BaseKeyboardTotalView.KeyboardActionListener() {
            @Override
            public void onKeyClick(String key, View v) {
                // The key string passed in is not used; the shown text always comes from
                // callback.readTotalInput.
                String curInput = callback.readTotalInput(v);
                if (topInputView != null && curInput != null) {
                    //输入点击传值
                    topInputView.setInputText(curInput, items.get(position).isEncrypted());
                }
            }

            @Override
            public void onDeleteClick(View v) {
                String curInput = callback.readSecureInput(v);
                if (topInputView != null && curInput != null) {
                    //输入点击传值
                    topInputView.setInputText(curInput, items.get(position).isEncrypted());
                }
            }

            @Override
            public void onDeleteLongPress() {
                callback.onDismiss();
            }

            @Override
            public void onSureClick(View v) {
                callback.onClear(v);
            }
        });
    }


    /**
     * Handlers on the host side for keyboard and top-area events; the read methods return the text
     * the top input should show, or null to leave it unchanged.
     */
    interface KeyboardCallback {
        void onDismiss();

        /**
         * 确认按钮点击操作
         */
        void onFinishClick(View v);

        void onClear(View v);

        void onSubmit(View v);

        void onNextClick(View v);

        /**
         * 读取明文输入
         */
        String readPlainInput(View v);

        /**
         * 读取秘文输入
         */
        String readSecureInput(View v);


        /**
         * 点击明文
         */
        void onTopInputClick(View v);

        /**
         * 点击重新获取
         */
        void onTopConfirm(View v);

        /**
         * 切换上一级忘记密码
         */
        void onTopAction(View v);

        String readTotalInput(View v);
    }

    /**
     * bindHolder toggles topLayout, totalLayout and numberLayout and attaches newly created
     * keyboard views into them.
     */
    class KeyboardHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        LinearLayout topLayout;
        LinearLayout generalLayout;
        LinearLayout numberLayout;
        LinearLayout totalLayout;

        private KeyboardHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.keyboard_container);
            topLayout = itemView.findViewById(R.id.general_keyboard_top_layout);
            generalLayout = itemView.findViewById(R.id.general_keyboard_layout);
            numberLayout = itemView.findViewById(R.id.base_number_keyboard);
            totalLayout = itemView.findViewById(R.id.base_total_keyboard);
        }
    }

    /**
     * Acts only when a request is pending: starts the countdown when autoCountdown is set and none
     * is running, and otherwise stops it.
     */
    private void startCountdownIfNeeded() {
        if (pendingCountdown) {
            if (autoCountdown) {
                if (!countingDown) {
                    startCountdown();
                }
            } else {
                stopCountdown();
            }
        }
        // pendingCountdown 是用来暂存当前是否需要倒计时的，如果已经调用了开始或者停止的方法，
        // 则认为这次倒计时操作已经生效了，应该设置 pendingCountdown 为false
        pendingCountdown = false;

    }

    private void startCountdown() {
        // Shows the current value at once, e.g. countdown 60 shows 60 followed by countdownSuffix,
        // and removing queued messages first keeps a single tick chain, so the value falls by
        // exactly one per second.
        if (topInputView == null) return;

        topInputView.setCountDownText(countdown + countdownSuffix);
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(7, 1000);
        countingDown = true;
    }

    private void stopCountdown() {
        // Restores resendText, resets countdown to initialCountdown and drops any queued tick so
        // the display stops changing.
        if (topInputView == null) return;

        topInputView.setCountDownText(resendText.toString());
        countingDown = false;
        countdown = initialCountdown;
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Holds the adapter through a WeakReference so a queued message does not keep it reachable,
     * and ticks stop once it has been collected.
     */
    private static class CountdownHandler extends Handler {

        WeakReference<KeyboardAdapter> adapterRef;

        CountdownHandler(KeyboardAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 7 为倒计时消息
            if (msg.what == 7) {
                KeyboardAdapter adapter = adapterRef.get();
                if (adapter == null) return;

                // Trace from 3: the start shows 3, ticks show 2 and then 1, and the third tick
                // finds 1, shows the security_resend string, resets the value and queues nothing
                // further.
                if (adapter.countdown > 1) {
                    adapter.countdown--;
                    adapter.topInputView.setCountDownText(adapter.countdown + adapter.countdownSuffix);
                    sendEmptyMessageDelayed(7, 1000);

                } else {
                    adapter.topInputView.setCountDownText(adapter.context.getResources().getString(R.string.security_resend));
                    adapter.countingDown = false;
                    adapter.countdown = adapter.initialCountdown;
                }
            }
        }
    }
}
