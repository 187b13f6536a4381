/*
 * Loads a user's profile for one generic view. It passes the cached result and then the fresh one
 * from PersonCenterModel to the view while it stays attached.
 */
package com.renmelio.ksgb.fastread.module.personal.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;

public class PersonCenterPresenter extends BaseMvpPresenter<IGenrialMvpView<UserBean>> {
    PersonCenterModel mModel = new PersonCenterModel();


    @Override
    public void detachView() {
        mModel.cancel();
        // Cancel comes before the base class detaches the view, so pending requests stop first.
        super.detachView();
    }

    public void getUserInfo(final String user_id){
        mModel.getUserInfo(user_id, new INetCommCallback<UserBean>() {
            @Override
            public void onResponse(UserBean userinfo) {
                if (isViewAttached()) {
                    mMvpView.showContent(userinfo);
                    // Every value shown is written back under user_id. The cached copy just read
                    // is stored again, and the network copy then replaces it.
                    DiskLruCacheUtils.put(user_id,userinfo);
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                if (isViewAttached()) {
                    mMvpView.showError(code, errDesc);
                }
            }
        });
    }
}
