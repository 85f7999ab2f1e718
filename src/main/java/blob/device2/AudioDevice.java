/*
 * Drives one console model, making its decoder session, layout, channels, send groups, monitor, FX
 * rack and presets through the factory overrides, and keeping the strip channel map in step with
 * strip state. onConfigure creates the shared StringCodes table, which onLoad, the channel loader,
 * the monitor builder, the PAFL settings and the waveform generator all receive, so configuration
 * has to come before loading. onLoad attaches the mixer and registers the label watcher and task
 * on one shared LabelRefs. Only outside editing does it also build the settings, the waveform
 * generator and the source bank, and add the device to the static Registry.
 */
package blob.device2;

import blob.errors.ConfigException;
import blob.util.ObservableRegistry;
import blob.binding.BaseChannelBinding;
import blob.layout.StripGroup;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.module.ChannelModule;
import blob.routing.BusRouter;
import blob.device.DeviceTable;
import blob.channel.Channel;
import blob.mute.BaseMuteGroup;
import blob.ducker.DuckerRoute;
import blob.registry.Registry;
import blob.device.DeviceLayout;
import blob.effect.EffectBase;
import blob.sends2.SendBuilder;
import blob.sends2.SendLookup;
import blob.mixer9.MixerLayout;
import blob.labels3.ChannelLabels;
import blob.labels.LabelDecoder;
import blob.anim.StringCodes;
import blob.multiplexer.SignalSourceMultiplexer;
import blob.multiplexer.RouteTable;
import blob.source.SourceBank;
import blob.mixer10.ChannelMapper;
import blob.channels2.ChannelList;
import blob.routing8.ChannelBank;
import blob.audio.AudioMixer;
import blob.presets2.ParameterPresets;
import blob.channel4.ChannelLoader;
import blob.labelwatch.LabelRefs;
import blob.labelwatch.LabelTask;
import blob.labelwatch.LabelWatcher;
import blob.settings6.PaflSettings;
import blob.settings6.PaflSettingsController;
import blob.settings6.WaveformGenerator;
import blob.modulebind.ModuleBinding;
import blob.device.BaseDevice;
import blob.decoder.BaseDecoder;
import blob.sync.SyncSteps;
import blob.sync.SyncTask;
import blob.node2.AutomationView;
import blob.motion.MotionData;
import blob.collection.ChannelCollection;
import blob.source.ControlSource;
import blob.monitor.Monitor;
import blob.monitorbuild.MonitorBuilder;
import blob.settings.ControllerSettings;
import blob.edit.EditContext;
import blob.params.ParameterDef;
import blob.model2.ChangeListener;

import java.util.ArrayList;
import java.util.List;

public final class AudioDevice extends ChannelController<MixerLayout> implements ChangeListener<Integer> {

    /**
     * Null until onLoad runs outside editing; getMeterBridge hands this out as is, so it returns
     * null in editing mode.
     */
    public SourceBank sourceBank;

    /**
     * The console model, as the mixer layout that the decoders and pages read; set with the model.
     */
    public MixerLayout layout;

    /**
     * The FX rack, as the decoders read it; set when the rack is made.
     */
    public ChannelBank sqMixer;

    /**
     * Created in onConfigure and registered with the lock; each label-driven builder made later is
     * given this same table.
     */
    public StringCodes labels;

    /**
     * The routes of the desk, which the signal source multiplexer sends and follows.
     */
    public final RouteTable controller = new RouteTable();

    /**
     * Stays null in editing mode, since only the non-editing branch of onLoad creates it.
     */
    private WaveformGenerator waveform;

    public AudioDevice(EffectBase meter) {
        super(meter);
    }

    @Override
    public final BaseDecoder createSession() {
        return new LabelDecoder(this);
    }

    @Override
    public final ControlSource[] getInputPorts() {
        // Before loading, or while editing, there is no port to offer, so an empty array is
        // returned rather than one holding null.
        if (this.waveform == null) {
            return new ControlSource[0];
        }
        return new ControlSource[] {this.waveform};
    }

    /**
     * Stores the inverse of {@code on} in the channel's ducker route; returns whether the value changed.
     */
    public static boolean setBypass(Channel node, boolean on) {
        DuckerRoute r1;

        // Precondition: the channel's route is a DuckerRoute; any other route fails this cast.
        r1 = (DuckerRoute) node.route;

        on = !on;

        // Example: setBypass(node, true) looks for false; if enabled already holds false, nothing
        // is updated and false is returned.
        if (r1.enabled.getValue().booleanValue() == on) {
            return false;
        }

        r1.enabled.update(on, null);
        return true;
    }

    /**
     * Stores {@code muted} in the channel's mute model; returns whether the value changed.
     */
    public static boolean setMuted(Channel node, boolean muted) {
        if (node.mute.getValue().booleanValue() == muted) {
            return false;
        }

        node.mute.update(muted, null);
        return true;
    }

    /**
     * Takes over changed strip states: the channel map is built again from the strips.
     */
    public final void commit() {
        buildChannelMap();
    }

    /**
     * A change of the mixer's volume or mute control changes the strips' states, which are taken
     * over.
     */
    @Override
    public final void dataChanged(Integer value, Object source) {
        commit();
    }

