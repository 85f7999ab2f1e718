package blob.view;

import blob.params.DelayParams;

/**
 * The insert section of a channel strip, as its builders hand it to the channel they build.
 */
public class InsertView extends DelayParams {
}
