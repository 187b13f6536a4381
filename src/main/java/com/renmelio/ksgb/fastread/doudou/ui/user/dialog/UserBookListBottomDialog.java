/*
 * Parses a JSON array into one tappable text row per book and stacks the rows in a vertical
 * LinearLayout inside the bottom sheet. setData may run again, and each call rebuilds the rows
 * from scratch. A tap passes that row's name and type to the view's BookItemClick, then closes the
 * sheet.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;

import java.util.List;
import java.util.Map;

/**
 * A book list of a user's shelf, from the bottom: one row a book of the list's content (JSON, each
 * with book_title and book_type); a tap hands the book's name and type to the view.
 */
public class UserBookListBottomDialog extends BottomSheetDialog {
    private final HomeContract.BookListView mView;
    private final LinearLayout mList;

    public UserBookListBottomDialog(@NonNull Context context, HomeContract.BookListView view) {
        super(context);
        mView = view;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        setContentView(mList);
    }

    public void setData(String contentInfo) {
        // Clearing first keeps rows from piling up when setData is called more than once.
        mList.removeAllViews();
        // Gson reads JSON numbers inside these maps as Double, which is why book_type is checked
        // as a Number below. Malformed JSON throws from this call.
        List<Map<String, Object>> books = new Gson().fromJson(contentInfo, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        // A null or empty string parses to null, which leaves the sheet with no rows.
        if (books == null) return;
        for (Map<String, Object> book : books) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(120);
            row.setPadding(40, 0, 40, 0);
            // A missing title shows as the text "null", because String.valueOf of a null object
            // gives "null".
            final String name = String.valueOf(book.get("book_title"));
            // An absent or non-numeric type falls back to 0. A Gson value such as 2.0 becomes 2.
            final int type = book.get("book_type") instanceof Number ? ((Number) book.get("book_type")).intValue() : 0;
            row.setText(name);
            // name and type are captured separately for each row, so every row reports its own
            // book.
            row.setOnClickListener(v -> {
                mView.BookItemClick(name, type);
                dismiss();
            });
            mList.addView(row);
        }
    }
}
