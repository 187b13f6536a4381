package com.renmelio.books.fastread.doudou.module.bookcity.event;

/**
 * Asks a page to scroll its list back to the top: the shelf, the book city tab, or the book city
 * child page at currentPosition.
 */
public class PlacedTheTopEvent {
    public static final int BOOKSHELF_TOP = 0;
    public static final int BOOKCITY_TOP = 1;
    public static final int BOOKCITY_CHILD = 2;

    public final int type;
    public final int currentPosition;

    public PlacedTheTopEvent(int type) {
        this(type, 0);
    }

    public PlacedTheTopEvent(int type, int currentPosition) {
        this.type = type;
        this.currentPosition = currentPosition;
    }
}
