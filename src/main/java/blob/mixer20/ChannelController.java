package blob.mixer20;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.param.ParamBuilder;
import blob.host.HostInfo;
import blob.channel.Channel;
import blob.effect.EffectBase;
import blob.control.NullGuard;
import blob.zi.AbstractController;
import blob.zi.WaveController;
import blob.edit.EditContext;
import blob.editor.MixerEditorImpl;
import blob.errors.ConfigException;
import blob.defer.EventBridge;
import blob.devices.DeviceBlock;
import blob.device.DeviceTable;
import blob.bound.ParameterGroup;
import blob.handler2.DefaultHandlerRegistry;
import blob.handler2.HandlerRegistry;
import blob.labels.LabelFormat;
import blob.layout.AuxBinding;
import blob.binding.BaseChannelBinding;
import blob.layout.StripGroup;
import blob.gain.LevelModule;
import blob.marker.Marker;
import blob.mix2.MixChannel;
import blob.mixes.MixProcessing;
import blob.mix2.RecordArmBinder;
import blob.device.BaseDevice;
import blob.module.ChannelModule;
import blob.monitor.Monitor;
import blob.mute.BaseMuteGroup;
import blob.node2.AutomationView;
import blob.node2.NodeBinding;
import blob.options.Option;
import blob.params.ParameterDef;
import blob.params.ParameterParser;
import blob.scene.Capture;
import blob.scene.SceneData;
import blob.scene.SceneStore;
import blob.source.ControlSource;
import blob.pipeline.Pipeline;
import blob.player.Player;
import blob.preferences.PreferenceItem;
import blob.values.BooleanPreference;
import blob.recording.AutomationRecorder;
import blob.requests.ControllerRequestHandler;
import blob.requests.RequestHandler;
import blob.assign.Assignment.ChannelNotFoundException;
import blob.assign.Assignment.ChannelResolveException;
import blob.routing.BusRouter;
import blob.motion.MotionData;
import blob.layout.ChannelRange;
import blob.grouping.GroupConfig;
import blob.routing5.Section;
import blob.routing5.Route;
import blob.observe.ChannelStateSource;
import blob.selection.AuxSelection;
import blob.selection.BindingResult;
import blob.selection.LevelSelection;
import blob.pan.PanResult;
import blob.device.Device;
import blob.mix.ServiceContext;
import blob.wu.Decoder;
import blob.session.ModelSessionSync;
import blob.session.SessionSync;
import blob.session.StripState;
import blob.strip.StripHandle;
import blob.view.ViewerBase;
import blob.settings.ControllerSettings;
import blob.settings.ZoneSetting;
import blob.tree3.SlotBuilder;
import blob.mixer.MixerUtility;
import blob.standard.StandardChannelModule;
import blob.connection3.TopState;
import blob.storage.StorageManager;
import blob.surroundpan.SurroundPanner;
import blob.surroundpan.SurroundSettings;
import blob.sync.Lock;
import blob.sync.SimpleLock;
import blob.taps.TapSlot;
import blob.tasks.PrimaryMarkerTask;
import blob.tasks.SecondaryMarkerTask;
import blob.tree4.ControlBase;
import blob.decode.ChannelLayout;
import blob.tree4.RootNode;
import blob.tree4.ParamGroup;
import blob.views.DefaultViewModel;
import blob.views.ViewModel;
import blob.descriptors.SettingDescriptor;
import blob.metering.MeterConfig;
import blob.input.NameBinding;
import blob.binding.Binding;
import blob.route.Send;
import blob.bank.ChannelBank;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract mixer controller that binds a device model ({@code T})
 * to the shared parameter tree.
 */
public abstract class ChannelController<T extends BaseDevice> implements EventBridge.EventListener {

	// ============================================================================
	// fields
	// ============================================================================
	protected final EffectBase context;
	@Capture
	public final Lock lock = new SimpleLock();
	public @Capture(maxDepth = 2) List<ChannelStrip> channels = new ArrayList<>();  // inputs of all groups
	public List<StripGroup> groups = new ArrayList<>();

