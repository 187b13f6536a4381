package com.renmelio.common.fastread.doudou.app.net;

/**
 * The request parameters under the name the earning module imports.
 */
public class CommonParams extends com.renmelio.common.fastread.doudou.app.params.CommonParams {
}
