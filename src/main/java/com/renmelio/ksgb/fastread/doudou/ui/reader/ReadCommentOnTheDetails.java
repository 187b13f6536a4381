package com.renmelio.ksgb.fastread.doudou.ui.reader;

import android.os.Bundle;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ReadBookReviewFragment;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;

import java.util.Map;

/**
 * A book's comments ("bookId"), of a type ("commentType", 2 when none is given), opened at one
 * comment when "commentId" is given: the review list of ReadBookReviewFragment.
 */
public class ReadCommentOnTheDetails extends BaseActivity implements HomeContract.CommentNumView {

    @Override
    protected int getLayoutId() {
        return R.layout.read_comment_details_activity;
    }

    @Override
    protected void initView() {
        setTitleImg(R.mipmap.back, "评论详情", -1);
        Object commentId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("commentId");
        Bundle args = new Bundle();
        args.putInt("type", getIntent().getIntExtra("commentType", 2));
        args.putString("bookId", getIntent().getStringExtra("bookId"));
        args.putString("commentId", commentId == null ? null : String.valueOf(commentId));
        ReadBookReviewFragment fragment = new ReadBookReviewFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_commentDetails, fragment).commit();
    }

    @Override
    public void onSuccessful(Object result, int what, Map extras) {
    }

    /** The review list reports its comment counts to its host; this screen's title shows none. */
    @Override
    public void bookcommentNum(int id) {
    }

    @Override
    public void paragraphcommentNum(int id) {
    }
}
