// Stand-in for the LuoMi (hz.yl) ad SDK (not available here): native ad callbacks.
package com.hz.yl.b.mian;

import com.hz.yl.b.HhInfo;

import java.util.List;

public interface NativeListener {
    void LoadSuccess(List<HhInfo> ads);

    void LoadError(String errorInfo);
}
