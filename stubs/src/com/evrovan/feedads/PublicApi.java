// Stand-in for the evrovan feed-ads SDK (not available here): marks its public API.
package com.evrovan.feedads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface PublicApi {
}
