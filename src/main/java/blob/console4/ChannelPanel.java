/*
 * Builds a one-channel control tree and exposes it as a ChannelSource. The panel nests a
 * ParamGroup with id "ch" that holds a single ChannelSection, and getChannels returns that same
 * section as its only entry. The section's constructor builds an "eq" group and a "preamp" group,
 * each with an on/off toggle and a level slider, plus a hidden talk toggle, and registers every
 * one with the session's render-context handler registry. It also builds a "dest" group with one
 * boolean binding per device, taken from five strip groups of the session's MixerModel.
 */
package blob.console4;

import blob.mixer20.ChannelSettings;
import blob.device.Device;
import blob.group.ChannelGroup;
import blob.io.ToggleControl;
import blob.io.SliderControl;
import blob.dw.ParamIds;
import blob.mapping.TrimMapping;
import blob.model.MixerModel;
import blob.bound.BoundedParameter;
import blob.handler2.HandlerRegistry;
import blob.session.RoutingSession;
import blob.sources.ChannelSource;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class ChannelPanel extends ControlBase implements ChannelSource {
    /**
     * Created once in the constructor and shared: it is both a child in the tree and the single
     * entry from getChannels, so both paths reach the same object.
     */
    private final ChannelSection section;

    public ChannelPanel(final RoutingSession session) {
        this.section = new ChannelSection(session, (byte) 0);
        final ControlBase selection = new ParamGroup();
        selection.getAttributes().id = "ch";
        selection.addChild(this.section, false);
        this.addChild(selection, false);
    }

    @Override
    public final ChannelSource.ChannelEntry[] getChannels() {
        return new ChannelSource.ChannelEntry[]{this.section};
    }

    public static final class ChannelSection extends ControlBase implements ChannelSource.ChannelEntry {
        public final BoundedParameter output = new BoundedParameter();
        private final RoutingSession channel;

        private ChannelSection(final RoutingSession session) {
            // Assigned first because the dest loop below calls getDevices, which reads this field
            // through getStrips; setting it later would throw a NullPointerException there.
            this.channel = session;
            this.getAttributes().label = "A";
            final HandlerRegistry handlers = session.getRenderContext();
            final ControlBase fx = new ControlBase();
            fx.getAttributes().id = "eq";
            final ToggleControl enabled = new ToggleControl(handlers, "21/26", 0);
            handlers.register(enabled);
            fx.addParam(ParamIds.ON, enabled);
            final SliderControl level = new SliderControl(handlers, "21/28", 0.0f, session.busRouter.eqMapping, 2);
            handlers.register(level);
            fx.addParam(ParamIds.LEVEL, level);
            this.addChild(fx, false);
            final ControlBase preamp = new ControlBase();
            preamp.getAttributes().id = "preamp";
            final ToggleControl preampEnabled = new ToggleControl(handlers, "21/27", 0);
            handlers.register(preampEnabled);
            preamp.addParam(ParamIds.ENABLED, preampEnabled);
            final SliderControl preampLevel = new SliderControl(handlers, "21/29", 0.0f, new TrimMapping(), 2);
            handlers.register(preampLevel);
            preamp.addParam(ParamIds.GAIN, preampLevel);
            this.addChild(preamp, false);
            final ToggleControl talk = new ToggleControl(handlers, "21/32", 0);
            handlers.register(talk);
            // The key is a static field, read through a typed null reference
            this.addParam(((ChannelSettings.ToolbarSettings.TalkSettings) null).talk, talk).setVisible(false);
            final ControlBase dest = new ParamGroup();
            dest.getAttributes().id = "dest";
            // One binding per device in getDevices order, so position i in dest matches path
            // 21/30/0/i; if getDevices returns five devices, the paths run from 21/30/0/0 to
            // 21/30/0/4.
            for (int size = this.getDevices().size(), i = 0; i < size; ++i) {
                final ValueModel<Boolean> control = session.bindingFactory.bind("21/30/0/" + i, false);
                handlers.onRemoved(control);
                dest.addParam("", control);
            }
            this.addChild(dest, false);
        }

        @Override
        public final List<Device> getDevices() {
            final List<Device> devices = new ArrayList<Device>();
            final ChannelGroup[] strips = this.getStrips();
            // getStrips always returns five groups, so the fixed bound visits each one, and
            // devices are appended in the order inputs, auxInputs, fxReturns, buses, matrices.
            for (int i = 0, length = strips.length; i < 5; ++i) {
                final ChannelGroup group = strips[i];
                devices.addAll(channel.getStripsForSection(group));
            }
            return devices;
        }

        @Override
        public final BoundedParameter getOutput() {
            return this.output;
        }

        private ChannelGroup[] getStrips() {
            return new ChannelGroup[]{((MixerModel) this.channel.model).inputs, ((MixerModel) this.channel.model).auxInputs, ((MixerModel) this.channel.model).fxReturns, ((MixerModel) this.channel.model).buses, ((MixerModel) this.channel.model).matrices};
        }

        /**
         * ChannelPanel creates the section through this constructor; the byte argument is never
         * read, and the call only forwards to the private constructor.
         */
        ChannelSection(final RoutingSession session, final byte ignored) {
            this(session);
        }
    }
}
