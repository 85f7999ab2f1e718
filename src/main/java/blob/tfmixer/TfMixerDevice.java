/*
 * Controller for a TF console. onConfigure picks the parameter-key model by firmware, and the
 * routing table, FX table, mute groups and slot strips all read that model, so they rely on
 * onConfigure having run. createLayout sizes the FX-slot channel array from the model's fxSlots;
 * those slots are then reached through section 2 and through negative tap positions.
 * createHostModel turns the counts TfConfig stored into the TfModel, loadGroups binds a gain and a
 * flag per input and per slot, and createChannels builds six mute groups. The editor, monitor, RTA
 * source and automation factories return null.
 */
package blob.tfmixer;

import blob.node2.AutomationView;
import blob.automation.LinkTarget;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.control.NullGuard;
import blob.mixer20.ChannelStrip;
import blob.decoder.BaseDecoder;
import blob.device.BaseDevice;
import blob.editor.MixerEditorImpl;
import blob.errors.ConfigException;
import blob.mute.BaseMuteGroup;
import blob.edit.EditContext;
import blob.uu.MixerChannel;
import blob.motion.MotionData;
import blob.monitor.Monitor;
import blob.routing.BusRouter;
import blob.params.ParamPanel;
import blob.layout.ChannelRange;
import blob.registry.Registry;
import blob.binding.BaseChannelBinding;
import blob.layout.StripGroup;
import blob.settings.ControllerSettings;
import blob.tree3.SlotBuilder;
import blob.dw.Link;
import blob.recording.AutomationRecorder;
import blob.device.DeviceTable;
import blob.taps.TapSlot;
import blob.tfbinding.TfChannelBinding;
import blob.tfdevice.TfConfig;
import blob.tfgain.GainParamFactory;
import blob.tfmodel.TfModel;
import blob.tfparams.TfExtendedParamKeys;
import blob.tfparams.TfParamKeys;
import blob.tfprotocol.TfDecoder;
import blob.tfrouting.TfRoutingTable;
import blob.profile2.ConfigSource;
import blob.tftable.TfDeviceTable;
import blob.validate.MaxLengthValidator;
import blob.param.BindableValue;
import blob.param.ParamFactory;
import blob.version.VersionNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TfMixerDevice extends MixerChannel<BaseDevice> {
    /**
     * FX-slot channels, one per entry of the model's fxSlots, created in createLayout.
     */
    Channel[] slots;
    /**
     * Built in onLoad only for non-cached loads, and returned as the meter bridge. It stays null
     * until the first such load.
     */
    TfRoutingTable routingTable;
    /**
     * Null until onConfigure runs.
     */
    private TfParamKeys paramModel;

    public TfMixerDevice(final TfConfig deviceConfig) {
        super(deviceConfig);
    }

    @Override public final void onConfigure(ControllerSettings options) throws ConfigException {
        options.options.enabled = false;
        // Set before super.onConfigure is called, so it is already in place for anything that call
        // reaches.
        if (hasExtendedParams()) {
            this.paramModel = new TfExtendedParamKeys();
        } else {
            this.paramModel = new TfParamKeys();
        }
        super.onConfigure(options);
    }

    /**
     * Whether the console runs firmware 4.55 or later, which has the extended parameter set; an
     * offline session, which has no version, takes the newest firmware's set.
     */
    public final boolean hasExtendedParams() {
        return this.context.version == null || VersionNumber.of(4, 55).compareTo(this.context.version) >= 0;
    }

    /**
     * Whether the console runs firmware older than 4.55, whose paths take the legacy form.
     */
    public final boolean isLegacy() {
        return !hasExtendedParams();
    }

    @Override public final List<Channel> getStripsForSection(ChannelRange base) {
        // Section 2 is the one loadGroups builds from slot keys, so it lists the slot channels
        // rather than the base strips.
        if (base.channelId == 2) {
            return Arrays.asList(slots);
        }
        return super.getStripsForSection(base);
    }

    @Override public final Channel getStripForSlot(final TapSlot slot)
    {
        // Negative positions address FX slots counted from -1: -1 is slots[0] and -3 is slots[2].
        // Zero and above index the ordinary strips.
        if (slot.position < 0) {
            return this.slots[-slot.position - 1];
        }
        return this.strips[slot.position];
    }

    @Override public final BaseDecoder createSession() {
        return new TfDecoder(this);
    }

    @Override public final void onLoad(final EditContext editContext)
    {
        // A fresh load resets both sides of each grouped strip's first link target to 0 and
        // rebuilds the routing table. A cached load leaves routingTable as it was.
        if (!editContext.info.fromCache) {
            for (final Channel ch : this.strips) {
                if (ch.group != null) {
                    final Link[] links = ch.group.links;
                    if (links.length != 0) {
                        final LinkTarget st = links[0].target();
                        st.primary().update(0, null);
                        st.secondary().update(0, null);
                    }
                }
            }
            this.routingTable = new TfRoutingTable(this, this.paramModel);
        }
        // Runs on every load, cached or not, after any reset above.
        this.connectIfReady();
        Registry.register(this);
    }

    @Override public final DeviceTable<?> createFxProcessor()
    {
        return new TfDeviceTable(this, this.paramModel);
    }

    @Override public final SlotBuilder createLayout(final ControllerSettings options)
    {
        final ConfigSource res = new ConfigSource(this, options);
        // The array length follows the model's fxSlots. Each slot channel is created by the
        // returned layout's store.
        this.slots = new Channel[((TfModel)this.model).fxSlots.length];
        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = res.store.create();
        }
        return res;
    }

    @Override public final BaseChannelBinding createLevelSource(final Channel channel, final int num)
    {
        return new TfChannelBinding(channel, this);
    }

    @Override public final AutomationView getMeterBridge()
    {
        return this.routingTable;
    }

    public final MixerEditorImpl createEditor()
    {
        return null;
    }

    public final ParamPanel createPanel()
    {
        return new GainParamFactory(this);
    }

    @Override public final Monitor createMonitor()
    {
        // The TF has no monitor section of its own here.
        return null;
    }

    @Override public final BusRouter createBusRouter()
    {
        return new TfFormats(this);
    }

    @Override public final BaseMuteGroup[] createChannels(final EditContext editContext)
    {
        // Groups 0 and 1 get fixed names "Inputs" and "FX" that are not bound to the console.
        // Groups 2-5 bind their names to groupName(i), capped by the 64-length validator. Every
        // group binds its mute.
        final BaseMuteGroup[] groups = new BaseMuteGroup[6];
        final MaxLengthValidator nameValidator = new MaxLengthValidator(64);
        for (int i = 0; i < groups.length; ++i) {
            final ValueModel mute = this.bindingFactory.bind(this.paramModel.groupMute(i), false);
            this.renderContext.register(mute);
            ValueModel hintHint;
            if (i == 0) {
                hintHint = new BindableValue<>(NullGuard.guard(ParamFactory.create("Inputs")), "");
            }
            else if (i == 1) {
                hintHint = new BindableValue<>(NullGuard.guard(ParamFactory.create("FX")), "");
            }
            else {
                hintHint = this.bindingFactory.bind(this.paramModel.groupName(i), "", nameValidator);
                this.renderContext.register(hintHint);
            }
            groups[i] = new BaseMuteGroup(mute, hintHint, i);
        }
        // Only the two fixed-name groups are marked linked.
        groups[0].linked = true;
        groups[1].linked = true;
        return groups;
    }

    @Override public final List<StripGroup> loadGroups()
    {
        final List<StripGroup> sections = new ArrayList<StripGroup>();
        final StripGroup s1 = new StripGroup(0);
        sections.add(s1);
        // One strip per model input. Inputs use the static TfParamKeys keys whatever the firmware,
        // while the slot strips below go through paramModel.
        for (int i = 0; i < ((TfModel)this.model).inputCount; ++i) {
            final ValueModel gain = this.bindingFactory.bind(TfParamKeys.inputGain(i), 0.0f, this.createPanel().createParameter());
            this.renderContext.register(gain);
            final ValueModel phantom = this.bindingFactory.bind(TfParamKeys.inputFlag(i), false);
            this.renderContext.register(phantom);
            s1.members.add(new ChannelStrip(gain, phantom));
        }
        final StripGroup s2 = new StripGroup(2);
        sections.add(s2);
        // Always 64 slot strips, keyed through paramModel so the firmware-specific key form
        // applies.
        for (int j = 0; j < 64; ++j) {
            final ValueModel gain = this.bindingFactory.bind(this.paramModel.slotGain(j), 0.0f, this.createPanel().createParameter());
            this.renderContext.register(gain);
            final ValueModel phantom = this.bindingFactory.bind(this.paramModel.slotFlag(j), false);
            this.renderContext.register(phantom);
            s2.members.add(new ChannelStrip(gain, phantom));
        }
        return sections;
    }

    @Override public final int getChannelCount()
    {
        return 0;
    }

    @Override public final BaseDevice createHostModel()
    {
        // Reads the counts TfConfig stored; type 1 gives TfModel(40, 24). A missing key falls back
        // to 0.
        final int hac = this.context.getSettings().getInt("hac", 0);
        final int inC = this.context.getSettings().getInt("inC", 0);
        return new TfModel(inC, hac);
    }

    @Override public final MotionData createRtaSource()
    {
        return null;
    }

    @Override public final AutomationRecorder createAutomation()
    {
        return null;
    }
}
