package com.jalsator.market.bean;

/** One image of HttpClientUtil.uploadFormWithImages: its local file and its form field name. */
public class SubmitBankOfInfoBean {

    private String fileUrl;
    private String fileName;

    public SubmitBankOfInfoBean(String fileUrl, String fileName) {
        this.fileUrl = fileUrl;
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
