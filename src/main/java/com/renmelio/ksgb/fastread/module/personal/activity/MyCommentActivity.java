/*
 * Activity that hosts a CommentFragment under a fixed title; actionStart opens it from a given
 * context.
 */
package com.renmelio.ksgb.fastread.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.personal.fragment.CommentFragment;

/**
 * The user's comments, page by page.
 */
public class MyCommentActivity extends BaseActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MyCommentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fixed title means "My comments".
        setTitle("我的评论");
        // The class's simple name is used as the fragment's tag.
        showFragment(new CommentFragment(), MyCommentActivity.class.getSimpleName());
    }
}
