/*
 * Builds the reader's bottom control bar: chapter stepping and a chapter seek bar, a brightness
 * and eye-shield panel, a night/day toggle, a listen button, and a two-page settings pager for
 * theme, font size, auto-read, page mode, volume flipping and screen-on time. The host wires it up
 * through the lambda properties, which the view calls to reach the current page loader and to
 * report changes; a null lambda or a null loader makes the matching action do nothing. Setting
 * activity registers the view as a lifecycle observer. ON_CREATE then sets up brightness and
 * applies the page style, and ON_DESTROY unregisters the brightness observer. setPageStyle caches
 * the current PageStyle in mPageStyle, which both settings pages read when they recolor, so it
 * must run before their setpagerStype calls.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.content.Context
import android.database.ContentObserver
import android.graphics.Rect
import android.os.Handler
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.adapter.readcore.ReadThemeAdapter
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.TaskCompleteUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageMode
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.BookReaderAutoReadHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.FontLongPress
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ScreenOnHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.renmelio.ksgb.fastread.model.view.SuperTextView

import kotlin.math.max
import kotlin.math.min

/**
 * FrameLayout that inflates the bar layout into itself and observes the host activity's lifecycle;
 * every control is looked up by id on each use rather than kept in a field.
 */
class BookReadBottomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Both settings pages are inner views built once in init and reused by Adapter for every
     * instantiateItem call, so their listeners and state persist across pager swipes.
     */
    private val settingsViewpager1: SettingsViewpager1
    private val settingsViewpager2: SettingsViewpager2
    /**
     * Created lazily by observeScreenLightness and unregistered in onDestroy; stays null until
     * ON_CREATE has run.
     */
    private var lightnessObserver: ContentObserver? = null

    /**
     * The setter adds this view as a lifecycle observer, so onCreate and onDestroy only run once
     * an activity has been assigned; the brightness calls also use this activity.
     */
    var activity: FragmentActivity? = null
        set(value) {
            field = value
            field?.lifecycle?.addObserver(this)
        }
    /**
     * Invoked just before each chapter jump (previous, next and seek-bar release), ahead of
     * skipToChapter.
     */
    var uploadSkipChapter: (() -> Unit)? = null
    var openDrawer: (() -> Unit)? = null
    /**
     * A provider rather than a reference, so each click asks for the loader that is current at
     * that moment; when it returns null, chapter navigation, page-mode and text-size changes do
     * nothing.
     */
    var pageLoader: (() -> PageLoader?)? = null
    var bookChapterList: (() -> List<SimpleChapterBean>)? = null
    /**
     * Called by refreshNightModeUi with the night state after every refresh, including the first
     * one during onCreate.
     */
    var nightModeSwitch: ((Boolean) -> Unit)? = null
    /**
     * Called with the stored eye-shield value, which is read back from SettingManager after
     * saving, both on a radio change and once during initBrightness.
     */
    var eyeShieldSwitch: ((Boolean) -> Unit)? = null
    /**
     * Receives the newly applied PageStyle when the night toggle or a theme item changes the
     * style, before this view recolors itself.
     */
    var onPageStyleChange: ((PageStyle) -> Unit)? = null
    var screenOnHelper: (() -> ScreenOnHelper?)? = null
    /**
     * Provides the auto-read helper that the auto-read radio group on the first settings page
     * starts or stops.
     */
    var readHelper: (() -> BookReaderAutoReadHelper?)? = null
    var initAiListen: (() -> Unit)? = null
    /**
     * Always invoked with true, by the listen button and by turning auto-read on, before the
     * action itself starts.
     */
    var hideReadBar: ((Boolean) -> Unit)? = null
    /**
     * Cached copy of PageStyles.getCurrentPageStyle(), set only by setPageStyle; while it is null,
     * every color read from it falls back to 0.
     */
    private var mPageStyle: PageStyle? = null
    /**
     * Only VISIBLE counts as shown; hide() sets INVISIBLE, not GONE, so the bar keeps its layout
     * space while hidden.
     */
    fun isShow(): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * The pages are built before the bar layout is inflated, because Adapter hands them out as
     * soon as the ViewPager asks; brightness and style setup wait for ON_CREATE because they need
     * activity.
     */
    init {
        settingsViewpager1 = SettingsViewpager1(context)
        settingsViewpager2 = SettingsViewpager2(context)
        LayoutInflater.from(context).inflate(R.layout.readercore_bottom_bar_layout, this, true)
        // Starts hidden; show() and hide() switch between VISIBLE and INVISIBLE with slide
        // animations.
        visibility = View.INVISIBLE

        // Opens the brightness panel; hide() sets it back to GONE, so it is closed again the next
        // time the bar is hidden.
        findViewById<LinearLayout>(R.id.light_layout).setOnClickListener {
            DisplayUtils.visible(findViewById<ConstraintLayout>(R.id.brightness_conter))
        }

        // Opens the settings panel and reports task completion to TaskCompleteUtils on every
        // click, not only the first.
        findViewById<LinearLayout>(R.id.setting_layout).setOnClickListener {
            DisplayUtils.visible(findViewById<ConstraintLayout>(R.id.settings_conter))
            TaskCompleteUtils.Complete(16)
        }



        // Logs the click with UmengBuriedPointUtils before asking the host to open the chapter
        // drawer.
        findViewById<LinearLayout>(R.id.chapter_layout).setOnClickListener {

            UmengBuriedPointUtils.instance?.ModularClick("list", "", "read_detail", "", "")
            openDrawer?.invoke()
        }

        val adapter = Adapter()
        findViewById<ViewPager>(R.id.settings_viewpager).adapter = adapter
        // Only onPageSelected does work: it swaps which indicator line gets the content color and
        // which gets the tip color.
        findViewById<ViewPager>(R.id.settings_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            // Page 0 highlights s_line1 and dims s_line2; any other position, which can only be 1
            // because getCount is 2, does the reverse. Colors fall back to 0 while mPageStyle is
            // null.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    findViewById<SuperTextView>(R.id.s_line1).setSolid(mPageStyle?.contentTextColor ?: 0) //选中
                    findViewById<SuperTextView>(R.id.s_line2).setSolid(mPageStyle?.tipTextColor ?: 0) //默认
                } else {
                    findViewById<SuperTextView>(R.id.s_line2).setSolid(mPageStyle?.contentTextColor ?: 0) //选中
                    findViewById<SuperTextView>(R.id.s_line1).setSolid(mPageStyle?.tipTextColor ?: 0) //默认
                }
            }
        })

        // These two only attach click listeners that read the host lambdas when clicked, so they
        // are safe to run before the host has set anything.
        initTingShuListener()
        initChapterSet()
    }

    /**
     * Runs brightness setup before setPageStyle; initBrightness calls refreshNightModeUi and the
     * host callbacks, so the host should assign its lambdas before the lifecycle reaches
     * ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        initBrightness()
        setPageStyle()
    }

    /**
     * The elvis return exits quietly when no observer was ever created, and any exception from
     * unregistering is swallowed so teardown continues.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        try {
            activity?.contentResolver?.unregisterContentObserver(lightnessObserver ?: return)
        } catch (e: Exception) {
        }
    }

    /**
     * Wires the minus and plus buttons, the brightness seek bar, the auto-brightness radios, the
     * eye-shield radios and the night toggle, then applies the stored brightness mode to the
     * screen.
     */
    private fun initBrightness() {
        observeScreenLightness()
        findViewById<TextView>(R.id.brightness_minus).setOnClickListener {
            // Saves one step below the seek bar's current value, floored at 0 (progress 0 saves
            // 0). stopAutoLightness then reads that saved value back, moves the seek bar and
            // applies it to the screen, so it also turns auto-brightness off.
            SettingManager.getInstance().saveReadBrightness(max(findViewById<SeekBar>(R.id.seekbarLightness).progress - 1, 0))
            stopAutoLightness()
        }
        findViewById<TextView>(R.id.brightness_plus).setOnClickListener {
            // Same as minus but capped at the seek bar's max, so at 100 it saves 100 again;
            // stopAutoLightness then applies the saved value.
            SettingManager.getInstance().saveReadBrightness(min(findViewById<SeekBar>(R.id.seekbarLightness).progress + 1, findViewById<SeekBar>(R.id.seekbarLightness).max))
            stopAutoLightness()
        }
        // A range of 0..100 makes progress a percentage, the same scale used for the saved read
        // brightness and for the value derived in startAutoLightness.
        findViewById<SeekBar>(R.id.seekbarLightness).max = 100
        findViewById<SeekBar>(R.id.seekbarLightness).progress = SettingManager.getInstance().getReadBrightness()
        // Acts only on user drags. The programmatic progress updates made by
        // start/stopAutoLightness arrive with byUser false, so they neither save nor loop back.
        findViewById<SeekBar>(R.id.seekbarLightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, byUser: Boolean) {
                if (byUser) {
                    SettingManager.getInstance().saveReadBrightness(progress)
                    stopAutoLightness()
                    DisplayUtils.setScreenBrightness(progress, activity)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Runs before the radio listener is attached, so the check() inside
        // start/stopAutoLightness cannot trigger that listener here.
        if (SettingManager.getInstance().isAutoBrightness()) {
            startAutoLightness()
        } else {
            stopAutoLightness()
        }
        // The listener calls start/stopAutoLightness, which check the same id that was just
        // selected, so the nested check() does not change the selection again.
        findViewById<RadioGroup>(R.id.brightness_container)!!.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { radioGroup, i ->
            if (i == R.id.brightness_open) {
                startAutoLightness()
            } else {
                stopAutoLightness()
            }
        })
        // Syncs the radios with the stored mode now that the listener is attached; the id matches
        // what the call above already checked.
        findViewById<RadioGroup>(R.id.brightness_container).check(
            if (SettingManager.getInstance().isAutoBrightness()) R.id.brightness_open
            else R.id.brightness_close
        )

        // Saves whether the open button is selected, then reads the value back from SettingManager
        // so the host gets the stored value.
        findViewById<RadioGroup>(R.id.eye_shield_container).setOnCheckedChangeListener { radioGroup, i ->
            SettingManager.getInstance().setEyeShieldMode(i == R.id.eye_shield_open)
            eyeShieldSwitch?.invoke(SettingManager.getInstance().isEyeShieldMode())
        }
        // If the layout had another button selected, this check fires the listener above, which
        // saves and notifies the host.
        findViewById<RadioGroup>(R.id.eye_shield_container).check(
            if (SettingManager.getInstance().isEyeShieldMode()) R.id.eye_shield_open
            else R.id.eye_shield_close
        )
        // Notifies the host explicitly, because check() on an already-selected id does not call
        // the listener, and the host still needs the initial eye-shield state.
        eyeShieldSwitch?.invoke(SettingManager.getInstance().isEyeShieldMode())
        // 夜间、日间 模式切换
        refreshNightModeUi()
        // night_iv.isSelected holds the state before the click, because refreshNightModeUi only
        // updates it at the end, so both reads below see the old value. Going from day to night
        // applies style 3; going back re-applies whatever getCurrentPageStyle returns after
        // setNightStyle. The bar is then recolored and the icon and label are flipped.
        findViewById<LinearLayout>(R.id.night_layout).setOnClickListener {
            PageStyles.setNightStyle(!findViewById<ImageView>(R.id.night_iv)!!.isSelected)

            if (!findViewById<ImageView>(R.id.night_iv)!!.isSelected) {
                PageStyles.setCurrentPageStyle(PageStyles.getStyle(3))
                onPageStyleChange?.invoke(PageStyles.getStyle(3))
            } else {
                PageStyles.setCurrentPageStyle(PageStyles.getCurrentPageStyle())
                onPageStyleChange?.invoke(PageStyles.getCurrentPageStyle())
            }
            setPageStyle()
            refreshNightModeUi()
        }
    }

    /**
     * Reads the current style into mPageStyle first; everything below, including both pages'
     * setpagerStype, colors from that field. Missing colors become 0.
     */
    internal fun setPageStyle() {
        mPageStyle = PageStyles.getCurrentPageStyle()
        findViewById<TextView>(R.id.pre_chapter).setTextColor(mPageStyle?.titleTextColor ?: 0)
        findViewById<TextView>(R.id.next_chapter).setTextColor(mPageStyle?.titleTextColor ?: 0)
        findViewById<LinearLayout>(R.id.chapter_progress).setBackgroundColor(mPageStyle?.backgroundColor ?: 0)
        findViewById<LinearLayout>(R.id.tab_four_layout).setBackgroundColor(mPageStyle?.backgroundColor ?: 0)
        findViewById<TextView>(R.id.chapter_tv).setTextColor(mPageStyle?.titleTextColor ?: 0)
        findViewById<TextView>(R.id.night_tv).setTextColor(mPageStyle?.titleTextColor ?: 0)
        findViewById<TextView>(R.id.light_tv).setTextColor(mPageStyle?.titleTextColor ?: 0)
        findViewById<TextView>(R.id.setting_tv).setTextColor(mPageStyle?.titleTextColor ?: 0)
        findViewById<ConstraintLayout>(R.id.brightness_conter).setBackgroundColor(mPageStyle?.backgroundColor ?: 0)
        findViewById<TextView>(R.id.brightness_minus).setTextColor(mPageStyle?.titleTextColor ?: 0)
        findViewById<TextView>(R.id.brightness_plus).setTextColor(mPageStyle?.titleTextColor ?: 0)
        findViewById<TextView>(R.id.eye_shield_text).setTextColor(mPageStyle?.titleTextColor ?: 0)
        findViewById<View>(R.id.view_line1).setBackgroundColor(mPageStyle?.tipTextColor ?: 0)
        findViewById<TextView>(R.id.brightness_text).setTextColor(mPageStyle?.titleTextColor ?: 0)
        findViewById<View>(R.id.view_line2).setBackgroundColor(mPageStyle?.tipTextColor ?: 0)
        findViewById<SuperTextView>(R.id.s_line1).setSolid(mPageStyle?.titleTextColor ?: 0) //选中
        findViewById<SuperTextView>(R.id.s_line2).setSolid(mPageStyle?.tipTextColor ?: 0) //默认
        findViewById<ConstraintLayout>(R.id.settings_conter).setBackgroundColor(mPageStyle?.backgroundColor ?: 0)
        findViewById<TextView>(R.id.chapter_progress_name).setTextColor(mPageStyle?.tipTextColor ?: 0)
        findViewById<TextView>(R.id.chapter_progress_txt).setTextColor(mPageStyle?.tipTextColor ?: 0)

        // Picks seek bar drawables, the listen icon and radio backgrounds by style sort. A sort
        // outside 0..7, or a null style, matches no branch and keeps the previous resources.
        when (mPageStyle?.sort) {
            0 -> {
                findViewById<SeekBar>(R.id.chapter_progress_bar).progressDrawable = resources.getDrawable(R.drawable.read_def_seekbar_bg)
                findViewById<SeekBar>(R.id.chapter_progress_bar).thumb = resources.getDrawable(R.drawable.read_def_seekbar_thumb)
                findViewById<SeekBar>(R.id.seekbarLightness).progressDrawable = resources.getDrawable(R.drawable.read_def_seekbar_bg)
                findViewById<SeekBar>(R.id.seekbarLightness).thumb = resources.getDrawable(R.drawable.read_def_seekbar_thumb)
                findViewById<ImageView>(R.id.ting_shu).setImageResource(R.mipmap.icon_read_def_listen)
                findViewById<RadioGroup>(R.id.eye_shield_container).setBackgroundResource(R.drawable.read_def_font_bg)
                findViewById<RadioButton>(R.id.eye_shield_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                findViewById<RadioButton>(R.id.eye_shield_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                findViewById<RadioGroup>(R.id.brightness_container).setBackgroundResource(R.drawable.read_def_font_bg)
                findViewById<RadioButton>(R.id.brightness_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                findViewById<RadioButton>(R.id.brightness_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                findViewById<LinearLayout>(R.id.chapter_progress_container).setBackgroundResource(R.drawable.read_def_pop_bg)
            }
            1 -> {
                findViewById<SeekBar>(R.id.chapter_progress_bar).progressDrawable = resources.getDrawable(R.drawable.read_style1_seekbar_bg)
                findViewById<SeekBar>(R.id.chapter_progress_bar).thumb = resources.getDrawable(R.drawable.read_style1_seekbar_thumb)
                findViewById<SeekBar>(R.id.seekbarLightness).progressDrawable = resources.getDrawable(R.drawable.read_style1_seekbar_bg)
                findViewById<SeekBar>(R.id.seekbarLightness).thumb = resources.getDrawable(R.drawable.read_style1_seekbar_thumb)
                findViewById<ImageView>(R.id.ting_shu).setImageResource(R.mipmap.icon_read_style1_listen)
                findViewById<RadioGroup>(R.id.eye_shield_container).setBackgroundResource(R.drawable.read_style1_font_bg)
                findViewById<RadioButton>(R.id.eye_shield_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                findViewById<RadioButton>(R.id.eye_shield_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                findViewById<RadioGroup>(R.id.brightness_container).setBackgroundResource(R.drawable.read_style1_font_bg)
                findViewById<RadioButton>(R.id.brightness_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                findViewById<RadioButton>(R.id.brightness_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                findViewById<LinearLayout>(R.id.chapter_progress_container).setBackgroundResource(R.drawable.read_style1_pop_bg)
            }
            2 -> {
                findViewById<SeekBar>(R.id.chapter_progress_bar).progressDrawable = resources.getDrawable(R.drawable.read_style2_seekbar_bg)
                findViewById<SeekBar>(R.id.chapter_progress_bar).thumb = resources.getDrawable(R.drawable.read_style2_seekbar_thumb)
                findViewById<SeekBar>(R.id.seekbarLightness).progressDrawable = resources.getDrawable(R.drawable.read_style2_seekbar_bg)
                findViewById<SeekBar>(R.id.seekbarLightness).thumb = resources.getDrawable(R.drawable.read_style2_seekbar_thumb)
                findViewById<ImageView>(R.id.ting_shu).setImageResource(R.mipmap.icon_read_style2_listen)
                findViewById<RadioGroup>(R.id.eye_shield_container).setBackgroundResource(R.drawable.read_style2_font_bg)
                findViewById<RadioButton>(R.id.eye_shield_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                findViewById<RadioButton>(R.id.eye_shield_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                findViewById<RadioGroup>(R.id.brightness_container).setBackgroundResource(R.drawable.read_style2_font_bg)
                findViewById<RadioButton>(R.id.brightness_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                findViewById<RadioButton>(R.id.brightness_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                findViewById<LinearLayout>(R.id.chapter_progress_container).setBackgroundResource(R.drawable.read_style2_pop_bg)
            }
            // Sort 3 uses the style-3 drawables together with the night listen icon.
            3 -> {
                findViewById<SeekBar>(R.id.chapter_progress_bar).progressDrawable = resources.getDrawable(R.drawable.read_style3_seekbar_bg)
                findViewById<SeekBar>(R.id.chapter_progress_bar).thumb = resources.getDrawable(R.drawable.read_style3_seekbar_thumb)
                findViewById<SeekBar>(R.id.seekbarLightness).progressDrawable = resources.getDrawable(R.drawable.read_style3_seekbar_bg)
                findViewById<SeekBar>(R.id.seekbarLightness).thumb = resources.getDrawable(R.drawable.read_style3_seekbar_thumb)
                findViewById<ImageView>(R.id.ting_shu).setImageResource(R.mipmap.icon_read_listenbook_night)
                findViewById<RadioGroup>(R.id.eye_shield_container).setBackgroundResource(R.drawable.read_style3_font_bg)
                findViewById<RadioButton>(R.id.eye_shield_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                findViewById<RadioButton>(R.id.eye_shield_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                findViewById<RadioGroup>(R.id.brightness_container).setBackgroundResource(R.drawable.read_style3_font_bg)
                findViewById<RadioButton>(R.id.brightness_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                findViewById<RadioButton>(R.id.brightness_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                findViewById<LinearLayout>(R.id.chapter_progress_container).setBackgroundResource(R.drawable.read_style3_pop_bg)
            }
            4 -> {
                findViewById<SeekBar>(R.id.chapter_progress_bar).progressDrawable = resources.getDrawable(R.drawable.read_style4_seekbar_bg)
                findViewById<SeekBar>(R.id.chapter_progress_bar).thumb = resources.getDrawable(R.drawable.read_style4_seekbar_thumb)
                findViewById<SeekBar>(R.id.seekbarLightness).progressDrawable = resources.getDrawable(R.drawable.read_style4_seekbar_bg)
                findViewById<SeekBar>(R.id.seekbarLightness).thumb = resources.getDrawable(R.drawable.read_style4_seekbar_thumb)
                findViewById<ImageView>(R.id.ting_shu).setImageResource(R.mipmap.icon_read_style4_listen)
                findViewById<RadioGroup>(R.id.eye_shield_container).setBackgroundResource(R.drawable.read_style4_font_bg)
                findViewById<RadioButton>(R.id.eye_shield_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                findViewById<RadioButton>(R.id.eye_shield_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                findViewById<RadioGroup>(R.id.brightness_container).setBackgroundResource(R.drawable.read_style4_font_bg)
                findViewById<RadioButton>(R.id.brightness_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                findViewById<RadioButton>(R.id.brightness_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                findViewById<LinearLayout>(R.id.chapter_progress_container).setBackgroundResource(R.drawable.read_style4_pop_bg)
            }
            5 -> {
                findViewById<SeekBar>(R.id.chapter_progress_bar).progressDrawable = resources.getDrawable(R.drawable.read_style5_seekbar_bg)
                findViewById<SeekBar>(R.id.chapter_progress_bar).thumb = resources.getDrawable(R.drawable.read_style5_seekbar_thumb)
                findViewById<SeekBar>(R.id.seekbarLightness).progressDrawable = resources.getDrawable(R.drawable.read_style5_seekbar_bg)
                findViewById<SeekBar>(R.id.seekbarLightness).thumb = resources.getDrawable(R.drawable.read_style5_seekbar_thumb)
                findViewById<ImageView>(R.id.ting_shu).setImageResource(R.mipmap.icon_read_style5_listen)
                findViewById<RadioGroup>(R.id.eye_shield_container).setBackgroundResource(R.drawable.read_style5_font_bg)
                findViewById<RadioButton>(R.id.eye_shield_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                findViewById<RadioButton>(R.id.eye_shield_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                findViewById<RadioGroup>(R.id.brightness_container).setBackgroundResource(R.drawable.read_style5_font_bg)
                findViewById<RadioButton>(R.id.brightness_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                findViewById<RadioButton>(R.id.brightness_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                findViewById<LinearLayout>(R.id.chapter_progress_container).setBackgroundResource(R.drawable.read_style5_pop_bg)
            }
            6 -> {
                findViewById<SeekBar>(R.id.chapter_progress_bar).progressDrawable = resources.getDrawable(R.drawable.read_style6_seekbar_bg)
                findViewById<SeekBar>(R.id.chapter_progress_bar).thumb = resources.getDrawable(R.drawable.read_style6_seekbar_thumb)
                findViewById<SeekBar>(R.id.seekbarLightness).progressDrawable = resources.getDrawable(R.drawable.read_style6_seekbar_bg)
                findViewById<SeekBar>(R.id.seekbarLightness).thumb = resources.getDrawable(R.drawable.read_style6_seekbar_thumb)
                findViewById<ImageView>(R.id.ting_shu).setImageResource(R.mipmap.icon_read_style6_listen)
                findViewById<RadioGroup>(R.id.eye_shield_container).setBackgroundResource(R.drawable.read_style6_font_bg)
                findViewById<RadioButton>(R.id.eye_shield_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                findViewById<RadioButton>(R.id.eye_shield_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                findViewById<RadioGroup>(R.id.brightness_container).setBackgroundResource(R.drawable.read_style6_font_bg)
                findViewById<RadioButton>(R.id.brightness_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                findViewById<RadioButton>(R.id.brightness_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                findViewById<LinearLayout>(R.id.chapter_progress_container).setBackgroundResource(R.drawable.read_style6_pop_bg)
            }
            // Sort 7 reuses every style-3 resource but keeps the ordinary style-3 listen icon
            // rather than the night one used for sort 3.
            7 -> {
                findViewById<SeekBar>(R.id.chapter_progress_bar).progressDrawable = resources.getDrawable(R.drawable.read_style3_seekbar_bg)
                findViewById<SeekBar>(R.id.chapter_progress_bar).thumb = resources.getDrawable(R.drawable.read_style3_seekbar_thumb)
                findViewById<SeekBar>(R.id.seekbarLightness).progressDrawable = resources.getDrawable(R.drawable.read_style3_seekbar_bg)
                findViewById<SeekBar>(R.id.seekbarLightness).thumb = resources.getDrawable(R.drawable.read_style3_seekbar_thumb)
                findViewById<ImageView>(R.id.ting_shu).setImageResource(R.mipmap.icon_read_style3_listen)
                findViewById<RadioGroup>(R.id.eye_shield_container).setBackgroundResource(R.drawable.read_style3_font_bg)
                findViewById<RadioButton>(R.id.eye_shield_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                findViewById<RadioButton>(R.id.eye_shield_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                findViewById<RadioGroup>(R.id.brightness_container).setBackgroundResource(R.drawable.read_style3_font_bg)
                findViewById<RadioButton>(R.id.brightness_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                findViewById<RadioButton>(R.id.brightness_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                findViewById<LinearLayout>(R.id.chapter_progress_container).setBackgroundResource(R.drawable.read_style3_pop_bg)
            }
        }

        // The tab icons have three sets: night icons for sorts 5 and 7, the "_m" set for sort 3,
        // and the default set for every other sort, including a null style.
        if (mPageStyle?.sort == 5 || mPageStyle?.sort == 7) {
            findViewById<ImageView>(R.id.chapter_iv).setImageResource(R.mipmap.icon_read_night_chapter)
            findViewById<ImageView>(R.id.night_iv).setImageResource(R.mipmap.icon_read_night_night)
            findViewById<ImageView>(R.id.light_iv).setImageResource(R.mipmap.icon_read_night_light)
            findViewById<ImageView>(R.id.setting_iv).setImageResource(R.mipmap.icon_read_night_setting)
            // Every branch recolors both settings pages, after mPageStyle has been updated above,
            // so the pages always follow the bar.
            settingsViewpager1.setpagerStype()
            settingsViewpager2.setpagerStype()
        } else if (mPageStyle?.sort == 3) {
            findViewById<ImageView>(R.id.chapter_iv).setImageResource(R.mipmap.icon_read_night_chapter_m)
            findViewById<ImageView>(R.id.night_iv).setImageResource(R.mipmap.icon_read_night_night_m)
            findViewById<ImageView>(R.id.light_iv).setImageResource(R.mipmap.icon_read_night_light_m)
            findViewById<ImageView>(R.id.setting_iv).setImageResource(R.mipmap.icon_read_night_setting_m)
            settingsViewpager1.setpagerStype()
            settingsViewpager2.setpagerStype()
        } else {
            findViewById<ImageView>(R.id.chapter_iv).setImageResource(R.mipmap.icon_read_def_chapter)
            findViewById<ImageView>(R.id.night_iv).setImageResource(R.mipmap.icon_read_def_night)
            findViewById<ImageView>(R.id.light_iv).setImageResource(R.mipmap.icon_read_def_light)
            findViewById<ImageView>(R.id.setting_iv).setImageResource(R.mipmap.icon_read_def_setting)
            settingsViewpager1.setpagerStype()
            settingsViewpager2.setpagerStype()
        }
    }

    /**
     * Registers for system screen-brightness changes, with descendants included, on the activity's
     * content resolver. Nothing is registered while activity is null, and a NullPointerException
     * during registration is printed rather than thrown.
     */
    private fun observeScreenLightness() {
        if (null == lightnessObserver) {
            // Observer for system screen brightness changes
            lightnessObserver = object : ContentObserver(Handler()) {}
        }
        try {
            activity?.contentResolver?.registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true,
                lightnessObserver ?: return
            )
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Saves auto mode on, then maps the 0..255 system brightness onto the 0..100 bar. For example,
     * a system value of 128 gives 128/255×100 ≈ 50.2, truncated to 50, and 255 gives 100. The
     * saved read brightness is left untouched, so stopAutoLightness can restore it.
     */
    private fun startAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(true)
        val progress: Int =
            (DisplayUtils.getSystemBrightness(context) / 255f * 100).toInt()
        // The safe calls guard a lookup that can return null; this programmatic change arrives
        // with byUser false, so the seek bar listener does not save it.
        findViewById<SeekBar>(R.id.seekbarLightness)?.progress = progress
        DisplayUtils.setScreenBrightness(progress, activity)

        findViewById<RadioGroup>(R.id.brightness_container)?.check(R.id.brightness_open)
    }

    /**
     * Saves auto mode off, asks DisplayUtils to leave automatic brightness, and restores the
     * user's saved read brightness onto both the seek bar and the screen.
     */
    private fun stopAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(false)
        DisplayUtils.stopAutoBrightness(activity)
        val progress: Int = SettingManager.getInstance().getReadBrightness()

        findViewById<SeekBar>(R.id.seekbarLightness)?.progress = progress
        DisplayUtils.setScreenBrightness(progress, activity)
        findViewById<RadioGroup>(R.id.brightness_container)?.check(R.id.brightness_close)
    }

    /**
     * Syncs the toggle icon with PageStyles.isNightStyle() and shows the mode the button will
     * switch to (白天 while in night mode, 夜间 otherwise), then reports the state to the host every
     * time.
     */
    internal fun refreshNightModeUi() {
        val isNight = PageStyles.isNightStyle()
        findViewById<ImageView>(R.id.night_iv)?.isSelected = isNight
        if (isNight) {
            findViewById<TextView>(R.id.night_tv)?.text = "白天"
        } else {
            findViewById<TextView>(R.id.night_tv)?.text = "夜间"
        }
        nightModeSwitch?.invoke(isNight)
    }


    /**
     * Hides the reading bar before starting the listening feature, keeping the same order as
     * turning auto-read on.
     */
    private fun initTingShuListener() {
        findViewById<ImageView>(R.id.ting_shu).setOnClickListener {

            hideReadBar?.invoke(true)
            initAiListen?.invoke()
        }
    }

    /**
     * Opens only the settings panel; the caller decides whether the bar itself is shown.
     */
    fun showSetting() {
        DisplayUtils.visible(findViewById<ConstraintLayout>(R.id.settings_conter))
    }

    /**
     * Bottom edge, in screen coordinates, of the listen icon's visible rectangle, measured fresh
     * on each read.
     */
    val listenBottom: Int get() {
        val listenRect = Rect()
        findViewById<ImageView>(R.id.ting_shu).getGlobalVisibleRect(listenRect)
        return listenRect.bottom
    }

    /**
     * Refreshes the theme list and the chapter seek bar each time the bar appears. The listen icon
     * is hidden only when hideTingShu is true and play_mini_layout is visible; in every other case
     * it is made visible again.
     */
    fun show(hideTingShu: Boolean = false) {
        visibility = View.VISIBLE
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in))
        settingsViewpager1.refresh()
        calcReadProgress()
        if (findViewById<RelativeLayout>(R.id.play_mini_layout).visibility == VISIBLE && hideTingShu) {
            findViewById<ImageView>(R.id.ting_shu).visibility = GONE
        } else {
            findViewById<ImageView>(R.id.ting_shu).visibility = VISIBLE
        }
    }

    /**
     * Hides the bar and collapses the brightness panel, settings panel, swipe hint and chapter
     * popup, so the next show() starts from the plain bar.
     */
    fun hide() {
        visibility = View.INVISIBLE
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_out))
        findViewById<ConstraintLayout>(R.id.brightness_conter).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.settings_conter).visibility = View.GONE
        findViewById<TextView>(R.id.swipe_left_to_start_reading_tv).visibility = View.GONE
        DisplayUtils.gone(findViewById<LinearLayout>(R.id.chapter_progress_container))

    }

    /**
     * Previous/next buttons and the chapter seek bar, all routed through the current loader with
     * skipUploadChapter reported first.
     */
    private fun initChapterSet() {
        findViewById<TextView>(R.id.pre_chapter).setOnClickListener {
            // Passes one less than chapterPos to skipToChapter; range handling for the first
            // chapter is left to the loader.
            val pageLoader = pageLoader?.invoke()
            if (pageLoader != null) {
                uploadSkipChapter?.invoke()
                pageLoader.skipToChapter(pageLoader.chapterPos - 1, true)
            }
        }
        findViewById<TextView>(R.id.next_chapter).setOnClickListener {
            val pageLoader = pageLoader?.invoke()
            if (pageLoader != null) {
                // Steps forward only while getChapterPos() is below getMChapterCount(); otherwise
                // it shows a "no next chapter" toast (没有下一章了) and does not report a skip.
                if (pageLoader.getChapterPos() < pageLoader.getMChapterCount()) {
                    uploadSkipChapter?.invoke()
                    pageLoader.skipToChapter(pageLoader.chapterPos + 1, true)
                } else {
                    ToastUtil.showMessage("没有下一章了")
                }
            }
        }
        // A drag shows the chapter popup; the jump happens only when the finger is released, so
        // intermediate positions do not load chapters.
        findViewById<SeekBar>(R.id.chapter_progress_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    DisplayUtils.visible(findViewById<LinearLayout>(R.id.chapter_progress_container))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Without a loader the release does nothing. Otherwise the progress is clamped
                // into 0..max-1 and shifted up by one, mirroring calcReadProgress. For example,
                // with max 10, progress 10 becomes min(10, 9) = 9 and jumps to 10, and progress 0
                // jumps to 1.
                val loader = pageLoader?.invoke() ?: return
                uploadSkipChapter?.invoke()
                // progress is one less than the chapter position, see calcReadProgress
                loader.skipToChapter(max(min(seekBar.progress, seekBar.max - 1), 0) + 1, true)
            }
        })
    }

    /**
     * Sets max to chapterCount and progress to chapterPos-1 clamped into 0..count-1. With 10
     * chapters, position 1 gives 0 and position 10 gives 9, the inverse of the seek release. If
     * the loader is missing, the bar is left unchanged.
     */
    private fun calcReadProgress() {
        var curProgress = pageLoader?.invoke()?.chapterPos ?: return
        val maxProgress = pageLoader?.invoke()?.chapterCount ?: return
        findViewById<SeekBar>(R.id.chapter_progress_bar).max = maxProgress
        curProgress = min(max(curProgress - 1, 0), maxProgress - 1)
        findViewById<SeekBar>(R.id.chapter_progress_bar).progress = curProgress
    }

    /**
     * Serves exactly two fixed pages: index 0 is settingsViewpager1 and index 1 is
     * settingsViewpager2. Each page view is also its own key object.
     */
    inner class Adapter : PagerAdapter() {

        /**
         * Reference equality works because instantiateItem returns the page view itself.
         */
        override fun isViewFromObject(v: View, o: Any) = v == o

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return if (position == 0) {
                // Removing first detaches the reused page from container before adding it, since a
                // view that still has a parent cannot be added again.
                container.removeView(settingsViewpager1)
                container.addView(settingsViewpager1)
                settingsViewpager1
            } else {
                container.addView(settingsViewpager2)
                return settingsViewpager2
            }
        }

        /**
         * Detaches the page but keeps the instance, so a later instantiateItem re-adds the same
         * view with its state.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount() = 2
    }


    /**
     * Second settings page, holding page mode, volume-key flipping and screen-on time. As an inner
     * class it reads the outer mPageStyle and pageLoader directly.
     */
    inner class SettingsViewpager2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        /**
         * Each init step checks the saved option before attaching its listener, so restoring the
         * saved state does not write it back or call the loader.
         */
        init {
            LayoutInflater.from(context).inflate(R.layout.readercore_settings_viewpager_2, this, true)
            handlePageModeChange()
            initVolume()
            initScreenOnParams()
        }


        /**
         * Maps the stored screen-on value to a radio: 3, 5 and 10 select their minute buttons, and
         * any other stored value selects min_ofen.
         */
        private fun initScreenOnParams() {
            findViewById<RadioGroup>(R.id.screen_on_always_container)!!.check(
                when (SettingManager.getInstance()
                    .getScreenOnParam()) {
                    3 -> R.id.min_3
                    5 -> R.id.min_5
                    10 -> R.id.min_10
                    else -> R.id.min_ofen
                }
            )

            // Maps the selected radio back to 3, 5 or 10, with every other id (min_ofen) saved as
            // 0. A stored value such as 7 therefore shows min_ofen and becomes 0 only if the user
            // picks it.
            findViewById<RadioGroup>(R.id.screen_on_always_container).setOnCheckedChangeListener { _, checkedId ->
                val screenOnParam = when (checkedId) {
                    R.id.min_3 -> 3
                    R.id.min_5 -> 5
                    R.id.min_10 -> 10
                    else -> 0
                }
                SettingManager.getInstance().setScreenOnParam(screenOnParam)
            }
        }

        /**
         * Volume-key flipping is a plain boolean: the open radio is checked when enabled, the
         * close radio otherwise, and any later selection saves whether the open button is checked.
         */
        private fun initVolume() {

            if (SettingManager.getInstance().isVolumeFlipEnable())
                findViewById<RadioGroup>(R.id.volume_container).check(R.id.volume_open)
            else
                findViewById<RadioGroup>(R.id.volume_container).check(R.id.volume_close)

            findViewById<RadioGroup>(R.id.volume_container).setOnCheckedChangeListener { _, checkedId ->
                SettingManager.getInstance().saveVolumeFlipEnable(checkedId == R.id.volume_open)
            }
        }

        /**
         * Selects the radio for the saved PageMode; any other mode leaves the group as the layout
         * set it.
         */
        private fun handlePageModeChange() {
            when (SettingManager.getInstance().getPageMode()) {
                PageMode.SIMULATION -> findViewById<RadioGroup>(R.id.page_mode).check(R.id.page_mode_simulation)
                PageMode.COVER -> findViewById<RadioGroup>(R.id.page_mode).check(R.id.page_mode_cover)
                PageMode.SLIDE -> findViewById<RadioGroup>(R.id.page_mode).check(R.id.page_mode_slide)
                PageMode.NONE -> findViewById<RadioGroup>(R.id.page_mode).check(R.id.page_mode_none)
                PageMode.SCROLL -> findViewById<RadioGroup>(R.id.page_mode).check(R.id.page_mode_scroll)
                else -> {
                }
            }

            // Any id not listed falls back to SIMULATION. The mode goes to the current loader
            // only; this view does not write it to SettingManager, and nothing happens when there
            // is no loader.
            findViewById<RadioGroup>(R.id.page_mode).setOnCheckedChangeListener { _, checkedId ->
                val pageMode = when (checkedId) {
                    R.id.page_mode_cover -> PageMode.COVER
                    R.id.page_mode_slide -> PageMode.SLIDE
                    R.id.page_mode_none -> PageMode.NONE
                    R.id.page_mode_scroll -> PageMode.SCROLL
                    else -> PageMode.SIMULATION
                }
                pageLoader?.invoke()?.setPageMode(pageMode)
            }
        }

        /**
         * Colors the page from the outer mPageStyle, so it is only correct after setPageStyle has
         * refreshed that field; setPageStyle calls it at the end for that reason.
         */
        fun setpagerStype() {
            findViewById<TextView>(R.id.trun_page_model_tv).setTextColor(mPageStyle?.titleTextColor ?: 0)
            findViewById<TextView>(R.id.theme_text).setTextColor(mPageStyle?.titleTextColor ?: 0)
            findViewById<TextView>(R.id.auto_read_text).setTextColor(mPageStyle?.titleTextColor ?: 0)
            findViewById<View>(R.id.line1).setBackgroundColor(mPageStyle?.tipTextColor ?: 0)
            findViewById<View>(R.id.line2).setBackgroundColor(mPageStyle?.tipTextColor ?: 0)

            findViewById<View>(R.id.line3).setBackgroundColor(mPageStyle?.tipTextColor ?: 0)
            findViewById<View>(R.id.line4).setBackgroundColor(mPageStyle?.tipTextColor ?: 0)
            findViewById<View>(R.id.line5).setBackgroundColor(mPageStyle?.tipTextColor ?: 0)
            findViewById<View>(R.id.line6).setBackgroundColor(mPageStyle?.tipTextColor ?: 0)
            findViewById<View>(R.id.line7).setBackgroundColor(mPageStyle?.tipTextColor ?: 0)
            // The same sort-to-resource mapping as the outer bar: sort 7 reuses the style-3
            // resources, and a sort outside 0..7 keeps the previous backgrounds and colors.
            when (mPageStyle?.sort) {
                0 -> {
                    findViewById<RadioGroup>(R.id.page_mode).setBackgroundResource(R.drawable.read_def_font_bg)
                    findViewById<RadioGroup>(R.id.screen_on_always_container).setBackgroundResource(R.drawable.read_def_font_bg)
                    findViewById<RadioGroup>(R.id.volume_container).setBackgroundResource(R.drawable.read_def_font_bg)
                    findViewById<RadioButton>(R.id.page_mode_simulation).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_slide).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_cover).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_none).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                    findViewById<RadioButton>(R.id.min_3).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                    findViewById<RadioButton>(R.id.min_5).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                    findViewById<RadioButton>(R.id.min_10).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                    findViewById<RadioButton>(R.id.min_ofen).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                    findViewById<RadioButton>(R.id.volume_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                    findViewById<RadioButton>(R.id.volume_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                }
                1 -> {
                    findViewById<RadioGroup>(R.id.page_mode).setBackgroundResource(R.drawable.read_style1_font_bg)
                    findViewById<RadioGroup>(R.id.screen_on_always_container).setBackgroundResource(R.drawable.read_style1_font_bg)
                    findViewById<RadioGroup>(R.id.volume_container).setBackgroundResource(R.drawable.read_style1_font_bg)
                    findViewById<RadioButton>(R.id.page_mode_simulation).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_slide).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_cover).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_none).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                    findViewById<RadioButton>(R.id.min_3).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                    findViewById<RadioButton>(R.id.min_5).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                    findViewById<RadioButton>(R.id.min_10).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                    findViewById<RadioButton>(R.id.min_ofen).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                    findViewById<RadioButton>(R.id.volume_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                    findViewById<RadioButton>(R.id.volume_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                }
                2 -> {
                    findViewById<RadioGroup>(R.id.page_mode).setBackgroundResource(R.drawable.read_style2_font_bg)
                    findViewById<RadioGroup>(R.id.screen_on_always_container).setBackgroundResource(R.drawable.read_style2_font_bg)
                    findViewById<RadioGroup>(R.id.volume_container).setBackgroundResource(R.drawable.read_style2_font_bg)
                    findViewById<RadioButton>(R.id.page_mode_simulation).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_slide).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_cover).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_none).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                    findViewById<RadioButton>(R.id.min_3).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                    findViewById<RadioButton>(R.id.min_5).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                    findViewById<RadioButton>(R.id.min_10).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                    findViewById<RadioButton>(R.id.min_ofen).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                    findViewById<RadioButton>(R.id.volume_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                    findViewById<RadioButton>(R.id.volume_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                }
                3 -> {
                    findViewById<RadioGroup>(R.id.page_mode).setBackgroundResource(R.drawable.read_style3_font_bg)
                    findViewById<RadioGroup>(R.id.screen_on_always_container).setBackgroundResource(R.drawable.read_style3_font_bg)
                    findViewById<RadioGroup>(R.id.volume_container).setBackgroundResource(R.drawable.read_style3_font_bg)
                    findViewById<RadioButton>(R.id.page_mode_simulation).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_slide).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_cover).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_none).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.min_3).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.min_5).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.min_10).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.min_ofen).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.volume_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.volume_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                }
                4 -> {
                    findViewById<RadioGroup>(R.id.page_mode).setBackgroundResource(R.drawable.read_style4_font_bg)
                    findViewById<RadioGroup>(R.id.screen_on_always_container).setBackgroundResource(R.drawable.read_style4_font_bg)
                    findViewById<RadioGroup>(R.id.volume_container).setBackgroundResource(R.drawable.read_style4_font_bg)
                    findViewById<RadioButton>(R.id.page_mode_simulation).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_slide).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_cover).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_none).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                    findViewById<RadioButton>(R.id.min_3).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                    findViewById<RadioButton>(R.id.min_5).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                    findViewById<RadioButton>(R.id.min_10).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                    findViewById<RadioButton>(R.id.min_ofen).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                    findViewById<RadioButton>(R.id.volume_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                    findViewById<RadioButton>(R.id.volume_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                }
                5 -> {
                    findViewById<RadioGroup>(R.id.page_mode).setBackgroundResource(R.drawable.read_style5_font_bg)
                    findViewById<RadioGroup>(R.id.screen_on_always_container).setBackgroundResource(R.drawable.read_style5_font_bg)
                    findViewById<RadioGroup>(R.id.volume_container).setBackgroundResource(R.drawable.read_style5_font_bg)
                    findViewById<RadioButton>(R.id.page_mode_simulation).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_slide).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_cover).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_none).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                    findViewById<RadioButton>(R.id.min_3).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                    findViewById<RadioButton>(R.id.min_5).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                    findViewById<RadioButton>(R.id.min_10).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                    findViewById<RadioButton>(R.id.min_ofen).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                    findViewById<RadioButton>(R.id.volume_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                    findViewById<RadioButton>(R.id.volume_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                }
                6 -> {
                    findViewById<RadioGroup>(R.id.page_mode).setBackgroundResource(R.drawable.read_style6_font_bg)
                    findViewById<RadioGroup>(R.id.screen_on_always_container).setBackgroundResource(R.drawable.read_style6_font_bg)
                    findViewById<RadioGroup>(R.id.volume_container).setBackgroundResource(R.drawable.read_style6_font_bg)
                    findViewById<RadioButton>(R.id.page_mode_simulation).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_slide).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_cover).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_none).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                    findViewById<RadioButton>(R.id.min_3).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                    findViewById<RadioButton>(R.id.min_5).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                    findViewById<RadioButton>(R.id.min_10).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                    findViewById<RadioButton>(R.id.min_ofen).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                    findViewById<RadioButton>(R.id.volume_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                    findViewById<RadioButton>(R.id.volume_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                }
                7 -> {
                    findViewById<RadioGroup>(R.id.page_mode).setBackgroundResource(R.drawable.read_style3_font_bg)
                    findViewById<RadioGroup>(R.id.screen_on_always_container).setBackgroundResource(R.drawable.read_style3_font_bg)
                    findViewById<RadioGroup>(R.id.volume_container).setBackgroundResource(R.drawable.read_style3_font_bg)
                    findViewById<RadioButton>(R.id.page_mode_simulation).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_slide).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_cover).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.page_mode_none).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.min_3).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.min_5).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.min_10).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.min_ofen).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.volume_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.volume_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                }
            }

        }
    }

    /**
     * First settings page, holding the theme list, font size buttons and auto-read switch. It
     * shares the outer mPageStyle and the host lambdas.
     */
    inner class SettingsViewpager1 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        init {
            LayoutInflater.from(context).inflate(R.layout.readercore_settings_viewpager_1, this, true)
            setFontSizeListener()
            val adapter = ReadThemeAdapter(context)
            findViewById<RecyclerView>(R.id.gvTheme).adapter = adapter
            // The clicked position is passed straight to PageStyles.getStyle as a style index. The
            // host is notified before the list rebinds and the outer setPageStyle recolors the bar
            // and both pages.
            adapter.setOnItemClickListener(OnRecyclerViewItemClickListener { _, position ->
                val style = PageStyles.getStyle(position)
                PageStyles.setCurrentPageStyle(style)
                onPageStyleChange?.invoke(style)
                adapter.notifyDataSetChanged()
                setPageStyle()
            })
            // Turning auto-read on hides the reading bar first and then starts the helper; any
            // other selection stops it. Nothing happens while readHelper or its result is null.
            findViewById<RadioGroup>(R.id.auto_read_container).setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.auto_read_open) {
                    hideReadBar?.invoke(true)
                    readHelper?.invoke()?.startAutoRead(true)
                } else {
                    readHelper?.invoke()?.stopAutoRead()
                }
            }
        }

        /**
         * Reads the outer mPageStyle, so it must run after setPageStyle has updated that field;
         * sort 7 again reuses the style-3 resources.
         */
        fun setpagerStype() {
            findViewById<TextView>(R.id.font_size).setTextColor(mPageStyle?.titleTextColor ?: 0)
            findViewById<SuperTextView>(R.id.tvFontsizeMinus).setTextColor(mPageStyle?.titleTextColor ?: 0)
            findViewById<SuperTextView>(R.id.tvFontsizeMinus).setStrokeColor(mPageStyle?.tipTextColor ?: 0)
            findViewById<TextView>(R.id.font_result).setTextColor(mPageStyle?.titleTextColor ?: 0)
            findViewById<SuperTextView>(R.id.tvFontsizePlus).setTextColor(mPageStyle?.titleTextColor ?: 0)
            findViewById<SuperTextView>(R.id.tvFontsizePlus).setStrokeColor(mPageStyle?.tipTextColor ?: 0)
            findViewById<TextView>(R.id.theme_text_1).setTextColor(mPageStyle?.titleTextColor ?: 0)
            findViewById<TextView>(R.id.auto_read_text_1).setTextColor(mPageStyle?.titleTextColor ?: 0)
            findViewById<View>(R.id.pager1_line1).setBackgroundColor(mPageStyle?.tipTextColor ?: 0)
            when (mPageStyle?.sort) {
                0 -> {
                    findViewById<RadioGroup>(R.id.auto_read_container).setBackgroundResource(R.drawable.read_def_font_bg)

                    findViewById<RadioButton>(R.id.auto_read_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))
                    findViewById<RadioButton>(R.id.auto_read_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_def_controller_color))

                }
                1 -> {
                    findViewById<RadioGroup>(R.id.auto_read_container).setBackgroundResource(R.drawable.read_style1_font_bg)

                    findViewById<RadioButton>(R.id.auto_read_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                    findViewById<RadioButton>(R.id.auto_read_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style1_controller_color))
                }
                2 -> {
                    findViewById<RadioGroup>(R.id.auto_read_container).setBackgroundResource(R.drawable.read_style2_font_bg)

                    findViewById<RadioButton>(R.id.auto_read_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                    findViewById<RadioButton>(R.id.auto_read_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style2_controller_color))
                }
                3 -> {
                    findViewById<RadioGroup>(R.id.auto_read_container).setBackgroundResource(R.drawable.read_style3_font_bg)

                    findViewById<RadioButton>(R.id.auto_read_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.auto_read_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                }
                4 -> {
                    findViewById<RadioGroup>(R.id.auto_read_container).setBackgroundResource(R.drawable.read_style4_font_bg)

                    findViewById<RadioButton>(R.id.auto_read_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                    findViewById<RadioButton>(R.id.auto_read_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style4_controller_color))
                }
                5 -> {
                    findViewById<RadioGroup>(R.id.auto_read_container).setBackgroundResource(R.drawable.read_style5_font_bg)

                    findViewById<RadioButton>(R.id.auto_read_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                    findViewById<RadioButton>(R.id.auto_read_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style5_controller_color))
                }
                6 -> {
                    findViewById<RadioGroup>(R.id.auto_read_container).setBackgroundResource(R.drawable.read_style6_font_bg)

                    findViewById<RadioButton>(R.id.auto_read_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                    findViewById<RadioButton>(R.id.auto_read_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style6_controller_color))
                }
                7 -> {
                    findViewById<RadioGroup>(R.id.auto_read_container).setBackgroundResource(R.drawable.read_style3_font_bg)

                    findViewById<RadioButton>(R.id.auto_read_open).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                    findViewById<RadioButton>(R.id.auto_read_close).setTextColor(ContextCompat.getColorStateList(context, R.color.read_style3_controller_color))
                }
            }


        }

        /**
         * Shows the saved font size, then attaches FontLongPress touch handlers to the minus and
         * plus buttons, each given a callback that receives this page.
         */
        private fun setFontSizeListener() {
            //设置初始字体
            findViewById<TextView>(R.id.font_result).text = SettingManager.getInstance().getReadFontSize().toString()
            findViewById<SuperTextView>(R.id.tvFontsizeMinus).setOnTouchListener(FontLongPress(FontSizeDecreaseCallback(this)))
            findViewById<SuperTextView>(R.id.tvFontsizePlus).setOnTouchListener(FontLongPress(FontSizeIncreaseCallback(this)))
        }

        /**
         * Converts the requested px size to dip and compares it with the saved size to tell
         * shrinking from growing. A shrink that lands below 12 dip, or a growth that lands above
         * 36 dip, returns false and leaves the label unchanged. For example, if the request
         * converts to 10 dip and the saved size is larger, it is refused; a size that stays equal
         * or grows is still accepted even below 12 dip. On success it only updates the label, and
         * applying the size is left to setTextSize.
         */
        internal fun calcFontSize(fontSize: Int): Boolean {
            val fontSizeDip = DisplayUtils.px2dip(context, fontSize)
            if (fontSizeDip < 12 && SettingManager.getInstance().getReadFontSize() > fontSize) {
                return false
            }
            if (fontSizeDip > 36 && SettingManager.getInstance().getReadFontSize() < fontSize) {
                return false
            }
            findViewById<TextView>(R.id.font_result)!!.text = fontSize.toString()
            return true
        }

        /**
         * Passes the size to the current loader; nothing happens when there is no loader.
         */
        internal fun setTextSize(textSize: Int) {
            pageLoader?.invoke()?.setTextSize(textSize)
        }

        /**
         * Called from show() so the theme list rebinds against the current style each time the bar
         * opens.
         */
        fun refresh() {
            findViewById<RecyclerView>(R.id.gvTheme).adapter?.notifyDataSetChanged()
        }

    }


}
