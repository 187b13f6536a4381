/*
 * Single-method callback through which an implementer is asked to refresh its UI.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

public interface INightModeCallback {
    void refreshUi();
}
