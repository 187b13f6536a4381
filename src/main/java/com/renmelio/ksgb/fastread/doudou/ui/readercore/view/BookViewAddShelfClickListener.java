/*
 * A stateless click listener with one shared INSTANCE, which BookView attaches to its add-to-shelf
 * icon.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.view.View;

final class BookViewAddShelfClickListener implements android.view.View.OnClickListener {
    public static final BookViewAddShelfClickListener INSTANCE = new BookViewAddShelfClickListener();

    BookViewAddShelfClickListener() {
    }

    @Override
    public final void onClick(View view) {
        // No action on click.
    }
}
