/*
 * Holds the app's request table: string constants give each endpoint's path relative to the server
 * host, and int constants give a separate numeric code per request. BASE_URL supplies the host,
 * read from Xutils server configuration under the key MAIN_HOST. Paths and codes sit in two blocks
 * and line up only through their names, for example API_BOOKRACK_JOINRACK with
 * HTTP_BOOKRACK_JOINRACK. Several paths appear under more than one name, and each of those names
 * has its own code. All members are constants, so there is no mutable state and no call order to
 * keep.
 */
package com.renmelio.ksgb.fastread.model.global;

import com.renmelio.common.fastread.doudou.app.Xutils;

/**
 * Fields of an interface are implicitly public static final, and each String literal and int here
 * is a compile-time constant that Java copies into every class reading it, so changing a value
 * only takes effect in classes recompiled afterwards.
 */
public interface Environment {
    /**
     * 用户模块   用户模块   用户模块   50001
     */
    String API_REGISTER = "user/register";//注册游客
    /**
     * Same user/check path as API_USER_VERSIONUPDATECHECK below; the two differ only in their
     * codes, 50000 for HTTP_USER_CHECK and 50046 for HTTP_USER_VERSIONUPDATECHECK.
     */
    String API_USER_CHECK = "user/check";//首页初次进入与版本更新检测使用的钩子接口
    String API_USER_VERSIONUPDATECHECK = "user/check";
    String API_GETUSERINFO = "user/getUserInfo";//重新拉取用户信息
    String API_IMAGE_UPLOAD = "upload/uploadImages";//用户图片上传接口
    String API_HEAD_UPLOAD = "user/updateHeadImg";//用户头像上传接口
    String API_USER_ADDFEEDBACK = "question/feedback";//添加意见反馈
    String API_USER_VIPADDFEEDBACK = "question/vipFeedback";//添加VIP客服反馈
    String API_USER_VIPFEEDBACKLIST = "question/vipFeedbackList";//VIP客服反馈历史
    String API_USER_FEEDBACKLIST = "question/feedbackList";//反馈历史
    String API_USER_CANVIPFEEDBACK = "question/isCanSendVipFeedback";
    String API_USER_COMMONQUESTION = "question/questionInfoList";//常见问题
    String API_USER_COMMONCATEGORY = "question/commonQuestion";//常见问题
    String API_USERPREFERENCE_MYMEDALINFO = "medal/myMedalInfo";
    String API_USERPREFERENCE_CATEGORYMEDALINFO = "medal/categoryMedalInfo";
    String API_USER_CHECKIMAGE = "user/checkImage";
    String API_USERPREFERENCE_WEARMEDAL = "medal/wearMedal";
    String API_USER_BINDINGWECHAT = "user/bindingWeChat";
    String API_USER_CHECKBINDINGWECHAT = "user/checkBindingWeChat";
    String API_USER_BINDINGPHONE = "user/bindingPhone";
    String API_USER_CHECKBINDINGPHONE = "user/checkBindingPhone";
    String API_USER_GETUSERPHONE = "user/getUserPhone";
    String API_USER_VOICODE = "user/voiCode";
    /**
     * bookrack/getBookRackList is also API_BOOKRACK_GETBOOKRACKLIST further down, and by name
     * pairs with 50008 here and 40002 there, so the same list has a code in both the user range
     * and the bookshelf range.
     */
    String API_USER_BOOKSHELFLIST = "bookrack/getBookRackList";
    String API_USER_CREATE_ORDER = "payment/createOrder";//创建支付订单
    String API_USER_PAYMENT_IS_SUCCESSFUL = "payment/isSuccessful";//第三方收款到账查询到账
    String API_USER_VIP_INFO_PAGE = "user/userVipInfoPage";//vip信息
    String API_USER_SMALL_CHANGE_OPEN_VIP_CODE = "openvip/openvipcode";//充值广告码
    String API_USER_OPENVIP = "openvip/openvip";//open vip
    /**
     * user/addFollow appears again as API_ADDFOLLOW; by name this one pairs with 20008 in the book
     * nest range and that one with 50002 in the user range.
     */
    String API_BOOKNEST_CHANGEFOLLOW = "user/addFollow";//关注点击
    String API_BOOKNEST_COMMENTLIKE = "comment/commentLike";//点赞按钮
    String API_BOOKNEST_FINDREPLYLIST = "comment/findBookChapterComment";//评论回复列表
    String API_BOOKNEST_NESTDYNAMIC = "booknest/nestDynamic";//我的动态
    String API_ADDFOLLOW = "user/addFollow";//关注点击
    String API_LIKE_ADDSPACELIKE = "like/addSpaceLike";//点赞点击
    String API_APPCONFIG_SERVERAPPCONFIG = "appConfig/serverAppConfig";
    String API_USER_MYPERSONALINFO = "user/getPersonalData";
    String API_USER_UPDATENAME = "user/updateNickName";
    String API_USER_URCODE = "user/phoneCode";
    String API_USER_CALLBACK = "user/callBack";
    String API_USER_NOPHONECODE = "user/noPhoneCode";
    String API_USER_REMOVEUSER = "user/removeUser";
    String API_VERSION_NEW = "version/new";
    String API_BOOKNEST_USERSPACEDYNAMICS = "booknest/userSpaceDynamics";//用户空间动态列表
    String API_BOOKNEST_USERMATCHING = "booknest/userMatching";
    String API_BOOKNEST_SAVEBOOKCOMMENTDRAFT = "booknest/saveBookCommentDraft";//保存个人书评的草稿箱
    String API_BOOKNEST_GETBOOKCOMMENTDRAFT = "booknest/getBookCommentDraft";//获取个人书评的草稿箱
    String API_BOOKNEST_DELETECOMMENT = "comment/deleteBookModel";//删除评论
    String API_USER_GETLIKELIST = "like/getSpaceLikesList";//我的点赞
    String API_USER_TRADELIST = "openvip/dealcount";//我的交易记录
    String API_USER_STARTPOP = "makemoney/startpopup";//收获弹窗
    String API_CATEGORYSEARCH = "bookmall/categorysearch";//搜索结果页

