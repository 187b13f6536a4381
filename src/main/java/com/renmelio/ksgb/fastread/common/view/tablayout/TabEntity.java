/*
 * Plain data holder for one tab: its normal and selected icons, its label, and its selected and
 * normal colors. Icons and colors are stored as ints, so a tab built with the two-argument
 * constructor keeps 0 for both colors and for the selected icon.
 */
package com.renmelio.ksgb.fastread.common.view.tablayout;

public class TabEntity{

  /**
   * 渲染的图标
   */
    private int mIcon;

  private String mText;

  /*
   * 选中、未选中的颜色
   */
  private int mColorSelect;
  private int mColorNormal;

  /*
   * 选中的Icon
   */
  private int mIconSelect;

  public TabEntity(int icon, String text) {
        this.mIcon = icon;
        this.mText = text;
    }

  /**
   * The argument order puts the selected icon second and the label third, ahead of the two colors.
   */
  public TabEntity(int icon, int iconSelect, String text,int mColorSelect , int mColorNormal) {
    this.mIcon = icon;
    this.mText = text;
    this.mColorSelect = mColorSelect;
    this.mColorNormal = mColorNormal;
    this.mIconSelect = iconSelect;
  }


  public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        this.mIcon = icon;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }


  public int getColorSelect() {
    return mColorSelect;
  }

  public int getColorNormal() {
    return mColorNormal;
  }

  public void setColorSelect(int color) {
    this.mColorSelect = color;
  }

  public void setColorNormal(int color) {
    this.mColorNormal = color;
  }

  /**
   * There is no setter, so the selected icon is fixed once the tab is constructed.
   */
  public int getIconSelect() {
    return mIconSelect;
  }
}
