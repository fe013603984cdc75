/*
 * Implements the two getters of the app.ads AdConfig by wrapping the AdMob unit id and the
 * Facebook placement id given to the constructor. Each is wrapped in a small config object, built
 * once and returned unchanged on every call.
 */
package app.ads;

/** The interstitial ids the app starts its ads with: the AdMob unit and the Facebook placement. */
public class AppAdConfig extends AdConfig {
    private final Unit adUnit;
    private final Placement facebookUnit;

    public AppAdConfig(String adMobUnitId, String facebookPlacementId) {
        adUnit = new Unit(adMobUnitId);
        facebookUnit = new Placement(facebookPlacementId);
    }

    @Override
    public AdUnitConfig getAdUnit() {
        return adUnit;
    }

    @Override
    public AdPlacementConfig getFacebookUnit() {
        return facebookUnit;
    }

    /**
     * Fixed-value AdUnitConfig: getUnitId returns the id given to the constructor, null included.
     */
    static class Unit extends AdUnitConfig {
        private final String unitId;

        Unit(String unitId) {
            this.unitId = unitId;
        }

        @Override
        public String getUnitId() {
            return unitId;
        }
    }

    /**
     * Same pattern for AdPlacementConfig, returning the stored placement id.
     */
    static class Placement extends AdPlacementConfig {
        private final String placementId;

        Placement(String placementId) {
            this.placementId = placementId;
        }

        @Override
        public String getPlacementId() {
            return placementId;
        }
    }
}
