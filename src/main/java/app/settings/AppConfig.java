package app.settings;

/**
 * Public and not final, so any class can change these at runtime.
 */
public class AppConfig
{
  public static boolean enabled = true;
  public static String serverUrl = "http://203.0.113.10/";
}
