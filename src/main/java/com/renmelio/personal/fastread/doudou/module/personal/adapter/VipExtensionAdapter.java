package com.renmelio.personal.fastread.doudou.module.personal.adapter;

/**
 * The VIP extension list: one row per VipExtensionBean, drawn by the template of its style
 * (VipExtensionYsxs, VipExtensionBg, VipExtensionShare).
 */
public class VipExtensionAdapter {

    /** A row template: binds the row's bean (data) at position, for the row's style (type). */
    public interface Template {
        void refresh(Object data, int position, int type);
    }
}
