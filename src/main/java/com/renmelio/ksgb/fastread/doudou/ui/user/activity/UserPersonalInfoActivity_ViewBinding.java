/*
 * Connects UserPersonalInfoActivity to its layout: the constructor looks up each view by id under
 * a root view and stores it in the matching activity field. For the head image, the camera icon,
 * the nickname field and the edit icon it also installs a debouncing click listener that forwards
 * to onViewClicked. Those four views are kept in their own fields so that unbind can detach their
 * listeners. unbind clears every field and the target, and a second call throws.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;

public class UserPersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private UserPersonalInfoActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; the same holds for the other
   * three view fields.
   */
  private View view2131296799;

  private View view2131297358;

  private View view2131296971;

  private View view2131297332;

  @UiThread
  public UserPersonalInfoActivity_ViewBinding(UserPersonalInfoActivity target) {
    // Uses the window's decor view as the root, so every id must be found within the activity's
    // window.
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public UserPersonalInfoActivity_ViewBinding(final UserPersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description naming the field and
    // method goes into that error.
    view=Utils.findRequiredView(source,R.id.circleImageView_personalHead,"field 'circleImageViewPersonalHead' and method 'onViewClicked'");
    target.circleImageViewPersonalHead=Utils.castView(view,R.id.circleImageView_personalHead,"field 'circleImageViewPersonalHead'",CircleImageView.class);
    view2131296799=view;
    // The debouncing listener drops a repeat click that arrives before the next frame, so a quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onViewClicked(view);
      }
    });
    view=Utils.findRequiredView(source,R.id.imageView_personalCamera,"field 'imageViewPersonalCamera' and method 'onViewClicked'");
    target.imageViewPersonalCamera=Utils.castView(view,R.id.imageView_personalCamera,"field 'imageViewPersonalCamera'",ImageView.class);
    view2131297358=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onViewClicked(view);
      }
    });
    // Views with no click handler are found and cast in one step and need no stored reference.
    target.textViewVerifyState=Utils.findRequiredViewAsType(source,R.id.textView_verifyState,"field 'textViewVerifyState'",TextView.class);
    view=Utils.findRequiredView(source,R.id.editText_nickName,"field 'editTextNickName' and method 'onViewClicked'");
    target.editTextNickName=Utils.castView(view,R.id.editText_nickName,"field 'editTextNickName'",EditText.class);
    view2131296971=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onViewClicked(view);
      }
    });
    target.textViewNickNameState=Utils.findRequiredViewAsType(source,R.id.textView_nickNameState,"field 'textViewNickNameState'",TextView.class);
    view=Utils.findRequiredView(source,R.id.imageView_edit,"field 'imageViewEdit' and method 'onViewClicked'");
    target.imageViewEdit=Utils.castView(view,R.id.imageView_edit,"field 'imageViewEdit'",ImageView.class);
    view2131297332=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onViewClicked(view);
      }
    });
    target.textViewPhoneNumber=Utils.findRequiredViewAsType(source,R.id.textView_phoneNumber,"field 'textViewPhoneNumber'",TextView.class);
    target.textViewRegDate=Utils.findRequiredViewAsType(source,R.id.textView_regDate,"field 'textViewRegDate'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPersonalInfoActivity target=this.target;
    // Guards against a second unbind, whose field and listener clearing would otherwise act on
    // nulls.
    if(target == null)  {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target=null;

    target.circleImageViewPersonalHead=null;
    target.imageViewPersonalCamera=null;
    target.textViewVerifyState=null;
    target.editTextNickName=null;
    target.textViewNickNameState=null;
    target.imageViewEdit=null;
    target.textViewPhoneNumber=null;
    target.textViewRegDate=null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    view2131296799.setOnClickListener(null);
    view2131296799=null;
    view2131297358.setOnClickListener(null);
    view2131297358=null;
    view2131296971.setOnClickListener(null);
    view2131296971=null;
    view2131297332.setOnClickListener(null);
    view2131297332=null;
  }
}
