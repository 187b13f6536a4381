/*
 * Client for the book-city endpoints. Each public method fills a request bean from its arguments,
 * asks the inherited service proxy for an Observable of HttpResult, and wraps the caller's
 * SubscriberListener in a MySubscriber along with a fixed integer. It then subscribes through
 * toSubscribe and registers that subscriber in the caller's DisposableContainer. Some methods also
 * give the subscriber a map of values, such as a list position or position id. One shared instance
 * is kept in a static field, and the constructor prepares the HTTP client before any request
 * method runs.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.DisposableContainer;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.RequestManager;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityCategorysearchRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityNewBookRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityPotentialforgoodRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityRankingBookRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityRecommendListRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.CommentFindBookCommentRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.ParagraphCommentRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.commonlib.network.MySubscriber;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityCagegoryBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityCategorysearchBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityChangeBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGetbannerBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGiftwarerecommendBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityHighQualityBooksListBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityMustReadGoodbookBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityNewBookReadBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityPopularityMustBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityThisweekrecommendBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityhighqualitybooksBean;
import com.renmelio.ksgb.fastread.model.bookcity.RecommendBookListBean;
import com.renmelio.ksgb.fastread.model.bookcity.RecommendmenulistBean;
import com.renmelio.ksgb.fastread.model.booknest.BookCityLatelyreadwithinfoBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestPargraphBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Extends RequestManager with BookCityHttpService as its type argument, which is the service each
 * method below reaches through getHttpService().
 */
public final class BookCityHttpClient extends RequestManager<BookCityHttpService> {

  /**
   * Shared instance created by getInstance; it stays null until that method is first called.
   */
  private static BookCityHttpClient bookCityHttpClient;
  private BookCityHttpService bookCityHttpService;

  /**
   * Calls the inherited getClient() during construction, so the client setup in RequestManager has
   * run before any request method is used.
   */
  public BookCityHttpClient() {
    getClient();
  }

  /**
   * Creates the instance on the first call and returns that same object, with its client, on every
   * later call.
   */
  public static BookCityHttpClient getInstance() {
    if (bookCityHttpClient == null) {
      bookCityHttpClient = new BookCityHttpClient();
    }
    return bookCityHttpClient;
  }

  /**
   * Hands the base class null instead of a list of interceptors.
   */
  @Override
  public List<Interceptor> setInterceptors() {
    return null;
  }

