/*
 * Wraps a full-screen Dialog that holds a comment input box, a character counter and a send
 * button, and binds it to one Data item at a time. The constructor inflates the layout, wires the
 * text watcher and click handlers, and registers a lifecycle observer on the given owner. show
 * stores the item, clears leftover text when the item's id changes, sets the hint from the
 * nickname and opens the keyboard after layout. The send button hands the stored item and the
 * current text to the SendClickListener, and tapping the root frame calls dismiss. The login flag
 * and the stored bean are shared between show and the resume observer.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.app.Dialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.FastClick;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;
import com.renmelio.ksgb.fastread.model.view.collapsedtextview.Utils;

import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * Full-screen dialog for typing and sending a comment or a reply.
 */

public final class Pop<T> {


    /**
     * Immutable item the dialog is bound to: id decides whether typed text survives between show
     * calls, nickname picks the hint, and ext is handed back unchanged to the listener.
     */
    public static final class Data<T> {
        private final String id;
        private final String nickname;
        private final T ext;

        public Data(String id, String nickname, T ext) {
            this.id = id;
            this.nickname = nickname;
            this.ext = ext;
        }

        public final T getExt() {
            return ext;
        }

        public final String getId() {
            return id;
        }

        public final String getNickname() {
            return nickname;
        }
    }


    private final FragmentActivity context;
    private SendClickListener<T> sendClickListener;

    public final LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    private final LifecycleOwner lifecycleOwner;
    /**
     * If this is true at the next ON_RESUME while the user is logged in, the stored bean is shown
     * again; show and the observer both reset it to false.
     */
    private boolean login;
    private Dialog popupWindow;
    /**
     * Package-private; holds the last item passed to show. It is null until the first show, and in
     * that case the resume observer shows nothing.
     */
    Data<T> bean;
    private EditText comment_input;


