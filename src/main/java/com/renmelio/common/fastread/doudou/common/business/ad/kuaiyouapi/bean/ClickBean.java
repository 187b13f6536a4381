/*
 * Holds the press and release coordinates of one click as four public ints, with check() marking a
 * record whose values are all zero.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean;

public class ClickBean {
    public int down_x, down_y, up_x, up_y;

    @Override
    public String toString() {
        return "ClickBean{" +
                "down_x=" + down_x +
                ", down_y=" + down_y +
                ", up_x=" + up_x +
                ", up_y=" + up_y +
                '}';
    }

    /**
     * Leaves the fields alone if any one is nonzero, and only when all four are 0 sets every one
     * to -999; for example (0,0,0,5) stays as it is, while (0,0,0,0) becomes all -999.
     */
    public void check() {
        if(down_x != 0) {
            // do nothing
        } else if(down_y != 0) {
            // do nothing
        } else if(up_x != 0) {
            // do nothing
        } else if(up_y != 0) {
            // do nothing
        } else {
            down_x = -999;
            down_y = -999;
            up_x = -999;
            up_y = -999;
        }
    }
}