    String API_USER_FOLLOWLIST = "user/getFollowList";//我的关注列表
    String API_USER_FANSLIST = "user/getFansList";//我的粉丝
    String API_THISWEEKRECOMMEND = "audiobookmodule/thisweekrecommend";
    /**
     * The V521 suffix is part of the literal path, so the route name changes only by editing this
     * string.
     */
    String API_USERPREFERENCE_ISSELECTPREFERENCE = "userpreference/isSelectPreferenceV521";//是否偏好选择
    String API_USER_GETNEWMEDAL = "medal/getNewMedal";//获取用户新获得的勋章信息

    String API_USER_APPSTARTUP = "appConfig/appStartUp";
    String API_GIFTWARERECOMMEND = "audiobookmodule/giftwarerecommend";//礼品包信息
    String API_POPULARITYMUSTLISTENER = "audiobookmodule/popularityMustListener";
    String API_HIGHQUALITYBOOKSLIST = "bookmall/highqualitybooksList";//精品栏目入口

    String API_RECOMMENDMENULIST = "bookmall/recommendmenulist";
    String API_BOOK_AI_PRIVATE_RECOMMEND = "book/mike";//ai为你私人定制
    String API_BOOK_AUDIO_PRIVATE_RECOMMEND = "airead/foodMike";//ai为你私人定制
    String API_POTENTIALFORGOOD = "bookmall/potentialforgood";
    String API_RECOMMENDBOOKLIST = "bookmall/recommendBookList";//推荐列表
    String API_PREFERENCECLASSIFY = "bookmall/preferenceclassify";//偏好栏目入口
    String API_HIGHQUALITYBOOKS = "bookmall/highqualitybooks";//精品栏目入口
    String API_GETBANNER = "bookmall/getbanner";
    String API_NEWBOOKREAD = "bookmall/newbookread";//书籍栏目入口
    String API_BOOKRACK_GETBOOKRACKLIST = "bookrack/getBookRackList";//获取用户书单接口
    String API_BOOKRACK_JOINRACK = "bookrack/joinrack";//加入书架
    String API_BOOKRACK_UNJOINRACK = "bookrack/unjoinrack";//移除书架
    String API_BOOKRACK_REMOVEREADCOUNT = "bookrack/removeReadCount";//移除养肥
    String API_BOOKRACK_GETUSERREADTIME = "bookrack/getUserReadTime";//获取阅读时长
    String API_BOOKRACK_READLIST = "bookrack/readList";//阅读列表
    String API_BOOKRACK_LATELYREAD = "reader/latelyread";//获取阅读列表
    String API_BOOKRACK_HOTSEARCHWORD = "search/hotSearchWord";//获取热门搜索
    String API_BOOKRACK_SEARCHEASY = "search/searchEasy";//搜索简介
    String API_GET_LOCAL_BOOK_LIST = "localbook/getLocalBookList";//获取本地书单
    String API_DELETE_LOCAL_BOOK = "localbook/deleteLocalBook";//删除本地书籍
    String API_UPDATE_LOCAL_BOOKNAME = "localbook/updateLocalBookName";//修改本地书名
    String API_ADD_LOCAL_BOOK_READ_COUNT = "localbook/addLocalBookReadCount";
    String API_UPDATE_SEARCHEASY = "search/search";
    String API_BOOKMALL_INDEX = "bookmall/index";
    String API_CAGEGORY = "bookmall/cagegory";
    String API_CATEGORY2 = "bookmall/category2";
    /**
     * book/bookInfoChapter is shared with API_BOOK_AUDIO_DETAIL_CHAPTER, with code 60005 for this
     * name and 60008 for the audio name.
     */
    String API_BOOK_DETAIL_CHAPTER = "book/bookInfoChapter";
    String API_READER_DETAIL = "book/detail";
    String API_AIREAD_CHAPTERINFO = "airead/chapterInfo";
    String API_READER_ADDBOOKAUDIOREAD = "reader/addBookAudioRead";
    String API_READER_CONTENTINFO = "reader/contentInfo";
    String API_COMMENT_LATELYREADWITHINFO = "reader/latelyreadwithinfo";
    String API_READER_GETALLCHAPTER = "reader/getAllChapter";
    String API_BOOK_DETAIL_READPERSON = "book/beingLook";
    String API_BOOK_AUDIO_DETAIL_CHAPTER = "book/bookInfoChapter";
    String API_BOOK_AUDIO_AUDIOSOURCE = "audio/audiosource";
    String API_COMMENT_FINDPARAGRAPHCOMMENT = "comment/findChapterComment";//查找段落评论
    String API_COMMENT_FINDBOOKCOMMENT = "comment/findBookComment";//查找书籍评论
    String API_COMMENT_SAVEBOOKCOMMENT = "comment/saveBookComment";//保存评论
    /**
     * appMessage/deleteUserMessage is repeated by API_MAKEMONEY_DELETEUSERMESSAGE; the names pair
     * with 90005 and 70021, so the earnings copy sits in the 7xxxx range rather than the message
     * range.
     */
    String API_DELETEUSERMESSAGE = "appMessage/deleteUserMessage";//删除信息
    String API_GET_MESSAGE_LIST = "appMessage/getMessageList";
    String API_GET_UNREAD_MESSAGE_COUNT = "appMessage/getUnreadMessageCount";
    String API_GET_UPDATE_UNREAD_MESSAGE = "appMessage/updateUnreadMessage";
    /**
     * Both change constants hold bookmall/change and differ only in their codes, 30018 and 30022.
     */
    String API_MALLBOOKCHANGE = "bookmall/change";
    String API_MALLBOOKGIRLSCHANGE = "bookmall/change";
    String API_USER_PREFERENCE_FREE_AD_CONFIG = "userpreference/freeAdConfig";
    String API_BOOK_SHARE = "book/bookshare";
    String API_MUSTREADGOODBOOK = "bookmall/mustreadgoodbook";//看时长的书
    String API_USERPREFERENCE_FIRSTSELECTPREFERENCEID = "userpreference/firstSelectPreferenceId";//用户偏好首页
    String API_READ_BOOK_UPLOAD_RECORD = "reader/addUserRead";
    String API_MAKEMONEY_MYMONEYRECORD = "makemoney/mymoneyrecord";//零钱记录
    String API_MAKEMONEY_ISNEWBIEGIFTBAGPOPUP = "makemoney/isNewbieGiftBagPopUp";//红包悬浮弹窗
    String API_MAKEMONEY_MYBEANSRECORD = "makemoney/mybeansrecord";//书豆记录
    String API_MAKEMONEY_MYMONEYWITHDRAW = "makemoney/mymoneywithdraw";//提取零钱
    String API_MAKEMONEY_CURRENTUSER = "makemoney/currentUser";
    String API_MAKEMONEY_DELETEUSERMESSAGE = "appMessage/deleteUserMessage";//删除信息
    String API_MAKEMONEY_ISSHOWCOULDGET = "makemoney/isShowCouldGet";
    String API_MAKEMONEY_PREVIOUSLIST = "makemoney/previousList";//提现历史
    String API_MAKEMONEY_READANDMONEYLIST = "makemoney/readAndMoneyList";//阅读赚钱榜单
    String API_MAKEMONEY_FINDUSERFRIEND = "user/findUserFriend";//查找微信好友
    String API_MAKEMONEY_GETNEWBIEGIFTBAG = "makemoney/getNewbieGiftBag";//领取红包
    String API_MAKEMONEY_APPTASKLIST = "task/appTaskList";//获取app任务列表
    String API_MAKEMONEY_LIBRARYBOX = "makemoney/librarybox";
    String API_MAKEMONEY_DRAWTASK = "makemoney/drawTask";
    String API_MAKEMONEY_OVERTASK = "makemoney/overTask";//完成新手任务
    String API_MAKEMONEY_TASKSTORE = "task/taskStore";//任务商店
    String API_MAKEMONEY_MYMONEY = "makemoney/mymoney";//我的零钱
    String API_MAKEMONEY_MYBEANS = "makemoney/mybeans";//我的书豆
    String API_MAKEMONEY_ADD = "makemoney/add";
    String API_MAKEMONEY_MAKEMONEY = "makemoney/index";//赚钱页面
    /**
     * Although the path is under booknest, the matching code HTTP_RUSER_HOME_SETTING is 50038,
     * inside the user range.
     */
    String API_USER_HOME_SETTING = "booknest/setPrivacySetting";


