package blob.section;

import blob.params.DelayParams;

/**
 * The output stage of a channel: its delay section as the node builders hand it to the channel.
 */
public class OutputStage extends DelayParams {
}
