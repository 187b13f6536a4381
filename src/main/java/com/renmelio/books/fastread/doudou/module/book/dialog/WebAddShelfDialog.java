/*
 * A Dialog that can only be made through the static show, which builds it and shows it at once.
 * The constructor only stores the values. onCreate, which runs on the first show, puts them into
 * the views and wires both buttons to the CustomDialog.Callback, passing this dialog. The callback
 * can read the edited title through getEditTxt and decides on dismissal, since the dialog never
 * dismisses itself.
 */
package com.renmelio.books.fastread.doudou.module.book.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;

/**
 * Asks whether to put the web book being read on the shelf, with its title editable (prefilled
 * with the suggested book title).
 */
public class WebAddShelfDialog extends Dialog {
    private final String mTitle;
    private final String mBookTitle;
    private final CustomDialog.Callback mCallback;

    private WebAddShelfDialog(@NonNull Activity activity, String title, String bookTitle, CustomDialog.Callback callback) {
        super(activity);
        mTitle = title;
        mBookTitle = bookTitle;
        mCallback = callback;
    }

    public static WebAddShelfDialog show(Activity activity, String title, String bookTitle, CustomDialog.Callback callback) {
        WebAddShelfDialog dialog = new WebAddShelfDialog(activity, title, bookTitle, callback);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web_add_shelf);
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        ((EditText) findViewById(R.id.edit_book_title)).setText(mBookTitle);
        // Neither button closes the dialog here; the callback must dismiss it.
        findViewById(R.id.sure).setOnClickListener(v -> mCallback.onSure(this));
        findViewById(R.id.cancel).setOnClickListener(v -> mCallback.onCancel(this));
    }

    /** The title the user typed, trimmed. */
    public String getEditTxt() {
        // Reads the view at call time, so it returns the text as edited up to the tap.
        return ((EditText) findViewById(R.id.edit_book_title)).getText().toString().trim();
    }
}
