/*
 * Binds a list of BeanToGiftBean rows in a RecyclerView: each row gets a title, bean price, cover
 * image, optional icon badge, optional struck original price and sold-out tip. Each row also gets
 * a click handler that opens a detail screen through IMakeMoneyService unless inventory_num is
 * "0". Rows whose end_time (in seconds) is still in the future get a CountDownTimer that ticks
 * once a second. Each tick writes hours, minutes and seconds into whatever view currently sits at
 * that adapter position. Timers are kept per position in countdownTimers, and the item each was
 * started for is kept in countdownItems, so a rebind of the same item keeps the running timer
 * while a different item cancels it.
 */
package com.renmelio.ecommerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BeanToGiftBean;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.CountdownHelper;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.ecommerce.R;
import com.renmelio.personal.fastread.doudou.module.personal.widget.SlashTextView;

import java.util.Arrays;
import java.util.List;

/**
 * Extends the raw BaseQuickAdapter, so items reach convert as Object and are cast there.
 */
public final class BeansToGiftAdapter extends BaseQuickAdapter {

    /**
     * Cast to Activity when a row is clicked, so the adapter has to be constructed with an
     * Activity context.
     */
    private final Context context;
    /**
     * Timer callbacks query this list's LayoutManager for the row at their position, because the
     * holder they were created with may since have been recycled for another row.
     */
    private final RecyclerView recyclerView;

    public final Context getContext() {
        return this.context;
    }

