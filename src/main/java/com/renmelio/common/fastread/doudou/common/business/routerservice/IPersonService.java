package com.renmelio.common.fastread.doudou.common.business.routerservice;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;

/** The personal module's services for other modules, found through ARouter. */
public interface IPersonService extends IProvider {

    /** Loads the user's base info; posts a UserDataEvent too when sendEvent is set. callback may be null. */
    void getUserInfo(INetCommCallback<UserData> callback, boolean sendEvent);

    void showCustomServiceDialog(Activity activity);

    /** Shows the dialog that offers to remove ads; null when none is shown. */
    DialogFragment showNoAdHintDialog(FragmentManager fragmentManager);

    void showPreferenceDialog(Activity activity);
}
