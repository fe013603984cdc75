package com.bazooka.networklibs.core.model;

import java.io.Serializable;

/** The house ad of the exit dialog: its picture and where a tap goes. */
public class AdsInfo implements Serializable {
    private String urlImage;
    private String urlTarget;
    private String packageName;

    public AdsInfo(String urlImage, String urlTarget, String packageName) {
        this.urlImage = urlImage;
        this.urlTarget = urlTarget;
        this.packageName = packageName;
    }

    public String getUrlImage() { return urlImage; }
    public String getUrlTarget() { return urlTarget; }
    public String getPackageName() { return packageName; }
}
