package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** The launch pop-up (app/apppopup/popupv3): its picture and where a tap leads. */
public class EveryDayDialogInfo {
    private String img_url;
    private String jump_url;

    public String getImg_url() {
        return img_url;
    }

    public String getJump_url() {
        return jump_url;
    }
}
