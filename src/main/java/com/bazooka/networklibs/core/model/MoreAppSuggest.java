/*
 * One class serves both levels of the suggest answer: the top object fills only listMoreApp, and
 * each item in that list fills the other fields. SerializedName maps the snake_case JSON keys to
 * the fields, while name uses its own field name as the key. Any absent key leaves its field null.
 */
package com.bazooka.networklibs.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A suggested app; the answer's top object holds the list of them. */
public class MoreAppSuggest {
    @SerializedName("list_more_app")
    private List<MoreAppSuggest> listMoreApp;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("url_icon")
    private String urlIcon;
    @SerializedName("url_image")
    private String urlImage;
    private String name;
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("app_description")
    private String appDescription;
    @SerializedName("url_target")
    private String urlTarget;

    public List<MoreAppSuggest> getListMoreApp() { return listMoreApp; }
    public String getPackageName() { return packageName; }
    public String getUrlIcon() { return urlIcon; }
    public String getUrlImage() { return urlImage; }
    public String getName() { return name; }
    public String getStoreName() { return storeName; }
    public String getAppDescription() { return appDescription; }
    public String getUrlTarget() { return urlTarget; }
}
