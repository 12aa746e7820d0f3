package com.jalsator.market.bean;

/** The splash advert: the image shown at launch. */
public class GuideAbBean {

    private LaunchBean launch;

    public LaunchBean getLaunch() {
        return launch;
    }

    public static class LaunchBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
