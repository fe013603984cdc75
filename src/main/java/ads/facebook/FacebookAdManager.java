package ads.facebook;

import java.util.HashSet;
import java.util.Set;

/** Process-wide holder of the Facebook ad listener and the test device ids given to it. */
public class FacebookAdManager {
    private static FacebookAdManager instance;
    private FacebookAdListener adListener;
    private final Set<String> testDeviceIds = new HashSet<>();

    public static FacebookAdManager getInstance() {
        if (instance == null) instance = new FacebookAdManager();
        return instance;
    }

    public void setAdListener(FacebookAdListener listener) { adListener = listener; }

    public void setTestDeviceId(String id) { testDeviceIds.add(id); }
}
