package blob.spec;

import blob.params.DelayParams;

/**
 * The delay section of a track as its pages build it.
 */
public class DelaySpec extends DelayParams {
}
