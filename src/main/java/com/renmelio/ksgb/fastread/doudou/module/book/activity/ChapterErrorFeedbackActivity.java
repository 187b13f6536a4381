/*
 * Started through a with the book, chapter, feedback type and selected text as extras, the screen
 * shows that text and on submit posts all four with the device id through
 * BookService.reportChapterContentError; the button stays disabled while the request runs, success
 * closes the screen and any failure enables it again.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 章节内容报错: the text a reader selected in a chapter, sent as feedback on that chapter
 * (app/doudouv4/chapterfeedback/add). The reader's text selection opens it through {@link #a}.
 */
public class ChapterErrorFeedbackActivity extends BaseActivity {

    /** Opens the feedback screen for the chapter content_id of book bookId with the selected text. */
    public static void a(Context context, String bookId, String contentId, int feedbackType, String content) {
        Intent intent = new Intent(context, ChapterErrorFeedbackActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("content_id", contentId);
        intent.putExtra("feedback_type", feedbackType);
        intent.putExtra("feedback_content", content);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_error_feedback);
        setTitle("章节报错");
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.chapter_error_content)).setText(intent.getStringExtra("feedback_content"));
        findViewById(R.id.chapter_error_submit).setOnClickListener(v -> {
            // Disabled at once so repeated taps cannot send the same report twice while the
            // request runs.
            v.setEnabled(false);
            // The type travels as an int extra and goes out as a string; without the extra it is
            // sent as "0".
            RetrofitHelper.getInstance().createService(BookService.class).reportChapterContentError(
                    intent.getStringExtra("book_id"),
                    intent.getStringExtra("content_id"),
                    String.valueOf(intent.getIntExtra("feedback_type", 0)),
                    intent.getStringExtra("feedback_content"),
                    UserUtils.getDeviceId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Success means an HTTP 2xx status; the body is not read, so a 2xx reply
                    // counts as accepted whatever it holds.
                    ToastUtil.showMessage(response.isSuccessful() ? "反馈成功，感谢您的反馈" : "网络不给力");
                    if (response.isSuccessful()) {
                        finish();
                    } else {
                        // A non-2xx reply also lets the reader submit again.
                        v.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.showMessage("网络不给力");
                    // Re-enabled so the reader can try again after a network error.
                    v.setEnabled(true);
                }
            });
        });
    }
}
