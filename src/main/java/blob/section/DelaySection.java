package blob.section;

import blob.params.DelayParams;

/**
 * The delay section of a channel.
 */
public class DelaySection extends DelayParams {
}