	@Capture
	public DeviceTable<? extends DeviceBlock> fxProcessor;     // effects processor
	/**
	 * The effects processor as the rack pages read it.
	 */
	public blob.devices.Device device;
	@Capture
	public BaseMuteGroup[] muteGroups;        // mute group controls
	/**
	 * The channels whose meter tap point can be chosen; a console that offers tap points fills it.
	 */
	public final MeterConfig meterConfig = new MeterConfig();
	protected AbstractController driver;
	@Capture(maxDepth = 3)
	public Channel[] strips;                        // all known channel strips
	/**
	 * The kinds of the controller's channels.
	 */
	public final blob.mixer.ChannelTypes mixer = new blob.mixer.ChannelTypes(() -> strips);
	public ParamBuilder bindingFactory;               // parameter factory
	public final AbstractController<?, ?> getDriver() {
		return driver;
	}

	private final Map<Channel, StripHandle> stripHandles = new HashMap<>();
	private Marker primaryTask;              // primary marker task
	private Marker secondaryTask;            // secondary marker task
	public SessionSync sessionManager;
	public RootNode connection;        // root of outbound parameter tree
	private List<Section> sections;                  // current host channel sections
	public SurroundPanner followController;
	public ChannelState followSettings;              // solo and selection follow flags
	public T model;              // topology model for the current device
	public BusRouter busRouter;
	public HostInfo host;                        // scales offered to the device's channels
	public Monitor monitorState;
	public MotionData rtaSource;                  // real-time analyzer source
	public Player[] meters;
	public MixerUtility controlBinder;                  // copy and move utility
	public blob.scenedata.SceneStore sceneData;                   // the console's scenes, where it keeps them
	public blob.ou.SnapshotStore snapshots;                   // the console's snapshots, where it keeps them
	public Object mixerState;                          // console state shown by the snippet view
	public blob.preset.PresetDirectory presetCatalog;      // the console's presets, or null
	public AutomationRecorder automation;
	public Pipeline pipeline;
	protected HandlerRegistry renderContext = new DefaultHandlerRegistry();
	public Option<Device>[] channelGroups;            // selectable channel options
	public ControllerSettings config;                        // current editor settings
	public int outputFormat;                                 // selected output format; 0 is the console's own
	/**
	 * Which selections follow each other between the console and the app.
	 */
	public final SyncOptions syncOptions = new SyncOptions();
	public ServiceContext deviceConfig;                        // service/context handle
	private final Map<Integer, Device> channelMap = new HashMap<>();
	private boolean started;
	private Decoder meter;                            // session decoder that reads meter packets

	// ============================================================================
	// construction / lifecycle
	// ============================================================================

	public ChannelController( EffectBase pContext) {
		this.context = pContext;
		this.model = createHostModel();
		setDriver(new WaveController());
	}

	public final HandlerRegistry getRenderContext() {
		return renderContext;
	}

	public void setDriver(AbstractController<?, ?> pDriver) {
		this.driver = pDriver;
		driver.onHeader(this);
		renderContext = pDriver.getEngine();
		renderContext.init(pDriver, this);
	}

