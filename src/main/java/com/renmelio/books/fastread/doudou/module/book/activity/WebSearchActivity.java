/*
 * Shows a web page inside the shared H5 screen and lets the user save the current page's address
 * to the shelf. A title-bar button first asks the server whether the link is already collected. It
 * then opens a dialog whose confirm step calls addShelf, which posts a ShelfEvent on success. Two
 * seconds after creation a timer helper starts, and it calls showAd to fill the fragment's bottom
 * container with a banner; onDestroy stops that timer and releases the ad. A one-time guide is
 * shown over the shelf button, and the back key closes that guide before any normal handling.
 */
package com.renmelio.books.fastread.doudou.module.book.activity;

import retrofit2.Call;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.WebLinkBean;
import com.renmelio.books.fastread.doudou.module.book.dialog.WebAddShelfDialog;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.base.baseui.CommonH5Activity;
import com.renmelio.common.fastread.doudou.common.business.ad.AdTimerHelper;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.SoftKeyBoardListener;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.GuideHelper;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 网页搜索，可将当前网页加入书架
 */
@Route(path = "/book/web_search")
public class WebSearchActivity extends CommonH5Activity {

    /**
     * Non-null only while the add-to-shelf dialog is open. Its dismiss listener clears it, so a
     * second tap while the dialog is showing does not open another one.
     */
    private WebAddShelfDialog mWebAddShelfDialog;
    /**
     * Stays null unless the guide was shown on this launch; onKeyUp checks it before handling
     * back.
     */
    private GuideHelper mGuideHelper;

