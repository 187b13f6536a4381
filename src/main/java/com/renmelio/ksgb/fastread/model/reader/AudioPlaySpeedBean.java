package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;

/**
 * A play speed of the speed list: its value (5 steps per 0.25x, 10 = 1x), its label and whether
 * it is the one picked.
 */
public class AudioPlaySpeedBean implements Serializable {
    public float speed;
    public String speedName;
    public boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
