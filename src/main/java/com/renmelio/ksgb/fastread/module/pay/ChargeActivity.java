package com.renmelio.ksgb.fastread.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;

/**
 * The charge centre (H5). type says where it was opened from; book_id, for a single chapter
 * purchase, the book to return to. Both go to the page with the extend parameters.
 */
public class ChargeActivity extends CommonH5Activity {

    public static void actionStart(Context context, String url, String title, String type) {
        Bundle params = new Bundle();
        params.putString("type", type);
        start(context, url, title, params);
    }

    public static void actionStartForSingle(Context context, String url, String title, String bookId) {
        Bundle params = new Bundle();
        params.putString("book_id", bookId);
        start(context, url, title, params);
    }

    private static void start(Context context, String url, String title, Bundle params) {
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra(EXTRA_PARAM_URL, url);
        intent.putExtra(EXTRA_PARAM_TITLE, title);
        intent.putExtra(EXTRA_PARAM_EXTEND, params);
        intent.putExtra(EXTRA_PARAM_NEEDINJECTJS, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
