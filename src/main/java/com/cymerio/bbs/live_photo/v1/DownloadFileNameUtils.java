/*
 * Plain concatenation with no separator added: "report" and ".pdf" give "report.pdf", an extension
 * without its dot gives "reportpdf", and a null part becomes the text "null".
 */
package com.cymerio.bbs.live_photo.v1;

/**
 * Builds the name a downloaded file is saved under.
 */
public final class DownloadFileNameUtils {

    private DownloadFileNameUtils() {
    }

    /**
     * Joins the base name and its extension (with its leading dot, e.g. ".pdf").
     */
    public static String buildFileName(String baseName, String extension) {
        return baseName + extension;
    }
}
