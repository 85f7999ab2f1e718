package blob.timing;

import blob.ef.FloatParam;

/**
 * Time from min to max in whole steps of the unit the device counts in.
 */
public class TimeRangeSpec extends FloatParam {
    public TimeRangeSpec(float min, float max) {
        super(min, max, 1.0f, "", 0, "Time");
    }
}
