// Stand-in for the LuoMi (hz.yl) ad SDK (not available here): banner sizes.
package com.hz.yl.b;

public enum HHType {
    SMALL_BANNER,
    BIG_BANNER
}
