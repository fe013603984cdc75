package app.listeners;

/**
 * Callback khi task hoàn thành hoặc bị hủy.
 */
public abstract class ResultCallback {
    /**
     * Callback để thông báo thao tác thực hiên thành công.
     */
    public abstract void onStart();

    /**
     * Callback để thông báo thao tác bị hủy.
     */
    public abstract void onStop();

}
