package com.jalsator.market.ui.notice;

/**
 * Mutable pair of a display label and a status string, with three status constants. The
 * constructor takes both values, and nothing checks that status matches one of the constants.
 */
public class NoticeStatus {

    private String label;
    private String status;

    public static final String PROCESSING = "PROCESSING";
    public static final String COMPLETED = "COMPLETED";
    public static final String DEFAULT = "DEFAULT";

    public NoticeStatus(String label, String status) {
        this.label = label;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