  /**
   * 获取精选推荐列表
   */
  public void getbookmall(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int pageNum
  ) {
    // Page size is fixed at 6 whatever the caller wants; only pageNum varies, e.g. pageNum 2 sends
    // pageNum=2 and pageSize=6.
    BookCityNewBookRequest requestBean = new BookCityNewBookRequest();
    requestBean.setPageNum(pageNum);
    requestBean.setPageSize(6);
    Observable<HttpResult<BookCitySelectTopBean>> observable = getHttpService()
        .getbookmall(requestBean);
    // 30001 is the integer given to MySubscriber for this call. Every method here passes its own
    // value, except the two comment queries, which share 30019. No extra map is passed, so null
    // goes in its place.
    MySubscriber<HttpResult<BookCitySelectTopBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30001, null, false);
    // Subscribe first, then add the subscriber to rxManage, so that disposing that container also
    // disposes this request.
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }

  public void getnewbookread(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int pageNum,int pageSize
  ) {
    // The caller chooses the page size here, e.g. pageNum 1 and pageSize 10. Each call builds a
    // fresh bean, so earlier requests are left as they were.
    BookCityNewBookRequest requestBean = new BookCityNewBookRequest();
    requestBean.setPageNum(pageNum);
    requestBean.setPageSize(pageSize);
    Observable<HttpResult<BookCityNewBookReadBean>> observable = getHttpService()
        .getnewbookread(requestBean);
    MySubscriber<HttpResult<BookCityNewBookReadBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30002, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   * 必读好书
   */
  public void mustreadgoodbook(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int pageNum,int pageSize
  ) {
    BookCityNewBookRequest requestBean = new BookCityNewBookRequest();
    requestBean.setPageNum(pageNum);
    requestBean.setPageSize(pageSize);
    Observable<HttpResult<BookCityMustReadGoodbookBean>> observable = getHttpService()
        .getmustreadgoodbook(requestBean);
    // Passes 30004; no method in this class passes 30003.
    MySubscriber<HttpResult<BookCityMustReadGoodbookBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30004, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *    轮播图接口
   */
  public void getbannerbook(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int positionId
  ) {
    // Only positionId is set on the recommend-list bean; its paging fields are not touched by this
    // method.
    BookCityRecommendListRequest requestBean = new BookCityRecommendListRequest();
    requestBean.setPositionId(positionId);
    Observable<HttpResult<BookCityGetbannerBean>> observable = getHttpService()
        .getbanner(requestBean);
    MySubscriber<HttpResult<BookCityGetbannerBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30005, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   * 获取优质书籍的分类数据
   */
  public void highqualitybookslist(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int pageNum,int pageSize
  ) {
    // Paged like getnewbookread, with the result parsed as BookCityHighQualityBooksListBean under
    // 30006.
    BookCityNewBookRequest requestBean = new BookCityNewBookRequest();
    requestBean.setPageNum(pageNum);
    requestBean.setPageSize(pageSize);
    Observable<HttpResult<BookCityHighQualityBooksListBean>> observable = getHttpService()
        .gethighqualitybookslist(requestBean);
    MySubscriber<HttpResult<BookCityHighQualityBooksListBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30006, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *    根据分类ID获取优质书单
   */
  public void highqualitybooks(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int highBookId
  ) {
    // BookCityRankingBookRequest is shared by several methods that each set one field: highBookId
    // here, preferenceId in recommendmenulist, preferenceclassify and cagegory, and categoryId1 in
    // cagegory2.
    BookCityRankingBookRequest requestBean = new BookCityRankingBookRequest();
    requestBean.setHighBookId(highBookId);
    Observable<HttpResult<BookCityhighqualitybooksBean>> observable = getHttpService()
        .gethighqualitybooks(requestBean);
    MySubscriber<HttpResult<BookCityhighqualitybooksBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30007, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *         男生偏好推荐主菜单
   */
  public void recommendmenulist(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int preferenceId
  ) {
    // Sends preferenceId through the same bean type that preferenceclassify and cagegory use; only
    // the endpoint, the result type and the integer differ.
    BookCityRankingBookRequest requestBean = new BookCityRankingBookRequest();
    requestBean.setPreferenceId(preferenceId);
    Observable<HttpResult<RecommendmenulistBean>> observable = getHttpService()
        .getrecommendmenulist(requestBean);
    MySubscriber<HttpResult<RecommendmenulistBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30008, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *     男生偏好推荐列表
   */
  public void recommendBookList(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int preference,int positionId,int pageNum,int pageSize
  ) {
    // Four fields go on the recommend-list bean, unlike getbannerbook, which sets positionId
    // alone. For example, preference 1, positionId 5, pageNum 1 and pageSize 10 are all sent
    // exactly as given.
    BookCityRecommendListRequest requestBean = new BookCityRecommendListRequest();
    requestBean.setPreference(preference);
    requestBean.setPositionId(positionId);
    requestBean.setPageNum(pageNum);
    requestBean.setPageSize(pageSize);
    Observable<HttpResult<RecommendBookListBean>> observable = getHttpService()
        .getrecommendBookList(requestBean);
    MySubscriber<HttpResult<RecommendBookListBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30009, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *            女生偏好推荐主菜单
   */
  public void preferenceclassify(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int preferenceId
  ) {
    // The result type BookCityGirlsPreferenceclassifyBean is also used by potentialforgood and
    // changeGirls.
    BookCityRankingBookRequest requestBean = new BookCityRankingBookRequest();
    requestBean.setPreferenceId(preferenceId);
    Observable<HttpResult<BookCityGirlsPreferenceclassifyBean>> observable = getHttpService()
        .getpreferenceclassify(requestBean);
    MySubscriber<HttpResult<BookCityGirlsPreferenceclassifyBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30010, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *     潜力必推
   */
  public void potentialforgood(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int pageNum,int pageSize,int positionId
  ) {
    // Uses its own request bean type. Its argument order is pageNum, pageSize, positionId, whereas
    // recommendBookList takes positionId before the paging values, so callers passing ints
    // positionally must follow each method's own order.
    BookCityPotentialforgoodRequest requestBean = new BookCityPotentialforgoodRequest();
    requestBean.setPageSize(pageSize);
    requestBean.setPageNum(pageNum);
    requestBean.setPositionId(positionId);
    // Parses the response as BookCityGirlsPreferenceclassifyBean, the same type preferenceclassify
    // produces.
    Observable<HttpResult<BookCityGirlsPreferenceclassifyBean>> observable = getHttpService()
        .getpotentialforgood(requestBean);
    MySubscriber<HttpResult<BookCityGirlsPreferenceclassifyBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30011, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *      男生偏好推荐分类菜单
   */
  public void cagegory(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int preferenceId
  ) {
    // Same request shape as recommendmenulist but a different endpoint; the result type
    // BookCityCagegoryBean is shared with cagegory2.
    BookCityRankingBookRequest requestBean = new BookCityRankingBookRequest();
    requestBean.setPreferenceId(preferenceId);
    Observable<HttpResult<BookCityCagegoryBean>> observable = getHttpService()
        .getcagegory(requestBean);
    MySubscriber<HttpResult<BookCityCagegoryBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30012, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *     女生偏好菜单下的子菜单
   */
  public void cagegory2(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int categoryId1
  ) {
    // Keys the query on categoryId1 instead of preferenceId; the bean and result types match
    // cagegory.
    BookCityRankingBookRequest requestBean = new BookCityRankingBookRequest();
    requestBean.setCategoryId1(categoryId1);
    Observable<HttpResult<BookCityCagegoryBean>> observable = getHttpService()
        .getcagegory2(requestBean);
    MySubscriber<HttpResult<BookCityCagegoryBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30013, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }

  /**
   *      分类搜索结果
   */
  public void categorysearch(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, Boolean LoadMore,Integer category1, Integer category2,Integer category3, int pageNum, int pageSize, Integer writing_process, Integer start_word_count,
      Integer end_word_count) {
    // The boxed Integer filters may be null and are passed on unchanged. Only pageNum and pageSize
    // are primitives, so only they always carry a number.
    BookCityCategorysearchRequest requestBean = new BookCityCategorysearchRequest();
    requestBean.setCategory1(category1);
    requestBean.setCategory2(category2);
    requestBean.setCategory3(category3);
    requestBean.setPageNum(pageNum);
    requestBean.setPageSize(pageSize);
    requestBean.setWriting_process(writing_process);
    requestBean.setStart_word_count(start_word_count);
    // LoadMore is not put in the request bean. It goes into the map given to MySubscriber under
    // 30014, and it is stored even when null, since HashMap accepts null values.
    Map<String, Object> map = new HashMap<>();
    map.put("LoadMore", LoadMore);
    // Setting end_word_count after the map is built makes no difference, because both the bean and
    // the map are complete before getcategorysearch receives the bean.
    requestBean.setEnd_word_count(end_word_count);
    Observable<HttpResult<BookCityCategorysearchBean>> observable = getHttpService()
        .getcategorysearch(requestBean);
    MySubscriber<HttpResult<BookCityCategorysearchBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30014, map, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *    本周推荐
   */
  public void thisweekrecommend(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int pageNum,int pageSize
  ) {
    // Same paging bean and arguments as getnewbookread, with the result typed as
    // BookCityThisweekrecommendBean under 30015.
    BookCityNewBookRequest requestBean = new BookCityNewBookRequest();
    requestBean.setPageSize(pageSize);
    requestBean.setPageNum(pageNum);
    Observable<HttpResult<BookCityThisweekrecommendBean>> observable = getHttpService()
        .getthisweekrecommend(requestBean);
    MySubscriber<HttpResult<BookCityThisweekrecommendBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30015, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *      礼物版推荐
   */
  public void giftwarerecommend(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int pageNum,int pageSize
  ) {
    // Same shape again, with the result typed as BookCityGiftwarerecommendBean under 30016.
    BookCityNewBookRequest requestBean = new BookCityNewBookRequest();
    requestBean.setPageSize(pageSize);
    requestBean.setPageNum(pageNum);
    Observable<HttpResult<BookCityGiftwarerecommendBean>> observable = getHttpService()
        .getgiftwarerecommend(requestBean);
    MySubscriber<HttpResult<BookCityGiftwarerecommendBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30016, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *     书城 换一换接口
   */
  public void change(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int positionId,int page
  ) {
    // Fills the position_id and page fields of BookCityNewBookRequest rather than positionId and
    // pageNum, e.g. positionId 7 and page 2 give position_id=7 and page=2.
    BookCityNewBookRequest requestBean = new BookCityNewBookRequest();
    requestBean.setPosition_id(positionId);
    requestBean.setPage(page);
    Observable<HttpResult<BookCityChangeBean>> observable = getHttpService()
        .getChange(requestBean);
    // The same positionId is also put in the subscriber's map under the key position_id and passed
    // along with 30018.
    Map<String, Object> map = new HashMap<>();
    map.put("position_id", positionId);
    MySubscriber<HttpResult<BookCityChangeBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30018, map, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *      书籍讨论区发表评论/回复 接口
   */
  public void saveBookComment(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, SaveBookCommentRequestBean requestBean, int position, int commentNum
  ) {
    // A position of -1 leaves the map empty but not null. Any other value stores position and
    // commentNum together, e.g. position 3 and commentNum 12 give {position=3, commentNum=12}.
    Map<String, Object> map = new HashMap<>();
    if (position != -1) {
      map.put("position", position);
      map.put("commentNum", commentNum);
    }
    // The caller builds the request bean itself, and the response body is typed only as Object.
    Observable<HttpResult<Object>> observable = getHttpService()
        .saveBookComment(requestBean);
    // Unlike most calls here, passes true as the final MySubscriber argument.
    MySubscriber<HttpResult<Object>> subscriber = new MySubscriber<>(onNextListener,
        context, 30017, map, true);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /**
   *      常读+评论
   */
  public void latelyreadwithinfo(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener
  ) {
    // Sends a bare BaseRequestParams; this method sets none of its fields.
    BaseRequestParams requestBean = new BaseRequestParams();
    Observable<HttpResult<BookCityLatelyreadwithinfoBean>> observable = getHttpService()
        .latelyreadwithinfo(requestBean);
    MySubscriber<HttpResult<BookCityLatelyreadwithinfoBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30020, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }

  /**
   * Takes a ready-made request bean and calls the same endpoint, with the same 30019, as
   * getCommentFindBookComment, but always passes false as the final flag.
   */
  public void getReaderCommentFindBookComment(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, CommentFindBookCommentRequest requestBean
  ) {
    Observable<HttpResult<BookNestDynamicListBean>> observable = getHttpService()
        .getCommentFindBookComment(requestBean);
    MySubscriber<HttpResult<BookNestDynamicListBean>> subscriber = new MySubscriber<>(onNextListener, context, 30019, null,
        false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }

  /**
   *    查询书籍全部评论信息 - 我的全部书评 - 查询我的精华评论
   */
  public void getCommentFindBookComment(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, boolean isCommentOrMyReviews, String bookId, int pageNum, int pageSize, int childNum,
      int CommentType, String parentId, String currentId, int isBookComment, String commentId) {
    // The request fields are strings, so each int is turned into text with + "", e.g. pageNum 1,
    // pageSize 20 and childNum 3 become "1", "20" and "3". The string ids are set as given,
    // including null.
    CommentFindBookCommentRequest requestBean = new CommentFindBookCommentRequest();
    requestBean.setBook_id(bookId);
    requestBean.setPageNum(pageNum + "");
    requestBean.setPageSize(pageSize + "");
    requestBean.setChild_num(childNum + "");
    requestBean.setComment_type(CommentType + "");
    requestBean.setParentId(parentId);
    requestBean.setIs_book_comment(isBookComment + "");
    requestBean.setCurrent_id(currentId);
    requestBean.setComment_id(commentId);
    Observable<HttpResult<BookNestDynamicListBean>> observable = getHttpService()
        .getCommentFindBookComment(requestBean);
    // Forwards isCommentOrMyReviews as the final MySubscriber argument instead of a fixed false.
    MySubscriber<HttpResult<BookNestDynamicListBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30019, null, isCommentOrMyReviews);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }

  /**
   *    书籍段落评论
   */
  public void getCommentFindParagraphComment(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, boolean isCommentOrMyReviews, String bookId, int pageNum, String contentId, String commentId) {
    // Appending "" turns a null bookId into the text "null" rather than null. pageSize is fixed at
    // "10", so only pageNum moves through the results.
    ParagraphCommentRequest requestBean = new ParagraphCommentRequest();
    requestBean.setBook_id(bookId + "");
    requestBean.setPageNum(pageNum + "");
    requestBean.setPageSize(10 + "");
    requestBean.setContent_id(contentId);
    requestBean.setComment_id(commentId);
    Observable<HttpResult<BookNestPargraphBean>> observable = getHttpService()
        .getCommentFindParagraphComment(requestBean);
    // Forwards isCommentOrMyReviews as getCommentFindBookComment does, here with 30021.
    MySubscriber<HttpResult<BookNestPargraphBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30021, null, isCommentOrMyReviews);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
  /*
 *   女生  -切换频道
 */
  public void changeGirls(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int positionId, int page
  ) {
    // Builds the request exactly as change does. It then calls getGirlsChange, parses the result
    // as BookCityGirlsPreferenceclassifyBean, and passes 30022 with the same position_id map.
    BookCityNewBookRequest requestBean = new BookCityNewBookRequest();
    requestBean.setPosition_id(positionId);
    requestBean.setPage(page);
    Observable<HttpResult<BookCityGirlsPreferenceclassifyBean>> observable = getHttpService().getGirlsChange(requestBean);
    Map<String, Object> map = new HashMap<>();
    map.put("position_id", positionId);
    MySubscriber<HttpResult<BookCityGirlsPreferenceclassifyBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30022, map,false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }

  /*
   *   追热必读
   */
  public void getpopularityMustListener(Context context, DisposableContainer rxManage,
      SubscriberListener onNextListener, int pageNum
  ) {
    // Only pageNum is set; unlike the other paged calls here, pageSize is never given a value by
    // this method.
    BookCityNewBookRequest requestBean = new BookCityNewBookRequest();
    requestBean.setPageNum(pageNum);
    Observable<HttpResult<BookCityPopularityMustBean>> observable = getHttpService()
        .getpopularityMustListener(requestBean);
    MySubscriber<HttpResult<BookCityPopularityMustBean>> subscriber = new MySubscriber<>(onNextListener,
        context, 30023, null, false);
    toSubscribe(observable, subscriber);
    rxManage.add(subscriber);
  }
}
