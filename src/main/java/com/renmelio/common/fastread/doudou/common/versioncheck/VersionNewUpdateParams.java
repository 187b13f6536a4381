package com.renmelio.common.fastread.doudou.common.versioncheck;

import com.renmelio.common.fastread.doudou.app.params.CommonParams;

/**
 * The version check's query for VersionUpdateService: the common parameters.
 */
public class VersionNewUpdateParams extends CommonParams {
}
