/*
 * Sends analytics events to the Umeng SDK through MobclickAgent.onEventObject, one method per
 * event. Most methods start from BaseParams, which adds the user ID and a user-type/VIP-level pair
 * based on the current VIP and login state. They then add event-specific keys, some only when the
 * argument is non-empty, and log the whole map before sending it. The event ID is read from a
 * string resource through ApplicationContext at send time. Callers reach the class through the
 * lazily created companion instance, which holds no state between calls.
 */
package com.renmelio.ksgb.fastread.commonlib.utils

import android.text.TextUtils
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.R
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * 友盟统计
 */
class UmengBuriedPointUtils {
    /**
     * 公共模板信息
     */
    fun BaseParams(): MutableMap<String, Any?> {
        // A new map is built on every call, so each event method can add its own keys without
        // affecting other events.
        val map: MutableMap<String, Any?> = HashMap()
        // 用户id
        map["UM_Key_UserID"] = UserUtils.getUserId()
        // 用户类型
        if (MMKVUserManager.getInstance().isVip) {
            map["UM_Key_UserType"] = "vip"
            // VIP等级
            map["UM_Key_VIPLevel"] = MMKVUserManager.getInstance().vipLv
        } else if (UserUtils.isLogin()) {
            map["UM_Key_UserType"] = "non_vip"
            map["UM_Key_VIPLevel"] = "non"
        } else {
            map["UM_Key_UserType"] = "tourist"
            // VIP等级
            map["UM_Key_VIPLevel"] = "non"
        }
        // The returned map is mutable and owned by the caller. Event methods add their keys on
        // top, and a key written later replaces the base value.
        return map
    }

