package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.f.a.q;
import c.f.b.k;
import c.f.b.l;
import c.l_2;
import c.m;
import c.y;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookTimerUtil;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;

@l_2(a = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u0001\u0010B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J&\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J\u001a\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\b2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016\u00a8\u0006\u0011", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/fragment/AudioBookTimerFragment;",
        "Lcom/renmelio/common/fastread/doudou/base/baseui/BaseFragment;", "()V", "onCreateDialog", "Landroid/app/Dialog;",
        "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "Landroid/view/View;", "inflater",
        "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onViewCreated", "", "view",
        "Adapter", "module_book_release"})
public final class AudioBookTimerFragment extends BaseFragment {
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        k.a((Object) onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        // Gravity.BOTTOM
        onCreateDialog.getWindow().setGravity(80);
        return onCreateDialog;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        k.b(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_audio_book_timer, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        k.b(view, "view");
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
        k.a((Object) recyclerView, "recycler_view");
        recyclerView.setAdapter(new Adapter(AudioBookTimerUtil.AudioBookTimerModel.values(), new TimerSelectHandler()));
        AdPresenter.Companion.touTiaoEvent("yousheng_timing", new String[]{"where", "yousheng_detail", "type", "mo_ren", "act", "click"});
    }

    @l_2(a = "\0\u001a\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\n\u00a2\u0006\u0002\b\b", b = {"<anonymous>",
            "", "item", "Lcom/renmelio/books/fastread/doudou/module/bookcity/utils/AudioBookTimerUtil$AudioBookTimerModel;",
            "<anonymous parameter 1>", "", "adapter",
            "Lcom/renmelio/books/fastread/doudou/module/bookcity/fragment/AudioBookTimerFragment$Adapter;", "invoke"})
    final class TimerSelectHandler extends l implements q {
        TimerSelectHandler() {
            super(3);
        }

        public Object invoke(Object obj, Object obj2, Object obj3) {
            invoke((AudioBookTimerUtil.AudioBookTimerModel) obj, ((Number) obj2).intValue(), (Adapter) obj3);
            return y.a;
        }

        public final void invoke(AudioBookTimerUtil.AudioBookTimerModel audioBookTimerModel, int i, Adapter adapter) {
            String str;
            k.b(audioBookTimerModel, "item");
            k.b(adapter, "adapter");
            AudioBookTimerUtil.INSTANCE.setSelect(audioBookTimerModel);
            adapter.notifyDataSetChanged();
            AudioBookTimerFragment.this.dismissAllowingStateLoss();
            switch (audioBookTimerModel) {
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
                    throw new m();
            }
            AdPresenter.Companion.touTiaoEvent("yousheng_timing", new String[]{"where", "yousheng_detail", "type", str, "act", "click"});
        }
    }

    @l_2(a = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\f\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001BB\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u0012-\u0010\u0006\u001a)\u0012\u0004\u0012\u00020\u0005\u0012\u0013\u0012\u00110\b\u00a2\u0006\f\b\t\u0012\b\b\n\u0012\u0004\b\b(\u000b\u0012\u0004\u0012\u00020\0\u0012\u0004\u0012\u00020\f0\u0007\u00a2\u0006\u0002\u0010\rJ\b\u0010\u0013\u001a\u00020\bH\u0016J\u0018\u0010\u0014\u001a\u00020\f2\u0006\u0010\u0015\u001a\u00020\u00022\u0006\u0010\u0016\u001a\u00020\bH\u0016J\u0018\u0010\u0017\u001a\u00020\u00022\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\bH\u0016R\u0019\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\n\n\u0002\u0010\u0010\u001a\u0004\b\u000e\u0010\u000fR8\u0010\u0006\u001a)\u0012\u0004\u0012\u00020\u0005\u0012\u0013\u0012\u00110\b\u00a2\u0006\f\b\t\u0012\b\b\n\u0012\u0004\b\b(\u000b\u0012\u0004\u0012\u00020\0\u0012\u0004\u0012\u00020\f0\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012\u00a8\u0006\u001b", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/fragment/AudioBookTimerFragment$Adapter;",
            "Landroid/support/v7/widget/RecyclerView$Adapter;", "Landroid/support/v7/widget/RecyclerView$ViewHolder;",
            "data", "",
            "Lcom/renmelio/books/fastread/doudou/module/bookcity/utils/AudioBookTimerUtil$AudioBookTimerModel;",
            "onItemClick", "Lkotlin/Function3;", "", "Lkotlin/ParameterName;", "name", "pos", "",
            "([Lcom/renmelio/books/fastread/doudou/module/bookcity/utils/AudioBookTimerUtil$AudioBookTimerModel;Lkotlin/jvm/functions/Function3;)V",
            "getData",
            "()[Lcom/renmelio/books/fastread/doudou/module/bookcity/utils/AudioBookTimerUtil$AudioBookTimerModel;",
            "[Lcom/renmelio/books/fastread/doudou/module/bookcity/utils/AudioBookTimerUtil$AudioBookTimerModel;",
            "getOnItemClick", "()Lkotlin/jvm/functions/Function3;", "getItemCount", "onBindViewHolder", "holder",
            "position", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "module_book_release"})
    public static final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final AudioBookTimerUtil.AudioBookTimerModel[] data;
        private final q<AudioBookTimerUtil.AudioBookTimerModel, Integer, Adapter, y> onItemClick;

        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
            k.b(viewGroup, "parent");
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audio_book_timer, viewGroup, false);
            return new RecyclerView.ViewHolder(inflate) {
            };
        }

        public final AudioBookTimerUtil.AudioBookTimerModel[] getData() {
            return this.data;
        }

        public final q<AudioBookTimerUtil.AudioBookTimerModel, Integer, Adapter, y> getOnItemClick() {
            return this.onItemClick;
        }

        public Adapter(AudioBookTimerUtil.AudioBookTimerModel[] audioBookTimerModelArr, q<? super AudioBookTimerUtil.AudioBookTimerModel, ? super Integer, ? super Adapter, y> qVar) {
            k.b(audioBookTimerModelArr, "data");
            k.b(qVar, "onItemClick");
            this.data = audioBookTimerModelArr;
            this.onItemClick = (q<AudioBookTimerUtil.AudioBookTimerModel, Integer, Adapter, y>) qVar;
        }

        public int getItemCount() {
            return this.data.length;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            k.b(viewHolder, "holder");
            final AudioBookTimerUtil.AudioBookTimerModel audioBookTimerModel = this.data[i];
            TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.text);
            k.a((Object) textView, "holder.itemView.text");
            textView.setText(audioBookTimerModel.getDes());
            ((ImageView) viewHolder.itemView.findViewById(R.id.select_flag)).setImageResource(audioBookTimerModel.getSelect() ? R.mipmap.ic_audio_book_timer_2 : R.mipmap.ic_audio_book_timer);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Adapter.this.getOnItemClick().invoke(audioBookTimerModel, Integer.valueOf(i), Adapter.this);
                }
            });
        }
    }
}
