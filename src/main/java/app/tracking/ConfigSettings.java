/*
 * Builds Remote Config settings for debug or release and records the chosen cache expiry in shared
 * static fields.
 */
package app.tracking;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class ConfigSettings
{
  public static int cacheExpiration = 3600;
  public static int defaultCacheExpiration = 3600;

  public static FirebaseRemoteConfigSettings getConfigSettings(boolean isDebug)
  {
    if (isDebug)
    {
      // With isDebug, the minimum fetch interval is 0 seconds, so every fetch reaches the server.
      cacheExpiration = 0;
      FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
      builder.setMinimumFetchIntervalInSeconds(cacheExpiration);
      return builder.build();
    }
    // Only the static field is reset here; the builder below keeps its library defaults and does
    // not receive the 3600.
    cacheExpiration = 3600;
    return new FirebaseRemoteConfigSettings.Builder().build();
  }
}
