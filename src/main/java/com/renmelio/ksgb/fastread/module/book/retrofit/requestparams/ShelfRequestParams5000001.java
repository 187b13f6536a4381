package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

/**
 * Shelf request of the 5000001 channel.
 */
public class ShelfRequestParams5000001 extends ShelfRequestParams {
}
