package blob.channel;

import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of level values, one at each of the given frequencies, as a curve view shows them.
 */
public class ChannelGroup
{
    public final float[] frequencies;
    @SuppressWarnings("rawtypes")
    public List<ValueModel> channels = new ArrayList<>();

    public ChannelGroup(float[] frequencies)
    {
        this.frequencies = frequencies;
    }

    @SuppressWarnings("rawtypes")
    public void setChannels(List<ValueModel> channels)
    {
        this.channels = channels;
    }
}
