/*
 * Gathers what opening the reader needs: the book and chapter, where the user came from,
 * transition animations and flags for automatic actions. The four source fields are written under
 * UM_Key names by Gson; setSource fills them from the caller's current position and getSource
 * turns them back into params.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

import com.google.gson.annotations.SerializedName;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;

public class ReaderInputParams {
    public String book_id;
    public String book_title;
    public String book_type;
    public String content_id;
    public String order;
    /**
     * Both default to "" so an unset value is passed on empty rather than null.
     */
    public String from_type = "";  //跳转来源
    public String recommend_postion_id="";//推荐位置id

    @SerializedName("UM_Key_SourcePage")
    public String sourcePage;
    @SerializedName("UM_Key_SourceSection")
    public String sourceSection;
    @SerializedName("UM_Key_SourceChannel")
    public String sourceChannel;
    @SerializedName("UM_Key_SourceLocation")
    public String sourceLocation;

    public int enterAnim;
    public int exitAnim;
    public boolean auto_read_book;//是否自动阅读
    public boolean auto_share_book;//是否分享书
    public boolean jump_to_home;//是否跳转到主页
    public boolean continue_read;
    public boolean auto_ai_listen;

    /**
     * Records the caller's current page, section, channel and location as this reader's source.
     * params must not be null.
     */
    public void setSource(MobclickStaticsBaseParams params) {
        // Current values of the caller become source values here, so the page being left is
        // recorded as the reader's source.
        sourcePage = params.getCurrentPage();
        sourceSection = params.getCurrentSection();
        sourceChannel = params.getCurrentChannel();
        sourceLocation = params.getCurrentLocation();
    }


    public String task_id;
    public String task_sign;

    /** The source recorded by setSource, as params (read back where the reader is opened). */
    public com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams getSource() {
        // A fresh object each call with only the source fields set; if setSource never ran, all
        // four are null.
        com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams source = new com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams();
        source.setSourcePage(sourcePage);
        source.setSourceSection(sourceSection);
        source.setSourceChannel(sourceChannel);
        source.setSourceLocation(sourceLocation);
        return source;
    }
}
