/*
 * Builds multipart parts for an upload. The list overload turns each path into a File and gathers
 * the single part the File overload makes for it, keeping the input order. The one shared instance
 * holds no state.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Turns image files into the multipart parts of an upload request, one "file" part a file.
 */
public class HttpImageUploadUtils {

    private static final HttpImageUploadUtils INSTANCE = new HttpImageUploadUtils();

    public static HttpImageUploadUtils getInstance() {
        return INSTANCE;
    }

    public List<MultipartBody.Part> filesToMultipartBodyPart(List<String> paths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : paths) {
            parts.addAll(filesToMultipartBodyPart(new File(path)));
        }
        return parts;
    }

    public List<MultipartBody.Part> filesToMultipartBodyPart(File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return Collections.singletonList(MultipartBody.Part.createFormData("file", file.getName(), body));
    }
}