    /**
     * Request codes start here, and the leading digit groups them roughly by area: 2 for book
     * nest, 3 for book mall, audiobook and comment paths, 4 for bookshelf, search and local books,
     * 5 for user, feedback, medal, payment and config, 6 for book detail, reader and audio, 7 for
     * earnings and tasks, and 9 for messages and sharing. Declaration order is not numeric within
     * a group, and no value repeats anywhere in the block.
     */
    int HTTP_BOOKRACK_LATELYREAD = 40007;
    int HTTP_BOOK_SHARE = 90001;
    int HTTP_COMMENT_LATELYREADWITHINFO = 30020;
    int HTTP_POPULARITYMUSTLISTENER = 30023;
    int HTTP_MALLBOOKCHANGE = 30018;
    int HTTP_MALLBOOKGIRLSCHANGE = 30022;
    int HTTP_MUSTREADGOODBOOK = 30004;
    /**
     * 50048 is the highest value in the 5xxxx group, which runs from 50000 to 50048 with no gap;
     * because the block is unsorted, a new code has to be checked against the whole group.
     */
    int HTTP_USER_PREFERENCE_FREE_AD_CONFIG = 50048;
    int HTTP_COMMENT_SAVEBOOKCOMMENT = 30017;
    int HTTP_COMMENT_FINDBOOKCOMMENT = 30019;
    int HTTP_BOOKRACK_SEARCHEASY = 40009;
    int HTTP_COMMENT_FINDPARAGRAPHCOMMENT = 30021;
    int HTTP_READER_ADDBOOKAUDIOREAD = 60010;
    /**
     * GET_ is inserted into this name, while the matching path constant API_UPDATE_SEARCHEASY
     * holds search/search.
     */
    int HTTP_GET_UPDATE_SEARCHEASY = 40013;
    int HTTP_BOOK_AI_PRIVATE_RECOMMEND = 60009;
    int HTTP_BOOK_AUDIO_PRIVATE_RECOMMEND = 60011;
    int HTTP_CATEGORYSEARCH = 30014;
    int HTTP_RBOOKNEST_USERMATCHING = 20001;
    int HTTP_RBOOKNEST_USERSPACEDYNAMICS = 20003;
    int HTTP_BOOKRACK_HOTSEARCHWORD = 40008;
    int HTTP_RBOOKNEST_NESTDYNAMIC = 20002;
    int HTTP_RBOOKNEST_SAVEBOOKCOMMENTDRAFT = 20004;
    int HTTP_READER_CONTENTINFO = 60003;
    int HTTP_RBOOKNEST_GETBOOKCOMMENTDRAFT = 20005;
    int HTTP_RBOOKNEST_DELETECOMMENT = 20010;
    int HTTP_RBOOKNEST_COMMENTLIKE = 20007;
    int HTTP_GET_UNREAD_MESSAGE_COUNT = 90002;
    int HTTP_DELETEUSERMESSAGE = 90005;
    int HTTP_RUSER_MYPERSONALINFO = 50009;
    int HTTP_RUSER_BOOKSHELFLIST = 50008;
    int HTTP_USER_GETNEWMEDAL = 50043;
    int HTTP_USER_APPSTARTUP = 50044;
    int HTTP_USERPREFERENCE_ISSELECTPREFERENCE = 50045;
    int HTTP_RBOOKNEST_CHANGEFOLLOW = 20008;
    int HTTP_RUSER_TRADELIST = 50036;
    int HTTP_RUSER_STARTPOP = 50037;
    int HTTP_RUSER_UPDATENAME = 50014;
    int HTTP_RUSER_VIPADDFEEDBACK = 50023;
    int HTTP_RUSER_VIPFEEDBACKLIST = 50024;
    int HTTP_RUSER_BINDINGPHONE = 50027;
    int HTTP_USER_CHECKBINDINGWECHAT = 50025;
    /**
     * Named CANVIPADDFEEDBACK here but CANVIPFEEDBACK on the path side, for
     * question/isCanSendVipFeedback.
     */
    int HTTP_RUSER_CANVIPADDFEEDBACK = 50022;
    int HTTP_USER_BINDINGWECHAT = 50026;
    int HTTP_RUSER_FEEDBACKLIST = 50021;
    int HTTP_BOOKRACK_GETUSERREADTIME = 40006;
    int HTTP_READER_DETAIL = 60004;
    int HTTP_AIREAD_CHAPTERINFO = 60001;
    int HTTP_RUSER_COMMONQUESTION = 50012;
    int HTTP_RUSER_COMMONCATEGORY = 50011;
    int HTTP_RUSER_GETLIKELIST = 50035;
    int HTTP_USER_NOPHONECODE = 50042;
    int HTTP_RUSER_FANSLIST = 50034;
    int HTTP_USER_GETUSERPHONE = 50047;
    int HTTP_RUSER_CHECKBINDINGPHONE = 50039;
    int HTTP_USERPREFERENCE_FIRSTSELECTPREFERENCEID = 50007;
    int HTTP_USERPREFERENCE_MYMEDALINFO = 50016;
    int HTTP_RUSER_FOLLOWLIST = 50033;
    int HTTP_RUSER_ADDFEEDBACK = 50015;
    int HTTP_USER_VOICODE = 50020;
    int HTTP_USER_CHECKIMAGE = 50019;
    int HTTP_USER_CREATE_ORDER = 50029;
    int HTTP_USER_PAYMENT_IS_SUCCESSFUL = 50030;
    int HTTP_USER_VIP_INFO_PAGE = 50028;
    int HTTP_USER_SMALL_CHANGE_OPEN_VIP_CODE = 50031;
    int HTTP_USER_OPENVIP = 50032;
    int HTTP_BOOKRACK_UNJOINRACK = 40004;
    int HTTP_BOOKRACK_REMOVEREADCOUNT = 40005;
    int HTTP_BOOKRACK_READLIST = 40003;
    int HTTP_RECOMMENDBOOKLIST = 30009;
    int HTTP_USERPREFERENCE_WEARMEDAL = 50018;
    int HTTP_USERPREFERENCE_CATEGORYMEDALINFO = 50017;
    int HTTP_POTENTIALFORGOOD = 30011;
    int HTTP_PREFERENCECLASSIFY = 30010;
    int HTTP_HIGHQUALITYBOOKS = 30007;
    int HTTP_GETBANNER = 30005;
    int HTTP_THISWEEKRECOMMEND = 30015;
    int HTTP_GIFTWARERECOMMEND = 30016;
    int HTTP_HIGHQUALITYBOOKSLIST = 30006;
    int HTTP_RECOMMENDMENULIST = 30008;
    int HTTP_RUSER_HOME_SETTING = 50038;
    int HTTP_BOOKRACK_JOINRACK = 40001;
    int HTTP_RBOOKNEST_FINDREPLYLIST = 20009;
    int HTTP_BOOKRACK_GETBOOKRACKLIST = 40002;
    int HTTP_BOOKMALL_INDEX = 30001;

