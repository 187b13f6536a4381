package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookTimerUtil;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;

public final class AudioBookTimerFragment extends BaseFragment {
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Intrinsics.checkExpressionValueIsNotNull(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        // Gravity.BOTTOM
        onCreateDialog.getWindow().setGravity(80);
        return onCreateDialog;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_audio_book_timer, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ((TextView) getView().findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AudioBookTimerFragment.this.dismissAllowingStateLoss();
            }
        });
        if (AudioBookTimerUtil.INSTANCE.getSelect().getAction() == -1 && AudioBookTimerUtil.INSTANCE.getSelect().getComplete()) {
            AudioBookTimerUtil.INSTANCE.setSelect(AudioBookTimerUtil.AudioBookTimerModel.CLOSE);
        }
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
        recyclerView.setAdapter(new Adapter(AudioBookTimerUtil.AudioBookTimerModel.values(), new TimerSelectHandler()));
        AdPresenter.Companion.touTiaoEvent("yousheng_timing", new String[]{"where", "yousheng_detail", "type", "mo_ren", "act", "click"});
    }

    
    final class TimerSelectHandler extends Lambda implements Function3 {
        TimerSelectHandler() {
            super(3);
        }

        public Object invoke(Object item, Object position, Object adapter) {
            invoke((AudioBookTimerUtil.AudioBookTimerModel) item, ((Number) position).intValue(), (Adapter) adapter);
            return Unit.INSTANCE;
        }

        public final void invoke(AudioBookTimerUtil.AudioBookTimerModel item, int position, Adapter adapter) {
            String str;
            Intrinsics.checkParameterIsNotNull(item, "item");
            Intrinsics.checkParameterIsNotNull(adapter, "adapter");
            AudioBookTimerUtil.INSTANCE.setSelect(item);
            adapter.notifyDataSetChanged();
            AudioBookTimerFragment.this.dismissAllowingStateLoss();
            switch (item) {
                case CLOSE:
                    str = "close";
                    break;
                case PLAY_1_CHAPTER:
                    str = "1chapter";
                    break;
                case PLAY_3_CHAPTER:
                    str = "3chapter";
                    break;
                case PLAY_5_CHAPTER:
                    str = "5chapter";
                    break;
                case PLAY_15_MINUTE:
                    str = "15min";
                    break;
                case PLAY_30_MINUTE:
                    str = "30min";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            AdPresenter.Companion.touTiaoEvent("yousheng_timing", new String[]{"where", "yousheng_detail", "type", str, "act", "click"});
        }
    }

    
    public static final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final AudioBookTimerUtil.AudioBookTimerModel[] data;
        private final Function3<AudioBookTimerUtil.AudioBookTimerModel, Integer, Adapter, Unit> onItemClick;

        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_book_timer, parent, false);
            return new RecyclerView.ViewHolder(inflate) {
            };
        }

        public final AudioBookTimerUtil.AudioBookTimerModel[] getData() {
            return this.data;
        }

        public final Function3<AudioBookTimerUtil.AudioBookTimerModel, Integer, Adapter, Unit> getOnItemClick() {
            return this.onItemClick;
        }

        public Adapter(AudioBookTimerUtil.AudioBookTimerModel[] data, Function3<? super AudioBookTimerUtil.AudioBookTimerModel, ? super Integer, ? super Adapter, Unit> onItemClick) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            Intrinsics.checkParameterIsNotNull(onItemClick, "onItemClick");
            this.data = data;
            this.onItemClick = (Function3<AudioBookTimerUtil.AudioBookTimerModel, Integer, Adapter, Unit>) onItemClick;
        }

        public int getItemCount() {
            return this.data.length;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            final AudioBookTimerUtil.AudioBookTimerModel item = this.data[position];
            TextView textView = (TextView) holder.itemView.findViewById(R.id.text);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.text");
            textView.setText(item.getDes());
            ((ImageView) holder.itemView.findViewById(R.id.select_flag)).setImageResource(item.getSelect() ? R.mipmap.ic_audio_book_timer_2 : R.mipmap.ic_audio_book_timer);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Adapter.this.getOnItemClick().invoke(item, Integer.valueOf(position), Adapter.this);
                }
            });
        }
    }
}
