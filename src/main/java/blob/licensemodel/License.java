package blob.licensemodel;

/**
 * One licence of the account as the server lists it: its id, the feature it unlocks, the app it
 * is for and how many of its activations are in use.
 */
public class License {
    public String uid;
    public String feature;
    public App app;
    public int totalActiveActivations;
    public int maxActivations;

    /**
     * The app a licence is for.
     */
    public static class App {
        public String name;
    }
}
