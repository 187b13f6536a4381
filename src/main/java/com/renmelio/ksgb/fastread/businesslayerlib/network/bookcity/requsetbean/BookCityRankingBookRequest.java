/*
 * Request body for the ranking, category, recommend-menu and preference endpoints, adding three
 * int ids to the shared base request parameters.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class BookCityRankingBookRequest extends BaseRequestParams {
    /**
     * All three ids are primitive ints, so one left unset holds Java's default 0, never null.
     */
    private int categoryId1;
    private int preferenceId;
    private int highBookId;

    public int getCategoryId1() {
        return categoryId1;
    }

    public void setCategoryId1(int categoryId1) {
        this.categoryId1 = categoryId1;
    }

    public int getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(int preferenceId) {
        this.preferenceId = preferenceId;
    }

    public int getHighBookId() {
        return highBookId;
    }

    public void setHighBookId(int highBookId) {
        this.highBookId = highBookId;
    }
}
