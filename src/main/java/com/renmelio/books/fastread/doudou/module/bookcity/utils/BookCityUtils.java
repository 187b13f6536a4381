/*
 * Helpers for a sectioned book-city list. They map section type strings to adapter view types and
 * advance a section's page counter with wrap-around. They also fetch fresh section data through
 * the presenter, split book lists into a grouped header row plus single rows, and provide small
 * view helpers for an empty footer, number highlighting, and a rotate animation with delayed
 * cancel. Every fetch helper follows one pattern: on success it replaces selectedItem and the
 * entry at pos in the shared list, then notifies callback if given, otherwise refresh. On error it
 * changes nothing and notifies the same receiver.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.utils;

import io.reactivex.functions.Action;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.WrapBookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.view.IRefresh;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookCityUtils {

    /**
     * A null bean does nothing; otherwise the bean's own type is compared with filterType.
     */
    public static void takeIf(ItemRefreshBean itemRefreshBean, String filterType, Action action) {
        if (itemRefreshBean != null) {
            takeIf(itemRefreshBean.type, filterType, action);
        }
    }

    /**
     * Runs the action only when both strings are equal per TextUtils.equals, so two nulls also
     * match. Any exception thrown by the action is printed and swallowed, so a failing action
     * never reaches the caller.
     */
    public static void takeIf(String realType, String filterType, Action action) {
        if (TextUtils.equals(realType, filterType)) {
            try {
                action.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
       item type -> int 类型 用于adapter 区别数据
       未知类型返回 0
     */
    public static int getIntType(String type) {
        //adapter convertView
        int convertViewType = 0;
        // A switch on a String throws NullPointerException for a null type, so callers must pass
        // non-null. Several sections share a number, e.g. "jingxuan_benzhouqiangtui" and
        // "nanpin_sirendingzhi" both give 1, so the result selects a layout rather than
        // identifying a section.
        switch (type) {

            case "nanpin_remenfenlei":
            case "nvpin_remenfenlei":
                convertViewType = 13;
                break;
            case "nanpin_huanfenlei_3":
                convertViewType = 14;
                break;
            case "nanpin_benzhouresou":
            case "nvpin_benzhouresou":
                convertViewType = 11;
                break;
            case "nanpin_renqizhuanqu":
            case "nvpin_renqizhuanqu":
                convertViewType = 12;
                break;

            ///////////////////////////////////////////////////////////////////////////
            // 精选
            ///////////////////////////////////////////////////////////////////////////
            case "jingxuan_xinshuqiangxian":
                convertViewType = 4;
                break;
            case "jingxuan_benzhouqiangtui":
            case "jingxuan_zhongbangtuijan":
                convertViewType = 1;
                break;
            case "jingxuan_quanzhanchangdu":
                convertViewType = 6;
                break;
            case "jingxuan_remenbiaoqian":
                convertViewType = 7;
                break;
            case "jingxuan_renqizhuanqu":
                convertViewType = 8;
                break;
            case "jingxuan_zhuanti_small":
                convertViewType = 5;
                break;
            case "jingxuan_wanjiejingdian":
                convertViewType = 3;
                break;
            case "jingxuan_jingxuanhaoshu":
                convertViewType = 2;
                break;
            case "jingxuan_zhongjiyouhuo":
                convertViewType = 10;
                break;

            ///////////////////////////////////////////////////////////////////////////
            // Style for 男频
            ///////////////////////////////////////////////////////////////////////////
            case "nanpin_remenbiaoqian":
                convertViewType = 7;
                break;
            case "nanpin_xuanhuankehuan":
            case "nanpin_huanfenlei_1":
                convertViewType = 8;
                break;
            case "nanpin_nanpinjingdian":
            case "nanpin_sirendingzhi":
                convertViewType = 1;
                break;
            case "nanpin_dushishenghuo":
            case "nanpin_huanfenlei_2":
            case "nanpin_wanjiejingdian":
                convertViewType = 2;
                break;

            ///////////////////////////////////////////////////////////////////////////
            // Style for 女频
            ///////////////////////////////////////////////////////////////////////////
            case "nvpin_zongcaihaomen":
            case "nvpin_huanfenlei_2":
                convertViewType = 8;
                break;

            case "nvpin_jingdian":
            case "nvpin_lijian":
                convertViewType = 1;
                break;

            case "nvpin_quanben":
            case "nvpin_gongweiqingchou":
            case "nvpin_huanfenlei_1":
                convertViewType = 2;
                break;
            case "nvpin_jiakonglishi":
            case "nvpin_huanfenlei_3":
                convertViewType = 6;
                break;
            case "nvpin_remenbiaoqian":
                convertViewType = 7;
                break;
        }
        return convertViewType;
    }


    /**
     * 更新分页信息
     */
    public static int updateItemPage(ItemRefreshBean itemRefreshBean) {
        // Returns the page to request next and writes it back into page_info, so the following
        // call continues from there. Example: cur_page "3" with total_page 5 stores "4" and
        // returns 4; cur_page "5" resets to "1" and returns 1. Without page_info it returns 1 and
        // stores nothing.
        if (null == itemRefreshBean.selectedItem.page_info) {
            return 1;
        } else {
            // selectedItem must be non-null, and cur_page must be a decimal integer, or parseInt
            // throws NumberFormatException.
            int curPage = Integer.parseInt(itemRefreshBean.selectedItem.page_info.cur_page);
            if (curPage >= itemRefreshBean.selectedItem.page_info.total_page) {
                itemRefreshBean.selectedItem.page_info.cur_page = "1";
                return 1;
            } else {
                itemRefreshBean.selectedItem.page_info.cur_page = String.valueOf(curPage + 1);
                return curPage + 1;
            }
        }
    }

    /**
     * 默认刷新
     */
    public static void refreshModuleInfos(ItemRefreshBean itemRefreshBean, IRefresh<SelectedBean> iRefresh, BookCityPresenter presenter) {
        // A null callback routes both the result and any error to iRefresh.
        refreshModuleInfos(itemRefreshBean, iRefresh, null, presenter);
    }

    /**
     * 刷新widget
     *
     * @param itemRefreshBean  刷新所需要的参数和基类数据
     * @param refresh          回调
     */
    public static void refreshModuleInfos(
            final ItemRefreshBean itemRefreshBean,
            final IRefresh<SelectedBean> refresh,
            final INetCommCallback<SelectedBean> callback, BookCityPresenter presenter) {
        if (itemRefreshBean == null) {
            return;
        }
        // On success the response becomes both selectedItem and list[pos], so list must accept set
        // and pos must be in range. A non-null callback takes priority, and refresh is then not
        // called at all.
        presenter.getSelectedItem(itemRefreshBean, new INetCommCallback<SelectedBean>() {
            @Override
            public void onResponse(SelectedBean response) {
                itemRefreshBean.selectedItem = response;
                itemRefreshBean.list.set(itemRefreshBean.pos, response);
                if (callback != null) {
                    callback.onResponse(response);
                } else {
                    refresh.refresh(response, itemRefreshBean);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // 错误不能改变数据
                if (callback != null){
                    // Only one receiver is notified, with the same priority as on success; refresh
                    // must be non-null whenever callback is null.
                    callback.onError(errorCode, errorMessage);
                } else {
                    refresh.onError(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * 男频切换widget 刷新
     *
     * @param itemRefreshBean  刷新所需要的参数和基类数据
     * @param refresh          回调
     */
    public static void switchMaleCategory(final ItemRefreshBean itemRefreshBean,
                                          final IRefresh<SelectedBean> refresh,
                                          final INetCommCallback<SelectedBean> callback, BookCityPresenter presenter) {
        if (itemRefreshBean == null)
            return;
        // Unlike refreshModuleInfos, the request is made without the bean, so nothing in it ties
        // the response to this section.
        presenter.getMaleSwitchCategory(new INetCommCallback<SelectedBean>() {

            @Override
            public void onResponse(SelectedBean response) {
                // Stamps the section's type onto the response, so type-based lookups such as
                // getIntType and takeIf keep treating the replaced list entry as the same section.
                response.type = itemRefreshBean.type;
                itemRefreshBean.selectedItem = response;
                itemRefreshBean.list.set(itemRefreshBean.pos, response);
                if (callback != null) {
                    callback.onResponse(response);
                } else {
                    refresh.refresh(response, itemRefreshBean);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // 错误不能改变数据
                if (callback != null){
                    callback.onError(errorCode, errorMessage);
                } else {
                    refresh.onError(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * 女频切换widget 刷新
     *
     * @param itemRefreshBean  刷新所需要的参数和基类数据
     * @param refresh          回调
     */
    public static void switchFemaleCategory(final ItemRefreshBean itemRefreshBean,
                                            final IRefresh<SelectedBean> refresh,
                                            final INetCommCallback<SelectedBean> callback, BookCityPresenter presenter) {
        if (itemRefreshBean == null)
            return;
        // Mirrors switchMaleCategory, including copying the bean's type onto the response, but
        // uses the female switch request.
        presenter.getFemaleSwitchCategory(new INetCommCallback<SelectedBean>() {

            @Override
            public void onResponse(SelectedBean response) {
                response.type = itemRefreshBean.type;
                itemRefreshBean.selectedItem = response;
                itemRefreshBean.list.set(itemRefreshBean.pos, response);
                if (callback != null) {
                    callback.onResponse(response);
                } else {
                    refresh.refresh(response, itemRefreshBean);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // 错误不能改变数据
                if (callback != null){
                    callback.onError(errorCode, errorMessage);
                } else {
                    refresh.onError(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * 获取标签云
     *
     * @param itemRefreshBean  刷新所需要的参数和基类数据
     * @param refresh          回调
     */
    public static void getHotLabel(final ItemRefreshBean itemRefreshBean, final IRefresh<SelectedBean> refresh,
                                            final INetCommCallback<SelectedBean> callback, BookCityPresenter presenter) {
        if (itemRefreshBean == null)
            return;
        // Passes the bean to the request, and, unlike the two switch helpers, keeps the response's
        // type as returned.
        presenter.getHotLabel(itemRefreshBean, new INetCommCallback<SelectedBean>() {

            @Override
            public void onResponse(SelectedBean response) {
                itemRefreshBean.selectedItem = response;
                itemRefreshBean.list.set(itemRefreshBean.pos, response);
                if (callback != null) {
                    callback.onResponse(response);
                } else {
                    refresh.refresh(response,itemRefreshBean);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // 错误不能改变数据
                if (callback != null){
                    callback.onError(errorCode, errorMessage);
                } else {
                    refresh.onError(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * BookInfo -> WrapBookInfo
     *
     * @param firstCount 首选项 个数
     */
    public static List<WrapBookInfo> WrapBookInfo(int style, List<BookInfo> items, int firstCount, int totalPage) {
        // Delegates with no existing list.
        return WrapBookInfo(style, null, items, firstCount, totalPage);
    }

    /**
     * With style 1 or an empty existing list, it returns one type 1 group row holding the first
     * firstCount books and totalPage, followed by one type 2 row per remaining book, without
     * totalPage. Otherwise every book becomes a type 2 row carrying totalPage. The list argument
     * is only tested, never copied into the result. Example: 5 items with firstCount 3 give a
     * group of 3 plus 2 single rows.
     */
    public static List<WrapBookInfo> WrapBookInfo(int style, List<WrapBookInfo> list, List<BookInfo> items, int firstCount, int totalPage) {
        List<WrapBookInfo> bookInfoList = new ArrayList<>();
        if (style == 1 || Utils.isEmptyList(list)) {
            WrapBookInfo bookInfo = new WrapBookInfo();
            bookInfo.totalPage = totalPage;
            bookInfo.type = 1;
            bookInfo.items = new ArrayList<>();
            // Clamps firstCount to the item count: firstCount 8 with 5 items gives a group of 5
            // and no single rows.
            if (firstCount > items.size()) {
                firstCount = items.size();
            }
            for (int i = 0; i < firstCount; i++) {
                bookInfo.items.add(items.get(i));
            }
            bookInfoList.add(bookInfo);
            for (int i = firstCount; i < items.size(); i++) {
                WrapBookInfo bookInfo2 = new WrapBookInfo();
                bookInfo2.type = 2;
                bookInfo2.item = items.get(i);
                bookInfoList.add(bookInfo2);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                WrapBookInfo bookInfo2 = new WrapBookInfo();
                bookInfo2.type = 2;
                bookInfo2.item = items.get(i);
                bookInfo2.totalPage = totalPage;
                bookInfoList.add(bookInfo2);
            }
        }

        return bookInfoList;
    }


    // empty footer
    public static View addEmptyFooter(Context context, int topPadding, int bottomPadding) {
        // Inflated without a parent, so the caller attaches the returned view itself.
        View footerEmptyView = LayoutInflater.from(context).inflate(R.layout.item_empty_footer_layout, null);
        // Padding is applied only when either value is non-zero, so (0, 0) keeps the layout's own
        // padding. When applied, left and right padding are forced to 0.
        if(topPadding != 0 || bottomPadding != 0) {
            View rootView = footerEmptyView.findViewById(R.id.root_footer);
            rootView.setPadding(0, topPadding, 0, bottomPadding);
        }
        return footerEmptyView;
    }

    public static void showHighLightNum(TextView textView, String text, int num) {
        SpannableString ss = new SpannableString(text);

        String numString = String.valueOf(num);
        // Colors only the first occurrence of the number's digits. Example: num 12 in "Updated 12
        // chapters" gives start 8 and spans characters 8 to 10 in the theme color.
        int start = text.indexOf(numString);
        if (start > -1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.theme));
            ss.setSpan(foregroundColorSpan, start, start + numString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The text is still set, unstyled, when the digits are not found.
        textView.setText(ss);
    }

    public static void rotate(View view) {
        if(view == null) return;
        // Drops any running animation first, so a repeated call restarts the selected-switch
        // animation from its beginning.
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_selected_swtich));
    }

    public static void rotateCancel(final View change) {
        if(change == null) return;
        // The cancel runs 550 ms later on the Android main thread and stops whatever animation the
        // view holds at that moment. A rotate call made within that window therefore has its new
        // animation cancelled. The returned handle is discarded, so a pending cancel cannot be
        // withdrawn.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Animation animation = change.getAnimation();
                if(animation != null) {
                    animation.cancel();
                    change.clearAnimation();
                }
            }
        }, 550L, TimeUnit.MILLISECONDS);
    }
}
