package com.bazooka.networklibs.core.model;

/** Gson model of the cross-promotion image in the more-apps JSON. */
public class CrossAd {
    private String thumb;
    private String packageName;

    public String getCrossAdThumb() { return thumb; }
    public String getCrossAdPackage() { return packageName; }
}
