// Stand-in for the Huawei HMS ads SDK (not available here): request parameters, kept as given.
package com.huawei.hms.ads;

import java.util.List;

public class AdParam {
    public List<Integer> detailedCreativeTypes;

    public static class Builder {
        private final AdParam param = new AdParam();

        public Builder setDetailedCreativeTypeList(List<Integer> types) { param.detailedCreativeTypes = types; return this; }
        public AdParam build() { return param; }
    }
}
