/*
 * Shows a non-cancelable dialog that asks the user to get VIP to unlock listening. The close icon
 * only dismisses it; the sure button opens UserVipChargeActivity and then dismisses. Callers use
 * Companion.show or the static show. These build the fragment around the given activity and show
 * it with the class name as the tag. getHostActivity picks that activity, or the attached one when
 * the fragment was built with no arguments.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ListenVipUnLockDialogFragment
  extends BaseFragment
{
  /**
   * Single Companion instance. Its null argument selects the marker constructor, which simply
   * delegates to the private one.
   */
  public static final Companion Companion = new Companion(null);

  /** Kotlin callers call the companion's members on the class. */
  public static void show(FragmentActivity activity) {
    Companion.show(activity);
  }
  /**
   * Activity given at construction, used to start the charge screen; null when the system
   * recreates the fragment, in which case the attached activity is used.
   */
  private final FragmentActivity context;

  public ListenVipUnLockDialogFragment()
  {
    // Used when the system recreates the fragment; getHostActivity then falls back to
    // getActivity().
    this.context = null;
  }

  public ListenVipUnLockDialogFragment(FragmentActivity context)
  {
    this.context = context;
  }

  public final FragmentActivity getHostActivity()
  {
    return this.context != null ? this.context : getActivity();
  }

  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // Set before the dialog is built, so back presses and outside taps do not close it; only the
    // close or sure buttons do.
    setCancelable(false);
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
    return dialog;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    return inflater.inflate(R.layout.dialog_listen_vip_unlock, container, false);
  }

  @SuppressLint({"SetTextI18n"})
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    TextView contentView = (TextView)getView().findViewById(R.id.content);
    Intrinsics.checkExpressionValueIsNotNull(contentView, "content");
    // The message always comes from the listen_vip_unlock_chapter_dialog_content string resource.
    contentView.setText(getResources().getString(R.string.listen_vip_unlock_chapter_dialog_content));
    ((ImageView)getView().findViewById(R.id.close)).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View clickedView)
      {
        ListenVipUnLockDialogFragment.this.dismiss();
      }
    });
    ((SuperTextView)getView().findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View clickedView)
      {
        // The host activity serves both as the Intent's context and as the one that starts the
        // charge screen; the dialog is dismissed afterwards.
        ListenVipUnLockDialogFragment.this.getHostActivity().startActivity(new Intent(ListenVipUnLockDialogFragment.this.getHostActivity(), UserVipChargeActivity.class));
        ListenVipUnLockDialogFragment.this.dismiss();
      }
    });
  }

  @Metadata
  public static final class Companion
  {
    private Companion()
    {
    }

    /**
     * The marker argument is ignored; this constructor only lets code outside the class create the
     * Companion.
     */
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }

    public final void show(FragmentActivity activity)
    {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      // A new fragment is created on every call and shown under the class-name tag through the
      // activity's support fragment manager.
      new ListenVipUnLockDialogFragment(activity).show(activity.getSupportFragmentManager(), "ListenVipUnLockDialogFragment");
    }
  }
}