	/**
	 * Order matters: the tree is loaded before groups and strips are added, the channel map needs
	 * strips and sections, and the connection opens only after all nodes exist.
	 */
	public final void start(EditContext pContext, ServiceContext pDeviceConfig, StorageManager pStorage, blob.mix.ChannelState pTaskRunner) throws ConfigException {
		this.deviceConfig = pDeviceConfig;
		this.connection = new RootNode(pDeviceConfig.getMsgQueue());

		config = pContext.settings;
		try {
			ParameterDef root = new ParameterParser().parse(context.definition);
			connection.setAttributes(root);
		} catch (IOException e2) {
			// fall back to an empty channel tree
			final ParameterDef root = connection.getAttributes();
			final ParameterDef group = new ParameterDef();
			group.key = "ch";
			root.addChild(group);
			final ParameterDef slot = new ParameterDef();
			slot.key = "0";
			group.addChild(slot);
		}
		bindingFactory = createBindingFactory();
		onConfigure(config);


		followController = new SurroundPanner(this);
		Marker[] tasks = {new PrimaryMarkerTask(this, pTaskRunner), new SecondaryMarkerTask(this, pTaskRunner)};
		primaryTask = tasks[0];
		secondaryTask = tasks[1];
		// Zone mode skips headamp groups, meters, fx and RTA, and instead normalises mute group
		// values.
		final boolean buseLegacyFollow = config.zoneMode;
		busRouter = createBusRouter();
		if (!buseLegacyFollow) {
			groups = loadGroups();
			for (StripGroup group : groups) {
				channels.addAll(group.members);
			}
			final ControlBase headamp = new ParamGroup();
			final ParameterDef headampSlot = headamp.getAttributes();
			headampSlot.key = "headamp";
			headampSlot.category = 21;
			headampSlot.sortOrder = 20;
			for (ChannelStrip ch : channels) {
				headamp.add(ch, false);
			}
			connection.add(headamp, false);
		}

		setMuteGroups(createChannels(pContext));
		if (buseLegacyFollow) {
			for (BaseMuteGroup b : muteGroups) {
				b.setMute(NullGuard.guard(b.mute));
				if (b.label != null) {
					b.setLabel(NullGuard.guard(b.label));
				}
			}
		}
		final SlotBuilder sb = createLayout(config);
		strips = sb.buildSlots();

		ControlBase chu = new ParamGroup();
		final ParameterDef rootSlot = chu.getAttributes();
		rootSlot.key = "ch";
		rootSlot.category = 1;
		rootSlot.sortOrder = 40;
		for (Channel ch : strips) {
			chu.add(ch.connection, false);
			ch.resources = ch.connection;
		}
		connection.add(chu, false);

		pipeline = createPipeline();
		controlBinder = createMuteBinding();
		sessionManager = createSyncTask();

		if (!buseLegacyFollow) {
			meters = createControls();
			setFxProcessor(createFxProcessor());
			monitorState = createMonitor();
			final MotionData rta = createRtaSource();
			if (rta != null) {
				rtaSource = rta;
				rta.getAttributes().key = "rta";
				connection.add(rta, false);
			}
		} else {
			// An empty array keeps meters non-null in zone mode.
			meters = new Player[0];
		}
		// Event 5 is handled in onEvent by re-applying settings; release unsubscribes the same id.
		deviceConfig.getBus().subscribe(5, this);

		followSettings = createFollowSettings();
		buildChannelMap();
		onLoad(pContext);
		final blob.library.PresetStore presetStore = createPresetStore();
		if (presetStore != null) {
			lock.register(presetStore);
		}
		automation = createAutomation();
		applySettings(pContext);
		
		// Record-arm groups are created only for arm-range strips that have none yet; the binder
		// gets the strip's position within the range.
		final List<Channel> stripStream = getStripsForSection(model.armRange);
		for (int lpad = 0; lpad < stripStream.size(); lpad++) {
			final Channel ch = stripStream.get(lpad);
			if (ch.recordArmGroup == null) {
				final ParameterGroup armGroup = new ParameterGroup();
				ch.recordArmGroup = armGroup;
				new RecordArmBinder(armGroup, this, lpad);
			}
		}
		 
		onPostLoad(pStorage, pContext);
		connection.bind(this, pTaskRunner);
		// Set last so connectIfReady does nothing until the full start sequence has finished.
		this.started = true;
	}

	public final void setFxProcessor(DeviceTable<?> fxProcessor) {
		this.fxProcessor = fxProcessor;
		this.device = fxProcessor;
		if (fxProcessor != null) {
			ParameterDef fxRoot = fxProcessor.getAttributes();
			fxRoot.key = "fx";
			fxRoot.category = 22;
			fxRoot.sortOrder = 60;
			connection.add(fxProcessor, false);
		}
	}
	public void onConfigure(ControllerSettings settings) throws ConfigException {

	}

	protected abstract void onLoad( EditContext pSettings);

	/**
	 * The console's store of presets, found through the lock once the controller is loaded; none
	 * here.
	 */
	public blob.library.PresetStore createPresetStore() {
		return null;
	}

	public void onPostLoad( StorageManager state, EditContext properties) {

	}

	public final EffectBase getContext() {
		return context;
	}

	protected abstract SlotBuilder createLayout( ControllerSettings settings);

	/**
	 * How the console's channel groups are laid out on its surface; no spans by default.
	 */
	public ChannelLayout createLayout() {
		return new ChannelLayout(model);
	}

	protected ChannelState createFollowSettings() {
		return new ChannelState();
	}

	public RequestHandler createHandler() {
		return new ControllerRequestHandler(this);
	}

	protected Pipeline createPipeline() {
		return new Pipeline(this);
	}


	public MixerEditorImpl createMeter(ServiceContext service) {
		return new MixerEditorImpl(service);
	}

	/**
	 * The presets that the console's slots choose from, or null where it has none.
	 */
	public blob.preset.PresetDirectory catalog() {
		return presetCatalog;
	}

