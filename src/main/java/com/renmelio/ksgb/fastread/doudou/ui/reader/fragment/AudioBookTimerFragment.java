/*
 * Shows every timer mode in AudioBookTimerUtil.AudioBookTimerModel as a bottom-anchored dialog
 * list and stores the one the user taps. onCreateDialog places the window, onCreateView inflates
 * the layout, and onViewCreated wires the close button, resets a finished selection to CLOSE and
 * installs the Adapter. A tapped row goes from Adapter to ItemClickHandler. The handler writes the
 * mode into the shared AudioBookTimerUtil.INSTANCE selection, redraws the rows and dismisses the
 * dialog. Each row's icon comes from the model's own select flag, so the list reflects whatever
 * the shared selection state makes of it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.AudioBookTimerUtil;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class AudioBookTimerFragment
  extends BaseFragment
{
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
    // getWindow can return null, for example before the dialog has a window, so the gravity is
    // only set when one exists.
    Window window = dialog.getWindow();
    if (window != null) {
      // 80 is Gravity.BOTTOM, which anchors the dialog to the bottom of the screen.
      window.setGravity(80);
    }
    return dialog;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    return inflater.inflate(R.layout.audio_book_timer_fragment, container, false);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    ((TextView)getView().findViewById(R.id.close)).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View clickedView)
      {
        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws after the
        // host's state has been saved.
        AudioBookTimerFragment.this.dismissAllowingStateLoss();
      }
    });
    // A selection whose action is -1 and that reports complete is replaced by CLOSE before the
    // list is built, so the rows are drawn from the updated selection.
    if ((AudioBookTimerUtil.INSTANCE.getSelect().getAction() == -1) && (AudioBookTimerUtil.INSTANCE.getSelect().getComplete())) {
      AudioBookTimerUtil.INSTANCE.setSelect(AudioBookTimerUtil.AudioBookTimerModel.CLOSE);
    }
    RecyclerView recyclerView = (RecyclerView)getView().findViewById(R.id.recycler_view);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");

    // Item click: stores the chosen timer mode, refreshes the list and closes the dialog
    final class ItemClickHandler
      extends Lambda
      implements Function3
    {
      ItemClickHandler()
      {
        super(3);
      }

      /**
       * This is the generic Function3 entry point. It casts the three Object arguments to their
       * real types and returns Unit as Kotlin lambdas must.
       */
      public Object invoke(Object item, Object position, Object adapter)
      {
        invoke((AudioBookTimerUtil.AudioBookTimerModel)item, ((Number)position).intValue(), (Adapter)adapter);
        return Unit.INSTANCE;
      }

      public final void invoke(AudioBookTimerUtil.AudioBookTimerModel item, int position, Adapter adapter)
      {
        Intrinsics.checkParameterIsNotNull(item, "item");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        // The order matters: the shared selection is stored first so that notifyDataSetChanged
        // redraws the icons from it, and only then is the dialog closed.
        AudioBookTimerUtil.INSTANCE.setSelect(item);
        adapter.notifyDataSetChanged();
        AudioBookTimerFragment.this.dismissAllowingStateLoss();
        // The six listed modes return with nothing more to do. Any other constant throws
        // NoWhenBranchMatchedException, after the selection has already been stored and the dialog
        // dismissed.
        switch (item)
        {
        case CLOSE: 
        case PLAY_1_CHAPTER: 
        case PLAY_3_CHAPTER: 
        case PLAY_5_CHAPTER: 
        case PLAY_15_MINUTE: 
        case PLAY_30_MINUTE: 
          return;
        default:
          throw new NoWhenBranchMatchedException();
        }
      }
    }
    // values() gives every constant in declaration order, one row per constant.
    recyclerView.setAdapter(new Adapter(AudioBookTimerUtil.AudioBookTimerModel.values(), new ItemClickHandler()));
  }

  @Metadata
  public static final class Adapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    private final AudioBookTimerUtil.AudioBookTimerModel[] data;
    private final Function3<AudioBookTimerUtil.AudioBookTimerModel, Integer, Adapter, Unit> onItemClick;

    public Adapter(AudioBookTimerUtil.AudioBookTimerModel[] data, Function3<? super AudioBookTimerUtil.AudioBookTimerModel, ? super Integer, ? super Adapter, Unit> onItemClick)
    {
      Intrinsics.checkParameterIsNotNull(data, "data");
      Intrinsics.checkParameterIsNotNull(onItemClick, "onItemClick");
      this.data = data;
      this.onItemClick = (Function3<AudioBookTimerUtil.AudioBookTimerModel, Integer, Adapter, Unit>)onItemClick;
    }

    public final AudioBookTimerUtil.AudioBookTimerModel[] getData()
    {
      return this.data;
    }

    public final Function3<AudioBookTimerUtil.AudioBookTimerModel, Integer, Adapter, Unit> getOnItemClick()
    {
      return this.onItemClick;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_book_timer, parent, false);
      // The holder keeps the parent as well as the inflated item view.
      return new AudioBookTimerItemViewHolder(parent, itemView);
    }

    public int getItemCount()
    {
      // The row count equals the number of timer modes passed in.
      return this.data.length;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      // position indexes the array directly, so row N always shows the Nth constant.
      final AudioBookTimerUtil.AudioBookTimerModel model = this.data[position];
      TextView textView = (TextView)holder.itemView.findViewById(R.id.text);
      Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.text");
      // The row text is the model's description, and the icon on the next line switches by the
      // model's select flag.
      textView.setText(model.getDes());
      ((ImageView)holder.itemView.findViewById(R.id.select_flag)).setImageResource(model.getSelect() ? R.mipmap.ic_audio_book_timer_2 : R.mipmap.ic_audio_book_timer);
      // A new listener is set on every bind and replaces the old one, so a recycled row reports
      // its current model and position.
      holder.itemView.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View clickedView)
        {
          // The adapter passes itself so the handler can call notifyDataSetChanged on it.
          AudioBookTimerFragment.Adapter.this.getOnItemClick().invoke(model, Integer.valueOf(position), AudioBookTimerFragment.Adapter.this);
        }
      });
    }
  }
}
