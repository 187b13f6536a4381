/*
 * Reads a whole asset file as one UTF-8 string and returns null when the asset cannot be opened or
 * read.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class ParseLocalJsonUtil {

    public static String getOriginalFundData(Context context,String fileName){
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            return convertStreamToString(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String convertStreamToString(InputStream is) {
        String s = null;
        try {
            // "\\A" matches only at the start of input, so the one token is the entire stream; an
            // empty asset has no token and s stays null.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                s = scanner.next();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }
}
