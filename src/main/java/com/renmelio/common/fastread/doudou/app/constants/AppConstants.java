package com.renmelio.common.fastread.doudou.app.constants;

/** Constants shared by the modules. */
public final class AppConstants {
    /** The recommendation slot of books opened from the book city's weekly card. */
    public static final String BOOK_SOURCE = "bookcity_zbtj_card";

    private AppConstants() {
    }
}