    public Pop(FragmentActivity context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        // The observer holds a reference to this Pop for as long as it stays registered on the
        // owner's lifecycle.
        this.lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
            public final void onResume() {
                // The dialog is shown again only if the user is logged in and the flag was set; on
                // every path the flag ends up false, so a later resume does not reopen it.
                if (UserUtils.isLogin()) {
                    if (Pop.this.login) {
                        Pop.this.login = false;
                        if (Pop.this.bean == null) {
                            return;
                        }
                        show(Pop.this.bean);
                    }
                }
                login = false;
            }
        });
        // One Dialog is created per Pop and reused by every show and dismiss.
        popupWindow = new Dialog(context, R.style.dialog_style);
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.readercore_book_comment_input_layout_b, null);
        view.setVisibility(View.VISIBLE);
        // Content and window are both MATCH_PARENT, so the root frame covers the whole window and
        // can take taps anywhere outside the input.
        this.popupWindow.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = popupWindow.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.popwin_anim_style);
        }
        if (this.popupWindow.getWindow() != null) {
            this.popupWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        this.comment_input = (EditText) view.findViewById(R.id.comment_input);
        this.comment_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView input_count = (TextView) view.findViewById(R.id.input_count);
                // The counter shows the current length over 300; for example, 12 typed characters
                // give "12/300".
                input_count.setText((s != null ? Integer.valueOf(s.length()) : null) + "/300");
                SuperTextView send = (SuperTextView) view.findViewById(R.id.send);
                // sending is only allowed when the input is not blank
                send.setEnabled(!(s == null || kotlin.text.StringsKt.isBlank(s)));
                send = (SuperTextView) view.findViewById(R.id.send);

                // The button colour follows the enabled state: the theme colour when there is
                // non-blank text, grey otherwise.
                if (send.isEnabled()) {
                    send = (SuperTextView) view.findViewById(R.id.send);
                    ApplicationContext context = ApplicationContext.context();
                    send.setSolid(context.getResources()
                            .getColor(R.color.theme));
                } else {
                    send = (SuperTextView) view.findViewById(R.id.send);
                    ApplicationContext context = ApplicationContext.context();
                    send.setSolid(context.getResources()
                            .getColor(R.color.color_999999));
                }
            }
        });
        ((SuperTextView) view.findViewById(R.id.send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Taps that FastClick reports as too quick are ignored, so one message is not sent
                // twice by a double tap.
                if (FastClick.isFast(v)) {
                    return;
                }
                // The listener is read at click time, so setSendClickListener may be called after
                // construction; with no listener a tap does nothing. The text is passed untrimmed,
                // and the dialog stays open.
                Pop.SendClickListener<T> listener = Pop.this.getSendClickListener();
                if (listener != null) {
                    Pop<T> pop = Pop.this;
                    listener.onClick(pop, pop.bean, ((EditText) view.findViewById(R.id.comment_input)).getText()
                            .toString());
                }
            }
        });
        ((EditText) view.findViewById(R.id.comment_input)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Tapping the field asks for the soft keyboard again, using the same helper and
                // delay as show.
                Utils.showSoftKeyboard((EditText) view.findViewById(R.id.comment_input), 60);
            }
        });
        ((FrameLayout) view.findViewById(R.id.comment_input_root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The root frame fills the dialog, so a tap on it goes through dismiss, which also
                // hides the keyboard.
                Pop.this.dismiss();
            }
        });
    }

    public final SendClickListener<T> getSendClickListener() {
        return this.sendClickListener;
    }

    public final void setSendClickListener(SendClickListener<T> listener) {
        this.sendClickListener = listener;
    }

    /**
     * Empties the input; the text watcher then sets the counter to 0/300 and disables send.
     */
    public final void cleanInputText() {
        if (this.comment_input != null) {
            this.comment_input.setText("");
        }
    }

    /**
     * Requires a non-null bean, since its id is read at once. Keeps the draft only when the id
     * matches the previous bean's id: showing "a" then "a" keeps the text, while "a" then "b"
     * clears it.
     */
    public final void show(Data<T> bean) {
        String currentId = this.bean != null ? this.bean.getId() : null;
        if (!Objects.equals(currentId, bean.getId())) {
            this.cleanInputText();
        }
        this.bean = bean;
        LogUtils.Companion.logd("进入评论页面检测用户是否登录" + UserUtils.isLogin());
        // Showing directly cancels any pending re-show from the resume observer.
        this.login = false;
        this.popupWindow.show();
        String nickname = this.bean.getNickname();
        boolean nicknameEmpty;
        // A non-empty nickname turns the hint into a reply prompt. The nickname is HTML-escaped
        // before it goes into the markup passed to Html.fromHtml, so characters like < appear as
        // text.
        if (nickname != null && nickname.length() != 0) {
            nicknameEmpty = false;
        } else {
            nicknameEmpty = true;
        }

        if (!nicknameEmpty) {
            ((EditText) this.popupWindow.getWindow()
                    .getDecorView()
                    .findViewById(R.id.comment_input)).setHint(Html.fromHtml("<font color='#FFA021' >回复 @" + TextUtils.htmlEncode(String.valueOf(this.bean.getNickname())) + "</font> "));
        } else {
            ((EditText) this.popupWindow.getWindow()
                    .getDecorView()
                    .findViewById(R.id.comment_input)).setHint("你的评论是作者最大的鼓励");
        }

        ((FrameLayout) this.popupWindow.getWindow()
                .getDecorView()
                .findViewById(R.id.comment_input_root)).post(new Runnable() {
            @Override
            public final void run() {
                EditText editText;
                editText = (EditText) popupWindow.getWindow()
                        .getDecorView()
                        .findViewById(R.id.comment_input);
                Utils.showSoftKeyboard(editText, 60);
            }
        });
    }

    /**
     * Hides the keyboard before closing so it does not stay up over the activity. The typed text
     * and the bean are kept for the next show.
     */
    public final void dismiss() {
        EditText et = this.popupWindow.getWindow().getDecorView().findViewById(R.id.comment_input);
        Utils.hideSoftKeyboard(et);
        this.popupWindow.dismiss();
    }

    /**
     * Called on each accepted send tap with this Pop, the bound item and the raw input text.
     */
    public interface SendClickListener<T> {
        void onClick(Pop<T> pop, Pop.Data<T> data, String content);
    }

}
