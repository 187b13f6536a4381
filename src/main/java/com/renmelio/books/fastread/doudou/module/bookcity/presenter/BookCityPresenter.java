/*
 * Loads the book-city screens' data from BookCityService and hands each result to a registered
 * view or to a per-call callback. Every public method follows the same path: a network check that
 * reports -1 "no net" when offline, then a Retrofit service call from RetrofitHelper composed with
 * the presenter's asyncRequest transformer, then a BaseObserver that maps onResponse and onError
 * onto the receiver. Methods that report to a view field need the matching setter called first.
 * detachView nulls all of those fields, and every observer checks its receiver for null before
 * calling it, so a response that arrives after detach is dropped. Several methods turn an empty
 * list into error -11282, with message "no data" or "nodata".
 */
package com.renmelio.books.fastread.doudou.module.bookcity.presenter;

import com.renmelio.books.fastread.doudou.module.book.bean.BannerItem;
import com.renmelio.books.fastread.doudou.module.book.bean.CategoryBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.SearchRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookDetailsBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookSet;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SearchHotBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBannerBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedCategoryBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedReadBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.WrapBookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookSetRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedCategoryReq;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.TopicBannerParams;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.basemvp.BasePresenter;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public class BookCityPresenter extends BasePresenter {

    /**
     * Receives results from getTopics, getSelectedRead and the male and female site pages. Its
     * declared element type is SelectedReadBean, but getTopics and getSiteSelectedInfos deliver
     * List<SelectedBean> through a raw cast, so the view has to accept both.
     */
    BaseView<BaseResult<List<SelectedReadBean>>> mMvpView;
    /**
     * Receives the main selected-page content from getSelectedInfos and the bottom list from
     * getBottomContents.
     */
    ISelectedView mSelectedView;
    /**
     * Receives the category list from getAllCategories.
     */
    BaseView<BaseResult<List<SelectedCategoryBean>>> mCategoryView;
    /**
     * Receives book lists from getCategoryBooks, doSearch, searchRecommand and getRankingList, so
     * whichever of them answers last decides what the view shows.
     */
    BaseView<BaseResult<List<BookInfo>>> mBookView;
    BaseView<BaseResult<BookDetailsBean>> mBookDetailsView;

    /**
     * The subject is passed straight to BasePresenter; this class keeps no reference of its own.
     */
    public BookCityPresenter(io.reactivex.subjects.Subject<Integer> disposable_time) {
        super(disposable_time);
    }

    /**
     * Set this before calling getSelectedInfos or getBottomContents; while it is null their
     * results are dropped.
     */
    public void setSelectedView(ISelectedView selectedView) {
        mSelectedView = selectedView;
    }

    /**
     * Takes a raw BaseView, so the generic type of mMvpView is not checked here; the view must
     * accept every result type sent to mMvpView.
     */
    public void setMvpView(BaseView mvpView) {
        mMvpView = mvpView;
    }

    /**
     * Set this before getAllCategories, otherwise both the offline error and the response are
     * dropped.
     */
    public void setCategoryView(BaseView categoryView) {
        mCategoryView = categoryView;
    }

    /**
     * Set this before the search, ranking and category-book calls that report through mBookView.
     */
    public void setBookView(BaseView bookView) { mBookView = bookView; }

    public void setBookDetailsView(BaseView bookDetailsView) {
        mBookDetailsView = bookDetailsView;
    }

    /**
     * Set this before getSelectFinishedBooks, which reports only through mFinishedView.
     */
    public void setFinishedView(BaseView finishedView) {
        mFinishedView = finishedView;
    }

    public void getSelectedInfos(PageRequestParams params) {

        // The empty then-branch lets the request go ahead when the network is up, and also when
        // there is no view to report to. Only "offline with a view set" reports -1 "no net" and
        // stops.
        if (NetUtils.isNetworkAvailable(Xutils.getContext()) || mSelectedView == null) {
        } else {
            mSelectedView.showError(-1, "no net");
            return;
        }
        // Each call creates a fresh service proxy from the RetrofitHelper singleton; the observer
        // forwards the whole BaseResult, not the unwrapped list.
        RetrofitHelper.getInstance().createService(BookCityService.class).getSelectedInfos(params).compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> categorys, io.reactivex.disposables.Disposable disposable) {
                // Content is shown only if the view is still attached and the result passes
                // BaseResult.isNotNull; otherwise nothing reaches the view.
                if (mSelectedView != null && BaseResult.isNotNull(result)) {
                    mSelectedView.showContent(result);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // BaseObserver's own onError runs first, then the error is forwarded with the same
                // code and message.
                super.onError(errorCode, error);
                if (mSelectedView != null) {
                    mSelectedView.showError(errorCode, error);
                }
            }
        });
    }

    /**
     * Receives the finished-books list from getSelectFinishedBooks; detachView clears it with the
     * other views.
     */
    BaseView<BaseResult<List<SelectedBean>>> mFinishedView;

    public void getFemaleSelectedInfos() {
    }

    public void getMaleSelectedInfos() {
    }

    /**
     * Unlike the view-based methods, the offline check here always returns early; the callback is
     * only told when one is given.
     */
    public void getSelectedBanners(SelectedRequestParams params, INetCommCallback<SelectedBannerBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // The endpoint returns a list, but only one banner bean is delivered.
        RetrofitHelper.getInstance().createService(BookCityService.class).getSelectedBanners(params).compose(this.<BaseResult<List<SelectedBannerBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBannerBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBannerBean>> result, List<SelectedBannerBean> categorys, io.reactivex.disposables.Disposable disposable) {
                // The callback gets only the first element. An empty list, or a result that fails
                // isNotNull, produces neither onResponse nor onError, so the caller hears nothing.
                if (callback != null && BaseResult.isNotNull(result) && !Utils.isEmptyList(categorys)) {
                    callback.onResponse(categorys.get(0));
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    public void getSelectedItem(ItemRefreshBean item, INetCommCallback<SelectedBean> callback) {
        // The check needs both "offline" and "callback present". An offline call with a null
        // callback still sends the request, and its result is then ignored.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&&callback!=null) {
                callback.onError(-1,"no net");
            return;
        }
     // Refreshes one section of the selected page by asking again for its type with a new page
     // number.
     SelectedRequestParams params = new SelectedRequestParams();
        params.type_name = item.selectedItem.type;
        // The page number comes from BookCityUtils.updateItemPage, which is passed the whole item.
        params.page = BookCityUtils.updateItemPage(item);
        // page_info.num must be a decimal integer string, or parseInt throws NumberFormatException
        // before any request is sent. For example "10" gives num 10, and a missing page_info falls
        // back to 6.
        if (item.selectedItem.page_info != null)
            params.num = Integer.parseInt(item.selectedItem.page_info.num);
        else
            params.num = 6;
        RetrofitHelper.getInstance().createService(BookCityService.class).getSelectedItem(params).compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> categorys, io.reactivex.disposables.Disposable disposable) {
                // An empty list becomes error -11282 "nodata"; the other methods spell the message
                // "no data", so callers that match on the message must allow for both.
                if (callback != null ) {
                    if(Utils.isEmptyList(categorys))
                        callback.onError(-11282, "nodata");
                    else
                    callback.onResponse(categorys.get(0));
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 男生专用分类
     * @param callback
     */
    public void getMaleSwitchCategory(INetCommCallback<SelectedBean> callback) {
        // Same offline rule as getSelectedItem: the early return happens only when a callback is
        // present.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&&callback!=null) {
            callback.onError(-1,"no net");
            return;
        }
        // This call takes no parameters. Only the first SelectedBean is delivered, and an empty
        // list becomes -11282 "no data".
        RetrofitHelper.getInstance().createService(BookCityService.class).getMaleSwitchCategory().compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> categorys, io.reactivex.disposables.Disposable disposable) {
                if (!Utils.isEmptyList(categorys)) {
                    if(callback!=null) {
                        callback.onResponse(categorys.get(0));
                    }
                }else{
                    if(callback!=null) {
                        callback.onError(-11282, "no data");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback!=null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 女生专用分类
     * @param callback
     */
    public void getFemaleSwitchCategory(INetCommCallback<SelectedBean> callback) {
        // Same flow as getMaleSwitchCategory, against the female endpoint.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&&callback!=null) {
            callback.onError(-1,"no net");
            return;
        }
        // The first SelectedBean goes to the callback; an empty list is reported as -11282.
        RetrofitHelper.getInstance().createService(BookCityService.class).getFemaleSwitchCategory().compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> categorys, io.reactivex.disposables.Disposable disposable) {
                if (!Utils.isEmptyList(categorys)) {
                    if(callback!=null) {
                        callback.onResponse(categorys.get(0));
                    }
                }else{
                    if(callback!=null) {
                        callback.onError(-11282, "no data");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback!=null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }


    /**
     * 今日热点专用标签
     * @param item
     * @param callback
     */
    public void getHotLabel(ItemRefreshBean item, INetCommCallback<SelectedBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&&callback!=null) {
            callback.onError(-1,"no net");
            return;
        }
        // type_name comes from item.type, not from item.selectedItem.type as in getSelectedItem.
        SelectedRequestParams params = new SelectedRequestParams();
        params.type_name = item.type;
        // page and num are set only when page_info exists; otherwise they keep whatever
        // SelectedRequestParams starts with. num is parsed with Integer.parseInt, so it must be
        // numeric text.
        if(item!=null&&item.selectedItem.page_info!=null) {
            params.page = BookCityUtils.updateItemPage(item);
            params.num = Integer.parseInt(item.selectedItem.page_info.num);
        }
        // As in the other section refreshes, only the first bean is delivered and an empty list
        // becomes -11282 "no data".
        RetrofitHelper.getInstance().createService(BookCityService.class).getHotLabel(params).compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> categorys, io.reactivex.disposables.Disposable disposable) {
                if (!Utils.isEmptyList(categorys)) {
                    if(callback!=null) {
                        callback.onResponse(categorys.get(0));
                    }
                }else{
                    if(callback!=null) {
                        callback.onError(-11282, "no data");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback!=null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 男生口碑专用
     * @param item
     * @param callback
     */
    public void getMaleRenqi(ItemRefreshBean item, INetCommCallback<SelectedBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&&callback!=null) {
            callback.onError(-1,"no net");
            return;
        }
        // Builds the parameters the same way as getHotLabel: type from item.type, and page and num
        // only when page_info is present.
        SelectedRequestParams params = new SelectedRequestParams();
        params.type_name = item.type;
        if(item.selectedItem.page_info!=null) {
            params.page = BookCityUtils.updateItemPage(item);
            params.num = Integer.parseInt(item.selectedItem.page_info.num);
        }
        // Sends to the male endpoint and delivers the first bean, or -11282 if the list is empty.
        RetrofitHelper.getInstance().createService(BookCityService.class).getMaleRenqi(params).compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> categorys, io.reactivex.disposables.Disposable disposable) {
                if (!Utils.isEmptyList(categorys)) {
                    if(callback!=null) {
                        callback.onResponse(categorys.get(0));
                    }
                }else{
                    if(callback!=null) {
                        callback.onError(-11282, "no data");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback!=null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * Mirror of getMaleRenqi against the female endpoint, with the same parameter building and the
     * same first-element delivery.
     */
    public void getFemaleRenqi(ItemRefreshBean item, INetCommCallback<SelectedBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&&callback!=null) {
            callback.onError(-1,"no net");
            return;
        }
        SelectedRequestParams params = new SelectedRequestParams();
        params.type_name = item.type;
        if(item.selectedItem.page_info!=null) {
            params.page = BookCityUtils.updateItemPage(item);
            params.num = Integer.parseInt(item.selectedItem.page_info.num);
        }
        RetrofitHelper.getInstance().createService(BookCityService.class).getFemaleRenqi(params).compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> categorys, io.reactivex.disposables.Disposable disposable) {
                if (!Utils.isEmptyList(categorys)) {
                    if(callback!=null) {
                        callback.onResponse(categorys.get(0));
                    }
                }else{
                    if(callback!=null) {
                        callback.onError(-11282, "no data");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback!=null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * Same offline rule as getSelectedInfos: the request still goes out offline when mCategoryView
     * is null.
     */
    public void getAllCategories() {
        if (NetUtils.isNetworkAvailable(Xutils.getContext()) || mCategoryView == null) {
        } else {
            mCategoryView.showError(-1, "no net");
            return;
        }
        // Always sends the constant "0" to getAllCategories, and the whole BaseResult is passed to
        // the view.
        RetrofitHelper.getInstance().createService(BookCityService.class).getAllCategories("0").compose(this.<BaseResult<List<SelectedCategoryBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedCategoryBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedCategoryBean>> result, List<SelectedCategoryBean> categorys, io.reactivex.disposables.Disposable disposable) {
                if (mCategoryView != null && BaseResult.isNotNull(result)) {
                    mCategoryView.showContent(result);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (mCategoryView != null) {
                    mCategoryView.showError(errorCode, error);
                }
            }
        });
    }

    /**
     * An offline call with no callback still sends the request.
     */
    public void getSubCategories(String parent_id, INetCommCallback<CategoryBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&&callback != null) {
                callback.onError(-1,"no net");
            return;
        }
        RetrofitHelper.getInstance().createService(BookCityService.class).getSubCategories(parent_id).compose(this.<BaseResult<CategoryBean>>asyncRequest()).subscribe(new BaseObserver<CategoryBean>() {
            @Override
            public void onResponse(BaseResult<CategoryBean> result, CategoryBean category, io.reactivex.disposables.Disposable disposable) {
                // The CategoryBean is passed on as received, with no null or emptiness check,
                // unlike the list methods.
                if (callback != null) {
                    callback.onResponse(category);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback != null){
                    callback.onError(errorCode,error);
                }
            }
        });
    }

    /**
     * Sends the SelectedCategoryReq to the getSubCategoryBooks endpoint and shows the result on
     * mBookView.
     */
    public void getCategoryBooks(SelectedCategoryReq req) {
        if (NetUtils.isNetworkAvailable(Xutils.getContext()) || mBookView == null) {
        } else {
            mBookView.showError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(BookCityService.class).getSubCategoryBooks(req).compose(this.<BaseResult<List<BookInfo>>>asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> baseResult, List<BookInfo> books, io.reactivex.disposables.Disposable disposable) {
                        if (mBookView != null && BaseResult.isNotNull(baseResult)) {
                            mBookView.showContent(baseResult);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        super.onError(errorCode, error);
                        if (mBookView != null) {
                            mBookView.showError(errorCode, error);
                        }
                    }
                });
    }

    /**
     * No network check is made here; an offline failure reaches mFinishedView through onError. The
     * male string is forwarded to the service as given.
     */
    public void getSelectFinishedBooks(PageRequestParams pageRequestParam, String male) {
        RetrofitHelper.getInstance().createService(BookCityService.class).getMaleOrFemaleSelectFinished(pageRequestParam, male).compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> categorys, io.reactivex.disposables.Disposable disposable) {
                if (mFinishedView != null && BaseResult.isNotNull(result)) {
                    mFinishedView.showContent(result);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (mFinishedView != null) {
                    mFinishedView.showError(errorCode, error);
                }
            }
        });
    }

    /**
     * Results go to mMvpView and are gated by the same offline rule as the other view-based
     * methods.
     */
    public void getTopics(SelectedRequestParams requestParams) {
        if (NetUtils.isNetworkAvailable(Xutils.getContext()) || mMvpView == null) {
        } else {
            mMvpView.showError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(BookCityService.class).getTopics(requestParams).compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (mMvpView != null) {
                    mMvpView.showError(errorCode, error);
                }
            }

            @Override
            public void onResponse(BaseResult<List<SelectedBean>> baseResult, List<SelectedBean> selectedBeans, io.reactivex.disposables.Disposable disposable) {
                // The raw BaseView cast is needed because mMvpView is declared for
                // SelectedReadBean lists while this result holds SelectedBean.
                if (mMvpView != null && BaseResult.isNotNull(baseResult)) {
                    ((BaseView) mMvpView).showContent(baseResult);
                }
            }
        });
    }

    /**
     * Needs mMvpView to be set; the response type matches its declared generic type, so no cast is
     * needed.
     */
    public void getSelectedRead(SelectedRequestParams requestParams) {
        if (NetUtils.isNetworkAvailable(Xutils.getContext()) || mMvpView == null) {
        } else {
            mMvpView.showError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(BookCityService.class).getSelectedRead(requestParams).compose(this.<BaseResult<List<SelectedReadBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedReadBean>>() {
            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (mMvpView != null) {
                    mMvpView.showError(errorCode, error);
                }
            }

            @Override
            public void onResponse(BaseResult<List<SelectedReadBean>> baseResult, List<SelectedReadBean> selectedReadBeans, io.reactivex.disposables.Disposable disposable) {
                if (mMvpView != null && BaseResult.isNotNull(baseResult)) {
                    mMvpView.showContent(baseResult);
                }
            }
        });
    }



    /**
     * Here the request goes ahead offline only when the callback is null, because it is the
     * callback that would report the error.
     */
    public void getTopicsBanner(TopicBannerParams requestParams, INetCommCallback<List<BannerItem>> callback) {
        if (NetUtils.isNetworkAvailable(Xutils.getContext()) || callback == null) {
        } else {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(BookCityService.class).getTopicsBanner(requestParams).compose(this.<BaseResult<List<BannerItem>>>asyncRequest()).subscribe(new BaseObserver<List<BannerItem>>() {
            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (callback!= null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onResponse(BaseResult<List<BannerItem>> baseResult, List<BannerItem> datas, io.reactivex.disposables.Disposable disposable) {
                // The banner list is delivered as is, with no emptiness check, unlike
                // getSearchHot.
                if (callback != null) {
                    callback.onResponse(datas);
                }
            }
        });
    }

    /**
     * 获取最近上新图书
     * @param useNew
     * @param page_param
     * @param callback
     */
    public void getNewBookOrAttractBooks(boolean useNew, PageRequestParams page_param, INetCommCallback<List<WrapBookInfo>> callback) {
        // useNew picks getNewBookOrAttractBooks2 when true and getNewBookOrAttractBooks when
        // false; both results go through the same observer.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&&callback!=null) {
            callback.onError(-1,"no net");
            return;
        }
        (useNew ? RetrofitHelper.getInstance().createService(BookCityService.class).getNewBookOrAttractBooks2(page_param)
                : RetrofitHelper.getInstance().createService(BookCityService.class).getNewBookOrAttractBooks(page_param))
                .compose(this.<BaseResult<List<BookInfo>>>asyncRequest()).subscribe(new BaseObserver<List<BookInfo>>() {
            @Override
            public void onResponse(BaseResult<List<BookInfo>> baseResult, List<BookInfo> bookInfos, io.reactivex.disposables.Disposable disposable) {
                if (callback != null) {
                    // total_page is read from baseResult.result, so the response must carry that
                    // object.
                    int total_page =  baseResult.result.total_page;
                    // The books are wrapped by BookCityUtils.WrapBookInfo using the requested
                    // page, the books, the constant 3 and the server's total page count.
                    callback.onResponse(BookCityUtils.WrapBookInfo(page_param.page,bookInfos,  3, total_page));
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback!=null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * No network check is made. The callback receives the whole BaseResult rather than the
     * unwrapped list, so paging data travels with it.
     */
    public void getBookMenuSet(PageRequestParams params,final INetCommCallback<BaseResult<List<BookSet>>> callback) {
        RetrofitHelper.getInstance().createService(BookCityService.class).getSelectedBookMenu(params).compose(this.<BaseResult<List<BookSet>>>asyncRequest()).subscribe(new BaseObserver<List<BookSet>>() {
            @Override
            public void onResponse(BaseResult<List<BookSet>> result, List<BookSet> categorys, io.reactivex.disposables.Disposable disposable) {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback!=null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     *列表展示特定书单
     * @param params
     * @param callback
     */
    public void getBookSet(BookSetRequestParams params,final INetCommCallback<BookSet> callback) {
        // Offline with a callback reports -1 "no net"; otherwise the request is sent.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&&callback!=null) {
            callback.onError(-1,"no net");
            return;
        }
        RetrofitHelper.getInstance().createService(BookCityService.class).getBookSet(params).compose(this.<BaseResult<BookSet>>asyncRequest()).subscribe(new BaseObserver<BookSet>() {
            @Override
            public void onResponse(BaseResult<BookSet> result, BookSet data, io.reactivex.disposables.Disposable disposable) {
                if (callback != null) {
                    // The unwrapped BookSet goes to the callback as received.
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback!=null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 获取热搜关键词
     * @param params
     * @param callback
     */
    public void getSearchHot(SelectedRequestParams params,final INetCommCallback<List<SearchHotBean>> callback) {
        // The early return again needs a callback to be present.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&& callback != null) {
            callback.onError(-1,"no net");
            return;
        }
        RetrofitHelper.getInstance().createService(BookCityService.class).getSearchHot(params).compose(this.<BaseResult<List<SearchHotBean>>>asyncRequest()).subscribe(new BaseObserver<List<SearchHotBean>>() {
            @Override
            public void onResponse(BaseResult<List<SearchHotBean>> result, List<SearchHotBean> list, io.reactivex.disposables.Disposable disposable) {
                // An empty keyword list becomes -11282 "no data" instead of an empty success.
                if (Utils.isEmptyList(list)) {
                    if(callback!=null) {
                        callback.onError(-11282, "no data");
                    }
                }else{
                    if(callback!=null) {
                        callback.onResponse(list);
                    }

                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback!=null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * Reports to the callback, to mBookView, or to both. The request is skipped only when it is
     * offline and at least one receiver exists.
     */
    public void doSearch(SearchRequestParams params, final INetCommCallback<List<BookInfo>> callback) {
        if (NetUtils.isNetworkAvailable(Xutils.getContext()) || (callback == null && mBookView == null)) {
        } else {
            // Offline reporting prefers the callback: with both set, only the callback hears "no
            // net". For example, a null callback with mBookView set makes the view show -1.
            if(callback!=null)
                callback.onError(-1,"no net");
            else if(mBookView!=null)
                mBookView.showError(-1,"no net");
            return;
        }
        RetrofitHelper.getInstance().createService(BookCityService.class).doSearch(params).compose(this.<BaseResult<List<BookInfo>>>asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> baseResult, List<BookInfo> books, io.reactivex.disposables.Disposable disposable) {
                        // Unlike the offline branch, responses and errors go to every receiver
                        // present. The callback gets the list, while the view gets the whole
                        // BaseResult.
                        if(Utils.isEmptyList(books)){
                            if(callback!=null) {
                                callback.onError(-11282, "no data");
                            }
                            if (mBookView != null ) {
                                mBookView.showError(-11282, "no data");
                            }
                        }else{
                            if(callback!=null) {
                                callback.onResponse(books);
                            }
                            if (mBookView != null ) {
                                mBookView.showContent(baseResult);
                            }
                        }

                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        super.onError(errorCode, error);
                        if(callback!=null) {
                            callback.onError(errorCode, error);
                        }
                        if (mBookView != null ) {
                            mBookView.showError(errorCode, error);
                        }
                    }
                });
    }

    /**
     * 搜索推荐
     * @param req
     */

    public void searchRecommand(SearchRequestParams req) {
        // Same gating as getCategoryBooks; results and errors go only to mBookView.
        if (NetUtils.isNetworkAvailable(Xutils.getContext()) || mBookView == null) {
        } else {
            mBookView.showError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(BookCityService.class).searchRecommand(req).compose(this.<BaseResult<List<BookInfo>>>asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> baseResult, List<BookInfo> books, io.reactivex.disposables.Disposable disposable) {
                        // An empty recommendation list is shown on the view as error -11282 rather
                        // than as empty content.
                        if(Utils.isEmptyList(books)){
                            if (mBookView != null ) {
                                mBookView.showError(-11282, "no data");
                            }
                        }else{
                            if (mBookView != null ) {
                                mBookView.showContent(baseResult);
                            }
                        }

                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        super.onError(errorCode, error);
                        if (mBookView != null) {
                            mBookView.showError(errorCode, error);
                        }
                    }
                });
    }

    /**
     * Passes a null callback, so results reach only mBookView, and an offline call with no view
     * still sends the request.
     */
    public void doSearch(SearchRequestParams params){
        doSearch(params,null);
    }

    /**
     * 精品收录 /排行榜
     * @param params
     */
    public void getRankingList(final BookListReqParams params) {
        // Same offline rule as the other mBookView methods. After it, params.api equal to 1
        // selects getRankingList2 and any other value selects getRankingList.
        if (NetUtils.isNetworkAvailable(Xutils.getContext()) || mBookView == null) {
        } else {
            mBookView.showError(-1, "no net");
            return;
        }
        (params.api == 1 ? RetrofitHelper.getInstance().createService(BookCityService.class).getRankingList2(params)
                : RetrofitHelper.getInstance().createService(BookCityService.class).getRankingList(params))
                .compose(this.<BaseResult<List<BookInfo>>>asyncRequest()).subscribe(new BaseObserver<List<BookInfo>>() {
            @Override
            public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> books, io.reactivex.disposables.Disposable disposable) {
                // An empty list becomes -11282 "no data" on mBookView; otherwise the whole result
                // is shown.
                if(Utils.isEmptyList(books)){
                    if (mBookView != null ) {
                        mBookView.showError(-11282, "no data");
                    }
                }else{
                    if (mBookView != null ) {
                        mBookView.showContent(result);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (mBookView != null) {
                    mBookView.showError(errorCode, error);
                }
            }
        });
    }

    /**
     * An offline call with no callback still sends the request.
     */
    public void getYouLikeBook(final INetCommCallback<List<BookInfo>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())&&callback!=null) {
            callback.onError(-1,"no net");
            return;
        }
        RetrofitHelper.getInstance().createService(BookCityService.class)
                .getYouLikeBook()
                .compose(this.<BaseResult<List<BookInfo>>>asyncRequest()).subscribe(new BaseObserver<List<BookInfo>>() {
            @Override
            public void onResponse(BaseResult<List<BookInfo>> baseResult, List<BookInfo> books, io.reactivex.disposables.Disposable disposable) {
                if (callback!= null && BaseResult.isNotNull(baseResult)) {
                    // This delivers baseResult.result.data, not the observer's books argument, and
                    // only after BaseResult.isNotNull passes.
                    callback.onResponse(baseResult.result.data);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if(callback!=null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /** Generation C's selected page: its bottom list of books, a page at a time. */
    public void getBottomContents(PageRequestParams params) {
        // Uses the same endpoint as getSelectedInfos but makes no network check. It reports
        // through showBottomContent and showBottomError, so the view can tell this list apart from
        // the main content.
        RetrofitHelper.getInstance().createService(BookCityService.class).getSelectedInfos(params).compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> selectedBeans, io.reactivex.disposables.Disposable disposable) {
                if (mSelectedView != null && BaseResult.isNotNull(result)) {
                    mSelectedView.showBottomContent(result);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (mSelectedView != null) {
                    mSelectedView.showBottomError(errorCode, error);
                }
            }
        });
    }

    /** Generation C's male page: the male site's sections, to the view set by setMvpView. */
    public void getMaleSelectedInfos(PageRequestParams params) {
        // Passes "1" as getSiteSelectedInfos' male argument; getFemaleSelectedInfos passes "0".
        getSiteSelectedInfos(params, "1");
    }

    /** Generation C's female page: the female site's sections, to the view set by setMvpView. */
    public void getFemaleSelectedInfos(PageRequestParams params) {
        getSiteSelectedInfos(params, "0");
    }

    /**
     * Shared by the two site pages. It makes no network check and sends a raw-cast result to
     * mMvpView, in the same way as getTopics.
     */
    @SuppressWarnings("unchecked")
    private void getSiteSelectedInfos(PageRequestParams params, String male) {
        RetrofitHelper.getInstance().createService(BookCityService.class).getSiteSelectedInfos(params, male).compose(this.<BaseResult<List<SelectedBean>>>asyncRequest()).subscribe(new BaseObserver<List<SelectedBean>>() {
            @Override
            public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> selectedBeans, io.reactivex.disposables.Disposable disposable) {
                if (mMvpView != null && BaseResult.isNotNull(result)) {
                    ((BaseView) mMvpView).showContent(result);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (mMvpView != null) {
                    mMvpView.showError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void detachView() {
        // The base class runs its own detach first. Each view field is then nulled, so any
        // response still in flight is dropped by the null checks; callbacks passed into individual
        // calls are not cleared here.
        super.detachView();
        mSelectedView=null;
        mMvpView=null;
        mCategoryView=null;
        mBookView=null;
        mBookDetailsView=null;
        mFinishedView=null;
    }
}
