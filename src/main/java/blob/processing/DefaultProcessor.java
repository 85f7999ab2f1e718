package blob.processing;

import blob.meter.MeterLayout;

/**
 * Plugin of consoles that add nothing to the metering layout.
 */
public final class DefaultProcessor extends MeterLayout {

    @Override
    public final String getDisplayName() {
        return "Default";
    }

    @Override
    public final String getShortCode() {
        return "DEF";
    }
}
