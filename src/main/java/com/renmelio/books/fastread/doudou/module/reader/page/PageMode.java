/*
 * The page-turn modes a reader page can use; auto reading forces SCROLL on the loader.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

public enum PageMode {
    SIMULATION, COVER, SLIDE, NONE, SCROLL
}
