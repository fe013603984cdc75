package app.util;

/**
 * Class quản lý cấu hình của app.
 */
public class AppConfig {
    /**
     * Instance của app config.
     */
    private static AppConfig instance;

    /**
     * Hệ thống có được kích hoạt không ?
     */
    private boolean enabled = true;


    /**
     * Private constructor khởi tạo đối tượng app config.
     */
    private AppConfig() {

    }

    /**
     * @return Instance của app config.
     */
    public static AppConfig getInstance() {
        // The instance is created on first use and then reused by every later call.
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }


    /**
     * @return hệ thống có được kích hoạt hay không.
     */
    public boolean isEnabled() {
        // Starts as true, and nothing in this class changes it.
        return enabled;
    }



}
