package com.renmelio.common.fastread.doudou.common.versioncheck;

import com.renmelio.common.fastread.doudou.app.params.CommonParams;

/**
 * The version check's query: the common parameters, which carry this build's version.
 */
public class VersionUpdateParams extends CommonParams {
}
