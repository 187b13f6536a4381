package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.SwipeBackActivity;

/**
 * Screen built in fixed steps: the layout of getContentId(), then initData, setUpToolbar (with the
 * layout's toolbar, if it has one), initWidget, initClick and processLogic.
 */
public abstract class BaseActivity extends SwipeBackActivity {

    private LoadingDialog mLoadingDialog;

    @LayoutRes
    public abstract int getContentId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        initData(savedInstanceState);
        setUpToolbar(findViewById(R.id.toolbar));
        initWidget();
        initClick();
        processLogic();
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void setUpToolbar(Toolbar toolbar) {
    }

    protected void initWidget() {
    }

    protected void initClick() {
    }

    protected void processLogic() {
    }

    public void showLoading(String text) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, text);
        }
        if (!isFinishing()) mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    /**
     * Reads what a push message carried in an opaque deep link; the push SDK is a stand-in that
     * delivers no messages, so there is nothing to read.
     */
    protected void parseVipJpushChannel() {
    }
}
