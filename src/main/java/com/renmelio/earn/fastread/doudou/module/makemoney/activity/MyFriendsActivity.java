/*
 * Shows the user's friends as a paged list fetched from a make-money service, one page per
 * request, appended into a RecyclerView adapter. The shared PageRequestParams carries the page
 * number. initData reads it to decide whether to clear the list and show the loading state, and
 * advances it only after a successful response that reports more pages. The load-more and retry
 * callbacks both call initData again, so one params object drives the first load, pagination and
 * retry. The nested adapter builds each row by editing a ConstraintSet cloned from the row layout,
 * and its recall button sends a request and updates the item in place.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity;

import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.dialog.DialogWrapper;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataExceptionKt;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.FriendBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

import sjj.alog.Log;

/**
 * Registered with ARouter under this path so the screen can be opened by route instead of by
 * class.
 */
@Route(path = "/make_money/my_friends")
public final class MyFriendsActivity extends BaseActivity {

    /**
     * Holds the rows from every page loaded so far; initData appends into its backing list
     * directly.
     */
    private Adapter adapter;
    /**
     * Its page field is the next page to request. initData treats page 1 as a fresh load and
     * increments it only on success when more pages remain.
     */
    private final PageRequestParams params = new PageRequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        setTitle("我的好友");
        adapter = new Adapter(this);
        ((RecyclerView) findViewById(R.id.recycle_view)).setAdapter(adapter);
        // Load-more runs initData with the page already advanced by the previous success.
        adapter.setRequestDataListener(new OnRequestDataListener() {
            @Override
            public void onLoadMore() {
                initData();
            }
        });
        ((EmptyLayout) findViewById(R.id.empty_layout)).setNoDataTip("一个好友都没有……");
        ((EmptyLayout) findViewById(R.id.empty_layout)).setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry requests the same page again, because a failed request never increments
                // it.
                initData();
            }
        });
        initData();
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // Only a fresh load sets the empty layout to status 1; later pages leave the visible rows
        // alone.
        if (params.page == 1) {
            ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(1);
        }
        RetrofitHelper.getInstance()
                .createService(MakeMoneyService.class)
                .getFriendList(params)
                .compose(asyncRequest())
                .subscribe(new Consumer<BaseResult<List<FriendBean>>>() {
                    @Override
                    public void accept(BaseResult<List<FriendBean>> listBaseResult) throws InvalidDataException {
                        // data() may throw InvalidDataException; a throw inside this consumer ends
                        // up in the error consumer below.
                        List<FriendBean> list = listBaseResult.data();
                        // On page 1, clearing first makes a reload or retry replace the rows
                        // instead of duplicating them.
                        if (params.page == 1) {
                            adapter.getData().clear();
                        }
                        adapter.getData().addAll(list);
                        // The last page is reached when total_page <= page. With total_page 3,
                        // page 2 takes the else branch and becomes 3; the next response at page 3
                        // stops paging.
                        if (listBaseResult.result.total_page <= params.page) {
                            // After the last page, no rows at all gives status 3 and any rows give
                            // status 4.
                            if (adapter.getData().isEmpty()) {
                                ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(3);
                            } else {
                                ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(4);
                            }
                            adapter.noMoreData();
                        } else {
                            // The page advances only here, so the next onLoadMore asks for the
                            // following page.
                            params.page++;
                            ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(4);
                            adapter.setIsNoMoreData(false);
                            adapter.loadComplete();
                        }
                        // Rows were added straight to the backing list, so the whole adapter is
                        // refreshed.
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Ends the load-more state so loading can be triggered again. The page is
                        // unchanged, so the same page is requested next time.
                        adapter.loadComplete();
                        adapter.notifyDataSetChanged();
                        // Rows that are already shown stay visible. With none, an
                        // InvalidDataException gives status 3, the same as an empty result, and
                        // any other error gives status 2.
                        if (!adapter.getData().isEmpty()) {
                            ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(4);
                        } else if (throwable instanceof InvalidDataException) {
                            ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(3);
                        } else {
                            ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(2);
                        }
                    }
                });
    }

    /**
     * Renders one friend per row with a rank badge, avatar, nickname, either contribution or
     * activation state, and an optional recall button.
     */
    public static final class Adapter extends BaseQuickAdapter<FriendBean> {
        /**
         * Typed as the activity so the recall request can use its asyncRequest transformer.
         */
        private final MyFriendsActivity context;

        public Adapter(MyFriendsActivity context) {
            super(context);
            this.context = context;
        }

        public final MyFriendsActivity getContext() {
            return context;
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_my_friend;
        }

        @Override
        protected void convert(BaseViewHolder holder, final FriendBean item, int position) {

            // Visibility changes go into this cloned set and reach the views only at applyTo at
            // the end of convert.
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) holder.itemView.findViewById(R.id.cons));
            // Rank is the adapter position. Positions 0–2 show an image badge and the rest show
            // text, for example position 3 displays "4".
            if (position < 3) {
                set.setVisibility(R.id.icon_num, View.VISIBLE);
                set.setVisibility(R.id.num, View.INVISIBLE);
            } else {
                set.setVisibility(R.id.icon_num, View.INVISIBLE);
                set.setVisibility(R.id.num, View.VISIBLE);
            }
            // Rows are recycled, so the unused badge view is hidden rather than cleared.
            switch (position) {
                case 0:
                    ((ImageView) holder.itemView.findViewById(R.id.icon_num)).setImageResource(R.mipmap.ic_hao_you_1);
                    break;
                case 1:
                    ((ImageView) holder.itemView.findViewById(R.id.icon_num)).setImageResource(R.mipmap.ic_hao_you_2);
                    break;
                case 2:
                    ((ImageView) holder.itemView.findViewById(R.id.icon_num)).setImageResource(R.mipmap.ic_hao_you_3);
                    break;
                default:
                    ((TextView) holder.itemView.findViewById(R.id.num)).setText(String.valueOf(position + 1));
                    break;
            }


            // A missing item or user_info passes a null URL to Glide instead of skipping the load.
            Glide.with((RoundedImageView) holder.itemView.findViewById(R.id.header))
                    .load(item != null && item.user_info != null ? item.user_info.headimgurl : null)
                    .into((RoundedImageView) holder.itemView.findViewById(R.id.header));

            ((TextView) holder.itemView.findViewById(R.id.nickname))
                    .setText(item != null && item.user_info != null ? item.user_info.nickname : null);


            // areEqual compares without throwing on null. A register_user_id of "0" shows ji_huo
            // in place of the money text.
            if (Intrinsics.areEqual(item != null ? item.register_user_id : null, "0")) {
                set.setVisibility(R.id.money, View.INVISIBLE);
                set.setVisibility(R.id.ji_huo, View.VISIBLE);
            } else {
                set.setVisibility(R.id.ji_huo, View.INVISIBLE);
                set.setVisibility(R.id.money, View.VISIBLE);
                // "0.##" keeps at most two decimals and drops trailing zeros: reward_rmb "1250"
                // shows 12.5 and "1200" shows 12.
                DecimalFormat format = new DecimalFormat("0.##");
                // reward_rmb is given in hundredths of a yuan
                double contribution = Double.parseDouble(item.reward_rmb) / (double) 100;
                ((TextView) holder.itemView.findViewById(R.id.money)).setText("总贡献：" + format.format(contribution) + "元");
            }

            // is_recall is a string flag, and only the exact text "true" shows the recall button.
            if (Intrinsics.areEqual(item.is_recall, "true")) {
                set.setVisibility(R.id.zhao_hui, View.VISIBLE);
                // The listener is set again on each bind, so it always captures the current row's
                // item.
                holder.itemView.findViewById(R.id.zhao_hui).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog has a close button that only dismisses and a confirm button
                        // that dismisses and sends the recall.
                        new DialogWrapper(context)
                                .setContentView(R.layout.dialog_zaohui)
                                .setClick(R.id.close, new Function2<View, DialogWrapper, Unit>() {
                                    @Override
                                    public Unit invoke(View view, DialogWrapper dialogWrapper) {
                                        dialogWrapper.dismiss();
                                        return Unit.INSTANCE;
                                    }
                                })
                                .setClick(R.id.dialog_sure, new Function2<View, DialogWrapper, Unit>() {
                                    @Override
                                    public Unit invoke(View view, DialogWrapper dialogWrapper) {
                                        dialogWrapper.dismiss();
                                        RetrofitHelper.getInstance()
                                                .createService(MakeMoneyService.class)
                                                .recallFriend(item.share_id)
                                                .compose(getContext().asyncRequest())
                                                .subscribe(new Consumer<BaseResult<Object>>() {
                                                    @Override
                                                    public void accept(BaseResult<Object> baseResult) throws InvalidDataException {
                                                        // Called to check the result; on failure it throws,
                                                        // so the lines below run only when the recall
                                                        // succeeded.
                                                        baseResult.data();
                                                        // Flipping the flag hides the button on the next
                                                        // bind triggered by notifyDataSetChanged.
                                                        item.is_recall = "false";
                                                        Adapter.this.notifyDataSetChanged();
                                                        ToastUtil.showMessage("消息发送成功");
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) {
                                                        Log.e(throwable, throwable);
                                                        // Shows the error's own message when message() finds
                                                        // one, otherwise the given network text.
                                                        ToastUtil.showMessage(InvalidDataExceptionKt.message(throwable, "网络不给力,请检查网络!"));
                                                    }
                                                });
                                        return Unit.INSTANCE;
                                    }
                                })
                                .show();
                    }
                });
            } else {
                // Hidden explicitly so a recycled row that last showed a recallable friend does
                // not keep the button.
                set.setVisibility(R.id.zhao_hui, View.INVISIBLE);
            }

            // Commits all visibility changes collected above to the row's ConstraintLayout in one
            // step.
            set.applyTo((ConstraintLayout) holder.itemView.findViewById(R.id.cons));

        }
    }
}
