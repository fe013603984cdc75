package com.bazooka.networklibs.core.model;

/** Gson model of the server's ad settings: which networks run, which goes first, Facebook's countries. */
public class Advertisement {
    private boolean isAdMob, isFacebook, isTypeAdFirst;
    private String listCountryFacebookTarget, local;

    public boolean isAdMob() { return isAdMob; }
    public boolean isFacebook() { return isFacebook; }
    public boolean isTypeAdFirst() { return isTypeAdFirst; }
    public String getListCountryFacebookTarget() { return listCountryFacebookTarget; }
    public String getLocal() { return local; }
}
