/*
 * Gson model of one promoted app with read-only getters; g3GetPackageName and getPackageName both
 * return the same packageName field, and each field is null when its JSON key is absent.
 */
package com.bazooka.networklibs.core.model;

/** Gson model of one app in the more-apps JSON. */
public class MoreApp {
    private String packageName;
    private String name;
    private String nameEN;
    private String nameVI;
    private String urlIcon;
    private String urlImage;
    private String urlUpdateApp;

    public String g3GetPackageName() { return packageName; }
    public String getPackageName() { return packageName; }
    public String getName() { return name; }
    public String getNameEN() { return nameEN; }
    public String getNameVI() { return nameVI; }
    public String getUrlIcon() { return urlIcon; }
    public String getUrlImage() { return urlImage; }
    public String getUrlUpdateApp() { return urlUpdateApp; }
}
