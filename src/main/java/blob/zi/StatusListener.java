package blob.zi;

/**
 * Receives error and status text meant for display.
 */
public interface StatusListener {

    void onError(String status);

    /**
     * showProgress says whether a progress indicator should go with the status.
     */
    void onStatusChanged(String status, boolean showProgress);

}
