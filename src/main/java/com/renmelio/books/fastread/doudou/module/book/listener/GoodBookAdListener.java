/*
 * Receives ad load callbacks and queues each non-null ad view. The two get methods each take the
 * oldest queued view and swap it in for the last book of a list. The list keeps its length and is
 * changed in place.
 */
package com.renmelio.books.fastread.doudou.module.book.listener;

import android.util.Log;
import android.view.View;

import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodBookAdListener implements BaseAdListener{

    /**
     * Ad views in the order they loaded. Index 0 is the oldest and is the one both get methods
     * consume.
     */
    private List<View> adViewList = new ArrayList<>();

    /**
     * Needs at least three books, because index 2 must still exist after the last one is removed.
     * With six books, the sixth is dropped and the ad entry becomes the third of six. With no
     * queued view, the list comes back untouched.
     */
    public List<BookInfo> getOneAdView(List<BookInfo> bookList){
        if(adViewList.size()>0){
            bookList.remove(bookList.size()-1);
            BookInfo bookInfo = new BookInfo();
            bookInfo.adview   = adViewList.get(0);
            bookList.add(2,bookInfo);
            adViewList.remove(0);
        }
        return bookList;
    }

    /**
     * Same swap, but the ad entry goes to the end, so it takes the place of the removed last book.
     */
    public List<BookInfo> getTwoAdView(List<BookInfo> bookList){
        if(adViewList.size()>0){
            bookList.remove(bookList.size()-1);
            BookInfo bookInfo = new BookInfo();
            bookInfo.adview = adViewList.get(0);
            bookList.add(bookInfo);
            adViewList.remove(0);
        }
        return bookList;
    }

    @Override
    public void onAdLoadSucceeded(View adView) {
        if(adView == null){
            Log.i("GoodBookAdListener","adView = null");
            return;
        }
        Log.e("GoodBookAdListener","Succeeded");
        // Only non-null views reach the queue.
        adViewList.add(adView);
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onAdLoadFailed() {
        Log.e("GoodBookAdListener","LoadFailed");
    }

    @Override
    public void onBackAd(Object reserved) {

    }
}