	public SceneData getSceneData() {
		return (folder, name) -> new SceneStore(folder).save(this, name);
	}
	public final ParameterDef getChannelRoot() {
		return connection.getAttributes().find("ch.0");
	}
	/**
	 * Called at start and on each event 5; exceptions from the session and surround steps are
	 * swallowed so one failure does not stop the rest.
	 */
	public void applySettings(EditContext pProps) {
		ApplicationContext device = pProps.properties;
		if (rtaSource != null) {
			rtaSource.followFlag = new BooleanPreference("rtaFS", device, true);
		}
		followSettings.chFollowSolo.update(Boolean.valueOf(device.getBoolean("chFollowSolo", false)), this);
		followSettings.soloFollowCh.update(Boolean.valueOf(device.getBoolean("soloFollowCh", false)), this);
		followSettings.soloFollowSof.update(Boolean.valueOf(device.getBoolean("soloFollowSof", false)), this);
		try {
			sessionManager.apply(pProps, this);
		} catch (ApiException e) {

		}
		try {
			final SurroundPanner tsPanner = followController;
			final SurroundSettings tmSettings = pProps.surroundSettings;
			final SurroundPanner bridge = tsPanner;
			// Disabled or invalid surround settings reset the panner but are still stored so the
			// next comparison sees them.
			if (!tmSettings.enabled || !tmSettings.valid()) {
				bridge.reset();
				bridge.settings = tmSettings;
				return;
			}
			// The panner is touched only when settings change; an enabled old setup is reset
			// first, and new settings are applied live only while connected, otherwise stored for
			// later.
			if (!tmSettings.equals(bridge.settings)) {
				if (bridge.settings.enabled) {
					bridge.reset();
				}
				if (bridge.engine.getStateMachine().state.top == TopState.CONNECTED) {
					bridge.applySettings(tmSettings);
				} else {
					bridge.settings = tmSettings;
				}
			}
		} catch (ApiException | ChannelNotFoundException | ChannelResolveException e) {

		}
	}

	public List<PreferenceItem> buildFollowOptions() {
		final List<PreferenceItem> options = new ArrayList<>();
		PreferenceItem option = new PreferenceItem("rtaFS", "RTA follow", "RTA source will be adjusted automatically when enabled." + "Depending on the mixer this will cause the PAFL to change");
		option.defaultValue = true;
		options.add(option.build());
		option = new PreferenceItem("soloFollowCh", "Solo follow Ch select", "Makes the channel solo (mixer) follow the selected channel (app)");
		option.defaultValue = false;
		options.add(option);
		option = new PreferenceItem("soloFollowSof", "Solo follow SoF", "Solos the current sends on fader mix");
		option.defaultValue = false;
		options.add(option);
		option = new PreferenceItem("chFollowSolo", "Ch select follow solo", "Makes the channel selection (app) follow the channel solo (mixer)");
		option.defaultValue = false;
		options.add(option);
		return options;
	}

	public ViewModel createModel() {
		return new DefaultViewModel(renderContext, deviceConfig.getMsgQueue());
	}

	public void runTask() {
		new ViewerBase(this).applyRouting();
	}

	public abstract <X extends Decoder> X createSession();

	/**
	 * The bus of the strip at the index, with its fader level; null where no strip stands there.
	 */
	public blob.route.Bus bus(int index) {
		if (strips == null || index < 0 || index >= strips.length || strips[index] == null) {
			return null;
		}
		Channel strip = strips[index];
		return new blob.route.Bus(new blob.route.Bus.Target(strip.busId, strip.name), strip.fader);
	}

	/**
	 * The decoder of this controller's session, created on first use.
	 */
	public final Decoder getMeter() {
		if (meter == null) {
			meter = createSession();
		}
		return meter;
	}

	public final Channel findChannel(int id) {
		for (Channel channel : strips) {
			if (channel.info.id == id) {
				return channel;
			}
		}
		return null;
	}

	public List<Channel> getStripsForSection(ChannelRange range) {
		return sliceStrips(range, strips);
	}

	/**
	 * The channel's level source ({@link #createLevelSource}) as a stream of channel state.
	 */
	public final ChannelStateSource source(Channel channel, int stream) {
		return new ChannelStateSource(createLevelSource(channel, stream));
	}

