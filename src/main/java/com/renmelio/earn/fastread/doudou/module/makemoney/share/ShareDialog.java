/*
 * Shows a bottom-sheet share dialog with a cancel button and three targets: WeChat chat, WeChat
 * Moments, and a third button. That button opens the face-to-face screen or, in QQ mode, shares to
 * QQ. Callers go through the static show methods, which set the shared QQ flag, build the dialog,
 * display it and stretch it across the bottom of the screen. Clicks log a statistics event, close
 * the dialog, report any supplied task to TaskCenter, and then share through ShareUtils or open
 * the face-to-face screen. WeChat clicks with no share bean do nothing.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.share.ShareUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.Face2FaceActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.task.TaskCenter;
import com.mob.MobSDK;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private Activity mActivity;
	private ShareBean mShareBean;
	private TaskBean mTaskBean;
	private TextView mFaceView;
	/**
	 * Static, so every instance shares it. show sets it before the constructor runs init, and init
	 * and onClick read whatever value the latest show call left.
	 */
	static boolean mUseQQ;

	public ShareDialog(@NonNull Context context, ShareBean shareBean, TaskBean taskBean) {
		super(context, R.style.dialog_style);
		// Throws ClassCastException unless the context is an Activity.
		mActivity = (Activity) context;
		mShareBean = shareBean;
		mTaskBean = taskBean;
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_share_layout);
		mFaceView = findViewById(R.id.face);
		TextView wechat = findViewById(R.id.wechat);
		TextView friend = findViewById(R.id.friend);

		DisplayUtils.setOnClickListener(this, this, R.id.wechat, R.id.friend, R.id.face, R.id.cancel);
		// Initialises MobSDK with the key and secret from string resources each time a dialog is
		// built, before any click can reach ShareUtils.
		MobSDK.init(mActivity, mActivity.getString(R.string.mob_app_appkey), mActivity.getString(R.string.mob_app_secret));
		// In QQ mode the third button gets the QQ icon and label, and the two WeChat buttons are
		// relabelled. Otherwise the layout's own text and icons stay.
		if (mUseQQ) {
			mFaceView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qq_share_layerlist, 0, 0);
			wechat.setText("微信");
			friend.setText("朋友圈");
			mFaceView.setText("QQ");
		}
	}

	public static ShareDialog show(Activity activity, ShareBean shareBean) {
		return show(activity, shareBean, null);
	}

	public static ShareDialog show(Activity activity, ShareBean shareBean, TaskBean taskBean) {
		return show(activity, shareBean, taskBean, false);
	}

	public static ShareDialog show(Activity activity, ShareBean shareBean, TaskBean taskBean, boolean useQQ) {
		// Returns null for a missing or finishing activity, so callers must check the result.
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		mUseQQ = useQQ;
		ShareDialog dialog = new ShareDialog(activity, shareBean, taskBean);
		dialog.show();
		// The window attributes are changed after show: the dialog spans the full screen width,
		// sits at the bottom and uses the AnimBottom animation.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
		params.width = DisplayUtils.getScreenWidth(activity);
		params.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(params);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wechat) {
			if (mShareBean == null) {
				return;
			}
			mShareBean.platform = Wechat.NAME;
			ShareUtils.share(mActivity, mShareBean, this);
			AdPresenter.Companion.pvuvStatics("wechat_share_click", "");
			dismiss();
			// The task is reported as soon as the button is tapped, once the share call returns,
			// without waiting for any share result.
			if (mTaskBean != null) {
				TaskCenter.Companion.reportTask(mTaskBean.task_id, mTaskBean.task_sign, null,"","");
			}
		} else if (id == R.id.friend) {
			if (mShareBean == null) {
				return;
			}
			mShareBean.platform = WechatMoments.NAME;
			ShareUtils.share(mActivity, mShareBean, this);
			AdPresenter.Companion.pvuvStatics("friend_share_click", "");
			dismiss();
			if (mTaskBean != null) {
				TaskCenter.Companion.reportTask(mTaskBean.task_id, mTaskBean.task_sign, null,"","");
			}
		} else if (id == R.id.face) {
			// Unlike the WeChat buttons, this one dismisses, logs and reports the task even when
			// there is no share bean. Outside QQ mode it opens Face2FaceActivity. In QQ mode with
			// no share bean, nothing is shared.
			dismiss();
			AdPresenter.Companion.pvuvStatics("face_share_click", "");
			if (mTaskBean != null) {
				TaskCenter.Companion.reportTask(mTaskBean.task_id, mTaskBean.task_sign, null,"","");
			}
			if (!mUseQQ) {
				Face2FaceActivity.actionStart(getContext());
			} else if (mShareBean != null) {
				mShareBean.platform = QQ.NAME;
				ShareUtils.share(mActivity, mShareBean, this);
			}
		}  else if (id == R.id.cancel) {
			dismiss();

		}
	}

	@Override
	public void dismiss() {
		// When the activity is missing or finishing, every dismiss call does nothing, including
		// those in onClick.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		super.dismiss();
	}
}