    /**
     * Updated by the soft-keyboard listener registered in onCreate and read through
     * getIsShowSoftKeyBoard.
     */
    private boolean isShowSoftKeyBoard;
    /**
     * Bottom container borrowed from the fragment. Only the delayed task in onCreate sets it, so
     * it stays null if the fragment was not ready at that point.
     */
    private FrameLayout mExtraContainer;
    private AdTimerHelper mAdTimerHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is deferred by two seconds on the main thread, which gives the fragment time
        // to attach and expose its bottom container. If any of the three checks fails, no ad timer
        // is started.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (mFragment != null && mFragment.isAdded() && mFragment.getBottomExtraContainer() != null) {
                    mExtraContainer = mFragment.getBottomExtraContainer();
                    mAdTimerHelper = new AdTimerHelper(() -> showAd());
                    mAdTimerHelper.startTimer();
                }
            }
        }, 2, TimeUnit.SECONDS);
        // The returned button is kept so the guide below can point at it.
        View shelfBtn = addClearBtn(mTitle.getRightContainer(), "+ 书架");
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("SoftKeyBoardListener", "show");
                isShowSoftKeyBoard = true;
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("SoftKeyBoardListener", "hide");
                isShowSoftKeyBoard = false;
            }
        });
        // The guide flag is cleared before the guide is shown, so it appears at most once even if
        // the user leaves this screen before dismissing it.
        if (SettingManager.getInstance().isWebSearchGuide()) {
            SettingManager.getInstance().saveWebSearchGuide(false);
            mGuideHelper = new GuideHelper(this);
            mGuideHelper.showGuide(shelfBtn);
        }
        // Reports a show event for this screen each time it is created.
        AdPresenter.touTiaoEvent("outsearch_detail", new String[]{"where", "outsearch_detail", "act", "show"});
        // This only warns; the page still loads, and onReceivedError may show the same toast
        // again.
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtil.showStaticMessage("网络不给力");
        }
    }

    /**
     * Posts its work to the main thread, so the container is made visible and filled with the
     * web-search banner there, whatever thread the timer callback runs on.
     */
    public void showAd() {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.visible(mExtraContainer);
                AdUtils.fetchAdUtil(getActivity(), mExtraContainer, null, ADConfigBean.POSITION_WEB_SEARCH_BANNER, 1, 0, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer first so no further showAd posts are made, then releases the banner in
        // the container.
        if (mAdTimerHelper != null) {
            mAdTimerHelper.stopTimer();
        }
        AdUtils.destroyAd(mExtraContainer);
    }

    /**
     * Nothing extra is done when a page finishes loading.
     */
    @Override
    protected void onPageFinished() {

    }

    @Override
    protected void onReceivedError() {
        ToastUtil.showStaticMessage("网络不给力");
    }

    /**
     * Builds a rounded, theme-coloured label with white text, centres it vertically in the given
     * container and wires its click to the shelf flow. Returns the label.
     */
    private View addClearBtn(FrameLayout parent, CharSequence title) {
        SuperTextView textView = new SuperTextView(getActivity());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setSolid(getResources().getColor(R.color.theme));
        textView.setCorner(DisplayUtils.dip2px(WebSearchActivity.this, 2));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(WebSearchActivity.this, 13));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_168),
                getResources().getDimensionPixelSize(R.dimen.px_64));
        params.gravity = Gravity.CENTER_VERTICAL;
        parent.addView(textView, params);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPresenter.touTiaoEvent("outsearch_addsjsc", new String[]{"where", "outsearch_detail", "act", "click"});
                // The click does nothing unless the fragment is attached and has a web view. The
                // URL is read at click time, so it is the page currently shown.
                if (mFragment != null && mFragment.isAdded() && mFragment.getWebview() != null) {
                    //添加书架
                    WebView webView = mFragment.getWebview();
                    String url = webView.getUrl();
                    // Asks the server whether this link is already collected. The answer only
                    // chooses the dialog heading and name; nothing is added to the shelf at this
                    // step.
                    RetrofitHelper.getInstance().createService(SingleThreadRetrofit.class, BookService.class)
                            .isWebLinkAddShelf(url, "0")
                            .compose(asyncRequest())
                            .subscribe(new BaseObserver<WebLinkBean>() {
                                @Override
                                public void onResponse(BaseResult<WebLinkBean> model, WebLinkBean data, io.reactivex.disposables.Disposable disposable) {
                                    // Example: join_linkcollect "1" with a non-empty collect_title
                                    // shows the already-joined heading and that stored name. A "1"
                                    // with an empty title, or any other value, falls back to the
                                    // page title.
                                    if (TextUtils.equals(data.join_linkcollect, "1") && !TextUtils.isEmpty(data.collect_title)) {
                                        showAddShelf(url, webView.getTitle(), data.collect_title, true);
                                    } else {
                                        showAddShelf(url, webView.getTitle(), webView.getTitle(), false);
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    super.onError(code, msg);
                                    // A failed lookup still lets the user add the page, treating
                                    // it as not yet joined.
                                    showAddShelf(url, webView.getTitle(), webView.getTitle(), false);
                                }
                            });
                }
            }
        });
        return textView;
    }

    /**
     * Skips everything once the activity is finishing. It opens at most one dialog at a time,
     * since the reference is only cleared on dismiss. bookTitle fills the dialog's field, while
     * webTitle is kept as the fallback name.
     */
    private void showAddShelf(String url, String webTitle, String bookTitle, boolean isJoined) {
        if (!this.isFinishing()) {
            if (mWebAddShelfDialog == null) {
                AdPresenter.touTiaoEvent("outsearch_addsjsc_tc",
                        new String[]{"where", "outsearch_addsjsc_tc", "way", "user", "act", "show"});
                mWebAddShelfDialog = WebAddShelfDialog
                        .show(WebSearchActivity.this, isJoined ? "你已加入过豆豆书架" : "添加到豆豆书架", bookTitle,
                                new CustomDialog.Callback() {
                                    @Override
                                    public void onSure(Dialog dialog) {
                                        // Dismissing first triggers the listener that clears
                                        // mWebAddShelfDialog. The dialog object can still be read
                                        // for its edit text afterwards.
                                        dialog.dismiss();
                                        AdPresenter.touTiaoEvent("outsearch_addsjsc_ok",
                                                new String[]{"where", "outsearch_addsjsc_tc", "way", "user", "act", "click"});
                                        String editTxt = ((WebAddShelfDialog) dialog).getEditTxt();
                                        // An empty field falls back to the page title, not to the
                                        // server's stored title.
                                        addShelf(url, TextUtils.isEmpty(editTxt) ? webTitle : editTxt);
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                // Skips attaching the listener if show returned no dialog.
                if (mWebAddShelfDialog != null) {
                    mWebAddShelfDialog.setOnDismissListener(dialog -> {
                        // Hides the keyboard half a second after dismissal, on the main thread.
                        // Clearing the field lets the next tap open a fresh dialog.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                Utils.hideSoftKeyboard(getActivity());
                            }
                        }, 500, TimeUnit.MILLISECONDS);
                        mWebAddShelfDialog = null;
                    });
                }
            }
        }
    }

    /**
     * The title is cut to its first 10 characters; for example, a 14-character title keeps
     * characters 0–9. A successful HTTP status shows the success toast and posts ShelfEvent(13)
     * without reading the body; an error status or a failed call shows an error toast.
     */
    public void addShelf(String url, String title) {
        RetrofitHelper.getInstance().createService(BookService.class)
                .webLinkAddShelf(url, "0", title.length() > 10
                        ? title.substring(0, 10) : title)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!response.isSuccessful()) {
                            ToastUtil.showStaticMessage("加入书架失败");
                            return;
                        }
                        ToastUtil.showStaticMessage("加入书架成功");
                        EventBus.getDefault().post(new ShelfEvent(ShelfEvent.ADD_WEB_SHELF_SUCCESS));
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.showStaticMessage("网络不给力");
                    }
                });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the guide if it is showing and consumes the key; otherwise the
            // parent class handles it as usual.
            if (mGuideHelper != null && mGuideHelper.dismissIfShowing()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reports the last state seen by the keyboard listener; it is false until the keyboard is
     * first shown.
     */
    public boolean getIsShowSoftKeyBoard() {
        return isShowSoftKeyBoard;
    }


    @Override
    protected boolean isNeedUpload() {
        return false;
    }
}
