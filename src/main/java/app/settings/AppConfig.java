/*
 * Mutable global settings: an enabled flag and a server URL.
 */
package app.settings;

public class AppConfig
{
  public static boolean enabled = true;
  /**
   * Read once at class load from the system property, falling back to a local default URL.
   */
  public static String serverUrl = System.getProperty("app.serverUrl", "http://127.0.0.1:8089/");
}
