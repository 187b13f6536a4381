// Stand-in for CityPickerView (com.lljjcoder), which no registry serves: the user types the
// province, city and district instead of scrolling wheels over a bundled city list.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
