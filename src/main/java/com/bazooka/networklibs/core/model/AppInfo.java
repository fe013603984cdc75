package com.bazooka.networklibs.core.model;

/** Gson model of the app's own entry (version, update texts) in the more-apps JSON. */
public class AppInfo {
    private int versionCode;
    private String forceUpdate = "no";
    private String updateEn = "";
    private String updateVi = "";
    private String urlSwitch;
    private String acc;

    public int getG3VersionCode() { return versionCode; }
    public String getG3ForceUpdate() { return forceUpdate; }
    public String getG3UpdateEn() { return updateEn; }
    public String getG3UpdateVi() { return updateVi; }
    public String getG3UrlSwitch() { return urlSwitch; }
    public String getAcc() { return acc; }
}
