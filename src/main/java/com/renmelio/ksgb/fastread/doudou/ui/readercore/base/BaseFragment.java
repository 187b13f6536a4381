/*
 * Base fragment that can show as a dialog or sit in a page, adding lazy loading, analytics
 * parameters, lifecycle-bound Rx helpers and a loading dialog. updateViews runs at most once per
 * instance, only after onActivityCreated has set isPrepared and setUserVisibleHint has reported
 * the fragment visible, in either order. On attach, analytics parameters are copied from a parent
 * BaseFragment or else from a BaseUiActivity host, then read from the arguments. onDestroy emits
 * on lifeCyclerSubject, which ends streams built with asyncRequest or asyncRequestData.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx.BaseResultData;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.MobclickStaticsBaseParams;

import java.lang.reflect.Field;

public class BaseFragment extends DialogFragment {

    protected View mFragView;

    /**
     * These three flags drive loadData: isVisible follows the user-visible hint, isPrepared
     * becomes true in onActivityCreated, and isFetchData, once set, is never cleared here, so
     * updateViews is not repeated.
     */
    protected boolean isVisible;

    public Context mContext;

    protected boolean isPrepared;

    protected boolean isFetchData;

    /**
     * A PublishSubject only delivers later emissions, so a stream that subscribes after onDestroy
     * has fired is not cut off by it.
     */
    protected Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    public MobclickStaticsBaseParams mobclickStaticsParams = new MobclickStaticsBaseParams();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes priority over the host activity as the source of analytics
        // parameters.
        Fragment fragment = getParentFragment();
        if(fragment instanceof BaseFragment){
            mobclickStaticsParams.copy(((BaseFragment) fragment).mobclickStaticsParams);
        }else if(context instanceof BaseUiActivity){
            mobclickStaticsParams.copy(((BaseUiActivity) context).mobclickStaticsParams);
        }
        // Arguments are read after the copy, on top of the inherited values.
        mobclickStaticsParams.parseArguments(getArguments());
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reached through super.onAttach(context) when the host is an Activity, so mContext is set
        // before the analytics parameters are copied.
        mContext = activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.dialog_style_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Loads now only if a visible hint already arrived; otherwise setUserVisibleHint triggers
        // the load later.
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early when there is no live activity, or when the fragment is not showing as a
        // dialog and so has no dialog.
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        Dialog dialog = getDialog();
        if(dialog == null){
            return;
        }

        Window window = dialog.getWindow();
        if(window == null){
            return;
        }

        // 背景透明
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Uses the destroy constant from the basemvp BaseActivity; streams bound with asyncRequest
        // or asyncRequestData end on this emission.
        lifeCyclerSubject.onNext(com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseActivity.ACTION_DESTORY);
    }

    protected boolean noNet() {
        // mContext is null until attach, so this must only be called while attached.
        return !NetUtils.isNetworkAvailable(mContext);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logd("wcy", "basefragment:setUserVisibleHint");
        // Example: a true hint before onActivityCreated only sets isVisible, and the load happens
        // when onActivityCreated sets isPrepared; a false hint never loads and leaves isFetchData
        // unchanged.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            loadData();
        } else {
            isVisible = false;
        }
    }


    private void loadData() {
        // If setUserVisibleHint is never called, isVisible stays false and updateViews never runs.
        if (isPrepared && isVisible&&!isFetchData) {
            updateViews();
            isFetchData = true;
        }
    }

    protected void updateViews(){

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(getActivity());
    }

    public <T> ObservableTransformer<T, T> asyncRequest() {
        // Work runs on the IO scheduler, results arrive on the main thread, and the stream
        // completes once lifeCyclerSubject emits.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil((ObservableSource) lifeCyclerSubject);
    }

    public <T> ObservableTransformer<BaseResult<T>, T> asyncRequestData() {
        // Unlike asyncRequest the upstream runs on the computation scheduler, and BaseResultData
        // turns each BaseResult into its payload of type T after the switch to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil((ObservableSource) lifeCyclerSubject)
                .map(new BaseResultData());
    }


    @SuppressLint("NewApi")
    public void showLoading(String text) {
        Context context = getContext();
        // No dialog is shown once the fragment has no context.
        if (context == null) {
            return;
        }
        if (loadingDialog == null) {
            // Built once, so text only takes effect on the first creation.
            loadingDialog = new LoadingDialog(context,text);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Package-private and created lazily by showLoading; dismissLoading and onDestroy close it.
     */
    LoadingDialog loadingDialog;

    @SuppressLint("NewApi")
    public void dismissLoading(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {

        try {
            // Sets, by reflection on DialogFragment's private fields, the same dismissed and
            // shown-by-me flags that show sets, so the fragment's state matches one shown through
            // show; a missing or inaccessible field is printed and skipped.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // The first show is outside the try, so its exceptions propagate; the remove and the
        // second show after it are queued as further transactions, and only their failures are
        // printed.
        super.show(manager, tag);
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
