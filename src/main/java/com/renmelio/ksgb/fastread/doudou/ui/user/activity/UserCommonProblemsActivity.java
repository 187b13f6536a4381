/*
 * Shows a list of common questions for the id passed in the launching intent, and lets the user
 * open or close each answer by tapping its title. initView attaches an empty adapter to the
 * RecyclerView. initData reads the id and asks UserHttpClient for the list. The reply comes back
 * through onSuccessful under method code 50012, which hands it to setListData. Whether each answer
 * is open is kept in the check flag of its row in mList, the same list the adapter shows.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserCommonProblemsQuickAdapter;
import com.renmelio.ksgb.fastread.model.user.UserCommonProblemsBean;

import java.util.List;
import java.util.Map;

public class UserCommonProblemsActivity extends BaseActivity {

    @BindView(R.id.recyclerView_commonProblems)
    RecyclerView recyclerViewCommonProblems;

    /**
     * Created with no rows; rows arrive later through setListData.
     */
    private UserCommonProblemsQuickAdapter userCommonProblemsQuickAdapter;

    /**
     * The same list given to the adapter, so the check flags toggled below are the ones its rows
     * carry; null until the first reply.
     */
    private List<UserCommonProblemsBean.ListBean> mList;
    private int mId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks views up under the window's decor view, so the layout must already be
        // in place when this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_common_problems_activity;
    }

    @Override
    protected void initView() {
        setTitleImg(R.mipmap.back, "常见问题", -1);
        recyclerViewCommonProblems.setLayoutManager(new LinearLayoutManager(this));
        if (userCommonProblemsQuickAdapter == null) {
            userCommonProblemsQuickAdapter = new UserCommonProblemsQuickAdapter(R.layout.user_common_problems_item, null);
        }
        recyclerViewCommonProblems.setAdapter(userCommonProblemsQuickAdapter);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Falls back to 0 when the intent has no "id" extra.
            mId = getIntent().getIntExtra("id", 0);
        }
        UserHttpClient.getInstance().getCommonQuestionList(this, getComp(), this, mId);
    }


    @Override
    public void onSuccessful(Object obj, int methodCode, Map otherArgs) {
        // Only code 50012 is handled; any other reply is ignored.
        switch (methodCode) {
            case 50012:
                setListData((UserCommonProblemsBean) obj);
                break;
            default:
        }
    }

    /**
     * 设置列表数据
     */
    private void setListData(UserCommonProblemsBean userCommonProblemsBean) {
        mList = userCommonProblemsBean.getRows();
        // Registering the title makes only taps on the title reach onItemChildClick.
        userCommonProblemsQuickAdapter.addChildClickViewIds(R.id.textView_problemTitle);
        userCommonProblemsQuickAdapter.setNewData(mList);
        userCommonProblemsQuickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                TextView textViewProblemTitle = (TextView) adapter.getViewByPosition(position, R.id.textView_problemTitle);
                TextView textViewProblemAnswer = (TextView) adapter.getViewByPosition(position, R.id.textView_problemAnswer);
                // The row's check flag decides the direction: a closed row (false) becomes true,
                // its answer is shown and the arrow turns from right to down; a second tap sets it
                // false, hides the answer and restores the right arrow.
                if (mList.get(position).isCheck()) {
                    mList.get(position).setCheck(false);
                    textViewProblemAnswer.setVisibility(View.GONE);
                    textViewProblemTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arr_right, 0);
                } else {
                    mList.get(position).setCheck(true);
                    textViewProblemAnswer.setVisibility(View.VISIBLE);
                    textViewProblemTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_task_arrow_down, 0);
                }
            }
        });
    }

}
