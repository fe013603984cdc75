/*
 * Hooks the more-apps panel calls on an app tap and on account value delivery.
 */
package com.raltavan.menuleft;

import com.bazooka.networklibs.core.model.MoreApp;

public interface OnMoreAppListener {

    void onAppClick(MoreApp app);

    void onAccChanged(String acc);

}
