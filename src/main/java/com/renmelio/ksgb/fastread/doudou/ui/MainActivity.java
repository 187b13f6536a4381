/*
 * Runs the app's home screen: a bottom bar of five tab layouts, each paired with one fragment
 * shown inside R.id.fragment_main. Tab clicks, pushed MessageBean events, banner events, launch
 * extras and fragment callbacks all end in switchFragment, which hides the current fragment and
 * shows or lazily adds the target, then calls switchTab to mark the matching tab selected. Server
 * replies arrive through onSuccessful and drive a once-per-day start pop-up, the stored VIP level,
 * a reward badge and a version update that downloads an APK with DownloadManager, shows its
 * progress and starts the installer. The fragments must exist, via initData, before any switch.
 * The activity stays registered with EventBus from onCreate to onDestroy.
 */
package com.renmelio.ksgb.fastread.doudou.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.behaviorinterface.ShowOrHideMainBottomInterFace;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.BookCityFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment.BookNestFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.BookSelfFragment;
import com.renmelio.home.fastread.doudou.module.activity.SexPreferenceChoiceActivity;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.TaskCompleteUtils;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.MyFriendsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyWalletActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.BackEvent;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment.MakeMoneyFragment;
import com.renmelio.ksgb.fastread.doudou.ui.reader.AudioBookPlayUtils;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenPlayAiMini;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenPlayMini;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadCommentOnTheDetails;
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.PlayerMiniShowHideEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.doudou.ui.user.ChooseResourceDataImage;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserMessageActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserPersonalInfoActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserSplashDialog;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserVersionDialog;
import com.renmelio.ksgb.fastread.doudou.ui.user.fragment.UserFragment;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGetbannerBean;
import com.renmelio.common.fastread.doudou.common.view.tablayout.TabEntity;
import com.renmelio.ksgb.fastread.model.user.MessageBean;
import com.renmelio.ksgb.fastread.model.user.UserVersionNewBean;

import java.io.File;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Map;

