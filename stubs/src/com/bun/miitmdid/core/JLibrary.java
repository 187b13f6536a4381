// Stand-in for the MSA OAID SDK (vendor native library): nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) { }
}
