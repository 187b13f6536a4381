/*
 * Shows one book's detail screen. It reads the book id, type and source from the launching Intent
 * and requests the book detail. On success it fills the header views and builds a two-page pager
 * of intro and catalogue fragments. Replies to the detail, join-shelf and share requests all come
 * back through onSuccessful and onFail, told apart by a numeric type, and they share mDetail and
 * the shelf button state. Scrolling the app bar fades a compact top bar in and out, and a banner
 * ad task runs from initView until onDestroy disposes it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.disposables.Disposable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renmelio.ksgb.fastread.format.NumberFormatter;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.ALiSLS;
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr;
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView;
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.advertising.AbstractAdListener;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.CatalogueFragment;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ReadBookIntroFragment;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ShareDialogFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.PrivateRecommendationActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.utils.DateUtil;
import com.renmelio.ksgb.fastread.model.reader.BookRecordBean;
import com.renmelio.ksgb.fastread.model.reader.JoinBookResponseBean;
import com.renmelio.ksgb.fastread.model.reader.ReadBookDetailBean;
import com.renmelio.ksgb.fastread.model.share.ShareBean;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;
import com.renmelio.ksgb.fastread.widget.BookDetailsBgView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as both the retry listener and the empty-book listener of
 * emptyContentLayoutFragmentList, so the two callbacks below come from that layout.
 */
public class ReadBookDetailsActivity extends BaseActivity implements EmptyContentLayout.OnEmptyBookListener, EmptyContentLayout.OnRetryListener {
    private static final String TAG = "ReadBookDetailsActivity";
    @BindView(R.id.ImageView_back)
    ImageView ImageViewBack;
    @BindView(R.id.ImageView_bookImage)
    RoundImageView ImageViewBookImage;

    @BindView(R.id.download_bookinfo)
    SuperTextView downloadBookinfo;

    @BindView(R.id.textView_bookName)
    TextView textViewBookName;
    @BindView(R.id.textView_dateUpdated)
    TextView textViewDateUpdated;

    @BindView(R.id.join_shelf)
    TextView joinShelf;

