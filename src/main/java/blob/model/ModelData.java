package blob.model;

import blob.anim.ModelCodec;
import blob.anim.StringCodes;
import blob.automation.Segment;
import blob.bank.MixerBank;
import blob.binding.BaseChannelBinding;
import blob.busnode.ElementNodeFactory;
import blob.channel.Channel;
import blob.desk.SqDeskModel;
import blob.device.BaseDevice;
import blob.device.DeviceTable;
import blob.edit.EditContext;
import blob.effect.EffectBase;
import blob.layout.StripGroup;
import blob.mixer.controls.ControlBinding;
import blob.mixer11.SqChannelGroup;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.monitor.Monitor;
import blob.motion.MotionData;
import blob.mute.BaseMuteGroup;
import blob.profile.ChannelProfile;
import blob.recording.AutomationRecorder;
import blob.routing.BusRouter;
import blob.settings.ControllerSettings;
import blob.settings6.CueSettings;
import blob.sq.SqElementParams;
import blob.sq.SqVersion14;
import blob.tool.ToolPanel;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.util.ObservableRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The console state of the model variants with type codes 0 and 3; the firmware handler picks the
 * packet codec and the view for it.
 */
public class ModelData extends ChannelController<BaseDevice> {
    public final StringCodes codes = new StringCodes();

    /**
     * Makes the params object of each element node: the SQ keys, unless a model variant sets its own.
     */
    public ObservableRegistry.Provider<?, ?> paramsProvider =
            (ObservableRegistry.Provider<SqElementParams, NodeBuilder<?>>) SqElementParams::new;

    /**
     * Where the sections of the console's state lie among the channels; set by the model variant.
     */
    public ChannelProfile profile;

    /**
     * The console's extra instruction slots, in the order its state lists them; empty where it has
     * none.
     */
    public final List<Segment> extraItems = new ArrayList<>();

    /**
     * The console's mixer bank, or null where it has none.
     */
    public MixerBank mixers;

    /**
     * The console's tool panel, or null where it has none.
     */
    public ToolPanel toolPanel;

    public ModelData(final EffectBase firmware) {
        super(firmware);
    }

    /**
     * Gets the console model ready before the node factory builds its rules.
     */
    public void prepare() {
        if (this.model == null) this.model = createHostModel();
    }

    public ObservableRegistry.Provider<?, ?> provider() {
        return paramsProvider;
    }

    @Override
    protected void onLoad(final EditContext settings) {
        final CueSettings cue = new CueSettings(this);
        cue.getAttributes().key = "bc";
        this.connection.add(cue, false);
    }

    @Override
    protected SlotBuilder createLayout(final ControllerSettings settings) {
        return new ElementNodeFactory(this, settings);
    }

    @Override
    public ModelCodec createSession() {
        return ((SqVersion14) this.context).newState(this);
    }

    @Override
    protected BaseDevice createHostModel() {
        return new SqDeskModel();
    }

    @Override
    public int getChannelCount() {
        return this.model.getChannelCount();
    }

    @Override
    public BaseChannelBinding createLevelSource(final Channel ch, final int ls) {
        return new ControlBinding(ch);
    }

    @Override
    protected Monitor createMonitor() {
        return null;
    }

    @Override
    protected BusRouter createBusRouter() {
        return new ModelFormats(this);
    }

    @Override
    protected BaseMuteGroup[] createChannels(final EditContext settings) {
        final BaseMuteGroup[] groups = new BaseMuteGroup[8];
        for (int i = 0; i < groups.length; i++) {
            final ValueModel<Boolean> mute = this.bindingFactory.bind("muteGroup/" + i + "/mute", false);
            this.renderContext.register(mute);
            final ValueModel<String> name = this.bindingFactory.bind("muteGroup/" + i + "/name", "");
            this.renderContext.register(name);
            groups[i] = new BaseMuteGroup(mute, name, i);
        }
        return groups;
    }

    @Override
    protected List<StripGroup> loadGroups() {
        return new ArrayList<>();
    }

    @Override
    protected DeviceTable<?> createFxProcessor() {
        return new SqChannelGroup(this);
    }

    @Override
    protected MotionData createRtaSource() {
        return ((SqVersion14) this.context).createView(this);
    }

    @Override
    protected AutomationRecorder createAutomation() {
        return null;
    }

    public final void refreshAll() {
        buildChannelMap();
    }

    /**
     * The cue gain coupling last set; the channel map is rebuilt for it.
     */
    public int cueMode;

    public final void setMode(final Integer mode) {
        cueMode = mode;
        refreshAll();
    }
}
