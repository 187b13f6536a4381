/*
 * Fetches share info for a book chapter and shows a sheet anchored to the bottom of the screen,
 * offering WeChat friends, WeChat Moments and QQ as targets. The static show(activity, book_id,
 * content_id, task) starts the request, and its callback passes the result to the overload that
 * builds and positions the dialog. A static flag and static task fields are shared by all
 * instances, so the guard and the chosen task outlive any single dialog. Tapping a target writes
 * the platform onto the ShareBean, hands it to ShareUtils, dismisses, may report a share task, and
 * logs an analytics event built from stored book info.
 */
package com.renmelio.books.fastread.doudou.module.reader.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookListPresenter;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.baseui.BaseUiActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.share.ShareUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class ReaderShareDialog extends Dialog implements View.OnClickListener {
    /**
     * This static guard is shared by every instance. While it is 1, show(activity, book_id, ...)
     * does nothing, so repeated taps start only one share-info request. dismiss(), the error
     * callback and a show that finds the activity gone set it back to 0.
     */
    private static int flag=0;//0未显示 1正在显示
    /**
     * Bean returned by the share-info request; each share tap overwrites its platform field before
     * passing it on.
     */
    private ShareBean mShareBean;
    /**
     * Task given to the most recent accepted show call, and it may be null. It is static, so it
     * stays set until the next accepted call replaces it, and when it is non-null it wins over
     * taskList.
     */
    private static TaskBean taskBean;
    /**
     * Cached task list from the money service, shared by all instances; only a non-empty response
     * replaces its contents.
     */
    private static List<TaskBean>taskList=new ArrayList<>();
    /**
     * The constructor casts its context to Activity, so passing a non-Activity context throws
     * ClassCastException.
     */
    private Activity mActivity;
    /**
     * Key used to look up the stored BookInfo for the analytics event.
     */
    private final String bookId;



    public ReaderShareDialog( @NonNull Context context,  ShareBean shareBean,String bookId) {
        super(context, R.style.dialog_style);
        this.mActivity = (Activity)context;
        this.mShareBean = shareBean;
        this.bookId = bookId;
        init();
    }

    /**
     * Entry point for sharing a chapter. It does nothing while flag is 1; otherwise it sets flag,
     * stores task even if null, and requests share info through a presenter that has no view.
     */
    public static void show(final Activity activity, String book_id, String content_id, TaskBean task) {
        if (flag==0){
            flag=1;
            taskBean=task;
            BookListPresenter bookListPresenter=new BookListPresenter(null);
            ChapterRequestParams requestParams = new ChapterRequestParams();
            requestParams.book_id = book_id;
            requestParams.content_id = content_id;
            bookListPresenter.getChapterShareInfo(requestParams, new INetCommCallback<ShareBean>() {
                @Override
                public void onResponse(ShareBean data) {
                    // Tags the returned bean as a book share before it reaches the dialog and
                    // ShareUtils.
                    data.bussiness_type="share_book";
                    show(activity,data,book_id);
                }

                @Override
                public void onError(int code, String msg) {
                    // flag is cleared before the overload runs. That overload then shows the
                    // offline toast because the bean is null, or simply returns if the activity is
                    // finishing.
                    flag=0;
                    show(activity,null,book_id);
                }
            });
            // The task list is fetched only when no explicit task was passed, the money service
            // can be routed, and the activity is a BaseUiActivity. This fetch runs alongside the
            // share-info request, so a tap may still see an older or empty taskList.
            if (taskBean == null
                    && ARouter.getInstance().navigation(IMakeMoneyService.class) != null
                    && activity instanceof BaseUiActivity) {
                ARouter.getInstance().navigation(IMakeMoneyService.class).fetchTaskList(
                        (BaseUiActivity) activity, new INetCommCallback<List<TaskBean>>() {
                            @Override
                            public void onResponse(List<TaskBean> data) {
                                // A null or empty response, or an error, keeps whatever list was
                                // cached before.
                                if (data!=null&&data.size()>0){
                                    taskList.clear();
                                    taskList.addAll(data);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {

                            }
                        });
            }
        }

    }
    /**
     * A null or finishing activity resets flag so later requests are not blocked, and the method
     * returns null. A null bean shows a toast and returns null without changing flag.
     */
    public static ReaderShareDialog show(final Activity activity, ShareBean shareBean, String bookId) {


        if (activity == null || activity.isFinishing()) {
            flag=0;
            return null;
        }

        if (shareBean==null){
            ToastUtil.showMessage("此书已下线，无法分享给他人");
            return null;
        }

        ReaderShareDialog dialog = new ReaderShareDialog(activity, shareBean,bookId);
        dialog.show();
        // The window attributes are read after show() and written back with full screen width and
        // bottom gravity, together with a bottom animation style, so the sheet spans the bottom
        // edge.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        params.width = DisplayUtils.getScreenWidth(activity);
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    private void init() {
        setContentView(R.layout.dialog_reader_share_layout);
        // Registers this dialog for the four buttons; onClick then dispatches on the view id.
        DisplayUtils.setOnClickListener(this, this, R.id.wechat, R.id.wechat_circle, R.id.qq, R.id.cancel);
    }


    /**
     * flag is reset even when the activity is gone or destroyed and super.dismiss() is skipped, so
     * a later show call is never left blocked.
     */
    @Override
    public void dismiss() {
        flag=0;
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The task is resolved once before branching: the explicit taskBean first, then the first
        // open daily-share task in taskList.
        TaskBean task = getTaskToReport();
        if(v.getId() == R.id.wechat){ // 分享给好友
            if (mShareBean==null){
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity,
                    Xutils.getContext().getResources().getString(R.string.wx_app_id));
            if (!isWxAppInstalled(api)){
                ToastUtil.showMessage("请安装微信客户端");
                return;
            }
            // The platform is written onto the shared bean, so a later tap replaces the earlier
            // value.
            mShareBean.platform = Wechat.NAME;
            ShareUtils.share(mActivity, mShareBean,this);
            dismiss();
            // The friends branch also requires the "day_task_share" sign. When taskBean is null,
            // getTaskToReport already returns only such tasks, so this extra check only filters an
            // explicit task.
            if( task != null
                    && "day_task_share".equals(task.task_sign)
                    && ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
                ARouter.getInstance().navigation(IMakeMoneyService.class).reportTask(task.task_id, task.task_sign, null);
            }
            // The event is logged only if report info is stored for bookId. A site of "1" maps to
            // "man", and any other value, including null, maps to "woman"; a missing category is
            // sent as an empty string.
            BookInfo bookInfo = SettingManager.getInstance().getBookReportInfo(bookId);
            if (bookInfo != null) {
                AdPresenter.mobclickUserStatics("UM_Event_NovelShare",
                        "UM_Key_NovelName", bookInfo.book_title,
                        "UM_Key_NovelID", bookInfo.book_id,
                        "UM_Key_AuthorID", bookInfo.author_id,
                        "UM_Key_AuthorName", bookInfo.author_name,
                        "UM_Key_ContentForm", "novel",
                        "UM_Key_NovelCategory1", TextUtils.equals(bookInfo.site, "1") ? "man" : "woman",
                        "UM_Key_NovelCategory2", bookInfo.category_id_1 == null ? "" : bookInfo.category_id_1.name,
                        "UM_Key_NovelCategory3", bookInfo.category_id_2 == null ? "" : bookInfo.category_id_2.name,
                        "UM_Key_ShareMedia", "wechat");
            }

        }else if (v.getId()==R.id.wechat_circle){
            if (mShareBean==null){
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity,
                    Xutils.getContext().getResources().getString(R.string.wx_app_id));
            if (!isWxAppInstalled(api)){
                ToastUtil.showMessage("请安装微信客户端");
                return;
            }

            mShareBean.platform = WechatMoments.NAME;
            ShareUtils.share(mActivity, mShareBean,this);
            dismiss();
            // Unlike the friends branch, any resolved task is reported here, whatever its sign.
            if( task != null && ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
                ARouter.getInstance().navigation(IMakeMoneyService.class).reportTask(task.task_id, task.task_sign, null);
            }
            BookInfo bookInfo = SettingManager.getInstance().getBookReportInfo(bookId);
            if (bookInfo != null) {
                AdPresenter.mobclickUserStatics("UM_Event_NovelShare",
                        "UM_Key_NovelName", bookInfo.book_title,
                        "UM_Key_NovelID", bookInfo.book_id,
                        "UM_Key_AuthorID", bookInfo.author_id,
                        "UM_Key_AuthorName", bookInfo.author_name,
                        "UM_Key_ContentForm", "novel",
                        "UM_Key_NovelCategory1", TextUtils.equals(bookInfo.site, "1") ? "man" : "woman",
                        "UM_Key_NovelCategory2", bookInfo.category_id_1 == null ? "" : bookInfo.category_id_1.name,
                        "UM_Key_NovelCategory3", bookInfo.category_id_2 == null ? "" : bookInfo.category_id_2.name,
                        "UM_Key_ShareMedia", "moment");
            }
        }else if(v.getId()==R.id.qq){
            if (mShareBean==null){
                return;
            }
            // The QQ branch has no install check and goes straight to ShareUtils.
            mShareBean.platform = QQ.NAME;
            ShareUtils.share(mActivity, mShareBean,this);
            dismiss();
            if( task != null && ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
                ARouter.getInstance().navigation(IMakeMoneyService.class).reportTask(task.task_id, task.task_sign, null);
            }
            BookInfo bookInfo = SettingManager.getInstance().getBookReportInfo(bookId);
            if (bookInfo != null) {
                AdPresenter.mobclickUserStatics("UM_Event_NovelShare",
                        "UM_Key_NovelName", bookInfo.book_title,
                        "UM_Key_NovelID", bookInfo.book_id,
                        "UM_Key_AuthorID", bookInfo.author_id,
                        "UM_Key_AuthorName", bookInfo.author_name,
                        "UM_Key_ContentForm", "novel",
                        "UM_Key_NovelCategory1", TextUtils.equals(bookInfo.site, "1") ? "man" : "woman",
                        "UM_Key_NovelCategory2", bookInfo.category_id_1 == null ? "" : bookInfo.category_id_1.name,
                        "UM_Key_NovelCategory3", bookInfo.category_id_2 == null ? "" : bookInfo.category_id_2.name,
                        "UM_Key_ShareMedia", "qq");
            }
        }else if (v.getId()==R.id.cancel){
            // Cancel only dismisses; nothing is reported or logged.
            dismiss();
        }

    }
    /**
     * 获取可上报的任务
     * @return 返回对应的分享任务
     */
    private TaskBean getTaskToReport() {
        // An explicit task is returned whatever its sign or status. Otherwise the first list entry
        // with sign "day_task_share" and status 0 wins, and null is returned when none matches or
        // the list is empty.
        if (taskBean != null) {
            return taskBean;
        }
        for (TaskBean item : taskList) {
            if ( "day_task_share".equals(item.task_sign) && item.task_status == 0) {
                return item;
            }
        }
        return null;
    }
    /**
     * Asks the WeChat SDK first and uses a package scan only when the SDK reports WeChat as not
     * installed.
     */
    private boolean isWxAppInstalled(IWXAPI api) {
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            // Scans all installed packages for "com.tencent.mm", skipping null entries and null
            // names; an empty list yields false.
            List<PackageInfo> packs = Xutils.getContext().getPackageManager().getInstalledPackages(0);
            if (Utils.isEmptyList(packs)) {
                return false;
            }
            for (PackageInfo p : packs) {
                if (p != null && p.packageName != null && p.packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


}
