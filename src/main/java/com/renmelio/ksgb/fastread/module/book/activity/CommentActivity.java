/*
 * Lets the user write a comment on a book and post it. Submitting first rejects empty text and a
 * missing network, then sends the book id and text through BookService asynchronously. Every
 * outcome is reported in an alert dialog, and only a success closes the screen, once its button is
 * pressed. The book id comes from the "book_id" extra.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.CommentRequestParams;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends BaseActivity {


    /**
     * Null when the launching intent has no "book_id" extra.
     */
    String mBookId;

    /**
     * Holds the latest dialog so that its own button can dismiss it.
     */
    AlertDialog mDialog;

    @InjectView(R.id.edit_info)
    EditText editInfo;

    @InjectView(R.id.submit)
    Button submit;

    private void parseIntent() {
        mBookId = getIntent().getStringExtra("book_id");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_comment_layout);
        ButterKnife.inject(this);
        setTitle("评论");

        parseIntent();
    }

    @OnClick({R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submit();
                break;
        }
    }

    private void submit() {


        String content = editInfo.getText().toString();

        // Only empty text is rejected here; text of spaces alone passes.
        if (TextUtils.isEmpty(content)) {
            showDlg("评论内容不能为空！", false);
            return;
        }

        if (!NetUtils.isNetworkAvailable(this)) {
            showDlg("网络错误/网络无法连接", false);
            return;
        }


        // A new helper and service are created for each submit.
        RetrofitHelper helper = new RetrofitHelper();
        BookService bookService = helper.createService(BookService.class);
        CommentRequestParams params = new CommentRequestParams();
        params.book_id = mBookId;
        params.comment_content = content;
        // The params are turned into a JSON string and then into a map for the request; the
        // callbacks arrive asynchronously.
        bookService.submit(JsonUtils.jsonStrToMap(params.toJsonStr())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A refused comment comes back with HTTP 200 and a non-zero result.status.code.
                BaseResult result = null;
                try {
                    // The body is read only on an HTTP success. A read or parse failure is
                    // swallowed and leaves result null.
                    result = response.isSuccessful() ? JsonUtils.json2Bean(response.body().string(), BaseResult.class) : null;
                } catch (Exception e) {
                }
                // A null or unparseable result is not counted as refused, so an HTTP success with
                // such a body still reports success.
                boolean refused = BaseResult.isNotNull(result) && result.result.status != null && result.result.status.code != 0;
                if (response.isSuccessful() && !refused) {
                    showDlg("评论成功！", true);
                } else {
                    showDlg("评论失败！", false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Network or IO failure, with no HTTP response.
                showDlg("评论失败！", false);

            }
        });
    }

    private void showDlg(String message, final boolean finishPage) {

        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    mDialog.dismiss();
                    // Only the success dialog closes the screen; failure dialogs just dismiss, so
                    // the text stays for another try.
                    if (finishPage && !isFinishing()) {
                        finish();
                    }

                }
            });

            // show() builds and shows the dialog; keeping it here lets the button above dismiss
            // it.
            mDialog = builder.show();
        }
    }

}
