/*
 * Loads paged book lists for a category screen by chaining two server endpoints, then reshapes
 * each page for display. getPageList fills the shared request parameters and hands off to getApi.
 * getApi first pages through the recommendation endpoint. When that endpoint returns nothing, a
 * short page or its last page, getApi switches to a second endpoint to top the page up, recursing
 * through flatMap while collecting books in one list. The page number, page size and current
 * endpoint live in fields that each response updates, so calls must run one at a time and in
 * order, and reset rewinds them. The finished list is regrouped so that every four single books
 * are followed by one four-book group bean.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.presenter

import android.text.TextUtils
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityParams
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit
import io.reactivex.Observable

class BookCityClassifyHelper {

    /**
     * Endpoint selectors accepted by reset and getApi; getApi throws for any other value.
     */
    val API_TYPE_1 = 0
    val API_TYPE_2 = 1
    /**
     * Shared mutable request state: each response advances page and may change num, so the next
     * getPageList call continues where the last one stopped.
     */
    private val requestParams: BookCityParams

    /**
     * Taken from the recommendation endpoint's response, and only when page 1 was requested.
     */
    var extra: String? = null
    /**
     * getApi updates this when it falls through to the second endpoint, so later pages keep
     * loading from there.
     */
    private var currentApiIndex = API_TYPE_1
    private val classifyIds1: String?
    val classifyIds2: String?

    constructor(classifyIds1: String?, classifyIds2: String?) {
        requestParams = BookCityParams()
        requestParams.num = 16
        this.classifyIds1 = classifyIds1
        this.classifyIds2 = classifyIds2
    }

    /**
     * Rewinds paging to the given endpoint and page; for example, reset(API_TYPE_1) restarts from
     * the first recommendation page, and getPageList restores num itself.
     */
    fun reset(api_type: Int, page: Int = 1) {
        this.currentApiIndex = api_type
        requestParams.page = page
    }


    /**
     * hasNext tells the caller whether another getPageList call can yield more books, and apiType
     * reports which endpoint produced the last page.
     */
    class Status(val apiType: Int, val totalPage: Int, val currentPage: Int, val hasNext: Boolean) {
        override fun toString(): String {
            return "Status(apiType=$apiType, totalPage=$totalPage, currentPage=$currentPage, hasNext=$hasNext)"
        }
    }

    fun getPageList(): Observable<Pair<List<*>, Status>> {
        // Restored on every call because getApi may shrink num to the shortfall when it tops up a
        // page.
        requestParams.num = 16

        // Null ids become empty strings, which getApi's second branch reads as having no category,
        // so it picks the general endpoint.
        requestParams.category_id_1 = classifyIds1 ?: ""
        requestParams.category_id_2 = classifyIds2 ?: ""
        return getApi(currentApiIndex)
                .map {
                    // 每四本单独显示的书之后，把接下来的四本合并成一组
                    val list = ArrayList<Any?>()

                    // i walks the source list, and count is the number of items added since the
                    // last group, so a group appears only after four singles.
                    var i = 0
                    var count = 0
                    while (i < it.first.size) {
                        // With 10 books, indices 0 to 3 are added singly, 4 to 7 become one group
                        // that resets count, and 8 and 9 are singles again.
                        if (count == 0 || count % 4 != 0) {
                            list.add(it.first[i])
                            i++
                            count++
                            continue
                        }

                        // With fewer than four books left, for example 6 books in all, indices 4
                        // and 5 stay single and count keeps rising until the next multiple of
                        // four.
                        if (it.first.size - i < 4) {
                            // 防止越界异常
                            list.add(it.first[i])
                            i++
                            count++
                        } else {
                            val bookCityBean = BookCityBean()
                            // Style 102 marks the bean as a four-book group, and its tea_key is
                            // left empty.
                            bookCityBean.style = 102.toString()
                            bookCityBean.tea_key = ""
                            bookCityBean.bookinfo = arrayListOf(it.first[i], it.first[i + 1], it.first[i + 2], it.first[i + 3])
                            list.add(bookCityBean)
                            i += 4
                            count = 0
                        }
                    }
                    list to it.second
                }
    }

    /**
     * books is shared across the recursive calls, so one emission carries the results of both
     * endpoints; getPageList passes a fresh list on each call.
     */
    private fun getApi(currentApiIndex: Int, books: MutableList<BookInfo> = mutableListOf()): Observable<Pair<List<BookInfo>, Status>> {
        this.currentApiIndex = currentApiIndex
        return if (currentApiIndex == API_TYPE_1) {
            RetrofitHelper.getInstance()
                    .createService(SimpleRetrofit::class.java, BookCityService::class.java)
                    .getClassifyRecommentBook(requestParams)
                    .flatMap {
                        if (requestParams.page == 1) {
                            //说明第一页数据已经返回
                            extra = it.result?.extra
                        }

                        val data = it.result?.data as List<BookInfo>?
                        if (data == null || data.isEmpty()) {
                            //如果数据为空则开始请求第二个接口
                            requestParams.page = 1
                            // On an empty recommendation page the page resets to 1, and the second
                            // endpoint fills the whole page with num unchanged.
                            getApi(API_TYPE_2, books)
                        } else {
                            books.addAll(data)
                            // A full page with more pages left is emitted at once, and the next
                            // call requests cur_page + 1 from the same endpoint.
                            if (data.size >= requestParams.num && it.result.cur_page < it.result.total_page) {
                                //当前一页数据不少于请求的数据，并且当前页小于总页数，说明需要请求下一页数据
                                requestParams.page = it.result.cur_page + 1
                                Observable.just(books to Status(API_TYPE_1, it.result.total_page, it.result.cur_page, true))
                            } else {
                                //重置
                                requestParams.page = 1
                                // With num 16 and 10 books returned, num becomes 6, so the second
                                // endpoint supplies 6 more. A full last page gives 0, which
                                // becomes 16, so that emission can carry up to 32 books.
                                val tempNum = requestParams.num - data.size
                                requestParams.num = if (tempNum < 1) 16 else tempNum
                                //数据需要补全
                                getApi(API_TYPE_2, books)
                            }
                        }
                    }
        } else if (currentApiIndex == API_TYPE_2) {
            // Either category id selects the category endpoint; only when both are empty is the
            // general endpoint used.
            if (!TextUtils.isEmpty(requestParams.category_id_1) || !TextUtils.isEmpty(requestParams.category_id_2)) {
                //按分类获取的请求
                RetrofitHelper.getInstance()
                        .createService(SimpleRetrofit::class.java, BookCityService::class.java)
                        .getBookClassCityMore(requestParams)
                        .flatMap {
                            val data = it.result?.data as List<BookInfo>?
                            if (data == null || data.isEmpty()) {
                                // An empty response ends paging, and any books already collected
                                // from the first endpoint are still emitted.
                                Observable.just(books to Status(API_TYPE_2, it.result.total_page, it.result.cur_page, false))
                            } else {
                                //数据需要补全
                                books.addAll(data)
                                // The next page is set even after the last page; hasNext false is
                                // what tells the caller to stop.
                                requestParams.page = it.result.cur_page + 1
                                if (it.result.cur_page >= it.result.total_page) {
                                    //说明已经是最后一页数据
                                    Observable.just(books to Status(API_TYPE_2, it.result.total_page, it.result.cur_page, false))
                                } else {
                                    Observable.just(books to Status(API_TYPE_2, it.result.total_page, it.result.cur_page, true))
                                }
                            }
                        }

            } else {
                //未指定分类时返回的书籍
                MMKVDefaultManager.getInstance().recommandBookcityeEnd
                // Follows the same paging rules as the category branch, but with both category ids
                // empty.
                RetrofitHelper.getInstance()
                        .createService(SimpleRetrofit::class.java, BookCityService::class.java)
                        .getBookCityMore(requestParams)
                        .flatMap {
                            val data = it.result?.data as List<BookInfo>?
                            if (data == null || data.isEmpty()) {
                                Observable.just(books to Status(API_TYPE_2, it.result.total_page, it.result.cur_page, false))
                            } else {
                                //数据需要补全
                                books.addAll(data)
                                requestParams.page = it.result.cur_page + 1
                                if (it.result.cur_page >= it.result.total_page) {
                                    //说明已经是最后一页数据
                                    Observable.just(books to Status(API_TYPE_2, it.result.total_page, it.result.cur_page, false))
                                } else {
                                    Observable.just(books to Status(API_TYPE_2, it.result.total_page, it.result.cur_page, true))
                                }
                            }
                        }
            }
        } else {
            // Thrown directly when getApi is called, not delivered as an Observable error.
            throw IllegalArgumentException("未知接口类型")
        }
    }

}
