/*
 * Lets the user choose a reading preference between two options and sends it to the server. The
 * stored value picks the initial option. Tapping either background switches the selection, and
 * confirm sends 1 or 2 through UserHttpClient. When the request's callback arrives, the value is
 * stored, a book-list refresh event is posted and the screen closes.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.doudou.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserReadPreferenceActivity extends BaseActivity {
	@BindView(R.id.man)
	CheckBox man;

	@BindView(R.id.woman)
	CheckBox woman;
	@BindView(R.id.imageView_readConfirm)
	TextView imageViewReadConfirm;
	/**
	 * True for the option stored as 1, false for the one stored as 2. It mirrors the selected
	 * state of the two checkboxes.
	 */
	private boolean isMale;


	@Override
	protected void initView() {
		setTitleImg(R.mipmap.back, "阅读偏好", -1);
		LogUtils.logd("lyf@@@", "阅读偏好" + MMKVUserManager.getInstance().getLoginReadSex());
		// Only the stored string "1" selects the first option. Any other value, including none,
		// selects the second.
		if ("1".equals(MMKVUserManager.getInstance().getLoginReadSex())) {
			isMale = true;
			man.setSelected(true);
			woman.setSelected(false);
		} else {
			isMale = false;
			man.setSelected(false);
			woman.setSelected(true);
		}

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onSuccessful(Object response, int callbackFlag, Map map) {
		// callback flag of the set-gender request
		if (callbackFlag == 50007) {
			// Stores the value again once the server has answered, then asks listeners to refresh
			// the book list and closes the screen.
			MMKVUserManager.getInstance().setLoginReadSex(isMale ? 1 : 2);
			EventBus.getDefault().post(RefreshEvent.REFRESH_BOOKCITYLIST);
			finish();
		}
	}

	@OnClick({R.id.imageView_readConfirm, R.id.man_background, R.id.woman_background})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.imageView_readConfirm:
				// Confirm maps the selection to 1 or 2.
				if (isMale) {
					selectGender(1);
				} else {
					selectGender(2);
				}
				break;
			case R.id.man_background:
				// Tapping the option that is already selected changes nothing.
				if (!isMale) {
					isMale = true;
					man.setSelected(true);
					woman.setSelected(false);
				}
				break;
			case R.id.woman_background:
				if (isMale) {
					isMale = false;
					man.setSelected(false);
					woman.setSelected(true);
				}
				break;
		}
	}

	/**
	 * Sends the request and stores the value locally at once, before any response. If the 50007
	 * callback never comes, the screen stays open with the local value already changed.
	 */
	private void selectGender(int i) {
		UserHttpClient.getInstance().setUserGender(mContext, getComp(), this, i);
		MMKVUserManager.getInstance().setLoginReadSex(i);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.user_read_preference_activity;
	}
}
