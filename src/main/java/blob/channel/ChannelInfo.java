package blob.channel;

import blob.model2.ValueModel;

/**
 * Identity of a channel: its index, id and kind, its names, and how it is linked and shown.
 */
public class ChannelInfo
{
    public int index;
    public int id;
    public int type;
    public int slotIndex;
    public int trackIndex;
    public String name;
    public String shortName;
    public ValueModel<String> label;
    public boolean stereo;
    public boolean linked;
    public boolean muted;
    public boolean extended;

    public ChannelInfo()
    {
    }
}
