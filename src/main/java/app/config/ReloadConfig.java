package app.config;

/** Ad reload settings copied from preferences at Home start. */
public class ReloadConfig {
    public static boolean enableDecrease = false;
    public static int delayTime = 2000;
}
