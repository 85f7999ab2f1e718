/*
 * Runs mixer-device setup around a MixerModel: stored state, parameter sync, routing, undo, PAFL
 * bus selection and soft keys. load must come first, because it builds the MixData through the
 * buildMixData hook and registers it for later registry lookups. initialize starts parameter sync
 * and applies the stored state, or a default state if none is stored. Outside demo mode it then
 * calls the abstract createRouting and sets up undo tracking. readState is shared by initialize
 * and onSessionEvent, so both apply the same stored state.
 */
package blob.stages;

import blob.crash.CrashLogger;
import blob.api.ApiException;
import blob.mixer6.StateData;
import blob.models.MixerModel;
import blob.routing6.SignalRoutingBase;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public abstract class MixerStage<T extends MixerModel> extends blob.plugins.BaseStage<T>
{
	public MixerStage(final blob.devices.DeviceDescriptor transmitterChain) {
		super(transmitterChain);
	}
	
	@Override
	public final void onSessionEvent(final blob.sessions.SessionEvent<?, ?> group) {
		super.onSessionEvent(group);
		// Replayed events are skipped, so only live session events reload the stored state into
		// the model.
		if (!group.isReplay()) {
			final StateData stateDataFromClient = this.readState();
			if (stateDataFromClient != null) {
				((MixerModel)this.device).loadState(stateDataFromClient);
			}
		}
	}
	
	// Decodes the stored device state, or returns null when nothing is stored
	private StateData readState() {
		final blob.codec.StateBuffer buffer = this.services.getStoredState();
		if (buffer.length() == 0) {
			return null;
		}
		final StateData stateData = new StateData();
		// If decoding throws, the exception is reported and the StateData is still returned to the
		// caller.
		try {
			blob.codec.StateDecoder.decode(stateData, buffer, false);
		}
		catch (ApiException e) {
			CrashLogger.report(e);
		}
		return stateData;
	}
	
	@Override
	public final void load(final blob.loading.LoadRequest docChain) throws blob.errors.LoadException {
		final blob.screen.Screen screenProvider = this.services.getScreen();
		// This defaults to a fresh ParamConfig unless the screen is a MixerScreen, whose source
		// supplies the configuration.
		blob.params.ParamConfig paramsChn = new blob.params.ParamConfig();
		if (screenProvider instanceof blob.mixerscreens.MixerScreen) {
			paramsChn = ((blob.mixerscreens.MixerScreen)screenProvider).source.paramConfig;
		}
		final blob.mixdata.MixData dataChain = this.buildMixData(paramsChn);
		// Registration here is what lets the controller, scenes, snapshots and input-group
		// factories look up the MixData later.
		this.registry.register(dataChain);
		// Only when the request asks for it is each entry's key resolved and stored back on that
		// entry.
		if (docChain.resolveKeys) {
			final Iterator<blob.loading.LoadEntry> iterator = docChain.entries.iterator();
			while (iterator.hasNext()) {
				final blob.loading.LoadEntry item = iterator.next();
				item.resolved = this.resolve(item.key);
			}
		}
	}
	
	@Override
	public void initialize(final blob.storage.StorageFile screenChain, final blob.config.Configuration transmitters) {
		this.prepare();
		final blob.params.ParamStore paramsChnFactory = this.registry.lookup(blob.params.ParamStore.class);
		// The sync is tied to the ParamStore's source, and its task is given priority 23 and
		// updated before the sync is submitted to the DEFAULT lane.
		final blob.sync.ParamSync docChainImpl = new blob.sync.ParamSync(this, paramsChnFactory.getSource());
		final blob.tasks.Task deviceEvent = docChainImpl.getTask();
		deviceEvent.priority = 23;
		deviceEvent.update();
		this.source.submit(docChainImpl, blob.execution.Lane.DEFAULT);
		final StateData stateDataFromClient = this.readState();
		if (stateDataFromClient != null) {
			this.applyState(stateDataFromClient.bytes);
		}
		else {
			// Without a stored state, start from an empty state whose last byte is set
			final byte[] bytes = new byte[((MixerModel)this.device).inputBlock.count / 2];
			bytes[bytes.length - 1] = 1;
			this.applyState(bytes);
		}
		// Demo mode returns here, so routing and undo are never set up and whatever createRouting
		// would fill stays unset.
		if (this.environment.demo) {
			return;
		}
		this.createRouting(paramsChnFactory);
		this.setupUndo(paramsChnFactory, screenChain);
	}
	
	@Override
	public void afterConfigure(final blob.config.Configuration docChain) {
		if (docChain.options.headless) {
			return;
		}
		blob.mixer.Monitor.attach(this);
	}
	
	protected void setupUndo(final blob.params.ParamStore<?> paramsFactory, final blob.storage.StorageFile file) {
		// History starts in memory. When a file is given it is tried as file-backed history, and
		// an IOException falls back to memory.
		blob.history.History history = new blob.history.MemoryHistory();
		if (file != null) {
			try {
				history = new blob.history.FileHistory(file);
			}
			catch (IOException ex) {
				history = new blob.history.MemoryHistory();
			}
		}
		// The tracker is registered only when the store has a history key; otherwise the history
		// built above goes unused.
		if (paramsFactory.getHistoryKey() != null) {
			this.registry.register(new blob.undo.UndoTracker(paramsFactory, this, history));
		}
	}
	
	@Override
	public final void configure(final blob.config.Configuration documentChain) {
		super.configure(documentChain);
		final int paflIndex = documentChain.settings.getInt("pafl", 0);
		final blob.strips.Strip[] channels = this.channels;
		// Select the configured PAFL bus on every strip, falling back to the first bus
		for (int i = 0; i < channels.length; ++i) {
			final blob.properties.Property selector = channels[i].busSelector;
			if (selector instanceof blob.selection.ChoiceProperty) {
				final blob.selection.ChoiceProperty texts = (blob.selection.ChoiceProperty)selector;
				// Listener presence is checked before suspend. After resume, one explicit
				// notification is sent only if listeners existed.
				final boolean hadListeners = texts.getListenerCount() > 0;
				texts.suspend();
				int index = paflIndex;
				// Out-of-range values select the first choice. For example, pafl 7 with 4 choices
				// picks choices[0], and so does any negative value.
				if (index < 0 || index >= texts.choices.length) {
					index = 0;
				}
				texts.current = texts.choices[index];
				texts.resume();
				if (hadListeners) {
					texts.notifyListeners((Object)texts);
				}
			}
		}
	}
	
	@Override
	public final List<blob.configoptions.ConfigOption> getConfigOptions() {
		final List<blob.configoptions.ConfigOption> configs = super.getConfigOptions();
		// There is one choice per PAFL bus, labelled 1-based but valued 0-based. For example, 3
		// buses give labels 1, 2, 3 with values 0, 1, 2, which matches the index configure reads.
		final blob.choice.ChoiceOption[] options = new blob.choice.ChoiceOption[((MixerModel)this.device).getPaflBusCount()];
		for (int i = 0; i < options.length; ++i) {
			options[i] = new blob.choice.ChoiceOption(String.valueOf(i + 1), i, i);
		}
		final blob.choice.ChoiceType type = new blob.choice.ChoiceType("PAFL", options);
		final blob.configoptions.ConfigOption config = new blob.configoptions.ConfigOption("pafl", "PAFL Bus", "PAFL bus which should be used by the solo button");
		config.type = type;
		configs.add(config);
		return configs;
	}
	
	protected abstract blob.mixdata.MixData buildMixData(final blob.params.ParamConfig paramsChn);
	
	protected abstract void createRouting(final blob.params.ParamStore<?> paramsFactory);
	
	protected final void linkRouting(final blob.routingpoints.RoutingPoints mixerData, final SignalRoutingBase routingChain) {
		new blob.wiring.RoutingInit(routingChain, this);
		// The input block is linked twice, at indices 0 and 1, with separate route sets; every
		// other block is linked at index 0.
		new blob.routing.RouteLink(((MixerModel)this.device).inputBlock, 0, mixerData, mixerData.getFirstInputRoutes(), this.propertyHub, this, routingChain);
		new blob.routing.RouteLink(((MixerModel)this.device).inputBlock, 1, mixerData, mixerData.getSecondInputRoutes(), this.propertyHub, this, routingChain);
		new blob.routing.RouteLink(((MixerModel)this.device).groupBlock, 0, mixerData, mixerData.getGroupRoutes(), this.propertyHub, this, routingChain);
		new blob.routing.RouteLink(((MixerModel)this.device).auxBlock, 0, mixerData, mixerData.getAuxRoutes(), this.propertyHub, this, routingChain);
		new blob.routing.RouteLink(((MixerModel)this.device).matrixBlock, 0, mixerData, mixerData.getMatrixRoutes(), this.propertyHub, this, routingChain);
		new blob.routing.RouteLink(((MixerModel)this.device).fxBlock, 0, mixerData, mixerData.getFxRoutes(), this.propertyHub, this, routingChain);
		// The main, stereo and mono blocks share one combined link over the main routes.
		final blob.blocks.CombinedBlock aesRouting = blob.blocks.CombinedBlock.of(((MixerModel)this.device).mainBlock, ((MixerModel)this.device).stereoBlock, ((MixerModel)this.device).monoBlock);
		new blob.routing.RouteLink.Combined(aesRouting, mixerData, mixerData.getMainRoutes(), this.propertyHub, this, routingChain);
		new blob.routing.RouteLink(((MixerModel)this.device).returnBlock, 0, mixerData, mixerData.getReturnRoutes(), this.propertyHub, this, routingChain);
		new blob.routing.RouteLink(((MixerModel)this.device).dcaBlock, 0, mixerData, mixerData.getDcaRoutes(), this.propertyHub, this, routingChain);
	}
	
	@Override
	public final blob.targets.Target getMainTarget() {
		// The first stereo channel wins, then the first main channel. Only when both blocks are
		// empty is a named "Main" target returned.
		if (((MixerModel)this.device).stereoBlock.count == 0) {
			if (((MixerModel)this.device).mainBlock.count == 0) {
				return new blob.targets.Target.Named("Main");
			}
			return this.channels[((MixerModel)this.device).mainBlock.first];
		}
		else {
			return this.channels[((MixerModel)this.device).stereoBlock.first];
		}
	}
	
	@Override
	public final blob.softkeys.SoftKey[] createSoftKeys(final blob.config.Configuration screenChain) {
		final blob.params.ParamStore paramsChnFactory = this.registry.lookup(blob.params.ParamStore.class);
		// Eight keys are created, each bound to the point at keyBlock.count + i. For example, a
		// count of 4 gives points 4 through 11.
		final blob.softkeys.SoftKey[] array = new blob.softkeys.SoftKey[8];
		for (int i = 0; i < array.length; ++i) {
			final blob.points.ParamPoint cuePointWrapper = paramsChnFactory.getPoint(((MixerModel)this.device).keyBlock, ((MixerModel)this.device).keyBlock.count + i, ((MixerModel)this.device).keyBlock.count + i);
			final blob.properties.Property bool = this.propertyFactory.create(cuePointWrapper.lookup(cuePointWrapper.getKey()), false);
			this.propertyHub.track(bool);
			final blob.softkeys.PropertySoftKey amp = new blob.softkeys.PropertySoftKey(bool, i, screenChain);
			array[i] = amp;
		}
		return array;
	}
}
