/*
 * Looks up the book-business service through ARouter and hands it the reader-start request with
 * its parameters.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;

/** Opens the reader at a book (and chapter) through the book module's service. */
public final class ReaderJumpConfig {
    private ReaderJumpConfig() {
    }

    public static void startReaderActivity(Context context, ReaderInputParams params) {
        BookBussinessService service = ARouter.getInstance().navigation(BookBussinessService.class);
        // When ARouter finds no implementation of the service, the call does nothing and the
        // reader is not opened.
        if (service != null) {
            service.startReaderActivity(context, params);
        }
    }
}
