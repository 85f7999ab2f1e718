/*
 * A base channel built from a spec. The label goes to BaseChannel, then the spec's type is copied
 * and the main and extra parameters are added in that order.
 */
package blob.channels3;

import blob.channelbase.BaseChannel;
import blob.specs.ChannelSpec;

public class SpecChannel extends BaseChannel
{
    public SpecChannel(final ChannelSpec chnSpec) {
        super(chnSpec.label);
        this.type = chnSpec.type;
        this.addParameter(chnSpec.mainParameter);
        this.addParameter(chnSpec.extraParameter);
    }
}