    @Override
    public final void onConfigure(ControllerSettings settings) throws ConfigException {

        // The base configuration runs first, and the label table is made only after it returns, so
        // a ConfigException from it leaves labels unset.
        super.onConfigure(settings);

        this.labels = new StringCodes();

        this.lock.register(this.labels);
    }

    @Override
    public final ChannelModule createMuteBinding() {

        ModuleBinding mb;

        mb = new ModuleBinding(this);
        mb.enabled = true;

        return mb;
    }

    @Override
    public final void onLoad(EditContext settings) {
        AudioMixer mp;
        LabelRefs ll;

        mp = new AudioMixer(this);

        ParameterDef def;
        // The mixer's attribute definition gets its key and index set and committed before the
        // mixer is attached to the connection; index 27 is the same one given to the PAFL settings
        // below.
        def = mp.getAttributes();
        def.key = "bc";
        def.index = 27;
        def.commit();

        this.connection.attach(mp, false);

        // One LabelRefs is shared by the watcher and the task, so both work on the same
        // references.
        ll = new LabelRefs(this, this.labels);

        this.lock.register(new LabelWatcher(this, ll));
        this.lock.register(new LabelTask(this, ll));

        // Everything in this branch is skipped while editing, leaving sourceBank and waveform
        // null.
        if (! settings.config.editing) {
            PaflSettingsController controller;
            PaflSettings cs;

            controller = new PaflSettingsController(this, this.labels);
            cs = controller.createSettings();
            cs.getAttributes().index = 27;

            this.connection.register(cs, ChannelSettings.preferences);

            this.waveform = new WaveformGenerator(this, this.labels);

            // Sized from the model's strip width and height, so the model must already be set when
            // loading.
            this.sourceBank = new SourceBank(model.stripWidth, model.stripHeight, this);

            Registry.register(this);
        }

        this.lock.register(new SignalSourceMultiplexer(this));

        DuckerRoute k;

        // Reapplies each ducker's stored enabled state to its route; strips without a DuckerRoute,
        // or whose enabled model is still null, are skipped.
        for (Channel strip : this.strips) {

            if (! (strip.route instanceof DuckerRoute)) {
                continue;
            }

            k = (DuckerRoute) strip.route;
            if (k.enabled == null) {
                continue;
            }

            k.applyState(k.enabled.getValue());
        }

        if (isRunning()) {
            mp.volumeControl.removeListener(this);
            mp.muteControl.removeListener(this);
        }
    }

    @Override
    public final SlotBuilder createLayout(ControllerSettings model) {
        return new DeviceLayout(this, model);
    }

    @Override
    public final BaseChannelBinding createLevelSource(Channel parent, int index) {

        SendLookup lookup;

        lookup = new SendLookup(parent, this, index);
        return lookup;
    }

    @Override
    public final AutomationView getMeterBridge() {
        return this.sourceBank;
    }

    @Override
    public final SyncTask createSyncTask() {

        SyncTask worker;

        // The two steps are added in this order to a task built on the console model.
        worker = new SyncTask(this.model);

        worker.add(SyncSteps.Step.create(2, 1));
        worker.add(SyncSteps.Step.create(3, 0));
        return worker;
    }

    @Override
    public final Monitor createMonitor() {

        MonitorBuilder builder;

        builder = new MonitorBuilder(this, this.labels);

        return builder.build();
    }

    @Override
    public final BusRouter createBusRouter() {
        return new ParameterPresets(this);
    }

    @Override
    public final DeviceTable<?> createFxProcessor() {

        return sqMixer = new ChannelBank(this);
    }

    @Override
    public final BaseMuteGroup[] createChannels(EditContext settings) {
        ChannelLoader loader;

        loader = new ChannelLoader(this, this.labels);

        return loader.createChannels();
    }

    @Override
    public final List<StripGroup> loadGroups() {

        SendBuilder fab;
        List<StripGroup> list;

        StripGroup g1;

        // Builds two groups: group 1 holds 32 sends for indices 0 to 31 built with false, and
        // group 2 holds 128 sends for indices 0 to 127 built with true, 160 members in all.
        fab = new SendBuilder(this);

        list = new ArrayList<StripGroup>();

        g1 = new StripGroup(1);
        list.add(g1);

        for (int i1 = 0; i1 < 32; i1 += 1) {
            g1.members.add(fab.buildSend(i1, g1.id, false));
        }

        g1 = new StripGroup(2);
        list.add(g1);

        for (int j1 = 0; j1 < 128; j1 += 1) {
            g1.members.add(fab.buildSend(j1, g1.id, true));
        }
        return list;
    }

    @Override
    public final MotionData createRtaSource() {
        return new ChannelMapper(this);
    }

    @Override
    public final ChannelCollection createAutomation() {
        return new ChannelList();
    }

    @Override
    public final int getChannelCount() {
        return 0;
    }

    public static ObservableRegistry.Factory<ChannelLabels, NodeBuilder<?>> labelsFactory() {
        // Returns the ChannelLabels constructor as the factory, so each use of the factory makes a
        // new ChannelLabels.
        return ChannelLabels::new;
    }

    @Override
    public final MixerLayout createHostModel() {
        // Each call makes a new layout from the context and also keeps it in the layout field.
        return layout = new MixerLayout(this.context);
    }
}
