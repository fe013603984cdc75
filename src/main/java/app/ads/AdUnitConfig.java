/*
 * Abstract, serializable holder of the unit id AdManager uses for AdMob.
 */
package app.ads;

import java.io.Serializable;

public abstract class AdUnitConfig implements Serializable {
    public abstract String getUnitId();
}
