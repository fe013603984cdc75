/*
 * Abstract, serializable config giving AdManager its AdMob unit and Facebook placement settings.
 */
package app.ads;

import java.io.Serializable;

public abstract class AdConfig implements Serializable {
    public abstract AdUnitConfig getAdUnit();
    public abstract AdPlacementConfig getFacebookUnit();
}