	/**
	 * The strips the group's routes reach: for each route, the span of its target group's strips.
	 */
	public final List<Channel> routesFor(blob.routing5.Channel group) {
		final List<Channel> list = new ArrayList<>();
		for (Route route : group.routes) {
			final int first = route.channel.start + route.getOffset();
			for (int i = 0; i < route.getSize() && first + i < strips.length; i++) {
				list.add(strips[first + i]);
			}
		}
		return list;
	}

	/**
	 * The strips of a section: strips[section.start .. section.start + section.length).
	 */
	public final List<Channel> getChannels(Channel section) {
		return new ArrayList<>(Arrays.asList(strips).subList(section.start, section.start + section.length));
	}

	/**
	 * The strips of a bank: strips[bank.firstChannel .. bank.firstChannel + bank.channelCount).
	 */
	public final List<Channel> channels(ChannelBank bank) {
		return new ArrayList<>(Arrays.asList(strips).subList(bank.firstChannel, bank.firstChannel + bank.channelCount));
	}

	/**
	 * The strips of a source group, as a batch routing lists them; the same as channels(group).
	 */
	public final List<Channel> getSourceChannels(blob.source.SourceGroup group) {
		return channels(group);
	}

	/**
	 * The strips of a range, as the devices a choice lists.
	 */
	public final List<Device> listFor(ChannelRange range) {
		return new ArrayList<>(getStripsForSection(range));
	}

	public static List<Channel> sliceStrips(ChannelRange range, Channel[] pChannels) {
		// Returns an empty list when the range runs past the array, so callers never index out of
		// bounds; otherwise a fixed-size view backed by the array, not a copy.
		if (range.start + range.length > pChannels.length) {
			return new ArrayList<>();
		}
		return Arrays.asList(pChannels).subList(range.start, range.length + range.start);
	}

	/**
	 * The strips that can join the config's groups: those the first group's binding gives a
	 * membership model, in strip order.
	 */
	public final List<Channel> getChannels(GroupConfig config) {
		final List<Channel> list = new ArrayList<>();
		if (config.getGroups().isEmpty()) {
			return list;
		}
		final blob.model2.ValueModel[] models = config.getBinding(0).getModels(Arrays.asList(strips));
		for (int i = 0; i < strips.length; i++) {
			if (models[i] != null) {
				list.add(strips[i]);
			}
		}
		return list;
	}

	public final List<Channel> getStrips(ChannelFilter filter) {
		final List<Channel> list = new ArrayList<>();
		for (Channel channel : strips) {
			if (filter == null || filter.includeChannel(channel)) {
				list.add(channel);
			}
		}
		return list;
	}

	/**
	 * Unsubscribes the panner and this controller from the buses before shutting the driver down.
	 */
	public void release( EditContext settings) {
		final SurroundPanner panner = followController;
		panner.engine.getBus().unsubscribe(1, panner);
		panner.engine.getStateMachine().removeListener(panner);

		if (deviceConfig != null) {
			deviceConfig.getBus().unsubscribe(5, this);
		}
		driver.reset();
	}

	public ParamBuilder createBindingFactory() {
		return new ParamBuilder(renderContext);
	}

	protected abstract T createHostModel();

	public final void connectIfReady() {
		if (!started) {
			return;
		}
		deviceConfig.requests().forOwner(this, this).whenState(TopState.CONNECTED).build().submit();
	}

	protected ModelSessionSync createSyncTask() {
		return new ModelSessionSync(model);
	}

	public final Option<String>[] buildSnapshot() {
		final Option<Device>[] source = this.channelGroups;
		final List<Option<String>> destination = new ArrayList<>(source.length);
		// The main strip comes first with index -1, followed by selectable groups only.
		destination.add(Option.of(getMainStrip().toString(), -1));
		for (Option<Device> item : source) {
			final Device slot = item.getValue();
			if (slot.isSelectable()) {
				destination.add(Option.of(slot.toString(), item.id));
			}
		}
		return destination.toArray(new Option[0]);
	}

	public final Device getChannelById(int id) {
		return channelMap.get(id);
	}

	public Device getMainStrip() {
		// The main strip is the first strip of the model's main range.
		return strips[model.mainRange.start];
	}

	public final Channel getActiveStrip(int pChIndex) {
		final Device strip = channelMap.get(pChIndex);
		if (strip == null || !strip.isSelectable()) {
			return null;
		}
		return (Channel) strip;
	}

	public abstract int getChannelCount();

