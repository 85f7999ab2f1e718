package blob.parts;

import blob.params.DelayParams;

/**
 * The delay section of a strip as its pipeline builder makes it: its delay time and its on switch.
 */
public class Pipeline extends DelayParams {
}
