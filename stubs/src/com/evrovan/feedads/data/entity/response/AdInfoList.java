// Stand-in for the evrovan feed-ads SDK (not available here): ad data handed to the reward video screen.
package com.evrovan.feedads.data.entity.response;

import java.io.Serializable;

public class AdInfoList implements Serializable {
}