import me.drakeet.support.toast.ToastCompat;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnTouchListener, HomeContract.SplashPopView {
    /**
     * The tab constants below serve three purposes: keys in mTabArray, fragment-manager tags
     * through String.valueOf, and values of currentTabPos. They must stay distinct and match the
     * literal keys 0 to 4 used in initBottomBar.
     */
    private static final String TAG = "MainActivity";

    //书架标签
    private static final int BOOKSELF_TAG = 0;
    //书窝标签
    private static final int BOOKNEST_TAG = 1;
    //书城标签
    private static final int BOOKCITY_TAG = 2;
    //赚钱标签
    private static final int MAKEMONEY_TAG = 3;
    //我的标签
    private static final int MINE_TAG = 4;

    //底部按钮图片
    @BindView(R.id.imageView_bookCity)
    ImageView imageViewBookCity;

    //底部按钮文字
    @BindView(R.id.textView_bookCity)
    TextView textViewBookCity;

    /**
     * A tab click is logged to analytics only when it would change the visible fragment.
     * Re-tapping the current tab still calls switchFragment, which then commits no transaction but
     * still reselects the tab and, for the earn tab, asks for a refresh.
     */
    @OnClick({R.id.linearLayout_bookCity, R.id.linearLayout_bookNest, R.id.linearLayout_bookshelf,
            R.id.linearLayout_makeMoney, R.id.linearLayout_mine,R.id.my_reply_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linearLayout_bookCity:
                if (currentFragment != bookCityFragment) {
                    UmengBuriedPointUtils.getInstance().BottomNaviClick("bottom_shucheng");
                }
                switchFragment(bookCityFragment, BOOKCITY_TAG, true);
                break;
            case R.id.linearLayout_bookNest:
                if (currentFragment != bookNestFragment) {
                    UmengBuriedPointUtils.getInstance().BottomNaviClick("bottom_shuwo");
                }
                switchFragment(bookNestFragment, BOOKNEST_TAG, true);
                break;
            case R.id.linearLayout_bookshelf:
                if (currentFragment != bookSelfFragment) {
                    UmengBuriedPointUtils.getInstance().BottomNaviClick("bottom_shujia");
                }
                switchFragment(bookSelfFragment, BOOKSELF_TAG, true);
                break;
            case R.id.linearLayout_makeMoney:
                if (currentFragment != makeMoneyFragment) {
                    UmengBuriedPointUtils.getInstance().BottomNaviClick("bottom_earn");
                }
                switchFragment(makeMoneyFragment, MAKEMONEY_TAG, true);
                break;
            case R.id.linearLayout_mine:
                if (currentFragment != userFragment) {
                    UmengBuriedPointUtils.getInstance().BottomNaviClick("bottom_my");
                }
                switchFragment(userFragment, MINE_TAG, true);
                break;
            // The badge opens UserMessageActivity at a page chosen by the first positive counter,
            // checked as type4, then type3, then type14. Example: type4=0 and type3=2 give
            // CurrentItem 0. When all three counters are zero the case breaks early and nothing
            // starts.
            case R.id.my_reply_num:
                Intent intent = new Intent(this, UserMessageActivity.class);
                int type4 = MMKVUserManager.getInstance().getType4();
                int type3 = MMKVUserManager.getInstance().getType3();
                int typeOther = MMKVUserManager.getInstance().getType14();
                // The non-short-circuit | evaluates all three comparisons; for these int tests the
                // result is the same as with ||.
                if (type4 > 0 | type3 > 0 | typeOther > 0){
                    myReplyNum.setVisibility(View.VISIBLE);
                }else {
                    break;
                }

                if (type4 > 0){
                    intent.putExtra("CurrentItem",1);
                    startActivity(intent);
                }else if (type3 > 0){
                    intent.putExtra("CurrentItem",0);
                    startActivity(intent);
                }else if (typeOther > 0){
                    intent.putExtra("CurrentItem",2);
                    startActivity(intent);
                }
                break;
        }
    }

    //底部“书窝”layout
    @BindView(R.id.linearLayout_bookNest)
    LinearLayout linearLayoutBookNest;

    //底部“书架”layout
    @BindView(R.id.linearLayout_bookshelf)
    LinearLayout linearLayoutBookshelf;

    //底部“书城”layout
    @BindView(R.id.linearLayout_bookCity)
    LinearLayout linearLayoutBookCity;

    //底部“任务”layout
    @BindView(R.id.linearLayout_makeMoney)
    LinearLayout linearLayoutMakeMoney;

    //底部“我的”layout
    @BindView(R.id.linearLayout_mine)
    LinearLayout linearLayoutMine;
    //可领取提示
    @BindView(R.id.can_receive)
    ImageView canReceive;
    /**
     * The divider above the tab row; the bookshelf fragment's show and hide callbacks toggle it
     * along with the five tab layouts.
     */
    @BindView(R.id.main_activity_bottom_line)
    ImageView main_activity_bottom_line;
    @BindView(R.id.imageView_bookshelfRedPoint)
    ImageView imageView_bookshelfRedPoint;
    @BindView(R.id.imageView_canReceive)
    ImageView imageView_canReceive;
    @BindView(R.id.imageView_mineRedPoint)
    ImageView imageView_mineRedPoint;
    @BindView(R.id.imageView_makeMoneyRedPoint)
    ImageView imageView_makeMoneyRedPoint;
    @BindView(R.id.textView_msg)
    TextView textView_msg;

    /**
     * The message badge. EventBusMessage and showMainBottom recompute its text and visibility from
     * the three counters stored in MMKVUserManager.
     */
    @BindView(R.id.my_reply_num)
    TextView myReplyNum;

    //底部按钮标签数组
    private SparseArray<TabEntity> mTabArray = new SparseArray<>();

    //碎片管理器
    private FragmentManager mFragmentManager;

    //当前显示的fragment
    private Fragment currentFragment;

    //事务
    private FragmentTransaction mTransaction;

    //书架页
    private BookSelfFragment bookSelfFragment;

    //书窝页
    private BookNestFragment bookNestFragment;

    //书城页
    private BookCityFragment bookCityFragment;

    //任务页
    private MakeMoneyFragment makeMoneyFragment;

    //用户页
    private UserFragment userFragment;

    private String from;
    /**
     * Static, so the value is shared across all MainActivity instances and readable without a
     * reference to one. switchTab keeps it equal to the tab position it was last given.
     */
    public static int currentTabPos;
    private String Jump_url;
    /**
     * Read from the launch intent in initView. Zero means no startup jump. The value 7 also
     * suppresses the daily pop-up request in initData.
     */
    private int jump_id;

    //迷你播放器
    private Boolean MiniAiInit = false;

    /**
     * Request code for the preference screen that doJump opens for id 7. onActivityResult matches
     * it to run the daily pop-up check once that screen returns.
     */
    private int START_SEX_SELECT_REQUEST = 901;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering before calling super puts the subscription in place before anything the base
        // class runs during creation. onDestroy removes it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void beforeSetContentView(Bundle savedInstanceState) {
        // Fragment tags are String.valueOf of the tab constants, so restored fragments can be
        // found again by those tags.
        mFragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the old tab fragments. initFragment always
        // builds new instances that are not those restored objects, so the restored ones are
        // removed to keep two copies of a tab from stacking in the container.
        if (savedInstanceState != null) {
            removeAllFragment();
        }
    }

    /**
     * Collects the removal of every tab fragment found by tag into one transaction. Tags with no
     * fragment are skipped. commitAllowingStateLoss lets the commit go through even after state
     * has been saved.
     */
    private void removeAllFragment() {
        mTransaction = mFragmentManager.beginTransaction();
        if (mFragmentManager.findFragmentByTag(String.valueOf(BOOKSELF_TAG)) != null) {
            mTransaction.remove(mFragmentManager.findFragmentByTag(String.valueOf(BOOKSELF_TAG)));
        }

        if (mFragmentManager.findFragmentByTag(String.valueOf(BOOKNEST_TAG)) != null) {
            mTransaction.remove(mFragmentManager.findFragmentByTag(String.valueOf(BOOKNEST_TAG)));
        }

        if (mFragmentManager.findFragmentByTag(String.valueOf(BOOKCITY_TAG)) != null) {
            mTransaction.remove(mFragmentManager.findFragmentByTag(String.valueOf(BOOKCITY_TAG)));
        }

        if (mFragmentManager.findFragmentByTag(String.valueOf(MAKEMONEY_TAG)) != null) {
            mTransaction.remove(mFragmentManager.findFragmentByTag(String.valueOf(MAKEMONEY_TAG)));
        }

        if (mFragmentManager.findFragmentByTag(String.valueOf(MINE_TAG)) != null) {
            mTransaction.remove(mFragmentManager.findFragmentByTag(String.valueOf(MINE_TAG)));
        }

        mTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        // Builds the tab icons and the tab-to-layout table before any tab can be selected.
        initBottomBar();

        // Created once and reused by onKeyDown, which resets its text and shows it for the
        // double-back exit prompt.
        mToast = ToastCompat.makeText(mContext, "再按一次退出" + getString(R.string
                .app_name), Toast.LENGTH_SHORT);
        from = getIntent().getStringExtra("from");

        // jump_id and jump_url are only acted on in initData, after the fragments exist.
        jump_id = getIntent().getIntExtra("jump_id", 0);
        Jump_url = getIntent().getStringExtra("jump_url");

        // A MessageBean extra in the launch intent goes through the same handling as one pushed
        // through EventBus.
        MessageBean messageBean = (MessageBean) getIntent().getSerializableExtra("messageBean");
        if (messageBean != null) {
            pushJump(messageBean);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        //是否显示可领取
        UserHttpClient.getInstance().makemoney_isshowcouldget(this, getComp(), this);

        // The fragments are created before anything below that can switch tabs, because doJump and
        // the fragment callbacks pass these fields to switchFragment.
        initFragment();
        initMiniAudio();
        // date.getDate() is the day of the month, 1 to 31. The stored value is compared with that
        // day, and the pop-up request is made only when they differ.
        Date date = new Date();

        // Jump id 7 opens the preference screen first. Its return in onActivityResult makes this
        // same day check later, so the pop-up is not requested twice.
        if (jump_id != 7) {
            if (MMKVUserManager.getInstance().getFirstSplashPop() != date.getDate()) {//判断是否是当天第一次打开该APP
                UserHttpClient.getInstance().getStartPop(this, getComp(), this);
            }
        }


        //判断是否vip用户 返馈给后台
        UserHttpClient.getInstance().isVipFeedBack(this, getComp(), this);
        //上报用户信息
        UserHttpClient.getInstance().userNew(this, getComp(), this);

        // A non-zero startup jump_id is routed through doJump with an empty jump type.
        if (jump_id != 0) {
            doJump(jump_id, Jump_url, "");
        }
        // Touches on the book-city icon or on its label both run onTouch, which always animates
        // the icon.
        imageViewBookCity.setOnTouchListener(this);
        textViewBookCity.setOnTouchListener(this);
    }

    /**
     * MiniAiInit makes the AI mini player singleton requested only once per activity, even though
     * onWindowFocusChanged calls this on every focus gain.
     */
    private void initMiniAi() {
        if (!MiniAiInit) {
            //初始迷你播放器
            ListenPlayAiMini.getInstance(this);
            MiniAiInit = true;
        }
    }

    //初始化迷你播放器
    private void initMiniAudio() {
        //初始化迷你播放器
        ListenPlayMini.getInstance(this);
        //把当前的activity 传入
        AudioBookPlayUtils.INSTANCE.setActivity(this);

    }

    /**
     * 推送跳转事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusMessage(MessageBean event) {
        // pushJump runs first because for types 3, 4 and 14 it stores the new counters that the
        // badge is rebuilt from below. The label follows the same order as the click handler.
        // Example: type4=0 and type3=5 show the type3 label with 5. All zeros hide the badge.
        pushJump(event);
        int type4 = MMKVUserManager.getInstance().getType4();
        int type3 = MMKVUserManager.getInstance().getType3();
        int typeOther = MMKVUserManager.getInstance().getType14();
        if (type4 > 0 | type3 > 0 | typeOther > 0) {
            myReplyNum.setVisibility(View.VISIBLE);
        } else {
            myReplyNum.setVisibility(View.GONE);
            return;
        }
        if (type4 > 0) {
            myReplyNum.setText("回复+" + type4);
        } else if (type3 > 0) {
            myReplyNum.setText("点赞+" + type3);
        } else if (typeOther > 0) {
            myReplyNum.setText("通知+" + typeOther);
        }
    }

    /**
     * 书城首页活动跳转
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusBanner(EventBusBannerJumpBean event) {
        // Banner events carry their own jump type. The startup and pop-up paths pass an empty
        // string instead.
        doJump(event.jump_id, event.jump_url, event.jump_type);
    }

    /**
     * 真实的跳转事件
     *
     * @param jump_id
     * @param jump_url
     */
    private void doJump(int jump_id, String jump_url, String jump_type) {
        // BannerJump runs for every id. The switch below only adds tab changes for ids 4 to 8.
        // switchFragment calls switchTab itself, so the tab ends up selected even though switchTab
        // is also called first.
        new ChooseResourceDataImage().BannerJump(jump_id, jump_url, mContext, jump_type);
        switch (jump_id) {
            case 4:
                switchTab(BOOKSELF_TAG);
                switchFragment(bookSelfFragment, BOOKSELF_TAG, false);
                break;
            case 5:
                switchTab(BOOKNEST_TAG);
                switchFragment(bookNestFragment, BOOKNEST_TAG, false);
                break;
            case 6:
                switchTab(MAKEMONEY_TAG);
                switchFragment(makeMoneyFragment, MAKEMONEY_TAG, false);
                break;
            // The book-city tab is shown underneath before the preference screen opens for a
            // result. onActivityResult handles that result.
            case 7:
                switchTab(BOOKCITY_TAG);
                switchFragment(bookCityFragment, BOOKCITY_TAG, false);
                Intent intent = new Intent(this, SexPreferenceChoiceActivity.class);
                startActivityForResult(intent, START_SEX_SELECT_REQUEST);
                break;
            case 8:
                switchTab(BOOKCITY_TAG);
                switchFragment(bookCityFragment, BOOKCITY_TAG, false);
                // After the switch, passes 1 to setjump on the book-city fragment, as the earn
                // fragment's setClicktoBookCity callback does.
                bookCityFragment.setjump(1);
                break;
            default:
                break;
        }
    }

    /**
     * 处理推送跳转
     */
    private void pushJump(MessageBean event) {
        // Dispatches on event.type. Types not listed here do nothing.
        switch (event.type) {
            case 16: //任务
                switchTab(MAKEMONEY_TAG);
                switchFragment(makeMoneyFragment, MAKEMONEY_TAG, false);
                break;
            case 1:
            case 2:
                // For types 1 and 2, state 1 moves to the book-city tab. Any other state opens the
                // personal info screen through startLoginActivity.
                if (event.state == 1) {
                    switchTab(BOOKCITY_TAG);
                    switchFragment(bookCityFragment, BOOKCITY_TAG, false);
                } else {
                    ChooseResourceDataImage.startLoginActivity(this, UserPersonalInfoActivity.class);
                }
                break;
            case 7:
                ChooseResourceDataImage.startLoginActivity(this, MyFriendsActivity.class);
                break;
            case 5:
                Intent intent1 = new Intent(this, MakeMoneyWalletActivity.class);
                intent1.putExtra("page", 2);
                startActivity(intent1);
                break;
            case 6:
                switchTab(BOOKSELF_TAG);
                switchFragment(bookSelfFragment, BOOKSELF_TAG, false);
                break;
            case 3:
                // A non-null count only updates the stored type3 counter, which EventBusMessage
                // then shows on the badge. Without a count the message opens the comment details
                // for book_id and comment_type.
                if (event.count != null){
                    MMKVUserManager.getInstance().setType3(event.count);
                }else {
                    Intent intent = new Intent(this, ReadCommentOnTheDetails.class);
                    intent.putExtra("bookId", event.book_id);
                    intent.putExtra("commentType", event.comment_type);
                    startActivity(intent);
                }

                break;
            case 4:
                // Same rule as type 3, for the type4 counter.
                if (event.count != null){
                    MMKVUserManager.getInstance().setType4(event.count);
                }else {
                    Intent intent = new Intent(this, ReadCommentOnTheDetails.class);
                    intent.putExtra("bookId", event.book_id);
                    intent.putExtra("commentType", event.comment_type);
                    startActivity(intent);
                }
                break;
            case 8: //阅读
                // book_id is a comma-separated list: book id, then an optional content id and an
                // optional order. "12,34" sends book_id 12 and content_id 34 with no order.
                // "12,,5" skips the empty content id and sends order 5. Without a comma only the
                // first element is sent.
                String[] bookId = event.book_id.split(",");
                Intent intent = new Intent(this, AdBookReaderActivity.class);
                intent.putExtra("book_id", bookId[0]);
                if (event.book_id.indexOf(",") != -1) {
                    if (bookId.length > 1 && !TextUtils.isEmpty(bookId[1])) {
                        intent.putExtra("content_id", bookId[1]);
                    }
                    if (bookId.length > 2 && !TextUtils.isEmpty(bookId[2])) {
                        intent.putExtra("order", bookId[2]);
                    }
                }
                startActivity(intent);
                break;

            case 11:
                // Once the stored flag is set, later messages of types 11, 12 and 13 skip the
                // dialog. Nothing in this class clears the flag. showDeleteDialog also logs the
                // user out, so the logout happens only alongside the first dialog.
                if (!MMKVUserManager.getInstance().getShowLogoutDialog()) {
                    MMKVUserManager.getInstance().setShowLogoutDialog(true);
                    showDeleteDialog("您的账号已在其他设备登录，请您重新登录。");
                }
                 break;
            case 12:
                if (!MMKVUserManager.getInstance().getShowLogoutDialog()) {
                    MMKVUserManager.getInstance().setShowLogoutDialog(true);
                    showDeleteDialog("您绑定的微信已被别的账号绑走啦，请您重新登录。");
                }
                break;
            case 13:
                if (!MMKVUserManager.getInstance().getShowLogoutDialog()) {
                    MMKVUserManager.getInstance().setShowLogoutDialog(true);
                    showDeleteDialog("您绑定的手机号已被别的账号绑走啦，请您重新登录。");
                }
                break;
            case 14:
                // Type 14 only stores its counter. The badge text is refreshed afterwards in
                // EventBusMessage.
                MMKVUserManager.getInstance().setType14(event.count);
                    break;
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // The five fragments are only constructed here. Each is added to the manager the first
        // time switchFragment targets it.
        bookSelfFragment = new BookSelfFragment();
        // The lambda reads the bookCityFragment field when it fires, not when it is created, so
        // the field only has to be set before the callback runs.
        bookSelfFragment.setFragmentListener(() -> {
            switchTab(BOOKCITY_TAG);
            switchFragment(bookCityFragment, BOOKCITY_TAG, false);
        });

        // Lets the bookshelf fragment hide and restore the whole bottom bar. Each change is also
        // posted as a PlayerMiniShowHideEvent, 1 for show and 2 for hide.
        bookSelfFragment.setShowOrHideBottom(new ShowOrHideMainBottomInterFace() {
            @Override
            public void showMainBottom() {
                EventBus.getDefault().post(new PlayerMiniShowHideEvent(1));
                DisplayUtils.visible(linearLayoutBookshelf, linearLayoutBookNest,
                        linearLayoutBookCity, linearLayoutMakeMoney
                        , linearLayoutMine, main_activity_bottom_line);
                int type4 = MMKVUserManager.getInstance().getType4();
                int type3 = MMKVUserManager.getInstance().getType3();
                int typeOther = MMKVUserManager.getInstance().getType14();
                // On restore the badge is rebuilt as in EventBusMessage. Only when every counter
                // is zero is the reward flag queried again. Its reply comes back through
                // onSuccessful type 70019 to setCanReceive, which decides whether canReceive
                // reappears after hideMainBottom hid it.
                if (type4 > 0 | type3 > 0 | typeOther > 0) {
                    myReplyNum.setVisibility(View.VISIBLE);
                } else {
                    myReplyNum.setVisibility(View.GONE);
                    //是否显示可领取
                    UserHttpClient.getInstance().makemoney_isshowcouldget(MainActivity.this, getComp(), MainActivity.this);
                    return;
                }
                if (type4 > 0) {
                    myReplyNum.setText("回复+" + type4);
                } else if (type3 > 0) {
                    myReplyNum.setText("点赞+" + type3);
                } else if (typeOther > 0) {
                    myReplyNum.setText("通知+" + typeOther);
                }

            }

            @Override
            public void hideMainBottom() {
                EventBus.getDefault().post(new PlayerMiniShowHideEvent(2));
                // Hides the badges canReceive and myReplyNum together with the tab row, so nothing
                // floats above the fragment while the bar is gone.
                DisplayUtils.gone(linearLayoutBookshelf, linearLayoutBookNest,
                        linearLayoutBookCity, linearLayoutMakeMoney, linearLayoutMine, main_activity_bottom_line,canReceive,myReplyNum);
            }
        });

        bookNestFragment = new BookNestFragment();

        bookCityFragment = new BookCityFragment();
        // These callbacks, like the bookshelf one, move tabs with switchTab and switchFragment
        // with analytics off, so only real tab clicks are logged.
        bookCityFragment.setOnClick(() -> {
            switchTab(MAKEMONEY_TAG);
            switchFragment(makeMoneyFragment, MAKEMONEY_TAG, false);
        });

        makeMoneyFragment = new MakeMoneyFragment();
        makeMoneyFragment.setClicktobooknet(() -> {
            switchTab(BOOKNEST_TAG);
            switchFragment(bookNestFragment, BOOKNEST_TAG, false);
        });

        makeMoneyFragment.setClicktoBookCity(() -> {
            switchTab(BOOKCITY_TAG);
            switchFragment(bookCityFragment, BOOKCITY_TAG, false);
            bookCityFragment.setjump(1);
        });

        makeMoneyFragment.setBookCitySelected(() -> {
            switchTab(BOOKCITY_TAG);
            switchFragment(bookCityFragment, BOOKCITY_TAG, false);
        });

        userFragment = new UserFragment();
        // The first fragment shown is book city. It is added with tag "2" while currentFragment is
        // still null, and switchFragment's switchTab call replaces whatever tab was marked
        // selected before.
        switchFragment(bookCityFragment, BOOKCITY_TAG, false);
    }

    /**
     * 初始化底部标签
     */
    private void initBottomBar() {
        // Keys 0 to 4 match the tab constants. switchTab walks these entries and compares each key
        // with the requested position, so a position with no entry can never be shown as selected.
        mTabArray.put(0, new TabEntity(R.id.linearLayout_bookshelf, getString(R.string.shelf)));
        mTabArray.put(1, new TabEntity(R.id.linearLayout_bookNest, "书窝"));
        mTabArray.put(2, new TabEntity(R.id.linearLayout_bookCity, getString(R.string.book_city)));
        mTabArray.put(3, new TabEntity(R.id.linearLayout_makeMoney, "赚钱"));
        mTabArray.put(4, new TabEntity(R.id.linearLayout_mine, getString(R.string.person)));

        // switchTab sets the selected state on the tab's LinearLayout, and ViewGroup passes it
        // down to child views. That is how this icon's state-list drawable switches images.
        applyViewDrawable(R.id.imageView_bookshelf,
                R.drawable.btn_main_tab_shujia_svg, R.drawable.btn_main_tab_shujia_svg_unselected, R.drawable.btn_main_tab_shujia_u2s,
                R.drawable.ic_btn_main_tab_shujia, R.drawable.ic_btn_main_tab_shujia_unselected);
        applyViewDrawable(R.id.imageView_bookNest,
                R.drawable.btn_main_tab_jingpin_svg, R.drawable.btn_main_tab_jingpin_svg_unselected, R.drawable.btn_main_tab_jingpin_u2s,
                R.drawable.ic_btn_main_tab_jingpin, R.drawable.ic_btn_main_tab_jingpin_unselected);
        applyViewDrawable(R.id.imageView_bookCity,
                R.drawable.btn_main_tab_shucheng_svg, R.drawable.btn_main_tab_shucheng_svg_unselected, R.drawable.btn_main_tab_shucheng_u2s,
                R.drawable.ic_btn_main_tab_shucheng, R.drawable.ic_btn_main_tab_shucheng_unselected);
        applyViewDrawable(R.id.imageView_makeMoney,
                R.drawable.btn_main_tab_renwu_svg, R.drawable.btn_main_tab_renwu_svg_unselected, R.drawable.btn_main_tab_renwu_u2s,
                R.drawable.ic_btn_main_tab_renwu, R.drawable.ic_btn_main_tab_renwu_unselected);
        applyViewDrawable(R.id.imageView_mine,
                R.drawable.btn_main_tab_person_svg, R.drawable.btn_main_tab_person_svg_unselected, R.drawable.btn_main_tab_person_u2s,
                R.drawable.ic_btn_main_tab_person, R.drawable.ic_btn_main_tab_person_unselected);
        //初始默认页面
        switchTab(BOOKSELF_TAG);
    }

    /**
     * Builds a two-state icon. On Lollipop and later it uses vector images with an animated
     * unselected-to-selected transition when that loads. Before Lollipop, or when either vector
     * fails to load, it uses bitmap fallbacks. Any exception is swallowed, leaving the icon from
     * the layout in place.
     */
    private void applyViewDrawable(int viewId,
                                   @DrawableRes int selectedSVGRes, @DrawableRes int unselectedSVGRes, @DrawableRes int vectorToAnimateRes,
                                   @DrawableRes int selectedFallbackRes, @DrawableRes int unselectedFallbackRes) {
        try {
            StateListDrawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                VectorDrawableCompat selectedSVG = VectorDrawableCompat.create(getResources(), selectedSVGRes, getTheme());
                VectorDrawableCompat unselectedSVG = VectorDrawableCompat.create(getResources(), unselectedSVGRes, getTheme());
                if (selectedSVG != null && unselectedSVG != null) {
                    AnimatedStateListDrawable animatedSVG = new AnimatedStateListDrawable();
                    // A state list uses the first entry that matches. The empty state set matches
                    // anything, so it must be added after the selected entry.
                    animatedSVG.addState(new int[]{android.R.attr.state_selected}, selectedSVG, R.id.selected);
                    animatedSVG.addState(new int[]{}, unselectedSVG, R.id.unselected);
                    try {
                        AnimatedVectorDrawableCompat animatedTransition = AnimatedVectorDrawableCompat.create(this, vectorToAnimateRes);
                        if (animatedTransition != null) {
                            // Only the unselected-to-selected change is animated; going back
                            // switches straight to the unselected vector. A failure to load the
                            // animation is caught here, so the static states are still applied.
                            animatedSVG.addTransition(R.id.unselected, R.id.selected, animatedTransition, false);
                        }


                    } catch (Throwable throwable) {
                    }
                    drawable = animatedSVG;
                } else {
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(selectedFallbackRes));
                    stateListDrawable.addState(new int[]{}, getResources().getDrawable(unselectedFallbackRes));
                    drawable = stateListDrawable;
                }
            } else {
                // Before Lollipop there is no AnimatedStateListDrawable, so only the fallback
                // resources are used.
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(selectedFallbackRes));
                stateListDrawable.addState(new int[]{}, getResources().getDrawable(unselectedFallbackRes));
                drawable = stateListDrawable;
            }
            ((ImageView) findViewById(viewId)).setImageDrawable(drawable);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Marks exactly one tab layout selected, by comparing each key with tabPos. The static
     * currentTabPos is updated before the loop.
     */
    public void switchTab(int tabPos) {
        currentTabPos = tabPos;

        for (int i = 0; i < mTabArray.size(); i++) {
            int keyAt = mTabArray.keyAt(i);
            TabEntity tabEntity = mTabArray.valueAt(i);
            findViewById(tabEntity.getTabId()).setSelected(keyAt == tabPos);
        }
    }

    /**
     * 切换Fragment
     *
     * @param targetFragment
     * @param position
     */
    public void switchFragment(Fragment targetFragment, int position, boolean IsAnalytics) {
        // Switching hides the previous fragment instead of removing it, so each tab keeps its
        // views and state. A first visit adds the fragment with its position as tag, the tag
        // removeAllFragment looks up.
        mTransaction = mFragmentManager.beginTransaction();
        // When the target is already current, no transaction is committed, but the assignment, the
        // earn refresh and the tab selection below still run.
        if (currentFragment != targetFragment) {
            // Hiding currentFragment here relies on it being non-null. That holds because the very
            // first switch always goes through the add branch.
            if (targetFragment.isAdded()) {
                mTransaction.hide(currentFragment)
                        .show(targetFragment);
            } else {
                if (currentFragment == null) {
                    mTransaction.add(R.id.fragment_main, targetFragment, String.valueOf(position));
                } else {
                    mTransaction.add(R.id.fragment_main, targetFragment, String.valueOf(position))
                            .hide(currentFragment);
                }
            }
            mTransaction.commitAllowingStateLoss();
        }
        currentFragment = targetFragment;

        // Every arrival on the earn tab, re-taps included, calls setRefresh(2). onActivityResult
        // passes 1 instead.
        if (currentFragment instanceof MakeMoneyFragment) {
            makeMoneyFragment.setRefresh(2);
        }

        switchTab(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always prompts, because the gap exceeds 2000 ms.
     */
    private long mExitTime = 0;
    private Toast mToast;
    private UserSplashDialog userSplashDialog;
    private UserVersionDialog mUserVersionDialog;
    private ProgressBar mProgressBar;
    private TextView mPrecent;
    private Dialog mDialog;
    private long mId;
    /**
     * Set from BackEvent. Any non-zero value turns off both the exit toast and the login dialog,
     * so back goes straight to the default handling.
     */
    private int mType = 0;
    private BookCityGetbannerBean.RowsBean rowsBean;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusBack(BackEvent event) {
        // Stores whatever value the event carries. The back-key logic only tests it against zero.
        mType = event.mType;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press, or one more than 2000 ms after the last prompt, shows the toast and
        // consumes the key. A second press within the window falls through: a logged-out user gets
        // the login dialog instead of leaving, and a logged-in user reaches super. Example:
        // presses at 0 ms and 1500 ms give 1500 ≤ 2000, so the second one is not consumed by the
        // toast branch.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - mExitTime > 2000 && mType == 0) {
                mToast.setText("再按一次退出" + getString(R.string.app_name));
                mExitTime = System.currentTimeMillis();
                mToast.show();
                return true;
            } else {
                if (!MMKVUserManager.getInstance().isUserLogin()) {
                    if (mType == 0) {
                        showExitToLoginDialog();
                        return true;
                    }
                }
            }
        }
        // Any key that reaches here, including a back press that will exit, cancels the pending
        // toast first.
        mToast.cancel();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 未登录提示
     */
    private void showExitToLoginDialog() {
        // Choosing cancel dismisses the dialog and finishes the activity. Choosing login opens the
        // login screen and keeps this activity underneath.
        CommonDialog.show(this, "您的账号还未登录，处于高危状态！请立即绑定手机号，提升账号安全防止阅读记录等数据遗失！", "马上登录", "残忍退出", new CustomDialog.Callback() {

            @Override
            public void onSure(Dialog dialog) {
                startActivity(FlashLoginActivity.class);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                finish();

            }
        });
    }

    /**
     * 跳转
     */
    @Override
    public void JumpClick() {
        // The splash dialog calls this. It jumps using the rowsBean stored by onSuccessful for
        // type 50037, so that reply must have arrived first.
        if (userSplashDialog != null) {
            userSplashDialog.cancel();
        }
        doJump(rowsBean.jump_id, rowsBean.jump_url, "");
    }

    /**
     * token过期 删除重新登录和登出
     */
    private void showDeleteDialog(String msg) {

        // The logout runs before the dialog is shown, so the user ends up signed out whichever
        // button is pressed.
        Loginout();
        CommonDialog.showTitle(this, "温馨提示", msg, "登录", "关闭", new CustomDialog.Callback() {
            @Override
            public void onSure(Dialog dialog) {
                startActivity(FlashLoginActivity.class);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void Loginout() {
        // The user id is reset to "0" before the refresh events go out, so subscribers see the
        // logged-out id. Posting the bare 7 boxes it to Integer, so only subscribers taking
        // Integer receive it.
        UserUtils.saveUserId("0");
        UserHttpClient.getInstance().getUserCheck(mContext);
        EventBus.getDefault().post(RefreshEvent.REFRESH_VIPSTATE);
        EventBus.getDefault().post(RefreshEvent.REFRESH_LOGIN_STATE);
        EventBus.getDefault().post(7);


    }

    @Override
    public void onSuccessful(Object object, int type, Map extras) {
        // Dispatches each reply by its request type code. Every branch casts object to the type
        // that request returns.
        switch (type) {
            case 50037:
                rowsBean = (BookCityGetbannerBean.RowsBean) object;
                int surplus_popup_free = MMKVDefaultManager.getInstance().getsurplus_popup_free();
                // The dialog is built only once, and only while the stored getsurplus_popup_free
                // value is zero or less. The date is saved in every case. So on a day when the
                // count is positive, the pop-up is neither shown nor requested again. A dialog
                // built earlier is shown again whatever the count is.
                if (userSplashDialog == null && surplus_popup_free <= 0) {
                    userSplashDialog = new UserSplashDialog(this, this, rowsBean.img_url);
                }
                MMKVUserManager.getInstance().setFirstSplashPop(new Date());
                if (userSplashDialog != null) {
                    userSplashDialog.show();
                }
                break;
            case 50022:
                // The level is stored before the refresh event is posted, so subscribers read the
                // new value.
                MMKVUserManager.getInstance().setVipLv((int) object);
                EventBus.getDefault().post(RefreshEvent.REFRESH_VIPSTATE);
                break;
            case 50040:
                UserVersionNewBean userVersionNewBean = (UserVersionNewBean) object;
                if (userVersionNewBean == null) {
                    break;
                }
                // Only a strictly higher server version number opens the update dialog. Equal or
                // lower numbers do nothing.
                if (userVersionNewBean.getVersion_number() > Utils.getVersionCode(mContext)) {
                    versionDialog(userVersionNewBean);
                }
                break;
            case 70019:
                setCanReceive((Integer) object);
                break;
        }
    }

    /**
     * 是否有可领取
     *
     * @param isCanGet
     */
    public void setCanReceive(Integer isCanGet) {
        // Only the value 1 shows the badge. Any other value hides it.
        if (isCanGet == 1) {
            canReceive.setVisibility(View.VISIBLE);
        } else {
            canReceive.setVisibility(View.GONE);
        }
    }


    /**
     * 版本更新
     */
    private void versionDialog(UserVersionNewBean userVersionNewBean) {
        // The dialog is built once, with the first reply's notes and force flag. Later calls reuse
        // it with those values but attach a new listener bound to the latest version bean.
        if (mUserVersionDialog == null) {
            mUserVersionDialog = new UserVersionDialog(this, userVersionNewBean.getNotes(), userVersionNewBean.getIs_force_upgrade());
        }
        mUserVersionDialog.setSetOnSureVersion(new UserVersionDialog.setOnSureVersion() {
            @Override
            public void onSureVersionClick() {
                //6.0获取SD卡权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android 6.0 and later, when write permission is missing, this click only
                    // requests it. The download is not started by this click.
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        // 没有写的权限，去申请写的权限，会弹出对话框
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        download(userVersionNewBean);
                    }
                } else {
                    download(userVersionNewBean);
                }
            }

            @Override
            public void ondialog_no() {
                mUserVersionDialog.dismiss();
            }

        });
        // With both back and outside touches disabled, the user has to choose one of the dialog's
        // own buttons.
        mUserVersionDialog.setCanceledOnTouchOutside(false);
        mUserVersionDialog.setCancelable(false);
        mUserVersionDialog.show();
    }

    /**
     * 下载apk
     */
    private void download(UserVersionNewBean userVersionNewBean) {
        //从服务器上下载新版本
        //创建下载的请求
        DownloadManager systemService = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The download URL comes from the version bean as returned by the server.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(userVersionNewBean.getRealese_url()));
        // The system notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载");
        request.setDescription("apk正在下载");
        // The APK is saved in the app's external downloads folder, named from the version number.
        // install rebuilds the same path, so the two names must stay identical.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "doudouclient" + userVersionNewBean.getVersion_number() + ".apk");
        //将下载请求放入队列
        mId = systemService.enqueue(request);

        //获取进度
        MyContentObserver myContentObserver = new MyContentObserver(null);
        // The observer watches the downloads provider URI and everything under it. Each change
        // reruns onChange, which reads the progress for mId.
        ContentResolver contentResolver = getContentResolver();
        Uri uri = Uri.parse("content://downloads/my_downloads");
        contentResolver.registerContentObserver(uri, true, myContentObserver);


        //下载完成后需要执行安装的自定义广播
        listener(mId, userVersionNewBean);

        // The version dialog closes only after the download is queued and both listeners are
        // registered.
        mUserVersionDialog.dismiss();

        //自定义的进度条对话框
        mDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
        // Inflated with no parent. The progress bar and percent text are kept in fields so
        // MyContentObserver can update them.
        View inflate = getLayoutInflater().inflate(R.layout.download_apk_dialog, null);
        mProgressBar = inflate.findViewById(R.id.pb);
        mPrecent = inflate.findViewById(R.id.tv_precent);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }


    /**
     * Queries DownloadManager again for mId on each provider change and updates the progress
     * dialog. Built with a null Handler, so onChange runs on the thread that delivers the
     * notification. That is why the view updates go through runOnUiThread.
     */
    class MyContentObserver extends ContentObserver {


        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            //通过下载的id查找
            query.setFilterById(mId);
            Cursor cursor = null;
            try {
                cursor = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(query);
                if (cursor != null && cursor.moveToFirst()) {

                    // DownloadManager reports -1 for the total size until it is known. The total >
                    // 0 test below skips progress updates until then.
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

                    int total = cursor.getInt(columnIndex);

                    int currentSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                    if (total > 0 && total > currentSize) {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        // 设置精确到小数点后2位
                        numberFormat.setMaximumFractionDigits(2);
                        // Example: 2,500,000 of 10,000,000 bytes gives 0.25, shown and set as 25.
                        // The int casts truncate, so 99.9 is shown as 99.
                        float fl = (float) currentSize / (float) total;
                        double result = fl * 100;
                        runOnUiThread(() -> {
                            mPrecent.setText((int)result + "");
                            mProgressBar.setProgress((int) result);
                        });

                    } else if (total == currentSize) {
                        mDialog.dismiss();
                    }
                }
            } finally {
                // The cursor is closed in finally, so it is released even if the query or a column
                // read throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 下载完成后需要执行安装的自定义广播
     */
    private void listener(long id, UserVersionNewBean userVersionNewBean) {
        // Receives every download-complete broadcast and acts only on the id that enqueue
        // returned, ignoring other downloads.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the fallback when the extra is missing.
                long myid = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == myid) {
                    install(context, userVersionNewBean);
                }
            }

            /**
             * 安装apk
             */
            private void install(Context context, UserVersionNewBean userVersionNewBean) {
                Intent intent;
                //执行安装apk动作
                intent = new Intent(Intent.ACTION_VIEW);
                // Must match the file name that download gives the request.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "doudouclient" + userVersionNewBean.getVersion_number() + ".apk");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(context, "com.renmelio.ksgb.fastread.doudou.fileprovider", file);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, filter);

    }

    //缩放动画
    private ScaleAnimation animation;

    /**
     * Shrinks the book-city icon to 90% around its centre on press and grows it back on release,
     * 100 ms each. fillAfter holds the end scale. Returning false leaves the touch unconsumed, so
     * the enclosing tab layout still gets its click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animation = new ScaleAnimation(1f, 0.90f, 1f, 0.90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(100);
            animation.setFillAfter(true);
            imageViewBookCity.startAnimation(animation);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            animation = new ScaleAnimation(0.90f, 1f, 0.90f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(100);
            animation.setFillAfter(true);
            imageViewBookCity.startAnimation(animation);
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 completes task 14 and refreshes the earn fragment with 1, whatever the
        // result code.
        if (requestCode == 12) {
            TaskCompleteUtils.Complete(14);
            makeMoneyFragment.setRefresh(1);
        }

        // After the preference screen closes, with any result, the daily pop-up check that
        // initData skipped for jump id 7 runs here.
        if (requestCode == START_SEX_SELECT_REQUEST){
            Date date = new Date();
            if (MMKVUserManager.getInstance().getFirstSplashPop() != date.getDate()) {//判断是否是当天第一次打开该APP
                UserHttpClient.getInstance().getStartPop(this, getComp(), this);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The AI mini player is set up on the first focus gain, once the window is on screen.
        // initMiniAi's guard ignores later focus changes.
        if (hasFocus) {
            initMiniAi();

        }
    }
}
