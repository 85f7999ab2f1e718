package blob.ez;

import blob.auxiliary.AuxiliaryHandler;
import blob.binding.ParameterGroup;
import blob.channel.ChannelManager;
import blob.channel3.ChannelRegistry;
import blob.convert.StringConverter;
import blob.datalist.DataListParser;
import blob.datalist.DataListSource;
import blob.wu.Decoder;
import blob.device.BaseDevice;
import blob.device.DeviceTable;
import blob.device.MixerDevice;
import blob.driver.WaveEffectHandler;
import blob.edit.EditContext;
import blob.effect.EffectBase;
import blob.effects.EffectTypes;
import blob.ef.FrequencyParam;
import blob.errors.ConfigException;
import blob.handler2.HandlerRegistry;
import blob.layout.StripGroup;
import blob.levels.Levels;
import blob.mixer6.ProcessorFactory;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;
import blob.monitor.Monitor;
import blob.mute.BaseMuteGroup;
import blob.param.ParamFactory;
import blob.parameter.ParamSet;
import blob.paramtypes.DbParam;
import blob.recording.AutomationRecorder;
import blob.routing6.SignalRoutingBase;
import blob.scenes.SceneStore;
import blob.session2.BaseSession;
import blob.settings.ControllerSettings;
import blob.source.ControlSource;
import blob.stage.MixerManager;
import blob.storage.StorageManager;
import blob.sync.Lock;
import blob.style.ColorValue;
import blob.zi.AbstractController;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of a console whose channels are built on a stage: the base of the console families
 * whose routing and options are read from the stage's processors. Its stage factory makes the
 * console's named models in one registry.
 * Mute groups are bound at {@code MuteGroup/<n>/mute} and {@code MuteGroup/<n>/name}, addresses
 * used only inside the program; the fader scale runs to +10 dB.
 */
public abstract class AbstractStageEngine<T extends BaseDevice> extends MixerDevice {

	private final List<ValueModel<?>> bindings = new ArrayList<>();
	/**
	 * The services of the engine, found by their type: the controller's lock, where the session
	 * finds the stage.
	 */
	protected final Lock services = lock;
	/**
	 * The registry that the engine's values are bound in.
	 */
	protected HandlerRegistry session;
	/**
	 * The bindings made on the engine's parameters, kept for the engine's life.
	 */
	protected final List<ValueModel<?>> history = bindings;
	/**
	 * The index of the strip selected on the stage.
	 */
	protected final ValueModel<Integer> selection = ParamFactory.create(0);
	/**
	 * The parameter groups of the console's inputs, made when the engine loads.
	 */
	public List<ParameterGroup> parameterGroups = new ArrayList<>();
	public DataListSource dataLists;
	public DataListParser dataListParser;
	public EffectTypes effectTypes;
	public SceneStore scenes;
	public AuxiliaryHandler auxiliary;
	private ChannelManager channelManager;

	public AbstractStageEngine(EffectBase context) {
		super(context);
	}

	/**
	 * The bindings that the engine's screens made on its parameters, kept for the engine's life.
	 */
	public List<ValueModel<?>> getBindings() {
		return bindings;
	}

	@Override
	public void setDriver(AbstractController<?, ?> driver) {
		super.setDriver(driver);
		session = getRenderContext();
	}

	/**
	 * Makes the stage and registers it before the channels are built: on the registry of the
	 * session's transport where a console is connected, on a registry of its own offline.
	 */
	@Override
	public void onConfigure(ControllerSettings settings) throws ConfigException {
		super.onConfigure(settings);
		final AbstractController<?, ?> driver = getDriver();
		final ChannelRegistry registry = driver instanceof BaseSession
				? ((BaseSession) driver).getTransport().controller.registry : new ChannelRegistry();
		final ProcessorFactory stage = createStageFactory(registry);
		services.register(stage);
		channelManager = new ChannelManager(registry, new MixerManager(registry, stage));
		onStageCreated(channelManager);
	}

	@Override
	protected void onLoad(EditContext context) {
		parameterGroups = createParameterGroups();
		effectTypes = createEffectTypes();
		dataListParser = createDataListParser();
		dataLists = createDataListSource();
		scenes = createSceneStore();
		auxiliary = createAuxiliaryHandler();
	}

	@Override
	public void onPostLoad(StorageManager storage, EditContext context) {
		registerServices(channelManager, storage);
		super.onPostLoad(storage, context);
	}

	@Override
	protected DeviceTable<?> createFxProcessor() {
		return createDeviceTable();
	}

	@Override
	public ControlSource[] getInputPorts() {
		return controlSources();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <X extends Decoder> X createSession() {
		return (X) new WaveEffectHandler(this, services.get(ProcessorFactory.class));
	}

	@Override
	protected Monitor createMonitor() {
		return null;
	}

	@Override
	protected blob.routing.BusRouter createBusRouter() {
		return new StageFormats(this);
	}

	@Override
	protected BaseMuteGroup[] createChannels(EditContext context) {
		final int count = model instanceof blob.avantis.MixerBase ? ((blob.avantis.MixerBase) model).muteGroupCount() : 0;
		final BaseMuteGroup[] groups = new BaseMuteGroup[count];
		for (int i = 0; i < count; i++) {
			final ValueModel<Boolean> mute = bindingFactory.bind("MuteGroup/" + i + "/mute", false);
			renderContext.onRemoved(mute);
			final ValueModel<String> name = bindingFactory.bind("MuteGroup/" + i + "/name", "", new StringConverter());
			renderContext.onRemoved(name);
			groups[i] = new BaseMuteGroup(mute, name, i);
		}
		return groups;
	}

	@Override
	protected List<StripGroup> loadGroups() {
		return new ArrayList<>();
	}

	@Override
	protected AutomationRecorder createAutomation() {
		return null;
	}

	/**
	 * Registers the routing made on the stage's manager with the engine's services, where it is
	 * found by its type.
	 */
	protected final void attachRouting(MixerManager manager, SignalRoutingBase routing) {
		services.register(routing);
	}

	public void registerServices(ChannelManager channelManager, StorageManager storage) {
	}

	public abstract ProcessorFactory createStageFactory(ChannelRegistry registry);

	public void onStageCreated(ChannelManager channelManager) {
	}

	public ControlSource[] controlSources() {
		return new ControlSource[0];
	}

	public abstract DataListParser createDataListParser();

	public abstract SceneStore createSceneStore();

	public abstract EffectTypes createEffectTypes();

	public abstract DeviceTable<?> createDeviceTable();

	public abstract List<ParameterGroup> createParameterGroups();

	public abstract AuxiliaryHandler createAuxiliaryHandler();

	public abstract DataListSource createDataListSource();

	/**
	 * The value scales of a stage console: the fader runs to +10 dB; an EQ band's frequency runs
	 * from 20 Hz to 20 kHz on a log scale and its gain from -15 dB to +15 dB, the published PEQ
	 * ranges of the dLive and the Avantis alike.
	 */
	static final class StageFormats extends ParamSet {
		StageFormats(AbstractStageEngine<?> engine) {
			super(engine);
			fader = level;
		}

		@Override
		public ColorValue createLevel() {
			return new Levels.FaderLevel(10.0f);
		}

		@Override
		public ColorValue createFreq() {
			return new FrequencyParam(20.0f, 20000.0f, 256.0f, " Hz", 0, "Freq", 0.5f);
		}

		@Override
		public ColorValue createEqGain() {
			return new DbParam("Gain", -15.0f, 15.0f, 0.1f, 1, 0.5f);
		}
	}
}