    // One countdown timer per adapter position
    private final SparseArray<CountDownTimer> countdownTimers;
    /**
     * The item each timer in countdownTimers was started for; compared by reference on rebind to
     * tell whether the position now shows a different item.
     */
    private final SparseArray<BeanToGiftBean> countdownItems = new SparseArray<>();

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }



    /**
     * recyclerView should be the list this adapter is attached to, since its LayoutManager is what
     * the timers search.
     */
    public BeansToGiftAdapter(final Context context, final List<? extends BeanToGiftBean> list, RecyclerView recyclerView) {
        super(context, list);

        this.context = context;
        this.recyclerView = recyclerView;
        this.countdownTimers = new SparseArray();
    }

    /**
     * Called by BaseQuickAdapter for each bound row; any item that is not a BeanToGiftBean fails
     * the cast with ClassCastException.
     */
    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        bindGiftItem(holder, (BeanToGiftBean) item, position);
    }

    @Override
    protected int attachLayoutRes() {
        // Row layout; it must contain every view id looked up in bindGiftItem and in the timer
        // callbacks.
        return R.layout.item_beans_exchange_gift_layout;
    }

    /**
     * Fills one row, wires its click handler, then keeps, starts or hides its countdown. Most
     * reads are null-guarded, but item and item.end_time must be non-null by the countdown step
     * because end_time is unboxed there.
     */
    protected void bindGiftItem(BaseViewHolder holder, final BeanToGiftBean item, final int position) {
        if (holder != null) {
            holder.setText(R.id.title, item != null ? item.title : null);
        }


        if (holder != null) {
            holder.setText(R.id.now_beans, (item != null ? item.bean_num : null) + "金豆");
        }

        GlideImageLoader.load(item != null ? item.img_url : null,
                holder != null ? (ImageView) holder.getView(R.id.cover) : null);


        SuperTextView vip;
        if (holder != null) {
            vip = (SuperTextView) holder.getView(R.id.vip);
        } else {
            vip = null;
        }

        // The badge is shown only for a non-empty icon; GONE otherwise so it takes no space in the
        // row.
        if (TextUtils.isEmpty(item != null ? item.icon : null)) {
            if (vip != null) {
                vip.setVisibility(View.GONE);
            }
        } else {
            if (vip != null) {
                vip.setVisibility(View.VISIBLE);
            }

            if (vip != null) {
                vip.setText(item != null ? item.icon : null);
            }
        }

        SlashTextView slashTextView;
        if (holder != null) {
            slashTextView = (SlashTextView) holder.getView(R.id.orgin_beans);
        } else {
            slashTextView = null;
        }

        final SlashTextView orgin_beans = slashTextView;
        // yuanjia must parse as an integer when non-empty, or parseInt throws
        // NumberFormatException. Example: "120" recolours the badge and shows "120 金豆" as the
        // original price, while "0" or "" only clears the text.
        if (!(TextUtils.isEmpty(item != null ? item.yuanjia : null))
                && Integer.parseInt(item != null ? item.yuanjia : null) > 0) {
            if (vip != null) {
                // The badge is recoloured only in this branch; in the other branch setSolid is not
                // called.
                vip.setSolid(Color.parseColor("#ffff5a41"));
            }

            if (orgin_beans != null) {
                orgin_beans.setText((item != null ? item.yuanjia : null) + " 金豆");
                orgin_beans.setVisibility(View.VISIBLE);
            }
        } else if (orgin_beans != null) {
            orgin_beans.setText("");
        }


        // A show event is sent on every bind, including rebinds of the same row; pos is 1-based,
        // so position 0 reports "1".
        AdPresenter.Companion.touTiaoEvent("jddh_gift", new String[]{"where",  "jddhym",  "pos",  String.valueOf(position + 1),  "act",  "show",  "ext", String.valueOf(item != null ? item.title : null)});
        if (holder != null) {
            View convertView = holder.getConvertView();
            if (convertView != null) {
                // A new listener replaces the previous one on each bind and captures this bind's
                // item and position.
                convertView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        // Inventory is compared as the string "0"; null or any other value counts
                        // as in stock.
                        if (TextUtils.equals("0", item != null ? item.inventory_num : null)) {
                            ToastUtil.showMessage("已售罄");
                        } else {
                            IMakeMoneyService service = (IMakeMoneyService) ARouter.getInstance().navigation(IMakeMoneyService.class);
                            if (service != null) {
                                // The adapter's context is cast to Activity here, so a
                                // non-Activity context throws ClassCastException on click.
                                service.activityBeanToGiftDetail((Activity) BeansToGiftAdapter.this.getContext(), (BeanToGiftBean) item,  "jddhym_gift");
                            }

                            AdPresenter.Companion companion = AdPresenter.Companion;
                            String[] ss = new String[8];
                            ss[0] = "where";
                            ss[1] = "jddhym";
                            ss[2] = "pos";
                            ss[3] = String.valueOf(position + 1);
                            ss[4] = "act";
                            ss[5] = "click";
                            ss[6] = "ext";
                            ss[7] = String.valueOf(item != null ? item.title : null);
                            companion.touTiaoEvent("jddh_gift",  ss);
                        }
                    }
                }));
            }
        }

        // The sold-out tip follows the same "0" test as the click handler, so it is reset on every
        // bind of a recycled row.
        if (TextUtils.equals("0", item != null ? item.inventory_num : null)) {
            if (holder != null) {
                holder.setVisible(R.id.sold_out_tip, true);
            }
        } else if (holder != null) {
            holder.setVisible(R.id.sold_out_tip, false);
        }

        if (holder != null) {
            View convertView = holder.getConvertView();
            if (convertView != null) {
                convertView.setTag(String.valueOf(position));
            }
        }
        // The stored timer is cancelled only if this position now holds a different item object.
        // The same item keeps ticking, so scrolling a row back into view does not restart its
        // countdown.
        CountDownTimer oldTimer = this.countdownTimers.get(position);
        if (oldTimer != null && this.countdownItems.get(position) != item) {
            oldTimer.cancel();
            this.countdownTimers.remove(position);
            this.countdownItems.remove(position);
        }

        Long end_time;
        if (item != null) {
            end_time = item.end_time;
        } else {
            end_time = null;
        }

        // A zero or negative end_time means no countdown, and the row falls through to hiding the
        // container.
        if (end_time.longValue() > 0L) {
            // end_time is in seconds
            long msPerSecond = 1000L;
            // end_time is converted to milliseconds before the comparison; e.g. end_time 5000 is
            // 5,000,000 ms, and with the clock at 4,940,000 ms, 60,000 ms remain and a countdown
            // applies.
            if ((item != null ? item.end_time : null) * msPerSecond - System.currentTimeMillis() > 0L) {
                View countdownContainer;
                if (holder != null) {
                    countdownContainer = holder.getView(R.id.countdown_container);
                } else {
                    countdownContainer = null;
                }

                if (countdownContainer != null) {
                    // INVISIBLE keeps the container's space while it waits for the next onTick,
                    // which makes it visible again with fresh digits.
                    countdownContainer.setVisibility(View.INVISIBLE);
                }

                final CountDownTimer timer = (CountDownTimer) this.countdownTimers.get(position);
                LogUtil.Companion.logd("wcy##", "pos:" + position + " helper:" + timer);
                // A timer is started only when none is stored here; after the check above, a
                // stored timer always belongs to this same item.
                if (timer == null) {
                    // Rows are recycled, so the views are looked up by position on every callback
                    CountDownTimer helper = new CountDownTimer((item != null ? item.end_time : null) * msPerSecond - System.currentTimeMillis(), 1000L) {
                        @Override
                        public void onFinish() {
                            // Hides the countdown and original price in whatever view now sits at
                            // this position, if any. It also blanks yuanjia so later binds of this
                            // item take the branch without an original price.
                            RecyclerView recycleView = getRecyclerView();
                            RecyclerView.LayoutManager layoutManage;
                            View rowView;
                            if (recycleView != null && (layoutManage = recycleView.getLayoutManager()) != null) {
                                rowView = layoutManage.findViewByPosition(position);
                            } else {
                                rowView = null;
                            }

                            View container = rowView != null ? rowView.findViewById(R.id.countdown_container) : null;
                            View originBeansView = rowView != null ? rowView.findViewById(R.id.orgin_beans) : null;
                            DisplayUtils.invisible(container);
                            if (originBeansView != null) {
                                originBeansView.setVisibility(View.INVISIBLE);
                            }

                            if (item != null) {
                                item.yuanjia = "";
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Remaining time is truncated to whole seconds. The string from
                            // second2TimeSecond is split on ':' and parts 1 to 3 are used as hour,
                            // minute and second, so it must yield at least four parts.
                            String second2TimeSecond = CountdownHelper.second2TimeSecond(millisUntilFinished / (long) 1000);
                            String noValue = null;
                            RecyclerView recycleView = getRecyclerView();
                            TextView textView;
                            RecyclerView.LayoutManager layoutManage;
                            View view;
                            // A null view means the position has no laid-out row; all lookups
                            // below then give null and the timer keeps running.
                            if (recycleView != null && (layoutManage = recycleView.getLayoutManager()) != null) {
                                view = layoutManage.findViewByPosition(position);
                            } else {
                                view = null;
                            }
                            if (view != null) {
                               textView = (TextView) view.findViewById(R.id.hour);
                            } else {
                                textView = null;
                            }

                            final TextView hour = textView;
                            if (view != null) {
                                textView = (TextView) view.findViewById(R.id.min);
                            } else {
                                textView = null;
                            }

                            final TextView min = textView;
                            if (view != null) {
                                textView = (TextView) view.findViewById(R.id.second);
                            } else {
                                textView = null;
                            }

                            final TextView second = textView;
                            DisplayUtils.visible(view != null ? view.findViewById(R.id.countdown_container) : null);
                            List val;
                            if (second2TimeSecond != null) {
                                val = Arrays.asList(second2TimeSecond.split(":", -1));
                            } else {
                                val = null;
                            }

                            if (hour != null) {
                                hour.setText(val != null ? (String) val.get(1) : null);
                            }

                            if (min != null) {
                                min.setText(val != null ? (String) val.get(2) : null);
                            }

                            if (second != null) {
                                second.setText(val != null ? (String) val.get(3) : noValue);
                            }

                        }
                    };
                    helper.start();
                    // Stored together with its item so later binds can decide whether to keep or
                    // cancel it.
                    this.countdownTimers.put(position, helper);
                    this.countdownItems.put(position, item);
                }

                // Returning here skips the hide below, so an active countdown's container is left
                // to the timer.
                return;
            }
        }

        if (holder != null) {
            // Reached when end_time is not positive or already past, so no countdown is shown.
            holder.setVisible(R.id.countdown_container, false);
        }

    }

    /**
     * Cancels every stored timer; the entries stay in both SparseArrays.
     */
    public final void cancelAllCountdowns() {
        int i = 0;
        int len = this.countdownTimers.size();

        while (i < len) {
            CountDownTimer helper = (CountDownTimer) this.countdownTimers.valueAt(i);
            if (helper != null) {
                helper.cancel();
            }

            ++i;
        }

    }
}
