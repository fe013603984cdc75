/*
 * Gson fills the three fields; each getter returns its field as is, null when the key is absent.
 */
package com.bazooka.networklibs.core.model;

import java.util.List;

/** Gson model of the more-apps JSON. */
public class ListMoreApp {
    private AppInfo appInfo;
    private CrossAd crossAd;
    private List<MoreApp> listApp;

    public AppInfo g3GetAppInfo() { return appInfo; }
    public CrossAd getAppCrossAd() { return crossAd; }
    public List<MoreApp> g3GetListApp() { return listApp; }
}