	/**
	 * The strip the send slot belongs to; the same as {@link #getStripForSlot(TapSlot)}.
	 */
	public final Channel channelOf(TapSlot slot) {
		return getStripForSlot(slot);
	}

	public Channel getStripForSlot(TapSlot slot) {
		return strips[slot.channelIndex];
	}

	public final PanResult resolveFader(Channel ch, int fader) {
		return resolveState(ch, fader, false, true);
	}

	/**
	 * @param fader fader index; -1 for the main fader, -2 for the level source, -4 for the aux binding
	 * @param chName whether to update the label of a resolved fader
	 * @param aud whether to use the full channel label
	 */
	public final PanResult resolveState(Channel ch, int fader, boolean chName, boolean aud) {
		if (ch instanceof MixChannel) {
			final MixChannel ch2 = (MixChannel) ch;
			final int mixId = ch2.mixId;
			// Mix channels resolve to their own processing for the main fader, or when their mix
			// id is covered by the configured zones; -99 marks a mix channel with no mix id.
			if (fader == -1 || mixId != -99 && (config.zones.includesAll() || config.zones.includes(mixId))) {
				return new PanResult(ch2.processing, ch2.processing.level, ch2.processing.label, null, null);
			}
			// A mix channel with a mix id outside the zones yields an empty result instead of
			// falling through to strip resolution.
			if (mixId != -99) {
				return PanResult.empty();
			}
		}
		if (!ch.isPresent()) {
			return PanResult.empty();
		}

		// Negative fader indices match the option indices built in buildSlots: -2 for the level
		// selection, -4 for the aux selection.
		if (fader == -2) {
			BaseChannelBinding t = createLevelSource(ch, 0);
			return new BindingResult(t);
		} else if (fader == -4) {
			AuxBinding t = new AuxBinding(ch);
			return new BindingResult(t);
		}
		final PanResult rsp;
		if (fader == -1) {
			if (ch.processing == null) {
				return PanResult.empty();
			}
			rsp = new PanResult(ch.processing, ch.processing.level, aud ? ch.getLabel(LabelFormat.FULL) : ch.processing.label, ch.processing.state, null);
		} else {
			rsp = this.resolveDefault(ch, fader);
			if (chName) {
				rsp.update(aud ? ch.getLabel(LabelFormat.FULL) : ch.processing.label, ch.processing);
			}
		}
		return rsp;
	}

	public final StripGroup findGroupById(int id) {
		for (StripGroup b : groups) {
			final StripGroup group = b;
			if (group.id == id) {
				return group;
			}
		}
		return null;
	}

	/**
	 * The input strip state of the channel, one handle a channel, made on first use.
	 */
	public final StripHandle getStrip(Channel channel, int index) {
		return stripHandles.computeIfAbsent(channel, c -> new StripHandle(new StripState()));
	}

	public final NodeBinding createNodeBinding(Channel ch, int pFxIndex) {
		if (ch.isVirtual()) {
			return null;
		}
		final AutomationView owner = getMeterBridge();
		if (owner == null) {
			return null;
		}
		return new NodeBinding(owner, ch, pFxIndex);
	}

	public ControlSource[] getInputPorts() {
		return new ControlSource[0];
	}

	/**
	 * The console's own settings, shown as its "Mixer specific" section; none unless a console
	 * gives them.
	 */
	public List<SettingDescriptor> getExtraSettings() {
		return new ArrayList<>();
	}

	public AutomationView getMeterBridge() {
		return null;
	}

	/**
	 * The strips that the factory's channel can be assigned to, in strip order.
	 */
	public final List<Channel> collectRoutes(blob.mixer.RouteFactory factory) {
		final List<Channel> routes = new ArrayList<>();
		if (strips != null) {
			for (Channel strip : strips) {
				if (strip != null && factory.accepts(strip)) {
					routes.add(strip);
				}
			}
		}
		return routes;
	}

	/**
	 * The routing of the console's processors: the view {@link #getMeterBridge()} gives.
	 */
	public final AutomationView getRouting() {
		return getMeterBridge();
	}

	/**
	 * The name binding of a channel's input, or null where the console names no inputs.
	 */
	public NameBinding nameBinding(Channel ch, int index) {
		return null;
	}

	/**
	 * The binding of a channel's input slot, or null where the console has none.
	 */
	public Binding inputBinding(Channel ch, int slot) {
		return null;
	}

