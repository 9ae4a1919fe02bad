package com.valmelio.app.http;

/**
 * One file to download: its URL, and the folder and file name it is saved under.
 */
public class DownFileBean {
    private String url;
    private String folder;
    private String fileName;

    public DownFileBean(String url, String folder, String fileName) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }
}
