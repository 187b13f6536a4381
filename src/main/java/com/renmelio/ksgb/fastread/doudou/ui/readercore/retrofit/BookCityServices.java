/*
 * Static accessor that asks the shared RetrofitHelper for a BookCityService on each call.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;

public final class BookCityServices {

    public static BookCityService get() {
        return RetrofitHelper.getInstance().createService(BookCityService.class);
    }
}