    int HTTP_BOOK_AUDIO_DETAIL_CHAPTER = 60008;

    int HTTP_BOOK_AUDIO_AUDIOSOURCE = 60007;
    int HTTP_BOOK_DETAIL_READPERSON = 60006;
    int HTTP_GET_MESSAGE_LIST = 90003;
    int HTTP_GET_UPDATE_UNREAD_MESSAGE = 90004;
    int HTTP_GET_LOCAL_BOOK_LIST = 40010;
    int HTTP_GET_DELETE_LOCAL_BOOK = 40011;
    int HTTP_GET_UPDATE_LOCAL_BOOKNAME = 40012;
    int HTTP_NEWBOOKREAD = 30002;
    int HTTP_CAGEGORY = 30012;
    int HTTP_BOOK_DETAIL_CHAPTER = 60005;

    int HTTP_CATEGORY2 = 30013;
    int HTTP_READ_BOOK_UPLOAD_RECORD = 60012;

    int HTTP_READER_GETALLCHAPTER = 60002;
    /**
     * The two upload codes use a MAIN_ prefix instead of HTTP_, and pair by suffix with
     * API_IMAGE_UPLOAD and API_HEAD_UPLOAD.
     */
    int MAIN_IMAGE_UPLOAD = 50010;
    int MAIN_HEAD_UPLOAD = 50013;//用户头像上传接口
    int HTTP_REGISTER = 50001;
    int HTTP_ADDFOLLOW = 50002;
    int HTTP_USER_CHECK = 50000;
    int HTTP_LIKE_ADDSPACELIKE = 50004;
    int HTTP_GETUSERINFO = 50003;//拉取用户信息
    int HTTP_APPCONFIG_SERVERAPPCONFIG = 50006;//获取全局配置
    int HTTP_USER_URCODE = 50005;//发送验证码
    int HTTP_USER_VERSIONUPDATECHECK = 50046;
    int HTTP_VERSION_NEW = 50040;