    /**
     * 页面浏览
     *
     * @param pageName     页面名称
     * @param pageCategory 页面类别（为空时不上报）
     */
    fun PageView(pageName: String?, pageCategory: String?) {
        // Keys are added on top of the shared user fields, so every page view also carries the
        // user ID, user type and VIP level.
        val map = BaseParams()
        map["UM_Key_PageName"] = pageName
        // TextUtils.isEmpty is true for both null and "", so either value leaves the category key
        // out entirely instead of sending it empty.
        if (!TextUtils.isEmpty(pageCategory)) {
            map["UM_Key_PageCategory"] = pageCategory
        }
        // The log line is built by appending "key=value," for each entry, for example
        // {UM_Key_UserID=12,UM_Key_UserType=vip,}. HashMap iteration order is unspecified, so key
        // order in the log can vary.
        val builder = StringBuilder()
        LogUtils.logd("==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_PageView 页面浏览{$builder}")
        // The event ID passed to Umeng is the text of the Page_views string resource, resolved on
        // each call. The map, including any null values, goes to the SDK unchanged.
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.Page_views), map)
    }

    /**
     * 书籍详情页点击
     *
     * @param novelName      小说名称
     * @param novelId        小说id
     * @param authorId       作者id
     * @param authorName     作者名称
     * @param pageCategory   页面类别
     * @param novelCategory1 小说一级分类
     * @param novelCategory2 小说二级分类
     * @param novelCategory3 小说三级分类
     */
    fun BookDetailClick(novelName: String?, novelId: String?, authorId: String?,
                        authorName: String?, pageCategory: String?,
                        novelCategory1: String?, novelCategory2: String?,
                        novelCategory3: String?) {
        // This method starts from an empty map rather than BaseParams, so its event carries no
        // user ID, user type or VIP level.
        val map: MutableMap<String, Any?> = HashMap()
        // All eight fields are put unconditionally, so a null argument is stored as a null value
        // under its key rather than left out.
        map["UM_Key_NovelName"] = novelName
        map["UM_Key_NovelID"] = novelId
        map["UM_Key_AuthorID"] = authorId
        map["UM_Key_AuthorName"] = authorName
        map["UM_Key_PageCategory"] = pageCategory
        map["UM_Key_NovelCategory1"] = novelCategory1
        map["UM_Key_NovelCategory2"] = novelCategory2
        map["UM_Key_NovelCategory3"] = novelCategory3
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_BookDetailClick 书籍详情页{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.BookDetailClick), map)
    }

    /**
     * 有声详情页点击
     *
     * @param novelName      小说名称
     * @param novelId        小说id
     * @param authorId       作者id
     * @param authorName     作者名称
     * @param pageCategory   页面类别
     * @param novelCategory1 小说一级分类
     * @param novelCategory2 小说二级分类
     * @param novelCategory3 小说三级分类
     */
    fun YoushengDetailClick(novelName: String?, novelId: String?,
                            authorId: String?, authorName: String?,
                            pageCategory: String?, novelCategory1: String?,
                            novelCategory2: String?, novelCategory3: String?) {
        // Unlike the book detail event, this one includes the user fields from BaseParams.
        val map = BaseParams()
        map["UM_Key_NovelName"] = novelName
        map["UM_Key_NovelID"] = novelId
        // Only the author ID is optional here. The author name and categories are sent even when
        // null or empty.
        if (!TextUtils.isEmpty(authorId)) {
            map["UM_Key_AuthorID"] = authorId
        }
        map["UM_Key_AuthorName"] = authorName
        map["UM_Key_PageCategory"] = pageCategory
        map["UM_Key_NovelCategory1"] = novelCategory1
        map["UM_Key_NovelCategory2"] = novelCategory2
        map["UM_Key_NovelCategory3"] = novelCategory3
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_YoushengDetailClick 有声详情页{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.UM_Event_YoushengDetailClick), map)
    }

    /**
     * 小说阅读
     *
     * @param novelName      小说名称
     * @param novelId        小说id
     * @param authorId       作者id
     * @param authorName     作者名称
     * @param novelCategory1 小说一级分类
     * @param novelCategory2 小说二级分类
     * @param novelCategory3 小说三级分类
     */
    fun NovelReadClick(novelName: String?, novelId: String?,
                       authorId: String?, authorName: String?,
                       novelCategory1: String?, novelCategory2: String?,
                       novelCategory3: String?) {
        // Every novel field is put without an emptiness check, so the key set is always the base
        // keys plus these seven.
        val map = BaseParams()
        map["UM_Key_NovelName"] = novelName
        map["UM_Key_NovelID"] = novelId
        map["UM_Key_AuthorID"] = authorId
        map["UM_Key_AuthorName"] = authorName
        map["UM_Key_NovelCategory1"] = novelCategory1
        map["UM_Key_NovelCategory2"] = novelCategory2
        map["UM_Key_NovelCategory3"] = novelCategory3
        LogUtils.logd("友盟上报==========================================")
        val builder = StringBuilder()
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_NovelReadClick 小说阅读{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.NovelReadClick), map)
    }

    /**
     * 听书
     *
     * @param novelName      小说名称
     * @param novelId        小说id
     * @param vocalNovelId   有声小说id
     * @param authorId       作者id
     * @param authorName     作者名称
     * @param listenNovelForm 收听小说形式
     * @param novelCategory1 小说一级分类
     * @param novelCategory2 小说二级分类
     * @param novelCategory3 小说三级分类
     */
    fun ListenNovelClick(novelName: String?, novelId: String?, vocalNovelId: String?,
                         authorId: String?, authorName: String?, listenNovelForm: String?,
                         novelCategory1: String? = "", novelCategory2: String? = "", novelCategory3: String? = "") {
        val map = BaseParams()
        // The four ID and name fields are guarded, so a listen event started with only an audio ID
        // omits the text novel's name and ID.
        if (!TextUtils.isEmpty(novelName)) {
            map["UM_Key_NovelName"] = novelName
        }
        if (!TextUtils.isEmpty(novelId)) {
            map["UM_Key_NovelID"] = novelId
        }
        if (!TextUtils.isEmpty(vocalNovelId)) {
            map["UM_Key_VocalNovelID"] = vocalNovelId
        }
        if (!TextUtils.isEmpty(authorId)) {
            map["UM_Key_AuthorID"] = authorId
        }
        // The author name and listen form are written unconditionally, so null values are kept
        // under their keys.
        map["UM_Key_AuthorName"] = authorName
        map["UM_Key_ListenNovelForm"] = listenNovelForm
        // The categories default to "", and these puts are unguarded. A caller that omits them
        // sends the three category keys with empty strings, not without the keys.
        map["UM_Key_NovelCategory1"] = novelCategory1
        map["UM_Key_NovelCategory2"] = novelCategory2
        map["UM_Key_NovelCategory3"] = novelCategory3
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_ListenNovelClick 听书{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.ListenNovelClick), map)
    }

    /**
     * 任务完成
     *
     * @param taskName  任务名称
     * @param taskType  任务类型
     * @param goldBean  金豆
     * @param cash      现金
     */
    fun NewTask(taskName: String?, taskType: String?, goldBean: String?, cash: String?) {
        val map = BaseParams()
        // The task name and type are always present. The reward amounts that follow are only added
        // when non-empty, so a task that pays only gold beans sends no cash key.
        map["UM_Key_TaskName"] = taskName
        map["UM_Key_TaskType"] = taskType
        if (!TextUtils.isEmpty(goldBean)) {
            map["UM_Key_GoldBean"] = goldBean
        }
        if (!TextUtils.isEmpty(cash)) {
            map["UM_Key_Cash"] = cash
        }
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_NewTask 任务完成{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.NewTask), map)
    }

    /**
     * 福利获取
     *
     * @param welfareType 福利类型
     * @param welfareSource 福利来源
     * @param welfareCash 福利现金
     * @param welfareGoldBean 福利金豆
     */
    fun Welfare(welfareType: String?, welfareSource: String?, welfareCash: String?, welfareGoldBean: String?) {
        val map = BaseParams()
        // The type and source are always sent. The cash and gold bean amounts below are each
        // dropped when null or "".
        map["UM_Key_WelfareType"] = welfareType
        map["UM_Key_WelfareSource"] = welfareSource
        if (!TextUtils.isEmpty(welfareCash)) {
            map["UM_Key_WelfareCash"] = welfareCash
        }
        if (!TextUtils.isEmpty(welfareGoldBean)) {
            map["UM_Key_WelfareGoldBean"] = welfareGoldBean
        }
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_Welfare 福利获取{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.Welfare), map)
    }


    /**
     * 下导航点击
     *
     * @param buttonName 按钮名称
     */
    fun BottomNaviClick(buttonName: String?) {
        val map = BaseParams()
        // The payload is the base user fields plus the button name, sent even if the name is null.
        map["UM_Key_ButtonName"] = buttonName
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_BottomNaviClick 下导航点击{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.BottomNaviClick), map)
    }


    /**
     * 搜索点击
     *
     * @param searchLocation 搜索位置
     */
    fun SearchClick(searchLocation: String?) {
        val map = BaseParams()
        // The search location is the only event-specific key and is stored unconditionally.
        map["UM_Key_SearchLocation"] = searchLocation
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_SearchClick 搜索点击{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.SearchClick), map)
    }


    /**
     * 功能按钮点击
     *
     * @param buttonName 按钮名称
     * @param audioType 听书类型（为空时不上报）
     * @param sourcePage 来源页面（为空时不上报）
     * @param sourceSection 来源板块（为空时不上报）
     * @param sourceLocation 来源位置（为空时不上报）
     */
    fun ModularClick(buttonName: String?, audioType: String?, sourcePage: String?, sourceSection: String?, sourceLocation: String?) {
        val map = BaseParams()
        // The button name is always stored. The four source and audio fields after it are each
        // included only when non-empty, so the key count varies from 4 to 8 depending on the
        // arguments.
        map["UM_Key_ButtonName"] = buttonName
        if (!TextUtils.isEmpty(audioType)) {
            map["UM_Key_AudioType"] = audioType
        }
        if (!TextUtils.isEmpty(sourcePage)) {
            map["UM_Key_SourcePage"] = sourcePage
        }
        if (!TextUtils.isEmpty(sourceSection)) {
            map["UM_Key_SourceSection"] = sourceSection
        }
        if (!TextUtils.isEmpty(sourceLocation)) {
            map["UM_Key_SourceLocation"] = sourceLocation
        }
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_ModularClick 功能按钮点击{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.ModularClick), map)
    }

    /**
     * 焦点图点击
     *
     * @param rotatePlace 轮播图内容所在位置
     * @param rotateTitle 轮播图标题
     * @param sourcePage 来源页面
     * @param sourceChannel 来源频道（为空时不上报）
     */
    fun FocusMapClick(rotatePlace: String?, rotateTitle: String?, sourcePage: String?, sourceChannel: String?) {
        val map = BaseParams()
        // The place, title and source page are always sent. Only the channel is optional.
        map["UM_Key_FocusMapRotatePlace"] = rotatePlace
        map["UM_Key_RotateTitle"] = rotateTitle
        map["UM_Key_SourcePage"] = sourcePage
        if (!TextUtils.isEmpty(sourceChannel)) {
            map["UM_Key_SourceChannel"] = sourceChannel
        }
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_FocusMapClick 焦点图点击{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.FocusMapClick), map)
    }


    /**
     * 搜索完成
     *
     * @param searchKeyword 搜索关键字
     * @param searchPortal 搜索入口
     * @param searchRecommend 搜索推荐
     */
    fun SerachSuc(searchKeyword: String?, searchPortal: String?, searchRecommend: String?) {
        val map = BaseParams()
        // The keyword, entry point and recommendation are stored without emptiness checks. The key
        // strings are the exact names sent to Umeng, so changing their spelling or case changes
        // what the SDK receives.
        map["UM_Key_SearchKeyword"] = searchKeyword
        map["UM_Key_SearchPortal"] = searchPortal
        map["UM_key_SearchRecommend"] = searchRecommend
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_SerachSuc 搜索完成{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.SerachSuc), map)
    }

    /**
     * 登录成功
     *
     * @param loginType 登陆类型
     */
    fun LoginSuc(loginType: String?) {
        // This event builds its own map with just the login type and user ID. The user type and
        // VIP level are not included, and the user ID is read from UserUtils at send time.
        val map: MutableMap<String, Any?> = HashMap()
        map["UM_Key_LoginType"] = loginType
        map["UM_Key_UserID"] = UserUtils.getUserId()
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_LoginSuc 登录成功{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.LoginSuc), map)
    }

    /**
     * 关注
     *
     * @param attentionType 关注类型
     * @param sourcePage 来源页面
     */
    fun AttentionClick(attentionType: String?, sourcePage: String?) {
        val map = BaseParams()
        // The button name is fixed to "attention" here rather than taken from the caller, so every
        // follow event reports the same button.
        map["UM_Key_ButtonName"] = "attention"
        map["UM_Key_AttentionType"] = attentionType
        map["UM_Key_SourcePage"] = sourcePage
        val builder = StringBuilder()
        LogUtils.logd("友盟上报==========================================")
        for ((key, value) in map) {
            builder.append("$key=$value,")
        }
        LogUtils.logd("友盟上报 UM_Event_AttentionClick 关注{$builder}")
        MobclickAgent.onEventObject(ApplicationContext.context(), ApplicationContext.context().resources.getString(R.string.AttentionClick), map)
    }

    /**
     * The companion object holds the single shared instance. Since the class keeps no fields, that
     * instance carries nothing between calls except its own identity.
     */
    companion object {
        private var buriedPointUtils: UmengBuriedPointUtils? = null

        // 双重检查加锁的单例
        @JvmStatic
        val instance: UmengBuriedPointUtils?
            get() {
                // The unsynchronized null check avoids taking the lock on every access once the
                // instance exists. Only the first callers pay for the synchronized block.
                if (buriedPointUtils == null) {
                    synchronized(UmengBuriedPointUtils::class.java) {
                        // The check is repeated inside the lock so that two threads that both saw
                        // null create only one instance between them.
                        if (buriedPointUtils == null) {
                            buriedPointUtils = UmengBuriedPointUtils()
                        }
                    }
                }
                // The declared type is nullable, but once this getter has run the field has been
                // assigned in the block above, so callers get the created instance.
                return buriedPointUtils
            }
    }
}