	/**
	 * The send of a channel at a fader index, as resolveSlot finds it.
	 */
	public Send send(Channel ch, int auxIndex) {
		return (Send) resolveSlot(ch, auxIndex);
	}

	/**
	 * Lays the groups of the device model out one after another, before the strips read them.
	 */
	public void prepare() {
		model.setup();
	}

	public abstract BaseChannelBinding createLevelSource(Channel ch, @BaseChannelBinding.Mode int ls);

	protected PanResult resolveDefault(Channel ch, int pFaderIndex) {
		TapSlot slot = resolveSlot(ch, pFaderIndex);
		if (slot == null) {
			return PanResult.empty();
		}
		return new PanResult(slot, slot.level, slot.on, slot.pan, slot);
	}

	protected final TapSlot resolveSlot(Channel ch, int pFaderIndex) {
		// Strips without routes resolve sends through a LevelModule, and only when the fader index
		// maps to a selectable entry in the channel map.
		if (!ch.hasRoutes()) {
			if (!ch.acceptsSends() || ch.isVirtual()) return null;
			if (strips[0].sendSource == null) return null;
			Channel ch2;
			final Device item = getChannelById(pFaderIndex);
			if (item != null && item.isSelectable()) {
				ch2 = (Channel) item;
			} else {
				ch2 = null;
			}
			if (ch2 == null) {
				return null;
			}
			return new LevelModule(ch, ch2, pFaderIndex, this);
		}
		Section routingSection = null;
		if (ch instanceof MixChannel) {
			if (ch.processing instanceof MixProcessing) {
				routingSection = ((MixProcessing) ch.processing).section;
			}
			if (routingSection == null) {
				return null;
			}
		} else {
			routingSection = model.findSection(ch.info.type);
			if (routingSection == null) {
				return null;
			}
		}

		// walk the sections, shifting the fader index past each section that is not routed
		int sectionIndex = 0;
		// Walks host sections in order, subtracting each section's length from the fader index
		// until it lands in a routed section; sectionIndex counts the tap slots consumed so far.
		// Example: sections of length 8 and 8, first not routed, fader 10 becomes 2 in the second
		// section.
		for (Section section : sections) {
			final Section sect = section;
			if (!routingSection.hasChannel(sect.channelId)) {
				pFaderIndex -= sect.length;
				continue;
			}
			int routeCount = 0;
			for (Route route : routingSection.routes) {
				// A route matches a section when its start plus offset equals that section's
				// start; if no route matches, routeCount stays 0 and the section yields no slot.
				if (route.channel.start + route.getOffset() == sect.start) {
					routeCount = route.getSize();
					break;
				}
			}
			// A fader index below the section's route size addresses a tap; otherwise the index
			// moves on to the next section.
			if (pFaderIndex < routeCount) {
				int ist = sectionIndex + pFaderIndex;
				final TapSlot[] i2 = ch.processing.taps;
				// Guards both a negative index left over from skipped sections and a tap array
				// shorter than the counted routes.
				if (pFaderIndex < 0 || ist  >=  i2.length) {
					return null;
				} else {
					TapSlot slot = i2[ist];
					// A negative channel index marks a tap with no source strip, returned as is
					// without a routing or presence check.
					if (slot.channelIndex < 0) {
						return slot;
					}
					if (!slot.isRouted()) {
						return null;
					}

					final Channel ch2 = strips[slot.channelIndex];
					if (!ch2.isPresent()) {
						return null;
					}
					return slot;
				}

			}

			pFaderIndex -= sect.length;
			sectionIndex += routeCount;
		}
		return null;

	}

	/**
	 * The copy and move utility of the console.
	 */
	protected MixerUtility createMuteBinding() {
		return new StandardChannelModule(this);
	}

	protected  Player[] createControls() {
		return new Player[0];
	}

	protected abstract Monitor createMonitor();

	protected abstract BusRouter createBusRouter();
	protected DeviceTable<?> createFxProcessor() {
		return null;
	}


	protected abstract BaseMuteGroup[] createChannels( EditContext pSettings);

	protected abstract List<StripGroup> loadGroups();

	protected abstract MotionData createRtaSource();

	protected abstract AutomationRecorder createAutomation();

	public final int getMuteGroupCount() {
		return muteGroups == null ? 0 : muteGroups.length;
	}

	/**
	 * Whether the console's connection has come up.
	 */
	public final boolean isConnected() {
		return deviceConfig != null && deviceConfig.getStateMachine().state.top == TopState.CONNECTED;
	}

