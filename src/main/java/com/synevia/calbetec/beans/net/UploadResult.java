package com.synevia.calbetec.beans.net;

/**
 * Wraps a single filePath string with a getter only.
 */
public class UploadResult {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
