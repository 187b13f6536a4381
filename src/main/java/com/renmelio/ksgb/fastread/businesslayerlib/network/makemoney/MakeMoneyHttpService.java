package com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney;

import b.a.d_2;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityNewBookRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityRankingBookRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.requsetbean.MakeMoneyOverTaskRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.requsetbean.MakeMoneyPreviousListRequest;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyAppTaskListBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyCurrentUserBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyDrawTaskBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyIndex;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyLibraryboxBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMyMoneyrecordBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMybeansBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMybeansrecordBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMymoneyBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyOverTaskBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyReadAndMoneyListBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyTaskStoreBean;
import com.renmelio.ksgb.fastread.model.makemoney.UserFindUserFriendBean;

import e.c.a_2;
import e.c.o;

/**
 * Each method pairs a path string with one request bean and returns an HttpResult wrapper.
 */
public interface MakeMoneyHttpService {

    /**
     * 阅读赚钱首页书包列表
     */
    @o(a = "makemoney/librarybox")
    d_2<HttpResult<MakeMoneyLibraryboxBean>> getlibrarybox(@a_2 BookCityRankingBookRequest params);

    /**
     * 阅读赚钱 获赚明细
     */
    @o(a = "makemoney/mymoneyrecord")
    d_2<HttpResult<MakeMoneyMyMoneyrecordBean>> getmymoneyrecord(@a_2 BookCityNewBookRequest params);

    /**
     * 阅读赚钱 金豆收支列表
     */
    @o(a = "makemoney/mybeans")
    d_2<HttpResult<MakeMoneyMybeansBean>> getmybeans(@a_2 BaseRequestParams params);

    /**
     * 阅读赚钱 奖金收支列表
     */
    @o(a = "makemoney/mymoney")
    d_2<HttpResult<MakeMoneyMymoneyBean>> getmymoney(@a_2 BaseRequestParams params);


    /**
     * 阅读赚钱任务商店内容
     */
    @o(a = "task/taskStore")
    d_2<HttpResult<MakeMoneyTaskStoreBean>> gettaskStore(@a_2 BaseRequestParams params);

    /**
     * 查找未完成列表
     */
    @o(a = "task/appTaskList")
    d_2<HttpResult<MakeMoneyAppTaskListBean>> appTasklist(@a_2 BaseRequestParams params);

    /**
     * 阅读赚钱完成任务
     */
    @o(a = "makemoney/overTask")
    d_2<HttpResult<MakeMoneyOverTaskBean>> getoverTask(@a_2 MakeMoneyOverTaskRequest params);

    /**
     * 阅读赚钱领取任务奖励
     */
    @o(a = "makemoney/drawTask")
    d_2<HttpResult<MakeMoneyDrawTaskBean>> gedrawTask(@a_2 MakeMoneyOverTaskRequest params);


    /**
     * 阅读赚钱首页信息
     */
    @o(a = "makemoney/index")
    d_2<HttpResult<MakeMoneyIndex>> makemoney(@a_2 BaseRequestParams params);

    /**
     * 阅读赚钱签到领取金豆
     */
    @o(a = "makemoney/add")
    d_2<HttpResult<String>> sign_add(@a_2 BaseRequestParams params);

    /**
     * 阅读赚钱是否弹出新人大礼包弹框
     */
    @o(a = "makemoney/isNewbieGiftBagPopUp")
    d_2<HttpResult<String>> isNewbieGiftBagPopUp(@a_2 BaseRequestParams params);

    /**
     * 阅读赚钱领取新人大礼包
     */
    @o(a = "makemoney/getNewbieGiftBag")
    d_2<HttpResult<String>> getNewbieGiftBag(@a_2 BaseRequestParams params);

    /**
     * 金豆记录
     */
    @o(a = "makemoney/mybeansrecord")
    d_2<HttpResult<MakeMoneyMybeansrecordBean>> getmybeansrecord(@a_2 BookCityNewBookRequest params);

    /**
     * 提现
     */
    @o(a = "makemoney/mymoneywithdraw")
    d_2<HttpResult<String>> getmymoneywithdraw(@a_2 MakeMoneyOverTaskRequest params);


    /**
     * 个人当前信息（余额、金豆）
     */

    @o(a = "makemoney/currentUser")
    d_2<HttpResult<MakeMoneyCurrentUserBean>> getcurrentUser(@a_2 BaseRequestParams params);

    /**
     * 往日必读、阅读赚钱签到明细
     */
    @o(a = "makemoney/previousList")
    d_2<HttpResult<MakeMoneyReadAndMoneyListBean>> previousList(@a_2 MakeMoneyPreviousListRequest params);


    /**
     * Paged list that shares its request and response types with previousList. The client sends
     * type, pageNum and a fixed pageSize of "20".
     */
    @o(a = "makemoney/readAndMoneyList")
    d_2<HttpResult<MakeMoneyReadAndMoneyListBean>> readAndMoneyList(@a_2 MakeMoneyPreviousListRequest params);

    /**
     * 查找好友
     */
    @o(a = "user/findUserFriend")
    d_2<HttpResult<UserFindUserFriendBean>> findUserFriend(@a_2 BaseRequestParams params);

    /**
     * 完善推荐人信息
     */
    @o(a = "user/callBack")
    d_2<HttpResult> userCallBack(@a_2 MakeMoneyPreviousListRequest params);
}
