package blob.meter;

/**
 * A named plugin of the metering layout: the name shown to the user and its short code.
 */
public abstract class MeterLayout {

    public abstract String getDisplayName();

    public abstract String getShortCode();
}
