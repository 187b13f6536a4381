package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * One withdrawal amount of the wallet's grid (its label) and whether it is the chosen one.
 */
public class MakeMoneyWalletBean implements Serializable {
    public boolean checked;
    public String data;

    public MakeMoneyWalletBean(String data, boolean checked) {
        this.data = data;
        this.checked = checked;
    }

    public String getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
