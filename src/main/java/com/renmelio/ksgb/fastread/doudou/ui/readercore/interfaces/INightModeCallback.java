/*
 * No-argument callback that asks the implementer to refresh its UI after a mode change.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces;

import kotlin.Metadata;

@Metadata
public interface INightModeCallback {
    void refreshUi();
}
