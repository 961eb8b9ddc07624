package com.quabemex.android.sdk.dao.utils;

import android.net.Uri;

import java.util.List;

/**
 * Utils to extract parameters from the requested uri
 */
public class UriUtils {

    /**
     * Gets the desired path segment from uri.
     * @param uri uri to be parsed
     * @param segment position number of the segment to be extracted
     * @return string representation of the segment, or null if there is no such segment
     */
    public static String getSegment(Uri uri, int segment){
        List<String> pathSegments = uri.getPathSegments();
        // An index equal to or beyond the segment count yields null; for example, two segments
        // allow only indexes 0 and 1.
        if (pathSegments.size() < segment + 1) {
            return null;
        }
        return pathSegments.get(segment);
    }
}