    /**
     * Holds the intro and catalogue fragments in pager order. It is null until setViewPager runs
     * after a successful detail reply.
     */
    private ArrayList<BaseFragment> fragmentList;

    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.emptyContentLayout_fragmentList)
    EmptyContentLayout emptyContentLayoutFragmentList;
    @BindView(2131296959)
    DynamicPagerIndicator dynamicPagerIndicator;
    @BindView(2131299126)
    ViewPager viewPager;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayoutHeaderView;
    @BindView(R.id.book_details_bg)
    BookDetailsBgView bookDetailsBg;
    @BindView(2131297375)
    ImageView imageViewSocialBackTop;
    @BindView(2131298687)
    TextView textViewUserNameSocialTop;
    @BindView(R.id.view_socialUpdatesHold)
    View viewSocialUpdatesHold;
    @BindView(2131299127)
    View viewSocialTop;
    @BindView(2131297368)
    ImageView imageViewShare;
    @BindView(R.id.CardView)
    CardView CardView;
    @BindView(R.id.cardView_BookImage)
    ImageView cardViewBookImage;
    @BindView(R.id.cardView_BookTitle)
    TextView cardViewBookTitle;
    @BindView(R.id.cardView_BookChapterNumber)
    TextView cardViewBookChapterNumber;
    @BindView(R.id.cardView_BookInfo)
    TextView cardViewBookInfo;
    @BindView(2131296504)
    TextView author;
    @BindView(2131297761)
    TextView label;
    @BindView(R.id.words)
    TextView words;
    @BindView(2131296607)
    TextView bookStatus;
    /**
     * Created lazily on the first share reply and reused for every later share.
     */
    private ShareDialogFragment shareDialogFragment;
    /**
     * mBookId, mBookType and mFromType are copied from the Intent in getNextPageData. initData and
     * later requests depend on them being set first.
     */
    private String mBookId;
    private int mBookType;
    private String mFromType;
    /**
     * Stays null until the detail request succeeds. initReader returns early while it is null.
     */
    private ReadBookDetailBean mDetail;
    private ReadBookIntroFragment readBookIntroFragment;

    private CatalogueFragment catalogueFragment;

    @BindView(2131296434)
    FrameLayout adContainer;
    /**
     * Holds the single repeating ad task, so showAd never starts a second one, and onDestroy
     * disposes it.
     */
    private Disposable loadAdDisposable;
    /**
     * The stored setting is in seconds and is converted to milliseconds. For example, 30 seconds
     * gives 30000L.
     */
    private long periodTime = MMKVDefaultManager.getInstance().getReaderBottomBannerAdSecond() * 1000L;
    /**
     * Set in setPageData and read again on a card click, so the click only acts on the audio book
     * the card currently shows.
     */
    private ReadBookDetailBean.BookInfoBean.RelevancyAudioBookBean  relevancyAudioBookBean;
    @Override
    protected int getLayoutId() {
        return R.layout.readbook_details_activity;
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    /**
     * Runs the setup in order: it reads the Intent extras, attaches the app bar fade and starts
     * the ad. It then wires the pager listener and the empty-layout callbacks.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        getNextPageData();
        setslideEffect();
        showAd();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is the leftmost visible page. On the intro page (0) the update date is
                // hidden, and once the pager is on or past the catalogue page (1) it is shown.
                if (position == 0) {
                    textViewDateUpdated.setVisibility(View.GONE);
                } else {
                    textViewDateUpdated.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        emptyContentLayoutFragmentList.setRetryListener(this);
        emptyContentLayoutFragmentList.setOnEmptyBook(this);
    }

    /**
     * Missing extras leave mBookId and mFromType null and mBookType 0.
     */
    private void getNextPageData() {
        mBookId = getIntent().getStringExtra("BookId");
        mBookType = getIntent().getIntExtra("bookType", 0);
        mFromType = getIntent().getStringExtra("from_type");
    }

    /**
     * Maps how far the app bar is collapsed (the negated offset) to the alpha of the top bar
     * views. Past 300 px they are fully opaque with one status bar style. Fully expanded they are
     * transparent with the other style.
     */
    private void setslideEffect() {
        appBarLayoutHeaderView.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (-verticalOffset > 300) {
                viewSocialTop.setAlpha(1);
                imageViewSocialBackTop.setAlpha(1);
                imageViewShare.setAlpha(1);
                textViewUserNameSocialTop.setAlpha(1);
                StatusBarUtil.setStatusBar(this, false, false);
            } else if (-verticalOffset == 0) {
                viewSocialTop.setAlpha(0);
                imageViewSocialBackTop.setAlpha(0);
                imageViewShare.setAlpha(0);
                textViewUserNameSocialTop.setAlpha(0);
                ImageViewBack.setAlpha(1);
                StatusBarUtil.setStatusBar(this, false, true);
            } else {
                // In between, alpha grows linearly: an offset of -150 gives 150 / 300 = 0.5, and
                // -60 gives 0.2.
                viewSocialTop.setAlpha(-verticalOffset / ((float) 300));
                imageViewSocialBackTop.setAlpha(-verticalOffset / ((float) 300));
                imageViewShare.setAlpha(-verticalOffset / ((float) 300));
                textViewUserNameSocialTop.setAlpha(-verticalOffset / ((float) 300));
                ImageViewBack.setAlpha(-verticalOffset / ((float) 300));
            }
        });
    }

    /**
     * 请求后台数据初始化Activity
     */
    @Override
    protected void initData() {
        // The reply arrives in onSuccessful or onFail under type 60004. onRetry repeats this same
        // call.
        ReadBookHttpClient.getInstance().getBookDetail(mContext, getComp(), this, mBookId, mBookType, 1);

        // An empty or missing source is logged as "0", so the log call always gets a non-empty
        // source.
        if (TextUtils.isEmpty(mFromType)) {
            ALiSLS.getInstance().bookdetail(mBookId, "0");
        } else {
            ALiSLS.getInstance().bookdetail(mBookId, mFromType);
        }
    }

    @Override
    public void onSuccessful(Object data, int type, Map otherInfo) {
        // The type says how to cast data. 60004 carries a ReadBookDetailBean, 40001 a
        // JoinBookResponseBean.SourceBean, and 90001 a ShareBean.
        switch (type) {
            case 60004:
                ReadBookDetailBean bean = (ReadBookDetailBean) data;

                // setPageData must run before setViewPager because both read mDetail, which is
                // assigned just above.
                if (bean != null) {
                    umengBuriedPoint(bean.getBook_info());
                    mDetail = bean;
                    setPageData();
                    setViewPager();
                    emptyContentLayoutFragmentList.hide();
                    // setViewPager has just created catalogueFragment, so it gets the book title
                    // here, after its arguments are set.
                    if (this.catalogueFragment != null)
                        this.catalogueFragment.setmBookName(mDetail.getBook_info().getBook_title());
                } else {
                    // With no detail, the top bar and its back icon are made opaque so the user
                    // can still leave over empty status 3.
                    viewSocialTop.setAlpha(1);
                    imageViewSocialBackTop.setAlpha(1);
                    emptyContentLayoutFragmentList.setEmptyStatus(3);
                }
                break;
            case 40001:
                // Tells EventBus subscribers that the shelf changed before this screen updates
                // itself.
                EventBus.getDefault().post(new ShelfEvent(7));
                JoinBookResponseBean.SourceBean rows = (JoinBookResponseBean.SourceBean) data;
                // join_type "1" means the book is now on the shelf. The cached flag, the button
                // text, the icon and the toast all follow that one value. Integer.parseInt throws
                // if join_type is not numeric.
                mDetail.getBook_info().setIs_join_book_rack(Integer.parseInt(rows.getJoin_type()));
                joinShelf.setText(rows.getJoin_type().equals("1") ? "已加入书架" : "加入书架");
                joinShelf.setCompoundDrawablesWithIntrinsicBounds(rows.getJoin_type().equals("1") ? R.mipmap.ic_added_shelf : R.mipmap.ic_detail_join_shelf, 0, 0, 0);
                ToastUtil.showMessage(rows.getJoin_type().equals("1") ? "加入书架成功" : "已移除书架");
                break;
            case 90001:
                ShareBean shareBean = (ShareBean) data;
                if (shareDialogFragment == null) {
                    shareDialogFragment = new ShareDialogFragment();
                }
                // The new share data is set before each show, so a reused dialog never shows stale
                // content.
                shareDialogFragment.setShareData(shareBean);
                shareDialogFragment.show(getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * 友盟埋点
     */
    private void umengBuriedPoint(ReadBookDetailBean.BookInfoBean mBook_info) {
        // Sends the book-detail click event with fixed source "book_detail". Either category name
        // becomes "" when its info object is null.
        UmengBuriedPointUtils.getInstance().BookDetailClick(mBook_info.getBook_title(), mBook_info.getBook_id(), mBook_info.getAuthor_id(),mBook_info.getAuthor_name(),"book_detail",String.valueOf(mBook_info.getSite()),
                mBook_info.getCategory_id_1_info() != null ? mBook_info.getCategory_id_1_info().getName() : "",
                mBook_info.getCategory_id_2_info() != null ? mBook_info.getCategory_id_2_info().getName() : "");
    }

    /**
     * 填充固定的页面UI
     */
    private void setPageData() {
        // Fills the header from mDetail.getBook_info(), so it must only be called after a non-null
        // detail reply.
        this.bookDetailsBg.setImageUrl(mDetail.getBook_info().getCover_url());
        try {
            // If the date fails to parse, the exception is only printed and the update label keeps
            // its previous text.
            textViewDateUpdated.setText(DateUtil.StringToDate(mDetail.getBook_info().getLast_chapter_time()) + "  更新");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        textViewUserNameSocialTop.setText(mDetail.getBook_info().getBook_title());

        textViewBookName.setText(mDetail.getBook_info().getBook_title());
        GlideImageLoader.load(mDetail.getBook_info().getCover_url(), ImageViewBookImage);
        label.setText(mDetail.getBook_info().getCategory_id_1_info() != null ? mDetail.getBook_info().getCategory_id_1_info().getName() : "");
        author.setText(mDetail.getBook_info().getAuthor_name());
        // Counts above 10000 go through NumberFormatter with the 万字 suffix. Smaller counts are
        // shown raw, so 9500 shows as "9500字".
        if (mDetail.getBook_info().getWord_count() > 10000) {
            words.setText(NumberFormatter.getInstance().format(mDetail.getBook_info().getWord_count()) + "万字");
        } else {
            words.setText(mDetail.getBook_info().getWord_count() + "字");
        }
        // Writing process 1 selects the completed label, and any other value the serialising
        // label.
        if (mDetail.getBook_info().getWriting_process() == 1) {
            bookStatus.setText("完本");
        } else {
            bookStatus.setText("连载");
        }

        // The button texts come from the server flags: is_read 1 picks continue reading, and
        // is_join_book_rack 1 picks the joined text with the added icon.
        downloadBookinfo.setText(mDetail.getBook_info().getIs_read() == 1 ? "继续阅读" : "免费阅读");
        joinShelf.setText(mDetail.getBook_info().getIs_join_book_rack() == 1 ? "已加入书架" : "加入书架");
        joinShelf.setCompoundDrawablesWithIntrinsicBounds(mDetail.getBook_info().getIs_join_book_rack() == 1 ? R.mipmap.ic_added_shelf : R.mipmap.ic_detail_join_shelf, 0, 0, 0);

        relevancyAudioBookBean = mDetail.getBook_info().getRelevancy_audio_book();
        // The audio book card is shown only when a linked audio book with a non-empty id exists,
        // and otherwise it is removed from the layout.
        if (relevancyAudioBookBean != null && !TextUtils.isEmpty(relevancyAudioBookBean.getBook_id())) {
            CardView.setVisibility(View.VISIBLE);
            GlideImageLoader.load(relevancyAudioBookBean.getCover_url(), cardViewBookImage);
            cardViewBookTitle.setText("有声小说");
            cardViewBookInfo.setText(relevancyAudioBookBean.getLatest_chapter_title());
        } else {
            CardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(String errorMsg, int resultCode, Map otherInfo) {
        // Only the detail and join-shelf failures react. A failed detail shows empty status 5 with
        // an opaque top bar so the back icon stays usable, and other failures are ignored.
        switch (resultCode) {
            case 40001:
                ToastUtil.showMessage(errorMsg);
                break;
            case 60004:
                viewSocialTop.setAlpha(1);
                imageViewSocialBackTop.setAlpha(1);
                emptyContentLayoutFragmentList.setEmptyStatus(5);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化ViewPager
     */
    private void setViewPager() {
        // The intro page gets the whole detail bean as a Serializable. The catalogue page only
        // gets the chapter to read and the book id as strings.
        readBookIntroFragment = new ReadBookIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("book_detail", mDetail);
        readBookIntroFragment.setArguments(bundle);

        catalogueFragment = new CatalogueFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("contentId", mDetail.getBook_info().getRead_chapter());
        bundle1.putString("bookId", mDetail.getBook_info().getBook_id() + "");
        catalogueFragment.setArguments(bundle1);

        fragmentList = new ArrayList<>();
        fragmentList.add(readBookIntroFragment);
        fragmentList.add(catalogueFragment);

        // getCount is fixed at 2 and must match the two fragments added to fragmentList above, or
        // getItem would go out of range.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            @NonNull
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                // Position 0 is the intro tab and any other position is the catalogue tab.
                return position == 0 ? "简介" : "目录";
            }
        };

        viewPager.setAdapter(adapter);
        // The indicator is attached after the adapter is set so it can read the page titles.
        dynamicPagerIndicator.setViewPager(viewPager);
    }


    /**
     * One handler serves two back buttons, two share buttons, read, join-shelf and the audio book
     * card.
     */
    @OnClick({R.id.CardView, R.id.ImageView_back, R.id.imageView_share1, R.id.imageView_share, R.id.download_bookinfo, R.id.join_shelf, R.id.imageView_socialBack1})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ImageView_back: //返回
            case R.id.imageView_socialBack1: //返回
                finish();
                break;
            case R.id.imageView_share1:
            case R.id.imageView_share:
                // Requests share content for this book. Integer.valueOf throws
                // NumberFormatException if mBookId is null or not numeric, and the reply comes
                // back as type 90001.
                UserHttpClient.getInstance().getShareContent(this, this.getComp(), this, 2, Integer.valueOf(mBookId));
                break;
            case R.id.download_bookinfo:
                // clickAble gates the action and preventRepeatClick is called right after, so a
                // quick double tap does not open the reader or send the join request twice.
                if(clickAble){
                    initReader(mBookId);
                    preventRepeatClick();
                }
                // 免费阅读
                break;
            case R.id.join_shelf:
                // 加入书架
                if(clickAble){
                    JoinShelf();
                    preventRepeatClick();
                }
                break;
            case R.id.CardView:
                // 关联有声小说
                if(relevancyAudioBookBean!=null&&!TextUtils.isEmpty(relevancyAudioBookBean.getBook_id())){
                    Intent intent = new Intent(ReadBookDetailsActivity.this, ListenBookActivity.class);
                    intent.putExtra("key_book_id",relevancyAudioBookBean.getBook_id());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignored until the detail has loaded. It marks the book as read locally and updates the
     * button text before launching the reader.
     */
    private void initReader(String bookID) {
        if (mDetail == null) return;
        if (mDetail.getBook_info() != null && mDetail.getBook_info().getIs_read() != 1) {
            mDetail.getBook_info().setIs_read(1);
            downloadBookinfo.setText(mDetail.getBook_info().getIs_read() == 1 ? "继续阅读" : "免费阅读");
        }
        // Local reading progress for the book decides below whether a start chapter is passed.
        BookRecordBean bean = SettingManager.getInstance().getCurReadProgress(bookID);
        Intent intent = new Intent();
        intent.putExtra("book_id", "" + bookID);
        if (this.mDetail.getBook_info() != null) {
            // The block above has already set is_read to 1 whenever book_info exists, so this
            // extra is false in that case.
            intent.putExtra("jump_to_home", this.mDetail.getBook_info().getIs_read() == 1 ? false : true);
        }
        intent.putExtra("from_type", mFromType);
        // The server's read_chapter is sent as "order" only when no local progress record exists
        // for the book.
        if (bean == null && this.mDetail.getBook_info() != null){
            intent.putExtra("order", this.mDetail.getBook_info().getRead_chapter());
        }
        intent.setClass(mContext, AdBookReaderActivity.class);
        startActivity(intent);
    }

    /**
     * 加入书架
     */
    private void JoinShelf() {
        // The result comes back as type 40001, and onSuccessful then flips the shelf button from
        // the returned join_type.
        BookShelfHttpClient.getInstance().joinBookRack(mContext, getComp(), this, this.mBookId, this.mBookType);
    }

    @Override
    protected void onDestroy() {
        // After the base cleanup, the repeating ad task is disposed and cleared, and then the ad
        // views in adContainer are destroyed.
        super.onDestroy();

        if(loadAdDisposable != null && !loadAdDisposable.isDisposed()) {
            loadAdDisposable.dispose();
            loadAdDisposable = null;
        }
        AdUtils.destroyAd(adContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field and the @OnClick handler. The views are null until this
        // runs.
        ButterKnife.bind(this);
    }

    @Override
    public void onRetry() {
        // Repeats only the detail request. Unlike initData, it does not send the source log again.
        ReadBookHttpClient.getInstance().getBookDetail(mContext, getComp(), this, mBookId, mBookType, 1);
    }

    @Override
    public void OnEmptyBookClick() {
        // Closes at most one instance each of the reader, recommendation and detail screens if
        // they are open. It then posts an EventBusBannerJumpBean of 7 and finishes this screen as
        // well.
        if(ActivityMgr.getInstance().existActivity(AdBookReaderActivity.class))ActivityMgr.getInstance().finishOneActivity(AdBookReaderActivity.class);
        if(ActivityMgr.getInstance().existActivity(PrivateRecommendationActivity.class))ActivityMgr.getInstance().finishOneActivity(PrivateRecommendationActivity.class);
        if(ActivityMgr.getInstance().existActivity(ReadBookDetailsActivity.class))ActivityMgr.getInstance().finishOneActivity(ReadBookDetailsActivity.class);
        EventBusBannerJumpBean jumpBean = new EventBusBannerJumpBean(7, "");
        EventBus.getDefault().post(jumpBean);
        finish();
    }

    private void showAd() {
        // Ads are hidden for VIP users and when ADConfigs returns null for slot 4. In those cases
        // no task is created.
        if(MMKVUserManager.getInstance().getIsVip() || ADConfigs.showAD(String.valueOf(4)) == null) {
            DisplayUtils.gone(adContainer);
            return;
        }
        DisplayUtils.visible(adContainer);
        // The task is created only once, and the same disposable is kept until onDestroy.
        if(loadAdDisposable == null) {
            // The ad is loaded into adContainer on the Android main thread, with 0 and periodTime
            // passed as the last two arguments. Closing the ad opens the VIP charge screen.
            loadAdDisposable = ThreadPool.submit(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), () ->
                    AdUtils.fetchAdUtil((Activity) Objects.requireNonNull(mContext), adContainer,
                            null,4,1,0, new AbstractAdListener() {
                                @Override
                                public void onADClosed() {
                                    startActivity(UserVipChargeActivity.class);
                                }
                            }), 0, periodTime);
        }
    }
}
