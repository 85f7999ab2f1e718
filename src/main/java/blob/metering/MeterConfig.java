package blob.metering;

import blob.options.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * The metering of a mixer: the channels whose meter tap point can be chosen, each with the tap
 * points it offers.
 */
public class MeterConfig {
    public final List<TapPoint> tapPoints = new ArrayList<>();

    public List<TapPoint> getTapPoints() {
        return tapPoints;
    }

    /**
     * The tap points a channel's meter can be taken from.
     */
    public static class TapPoint {
        public int channel;
        public final List<Option> options = new ArrayList<>();
    }
}
