/*
 * Binds each bean-to-gift item into item_beans_to_gift: title, bean count, image, an optional tag,
 * a struck original price when yuanjia is a positive number, and a sold-out tip when inventory_num
 * is "0". An item whose end_time (in seconds) is still ahead gets a CountDownTimer that ticks once
 * a second. Timers are stored by adapter position in mArray, and mTimerItems records which item
 * each timer was started for. The timer callbacks do not hold the view holder; on each tick they
 * look the row up at that position through the RecyclerView's layout manager. detach cancels the
 * stored timers.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BeanToGiftBean;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.CountdownHelper;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.widget.SlashTextView;

import java.util.List;

public final class BeansToGiftAdapter extends BaseQuickAdapter<BeanToGiftBean> {
    /**
     * Used only by the timer callbacks to find the current row view; when it is null, ticks and
     * expiry update no view.
     */
    private final RecyclerView recyclerView;
    /**
     * Running countdown timers keyed by adapter position, at most one per position.
     */
    private final SparseArray<CountDownTimer> mArray;
    /**
     * The item each timer in mArray was started for, under the same keys, so that a rebind with a
     * different item at that position can cancel the stale timer.
     */
    private final SparseArray<BeanToGiftBean> mTimerItems = new SparseArray<>();


    public BeansToGiftAdapter(Context context, List<? extends BeanToGiftBean> data, RecyclerView recyclerView) {
        // The wildcard list is cast to the base class's element type; its elements are only read
        // as BeanToGiftBean.
        super(context, (List<BeanToGiftBean>) data);
        this.recyclerView = recyclerView;
        mArray =  new SparseArray<>();
    }

    // Default-argument constructor: bit 4 of the mask leaves the RecyclerView out
    public BeansToGiftAdapter(Context context, List data, RecyclerView recyclerView, int mask, DefaultConstructorMarker marker) {
        this(context, data, (mask & 4) != 0 ? null : recyclerView);
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_beans_to_gift;
    }


    /**
     * Every step guards against a null holder or item. A null holder skips the view writes, though
     * the image load is still called with a null target, and a null item leaves the texts null. A
     * null end_time is the one case that stops binding, with a NullPointerException.
     */
    @Override
    protected void convert(@Nullable final BaseViewHolder holder, final BeanToGiftBean item, final int position) {
        if (holder != null) {
            holder.setText(R.id.tvName, item != null ? item.title : null);
        }
        if (holder != null) {
            holder.setText(R.id.tvNum, item != null ? item.bean_num : null);
        }

        GlideImageLoader.load(item != null ? item.img_url : null,
                holder != null ? (ImageView) holder.getView(R.id.iv) : null);

        SuperTextView stvTag  = null ;
        if(holder !=null)
            stvTag = holder.getView(R.id.stvTag);


        // The tag is shown only when icon is non-empty, and is hidden otherwise so it does not
        // keep a previous row's text.
        if (TextUtils.isEmpty(item != null ? item.icon : null)) {
            if (stvTag !=null)
                stvTag.setVisibility(View.GONE);
        }else {
            if (stvTag !=null)
                stvTag.setVisibility(View.VISIBLE);
            if (stvTag !=null)
               stvTag.setText(item != null ? item.icon : null);
        }

        SlashTextView tvRawPrice = null ;
        if(holder !=null)
          tvRawPrice =  holder.getView(R.id.tvRawPrice);

        // An empty yuanjia short-circuits to false before any parsing; otherwise it must parse as
        // an int, or parseInt throws NumberFormatException. For "120" the tag turns red and
        // tvRawPrice reads "120 金豆"; for "0" only the text is cleared and the visibility is left
        // as it was.
        if (TextUtils.isEmpty(item != null ? item.yuanjia : null)
                ? false
                : Integer.parseInt(item != null ? item.yuanjia : null) > 0) {
            if (stvTag !=null)
               stvTag.setSolid(Color.parseColor("#ffff5a41"));
            if (tvRawPrice !=null) {
                tvRawPrice.setText(Intrinsics.stringPlus(item != null ? item.yuanjia : null, " 金豆"));
                tvRawPrice.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvRawPrice !=null)
               tvRawPrice.setText("");
        }

        // Only the exact string "0" counts as sold out; null, empty or any other value hides the
        // tip.
        if (TextUtils.equals("0",item != null ? item.inventory_num : null)) {
            if (holder !=null)
               holder.setVisible (R.id.sold_out_tip,true);
        }else {
            if (holder !=null)
               holder.setVisible (R.id.sold_out_tip,false);
        }

        if (holder!=null) {
            View convertView = holder.getConvertView();
            if (convertView !=null)
               convertView.setTag(String.valueOf(position));
        }
        // A timer at this position that was started for a different item object (compared by
        // reference) is cancelled, and both maps drop the key. A timer started for the same item
        // is kept and reused below.
        CountDownTimer oldHelper = mArray.get(position);
        if (oldHelper != null && mTimerItems.get(position) != item) {
            oldHelper.cancel();
            mArray.remove(position);
            mTimerItems.remove(position);
        }
        Long endTime = item != null ? item.end_time : null;
        if (endTime == null) {
            Intrinsics.throwNpe();
        }
        // end_time is in seconds, so it is scaled to milliseconds before it is compared with the
        // clock. A value that is zero, negative or already past hides the countdown and returns
        // before any timer is made.
        if (endTime <= 0 || (endTime * 1000 - System.currentTimeMillis()) <= 0) {
            if (holder !=null)
               holder.setVisible(R.id.countdown_container, false);
            return;
        }

        View countdown_container = null ;
        if(holder !=null)
            countdown_container = holder.getView(R.id.countdown_container);
        // The countdown stays hidden until the next tick; a kept timer makes it visible again
        // within about a second.
        if (countdown_container !=null)
          countdown_container.setVisibility(View.INVISIBLE);
        CountDownTimer helper = mArray.get(position);
        LogUtil.Companion.logd("wcy##", "pos:" + position + " helper:" + helper);
        if (helper == null) {
            // The duration is the remaining milliseconds: with end_time 90 s past now, the timer
            // runs 90000 ms and calls onTick every 1000 ms.
            final CountDownTimer finalHelper = new CountDownTimer((item != null ? item.end_time : 0) * 1000 - System.currentTimeMillis(), 1000) {
                // On expiry, hides the countdown and raw price of whatever row now sits at this
                // position. It also blanks yuanjia, so the next bind takes the branch that clears
                // the raw price text.
                public void onFinish() {
                    RecyclerView recyclerView1 = getRecyclerView();
                    View itemView = null;
                    if (recyclerView1 != null) {
                        RecyclerView.LayoutManager manager = recyclerView1.getLayoutManager();

                        if (manager != null) {
                            // findViewByPosition returns null when that position is not laid out,
                            // so an off-screen row is skipped.
                            itemView = manager.findViewByPosition(position);
                        }
                    }

                    View container = itemView != null ? itemView.findViewById(R.id.countdown_container) : null;
                    View tvRawPrice = itemView != null ? itemView.findViewById(R.id.tvRawPrice) : null;
                    DisplayUtils.invisible(container);
                    if (tvRawPrice !=null)
                      tvRawPrice.setVisibility(View.INVISIBLE);
                    if (item != null) {
                        item.yuanjia = "";
                    }
                }

                public void onTick(long millisUntilFinished) {

                    // The remaining whole seconds are formatted, then split on ':' below.
                    String txt = CountdownHelper.second2TimeSecond(millisUntilFinished / 1000);

                    RecyclerView recyclerView1 = getRecyclerView();
                    View itemView = null ;
                    if (recyclerView1 !=null) {
                        RecyclerView.LayoutManager manager = recyclerView1.getLayoutManager();
                        if (manager != null) {
                            itemView = manager.findViewByPosition(position);
                        }
                    }
                    TextView tvHour = itemView !=null ?(TextView) itemView.findViewById(R.id.hour):null;
                    TextView tvMin = itemView !=null ?(TextView) itemView.findViewById(R.id.min) : null;
                    TextView tvSecond = itemView !=null ? (TextView) itemView.findViewById(R.id.second): null;
                    DisplayUtils.visible(itemView !=null ?  itemView.findViewById(R.id.countdown_container) : null);
                    List<String> split = null ;
                    if (txt != null) {
                        split = StringsKt.split(txt, new String[]{":"}, false, 0);
                    }
                    if (tvHour != null) {
                        // Fields 1, 2 and 3 of the split text fill hour, minute and second, and
                        // field 0 is not shown. The formatted string must therefore hold at least
                        // four parts.
                        tvHour.setText(split != null ? split.get(1):null);
                    }
                    if (tvMin != null) {
                        tvMin.setText(split !=null ? split.get(2):null);
                    }
                    if (tvSecond != null) {
                        tvSecond.setText(split != null ? split.get(3):null);
                    }

                }
            };
            // The timer is started, then stored under this position together with its item, which
            // the stale-timer check above compares against.
            finalHelper.start();
            mArray.put(position, finalHelper);
            mTimerItems.put(position, item);
        }
    }
    /**
     * Cancels every non-null timer in mArray, without removing the entries from either map.
     */
    public final void detach() {
        int index = 0;
        for (int size = this.mArray.size(); index < size; ++index) {
            CountDownTimer timer = this.mArray.valueAt(index);
            if (timer !=null) {
                timer.cancel();
            }
        }
    }
}
