// Stand-in for CityPickerView (com.lljjcoder), which no registry serves: the user types the
// province, city and district instead of scrolling wheels over a bundled city list.
package com.lljjcoder.citywheel;

public class CityConfig {

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