	public final boolean isRunning() {
		// A missing driver also counts as running.
		return driver == null || driver.isExclusive();
	}

	/**
	 * An offline session runs on demo data rather than a console.
	 */
	public final boolean isDemo() {
		return config != null && config.offline;
	}

	protected final void buildChannelMap() {
		sections = model.getSections();
		final List<Channel> ch = new ArrayList<>();
		for (Section r2 : sections) {
			ch.addAll(this.getStripsForSection(r2));
		}
		Option<Device>[] s = buildSlots(ch.toArray(new Channel[0]));
		if (!config.zoneMode) {
			// the main strip entry is not part of the selectable groups
			channelGroups = new Option[s.length - 1];
			System.arraycopy(s, 1, channelGroups, 0, channelGroups.length);
		} else {
			channelGroups = s;
		}
		channelMap.clear();
		// Indexes every option, including the main strip and the negative selections, so
		// getChannelById resolves fader indices used by resolveSlot.
		for (Option<Device> ch2 : s) {
			channelMap.put(ch2.id, ch2.getValue());
		}
		// Only present strips get their processing attached; absent strips keep their processing
		// unbound.
		for (Channel channel : strips) {
			if (channel.isPresent()) {
				channel.processing.attach(channel, this);
			}
		}
	}

	private Option<Device>[] buildSlots( Channel[] pChannels) {
		// Channel options are indexed by their position in the sliced section list, so absent
		// strips leave gaps in the indices.
		if (!config.zoneMode) {
			final List<Option<Device>> dst = new ArrayList<>(pChannels.length + 2);
			dst.add(Option.of(getMainStrip(), -1));
			for (int i = 0; i < pChannels.length; ++i) {
				Channel ch = pChannels[i];
				if (ch.isPresent()) {
					dst.add(Option.of(ch, i));
				}
			}
			dst.add(Option.of(new LevelSelection(), -2));
			if (strips[0].hasSendView()) {
				dst.add(Option.of(new AuxSelection(), -4));
			}
			return dst.toArray(new Option[0]);
		} else {
			final List<Option<Device>> dst = new ArrayList<>();
			// In zone mode only configured zone channels appear, indexed by the zone's channel
			// index into the section strips.
			for (ZoneSetting zoneSetting : config.zones) {
				final ZoneSetting ch2 = zoneSetting;
				final int ci = ch2.channelIndex;
				final Channel ch = pChannels[ci];
				if (ch.isPresent()) {
					dst.add(Option.of(ch, ci));
				}
			}
			return dst.toArray(new Option[0]);
		}
	}

	/**
	 * Registers every group under the "mutegrp" node; a null array throws here.
	 */
	public final void setMuteGroups( BaseMuteGroup[] item) {
		this.muteGroups = item;
		final ControlBase list = new ParamGroup();
		final ParameterDef listSlot = list.getAttributes();
		listSlot.key = "mutegrp";
		listSlot.label = "MuteGroups";
		listSlot.category = 23;
		listSlot.sortOrder = 70;
		for (BaseMuteGroup group : item) {
			list.add(group, false);
		}
		connection.add(list, false);
	}

	@Override
	public final void onEvent(int evt, Object target, Object params) {
		if (evt == 5) {
			this.applySettings((EditContext) target);
		}
	}

	/**
	 * The editing side of the controller's session.
	 */
	public final EditSession getSession() {
		return new EditSession();
	}

	/**
	 * The session as the screens edit it: its editor.
	 */
	public final class EditSession {
		public Editor getEditor() {
			return new Editor();
		}
	}

	/**
	 * Turns editing of the controller's values on or off: off locks the controller's settings, as
	 * the strips and send rows read them.
	 */
	public final class Editor {
		public void setEditable(boolean editable) {
			config.locked = !editable;
		}
	}

	/**
	 * The selection sync switches: the app's selection follows the console's, the console's
	 * follows the app's, and the selected element follows the engine.
	 */
	public static final class SyncOptions {
		public final blob.model2.ValueModel<Boolean> selectionToElement = blob.param.ParamFactory.create(Boolean.TRUE);
		public final blob.model2.ValueModel<Boolean> elementToSelection = blob.param.ParamFactory.create(Boolean.TRUE);
		public final blob.model2.ValueModel<Boolean> engineToElement = blob.param.ParamFactory.create(Boolean.TRUE);
	}
}
