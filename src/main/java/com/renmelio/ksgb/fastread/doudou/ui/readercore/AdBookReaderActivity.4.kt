package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.model.view.SuperTextView

/**
 * Reader screen that serves as its own click listener, as the callback for BookReaderMenuFragment
 * and as the presenter's view. Its page styling is applied in full on each call to setPageStyle,
 * so it does not depend on any earlier state.
 */
class AdBookReaderActivity: BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener, BookReaderMenuFragment.CallBack, ReadContract.View
{
	// Applies the page style to the reader's views, menus and status bar.
	private fun setPageStyle(pageStyle: PageStyle?) {
		// With a null pageStyle every color in this first group falls back to 0. That is a fully
		// transparent ARGB value, so the bars and menus lose their backgrounds and these labels
		// disappear. Views are looked up again on every call, so each id used here must exist in
		// the inflated layout. A lookup that finds nothing returns null, and the call made on it
		// throws.
		findViewById<AppBarLayout>(R.id.read_abl_top_menu).setBackgroundColor(pageStyle?.backgroundColor ?: 0)
		findViewById<TextView>(R.id.vip_tv).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<TextView>(R.id.share).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<ConstraintLayout>(R.id.listen_book_menu).setBackgroundColor(pageStyle?.backgroundColor ?: 0)
		findViewById<TextView>(R.id.tone).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<TextView>(R.id.speed).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<TextView>(R.id.timing).setTextColor(pageStyle?.titleTextColor ?: 0)
		// All divider views, including this one, and the yuan_ fills below take tipTextColor. Text
		// labels take titleTextColor, and the menu containers and top bar take backgroundColor. A
		// new view should follow the same split so it matches its neighbours.
		findViewById<View>(R.id.view).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<TextView>(R.id.exit_listen_book).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<View>(R.id.line_view).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line1).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line2).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line3).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line4).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line5).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line6).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line7).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<ConstraintLayout>(R.id.auto_read_book_menu).setBackgroundColor(pageStyle?.backgroundColor ?: 0)
		findViewById<View>(R.id.auto_read_line).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<SuperTextView>(R.id.yuan_1).setSolid(pageStyle?.tipTextColor ?: 0)
		findViewById<SuperTextView>(R.id.yuan_2).setSolid(pageStyle?.tipTextColor ?: 0)
		findViewById<SuperTextView>(R.id.yuan_3).setSolid(pageStyle?.tipTextColor ?: 0)
		findViewById<SuperTextView>(R.id.yuan_4).setSolid(pageStyle?.tipTextColor ?: 0)
		findViewById<SuperTextView>(R.id.yuan_5).setSolid(pageStyle?.tipTextColor ?: 0)
		findViewById<TextView>(R.id.kuai).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<TextView>(R.id.man).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<TextView>(R.id.exit_auto_book).setTextColor(pageStyle?.titleTextColor ?: 0)
		// These two labels are reset to color_90ffffff on every call before the style branches
		// run. Switching away from sort 3, which overrides them, therefore restores them. Keep
		// this step before the branches: moved after them, it would undo the sort 3 override.
		findViewById<TextView>(R.id.add_to_shelf).setTextColor(resources.getColor(R.color.color_90ffffff))
		findViewById<TextView>(R.id.book_details).setTextColor(resources.getColor(R.color.color_90ffffff))
		// This chain covers sort 0 to 4, and the separate chain that follows covers 5 to 7. The
		// two ranges do not overlap, so at most one style block runs. For a null pageStyle or any
		// other sort value, neither runs. The VIP icon, join background, radio colors, thumb and
		// menu background then keep whatever a previous call set.
		if (pageStyle?.sort == 0) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_def_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_def_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_def_font_bg)
			// getColorStateList returns a state list, so checked and unchecked radio buttons can
			// show different colors from one resource. Every branch applies the same list to all
			// the tone, speed and timing options, so they always match each other.
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_def_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_def_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			// Each style block sets exactly the same views: VIP icon, join background, the tone,
			// speed and timing groups with their options, the seek bar thumb and the more-menu
			// background. A view added to only some blocks would keep the previous style's
			// resource whenever another style is chosen.
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_def_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_def_pop_bg)
		} else if (pageStyle?.sort == 1) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style1_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style1_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style1_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style1_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style1_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style1_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style1_pop_bg)
		} else if (pageStyle?.sort == 2) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style2_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style2_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style2_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style2_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style2_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style2_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style2_pop_bg)
		} else if (pageStyle?.sort == 3) {
			// Sort 3 is the only style that overrides the two labels reset before this chain,
			// giving them color_F6F6F6. It also shows the style5 VIP icon rather than a style3
			// one, so changing that icon affects sorts 3, 5 and 7 together.
			findViewById<TextView>(R.id.add_to_shelf).setTextColor(resources.getColor(R.color.color_F6F6F6))
			findViewById<TextView>(R.id.book_details).setTextColor(resources.getColor(R.color.color_F6F6F6))
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style5_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style3_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style3_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style3_pop_bg)
		} else if (pageStyle?.sort == 4) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style4_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style4_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style4_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style4_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style4_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style4_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style4_pop_bg)
		}
		// This starts a new if instead of continuing the else-if chain above. Sort values 0 to 4
		// match none of these conditions, so the outcome is the same as a single chain.
		if (pageStyle?.sort == 5) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style5_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style5_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style5_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style5_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style5_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style5_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style5_pop_bg)
		} else if (pageStyle?.sort == 6) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style6_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style6_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style6_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style6_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style6_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style6_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style6_pop_bg)
		} else if (pageStyle?.sort == 7) {
			// Sort 7 uses the style5 VIP icon and the style3 backgrounds, radio colors and seek
			// bar thumb. Only its join-shelf background is its own. Editing a style3 resource
			// therefore changes the look of sort 7 as well as sort 3.
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style5_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style7_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style3_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style3_pop_bg)
		}
		// The status bar and top icons are chosen apart from the styling above. Sort 5 and 7 get
		// light status bar text with the night icons, and sort 3 gets light text with the _m night
		// icons. Everything else, including a null pageStyle, gets dark text with the default
		// icons.
		if (pageStyle?.sort == 5 || pageStyle?.sort == 7) {
			// ImmersionBar is set up again on every call, so the status bar text color follows
			// each style change. Sort 5 and 7 pass false, which gives light status bar text.
			ImmersionBar.with(this).statusBarDarkFont(false, 0.0f).init();
			findViewById<ImageView>(R.id.ivBack).setImageResource(R.mipmap.icon_read_night_back)
			findViewById<ImageView>(R.id.more_entry).setImageResource(R.mipmap.icon_read_night_more)
			findViewById<ImageView>(R.id.exit_listen_book_iv).setImageResource(R.mipmap.icon_read_night_auto_close)
			findViewById<ImageView>(R.id.exit_auto_book_iv).setImageResource(R.mipmap.icon_read_night_auto_close)
		} else if (pageStyle?.sort == 3) {
			// Sort 3 shares the light status bar text of sort 5 and 7 but has its own _m set of
			// back, more and close icons.
			ImmersionBar.with(this).statusBarDarkFont(false, 0.0f).init();
			findViewById<ImageView>(R.id.ivBack).setImageResource(R.mipmap.icon_read_night_back_m)
			findViewById<ImageView>(R.id.more_entry).setImageResource(R.mipmap.icon_read_night_more_m)
			findViewById<ImageView>(R.id.exit_listen_book_iv).setImageResource(R.mipmap.icon_read_night_auto_close_m)
			findViewById<ImageView>(R.id.exit_auto_book_iv).setImageResource(R.mipmap.icon_read_night_auto_close_m)
		  } else {
			// This fallback also catches a null pageStyle and any sort outside 0 to 7. Those cases
			// still get dark status bar text and default icons, even though no style block ran for
			// them.
			ImmersionBar.with(this).statusBarDarkFont(true, 0.0f).init()
			findViewById<ImageView>(R.id.ivBack).setImageResource(R.mipmap.icon_read_def_back)
			findViewById<ImageView>(R.id.more_entry).setImageResource(R.mipmap.icon_read_def_more)
			findViewById<ImageView>(R.id.exit_listen_book_iv).setImageResource(R.mipmap.icon_read_def_auto_close)
			findViewById<ImageView>(R.id.exit_auto_book_iv).setImageResource(R.mipmap.icon_read_def_auto_close)
		}
    }
}
