package blob.channel;

import blob.bound.Parameter;
import blob.bound.ParameterGroup;
import blob.device.Device;
import blob.dw.ChannelParams;
import blob.dw.Link;
import blob.effect.ParamControl;
import blob.labels.LabelFormat;
import blob.layout.Slot;
import blob.mix.MixBus;
import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.model2.ValueModel;
import blob.module.ChannelModule;
import blob.processing.ProcessingChain;
import blob.processing.Processor;
import blob.route.Send;
import blob.routing16.DeviceRoute;
import blob.state.ChannelState;
import blob.tap.TapBank;
import blob.tree4.ControlBase;
import blob.tree4.RootNode;
import blob.ut.ChannelSettings;

/**
 * A mixer channel: its place among the console's channels and routes, its parameters and states,
 * the sections and controls that belong to it, and its meters.
 */
public class Channel extends blob.routing5.Channel implements Device
{
    public int type;
    public int kind;
    public int modelType;
    public int offset;
    public int first;
    public int firstIndex;
    public boolean visible = true;
    public boolean linked;
    public boolean present = true;
    public boolean enabled = true;
    public boolean special;
    public boolean virtual;

    public ChannelInfo info;
    public ChannelUnit unit;
    public ChannelParams params;
    public ChannelState state;
    public ChannelSettings settings;
    public ChannelModule processing;
    public ProcessingChain chain;
    public Processor[] processors = new Processor[0];
    public DeviceRoute route;
    public Send sends;
    public TapBank taps;
    public MixBus mix;
    public Link link;
    public Slot slot;
    public Slot position;
    public Slot address;
    public RootNode root;
    public RootNode paramTree;
    public ControlBase node;
    public ControlBase connection;
    public SendSource sendSource;

    public ValueModel<Boolean> active;
    public ValueModel<Boolean> mute;
    public ParameterGroup recordArmGroup;

    public Parameter fader;
    public Parameter gain;
    public Parameter rightGain;
    public Parameter pan;
    public Parameter volume;
    public Parameter drive;
    public Parameter effect;
    public Parameter inLevel;
    public Parameter inLevelR;
    public Parameter auxLevel;
    public Parameter busLevel;
    public Parameter busLevelR;

    public ParamControl peq;
    public ParamControl gate;
    public ParamControl dynamics;

    public ParamControl paramControl;
    public ParamControl gainControl;
    public ParamControl panControl;
    public ParamControl primaryControl;
    public ParamControl secondaryControl;
    public ParamControl linkedControl;
    public ParamControl postControl;

    public Channel(String label, String name, int channelId)
    {
        super(label, name, channelId);
    }

    public Channel(String label, String name, int channelId, int busId)
    {
        super(label, name, channelId, busId);
    }

    public Channel(String label, String name, int channelId, int busId, boolean stereo)
    {
        super(label, name, channelId, busId, stereo);
    }

    public Processor[] getProcessors()
    {
        return processors;
    }

    public Processor[] processors()
    {
        return processors;
    }

    public void setRoute(DeviceRoute route)
    {
        this.route = route;
    }

    public boolean isActive()
    {
        return active != null && Boolean.TRUE.equals(active.getValue());
    }

    public boolean isPresent()
    {
        return present;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isDisabled()
    {
        return !enabled;
    }

    public boolean isAvailable()
    {
        return present && enabled;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isSpecial()
    {
        return special;
    }

    public boolean isVirtual()
    {
        return virtual;
    }

    /**
     * Whether the channel feeds other channels through routes of its own.
     */
    public boolean hasRoutes()
    {
        return !routes.isEmpty();
    }

    /**
     * Buses take sends from the other strips.
     */
    public boolean acceptsSends()
    {
        return isBus();
    }

    public boolean hasSends()
    {
        return sendSource != null;
    }

    public boolean hasSendView()
    {
        return sendSource != null;
    }

    /**
     * The channel's label in the given form, as a value.
     */
    public ValueModel<String> getLabel(LabelFormat format)
    {
        return ParamFactory.create(label != null && name != null ? label + " " + name : toString());
    }

    @Override
    public boolean isSelectable()
    {
        return isAvailable();
    }

    @Override
    public boolean isChannel()
    {
        return true;
    }

    /**
     * Aux, FX send, mix, group and matrix channels; the main mix is not counted.
     */
    @Override
    public boolean isBus()
    {
        return type == 1 || type == 2 || type == 4 || type == 5 || type == 7;
    }

    @Override
    public boolean isValid()
    {
        return present;
    }

    public ParamControl getGate()
    {
        return gate;
    }

    public ParamControl getCompressor()
    {
        return dynamics;
    }

    public ParamControl getParamControl()
    {
        return paramControl;
    }

    public ParamControl getGainControl()
    {
        return gainControl;
    }

    public ParamControl getPanControl()
    {
        return panControl;
    }

    public ParamControl getPrimaryControl()
    {
        return primaryControl;
    }

    public ParamControl getSecondaryControl()
    {
        return secondaryControl;
    }

    public ParamControl getLinkedControl()
    {
        return linkedControl;
    }

    public ParamControl getPostControl()
    {
        return postControl;
    }

    @Override
    public String toString()
    {
        return label != null ? label : name;
    }

    /**
     * Where a channel's sends come from: the send targets it offers.
     */
    public interface SendSource
    {
        Option<?>[] getSends(ChannelController<?> controller);
    }
}
