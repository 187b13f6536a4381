/*
 * On create, the activity settles whose space to show and fires two independent requests. One
 * fills the header text views with the user's info. The other replaces the message list that the
 * adapter reads. A send posts the typed text to that user, with the id of the message set through
 * addTopMessageBean as the reply target, then reloads the board. messageNotify drops a message
 * locally without any request. The adapter is told whether the viewer owns the space.
 */
package com.renmelio.bookclub.fastread.doudou.module.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.adapter.MessageBoardAdapter;
import com.renmelio.bookclub.fastread.doudou.module.bean.GuestbookBean;
import com.renmelio.bookclub.fastread.doudou.module.bean.SpaceUserInfo;
import com.renmelio.bookclub.fastread.doudou.module.service.BookclubService;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 个人空间: a reader's space (leadUserId, the user's own when empty): who they are, their fans,
 * follows and likes, and the message board where visitors leave messages and replies.
 */
@Route(path = "/book_club/space")
public class SpaceActivity extends BaseActivity {
    /**
     * The extra, or the current user's id when the extra is missing or empty. Every request on
     * this page uses it.
     */
    private String mLeadUserId;
    /**
     * The adapter is given this very list. loadMessages and messageNotify change it in place and
     * then notify, so it must never be replaced by a new list.
     */
    private final List<GuestbookBean> mMessages = new ArrayList<>();
    private MessageBoardAdapter mAdapter;
    /**
     * Null means the next send is a plain message. It is set by addTopMessageBean and cleared only
     * after a send succeeds.
     */
    private GuestbookBean mReplyTo;
    private BookclubService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space);
        mLeadUserId = getIntent().getStringExtra("leadUserId");
        if (TextUtils.isEmpty(mLeadUserId)) {
            mLeadUserId = UserUtils.getUserId();
        }
        mService = RetrofitHelper.getInstance().createService(BookclubService.class);
        // The third argument is true when the shown space is the viewer's own, that is, when the
        // two user ids are equal.
        mAdapter = new MessageBoardAdapter(this, mMessages, TextUtils.equals(mLeadUserId, UserUtils.getUserId()));
        RecyclerViewHelper.initRecyclerViewV(this, (RecyclerView) findViewById(R.id.recycler_view), mAdapter);
        findViewById(R.id.send).setOnClickListener(v -> sendMessage());
        // The two requests are independent, and either may finish first.
        loadUser();
        loadMessages();
    }

    private void loadUser() {
        mService.getSpaceUserInfo(mLeadUserId).compose(asyncRequest()).subscribe(new BaseObserver<SpaceUserInfo>() {
            @Override
            public void onResponse(BaseResult<SpaceUserInfo> result, SpaceUserInfo data, Disposable d) {
                // With no data, the header keeps whatever its layout shows.
                if (data == null) {
                    return;
                }
                setTitle(data.nickname);
                ((TextView) findViewById(R.id.nickname)).setText(data.nickname);
                ((TextView) findViewById(R.id.fans_num)).setText("粉丝 " + data.fans_num);
                ((TextView) findViewById(R.id.follow_num)).setText("关注 " + data.follow_num);
                ((TextView) findViewById(R.id.like_num)).setText("获赞 " + data.like_num);
            }
        });
    }

    private void loadMessages() {
        // Only page 1 is fetched, and the list is replaced each time, so a reload after sending
        // shows page 1 afresh.
        mService.getGuestbookLists(mLeadUserId, 1).compose(asyncRequest()).subscribe(new BaseObserver<List<GuestbookBean>>() {
            @Override
            public void onResponse(BaseResult<List<GuestbookBean>> result, List<GuestbookBean> data, Disposable d) {
                // The list is cleared before the null check, so a null response empties the board.
                mMessages.clear();
                if (data != null) {
                    mMessages.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void sendMessage() {
        EditText input = findViewById(R.id.input);
        // The text is trimmed, so input made only of whitespace sends nothing.
        String contents = input.getText().toString().trim();
        if (TextUtils.isEmpty(contents)) {
            return;
        }
        // Without a reply target an empty string goes out as reply_id. Retrofit would drop a null
        // @Field, but an empty one is still sent.
        mService.addGuestbook(mLeadUserId, contents, mReplyTo == null ? "" : mReplyTo.id).compose(asyncRequest())
                .subscribe(result -> {
                    input.setText("");
                    mReplyTo = null;
                    input.setHint(R.string.space_message_hint);
                    loadMessages();
                }, e -> ToastUtil.showMessage(e));
    }

    /** A message is answered: the next message sent replies to it. */
    public void addTopMessageBean(GuestbookBean bean) {
        mReplyTo = bean;
        ((EditText) findViewById(R.id.input)).setHint("回复 " + bean.nickname);
    }

    /** A message was deleted: it leaves the board. */
    public void messageNotify(String id) {
        // Only the first message with a matching id is removed. An id that is not on the board
        // changes nothing.
        for (int i = 0; i < mMessages.size(); i++) {
            if (TextUtils.equals(mMessages.get(i).id, id)) {
                mMessages.remove(i);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