    int HTTP_USER_REMOVEUSER = 50041;//注销用户

    /**
     * 70018 belongs to user/callBack, a user path placed in the earnings range, where every value
     * from 70001 to 70021 is taken.
     */
    int HTTP_USER_CALLBACK = 70018;
    int HTTP_MAKEMONEY_LIBRARYBOX = 70001;
    int HTTP_MAKEMONEY_MYMONEYRECORD = 70002;
    int HTTP_MAKEMONEY_MYBEANS = 70003;
    int HTTP_MAKEMONEY_MYMONEY = 70004;
    int HTTP_MAKEMONEY_TASKSTORE = 70005;
    int HTTP_MAKEMONEY_OVERTASK = 70006;
    int HTTP_MAKEMONEY_DRAWTASK = 70007;
    int HTTP_MAKEMONEY_MAKEMONEY = 70008;
    int HTTP_MAKEMONEY_ADD = 70009;
    int HTTP_MAKEMONEY_ISNEWBIEGIFTBAGPOPUP = 70010;
    int HTTP_MAKEMONEY_GETNEWBIEGIFTBAG = 70011;
    int HTTP_MAKEMONEY_MYBEANSRECORD = 70012;
    int HTTP_MAKEMONEY_MYMONEYWITHDRAW = 70013;
    int HTTP_MAKEMONEY_CURRENTUSER = 70014;
    int HTTP_MAKEMONEY_PREVIOUSLIST = 70015;
    int HTTP_MAKEMONEY_READANDMONEYLIST = 70016;
    int HTTP_MAKEMONEY_FINDUSERFRIEND = 70017;
    /**
     * Declared before 70019 and 70020 although numbered after them, so position here says nothing
     * about value.
     */
    int HTTP_MAKEMONEY_DELETEUSERMESSAGE = 70021;
    int HTTP_MAKEMONEY_ISSHOWCOULDGET = 70019;
    int HTTP_MAKEMONEY_APPTASKLIST = 70020;

    /**
     * This is the only member that is not a compile-time constant, so it is not inlined into
     * callers. Its value comes from Xutils.getServerConfig("MAIN_HOST") when the interface is
     * initialised, which reading BASE_URL triggers but reading the literal constants does not, and
     * it then stays fixed for the life of the class.
     */
    String BASE_URL = Xutils.getServerConfig("MAIN_HOST");


}
