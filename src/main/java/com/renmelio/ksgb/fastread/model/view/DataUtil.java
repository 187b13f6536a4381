package com.renmelio.ksgb.fastread.model.view;

import java.util.ArrayList;

/**
 * Hands the picked photos' file names from the picker to the preview when the list is too large
 * for the intent.
 */
public class DataUtil {
    private static final DataUtil INSTANCE = new DataUtil();
    private ArrayList<String> mediaData;

    public static DataUtil getInstance() {
        return INSTANCE;
    }

    public ArrayList<String> getMediaData() {
        return mediaData;
    }

    public void setMediaData(ArrayList<String> mediaData) {
        this.mediaData = mediaData;
    }
}
