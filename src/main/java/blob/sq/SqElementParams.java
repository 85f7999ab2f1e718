package blob.sq;

import blob.channel.Channel;
import blob.params.ElementParams;
import blob.tree3.NodeBuilder;

/**
 * The parameter keys of an SQ bus element node: each key is the element's group name, the
 * node's current channel index and the parameter's own path, joined by slashes, so one params
 * object serves every channel the node builds.
 */
public final class SqElementParams implements ElementParams
{
    private final NodeBuilder<?> node;

    public SqElementParams(final NodeBuilder<?> node)
    {
        this.node = node;
    }

    private String key(final Object... path)
    {
        final StringBuilder key = new StringBuilder(node.element.name).append('/').append(node.index);
        for (final Object part : path)
        {
            key.append('/').append(part);
        }
        return key.toString();
    }

    @Override
    public String enabledParam()
    {
        return key("on");
    }

    @Override
    public String nameParam()
    {
        return key("name");
    }

    @Override
    public String colorParam()
    {
        return key("colour");
    }

    @Override
    public String extraParam()
    {
        return key("gain");
    }

    @Override
    public int icon()
    {
        return node.element.kind;
    }

    @Override
    public String busConfigKey()
    {
        return key("busConfig");
    }

    @Override
    public String switchEnableParam()
    {
        return key("bypass");
    }

    @Override
    public String controlSwitchParam()
    {
        return key("control", "on");
    }

    @Override
    public String controlValueParam()
    {
        return key("control", "level");
    }

    @Override
    public String limitParam()
    {
        return key("limit");
    }

    @Override
    public String rangeParam()
    {
        return key("range");
    }

    @Override
    public String curveEnableParam()
    {
        return key("hpf", "on");
    }

    @Override
    public String curveTypeParam()
    {
        return key("hpf", "type");
    }

    @Override
    public String curveFrequencyParam()
    {
        return key("hpf", "freq");
    }

    @Override
    public String bandsEnableParam()
    {
        return key("peq", "on");
    }

    @Override
    public String bandGainParam(final int band, final int slot)
    {
        return key("peq", slot, band, "gain");
    }

    @Override
    public String bandFrequencyParam(final int band, final int slot)
    {
        return key("peq", slot, band, "freq");
    }

    @Override
    public String bandWidthParam(final int band, final int slot)
    {
        return key("peq", slot, band, "q");
    }

    @Override
    public String bandTypeParam(final int band, final int slot)
    {
        return key("peq", slot, band, "type");
    }

    @Override
    public String matrixEnableParam()
    {
        return key("matrix", "on");
    }

    @Override
    public String matrixSendParam(final int send)
    {
        return key("matrix", send, "level");
    }

    @Override
    public String envelopeEnableParam()
    {
        return key("comp", "on");
    }

    @Override
    public String envelopeLevelParam()
    {
        return key("comp", "threshold");
    }

    @Override
    public String envelopeRatioParam()
    {
        return key("comp", "ratio");
    }

    @Override
    public String envelopeKneeParam()
    {
        return key("comp", "knee");
    }

    @Override
    public String envelopeAttackParam()
    {
        return key("comp", "attack");
    }

    @Override
    public String envelopeReleaseParam()
    {
        return key("comp", "release");
    }

    @Override
    public String envelopeLinkParam()
    {
        return key("comp", "link");
    }

    @Override
    public String targetParam()
    {
        return key("pan");
    }

    @Override
    public String toggleParam()
    {
        return key("assign");
    }

    @Override
    public String levelParam()
    {
        return key("level");
    }

    @Override
    public String sequenceEnableParam()
    {
        return key("mute");
    }

    @Override
    public String modeParam()
    {
        return key("mode");
    }

    @Override
    public String groupParam(final int group)
    {
        return key("dca", group);
    }

    @Override
    public String muteGroupParam(final int group)
    {
        return key("muteGroup", group);
    }

    @Override
    public String sendLevelParam(final Channel channel, final int index, final int slot)
    {
        return key("send", channel.name, index, slot, "level");
    }

    @Override
    public String sendEnableParam(final Channel channel, final int index, final int slot)
    {
        return key("send", channel.name, index, slot, "on");
    }

    @Override
    public String sendPanParam(final Channel channel, final int index)
    {
        return key("send", channel.name, index, "pan");
    }

    @Override
    public String sendTapParam(final Channel channel, final int index, final int slot)
    {
        return key("send", channel.name, index, slot, "tap");
    }
}
