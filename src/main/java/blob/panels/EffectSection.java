package blob.panels;

import blob.channel.ChannelBase;

/**
 * The equalizer section of a strip, as its effect page builds it.
 */
public abstract class EffectSection extends ChannelBase
{
    protected EffectSection(Object owner)
    {
        super(owner);
    }
}
