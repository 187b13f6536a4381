package com.renmelio.common.fastread.doudou.common.util;

import sjj.alog.Config;

/**
 * The log settings.
 */
public class CloneableConfig extends Config implements Cloneable {
}
