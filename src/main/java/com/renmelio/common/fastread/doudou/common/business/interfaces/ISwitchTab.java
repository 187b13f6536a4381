/*
 * Contract for switching tabs by a possibly null key with a check flag, and for recording a source
 * page.
 */
package com.renmelio.common.fastread.doudou.common.business.interfaces;

import androidx.annotation.Nullable;

public interface ISwitchTab {

    void switchTab(@Nullable String tabKey, boolean check);

    void tabUploadPageViewClick();

    void setSourcePage(String sourcePage);
}
