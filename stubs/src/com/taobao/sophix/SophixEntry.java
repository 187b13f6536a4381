// Stand-in for the Sophix hot-fix SDK: names the real Application class.
package com.taobao.sophix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SophixEntry {
    Class<?> value();
}
