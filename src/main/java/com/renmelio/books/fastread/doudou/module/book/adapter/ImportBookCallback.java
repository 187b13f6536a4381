/*
 * Carries out the actions chosen in the import-book popup: deleting an imported book and saving
 * its edited title. Each call shows the activity's loading state and sends a request through a
 * single-thread Retrofit service composed with the activity's asyncRequest. On a status code of 0
 * it reports success, and it dismisses the loading state on both success and error. Everything
 * runs against the adapter's context, which must be a BaseActivity.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import io.reactivex.functions.Consumer;

import android.text.TextUtils;

import com.renmelio.books.fastread.doudou.module.book.event.ImportEvent;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.ShelfService;
import com.renmelio.books.fastread.doudou.module.book.view.PopupWindowCallBack;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;

class ImportBookCallback implements PopupWindowCallBack {
    /**
     * The adapter whose context hosts the loading UI and whose mData is scanned after a rename.
     */
    final ImportBookAdapter outer;

    ImportBookCallback(ImportBookAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void delete(ImportBookInfo importBookInfo) {
        ((BaseActivity) outer.mContext).showLoading();
        // Deletion is requested by hash_key. On success an ImportEvent is posted instead of
        // removing the item here, so the list changes only through subscribers of that event.
        RetrofitHelper.getInstance()
                .createService(SingleThreadRetrofit.class, BookService.class)
                .deleteImportBook(importBookInfo.hash_key)
                .compose(((BaseActivity) outer.mContext).asyncRequest())
                .subscribe((Consumer<BaseResult>) result -> {
                    // Status code 0 counts as success; any other code shows the failure toast.
                    if (result.result.status.code == 0) {
                        EventBus.getDefault().post(new ImportEvent(ImportEvent.DELETE_IMPORT_SUUCESS));
                        ToastUtil.showStaticMessage("删除成功");
                    } else {
                        ToastUtil.showStaticMessage("删除失败，请检查网络后重试。");
                    }
                    ((BaseActivity) outer.mContext).dismissLoading();
                }, (Consumer<Throwable>) e -> {
                    ((BaseActivity) outer.mContext).dismissLoading();
                    // Request errors are logged and a failure toast is shown.
                    ToastUtil.showStaticMessage("删除失败，请检查网络后重试。");
                    // The error path shows the same failure toast as a non-zero code and also logs
                    // the exception.
                    Log.i("deleteimportBook failed " + e.getMessage(), e);
                });
    }

    @Override
    public void updateBookTile(ImportBookInfo importBookInfo) {
        ((BaseActivity) outer.mContext).showLoading();
        // Sends the item's hash_key with its current net_name as the new title.
        RetrofitHelper.getInstance()
                .createService(SingleThreadRetrofit.class, ShelfService.class)
                .editBookTitle(importBookInfo.hash_key, importBookInfo.net_name)
                .compose(((BaseActivity) outer.mContext).asyncRequest())
                .subscribe((Consumer<BaseResult>) result -> {
                    if (result.result.status.code == 0) {
                        // Every row with the same hash_key is rebound, and convert then shows the
                        // non-empty net_name as the title.
                        for (int i = 0; i < outer.mData.size(); i++) {
                            if (TextUtils.equals(importBookInfo.hash_key, outer.mData.get(i).hash_key)) {
                                outer.notifyItemChanged(i);
                            }
                        }
                        ToastUtil.showStaticMessage("修改成功");
                    } else {
                        ToastUtil.showStaticMessage("修改失败，请检查网络后重试。");
                    }
                    ((BaseActivity) outer.mContext).dismissLoading();
                }, (Consumer<Throwable>) e -> {
                    ((BaseActivity) outer.mContext).dismissLoading();
                    // Unlike delete, a request error here only hides the loading state and logs,
                    // with no toast.
                    Log.i("deleteimportBook failed " + e.getMessage(), e);
                });
    }
}
