/*
 * Implements the stage engine for the full-profile mixer. It builds factories, tables, the scene
 * store and data-list objects, and most of them take their collaborators from the shared services
 * registry. It also creates parameter groups for internal, stage box and port inputs.
 * registerServices puts a ChannelBridge into services, and ExtendedMixerDevice reads it back
 * later. onStageCreated fills the two fields that getMeterBridge and controlSources hand out, so
 * those methods see null until it has run.
 */
package blob.devices2;

import blob.channel.ChannelManager;
import blob.channel3.ChannelRegistry;
import blob.processing.Processor;
import blob.routing6.SignalRoutingBase;

import java.util.ArrayList;
import java.util.List;

public class MixerDevice
		extends blob.ez.AbstractStageEngine {
	private SignalRoutingBase controlSurface;
	private blob.signal.SignalGeneratorManager monitor;

	public MixerDevice(final blob.effect.EffectBase deviceInfo) {
		super(deviceInfo);
	}

	@Override
	public final void applySettings(
			final blob.edit.EditContext editContext) {
		super.applySettings(editContext);

		// Walks every processor of every strip and sets the resolution of each range, and then of
		// the master range, to 20, passing a null source each time.
		for (final blob.channel.Channel channel_ : this.strips) {
			for (final Processor graphicEq : channel_.processors()) {
				for (final blob.node2.Range group : graphicEq.ranges()) {
					group.resolution()
							.update(/* newValue = */ 20,
									/* source = */null);
				}
				graphicEq.masterRange.resolution().update(/* newValue = */ 20, /* source = */ null);
			}
		}
	}

	@Override
	public final void registerServices(
			final ChannelManager    channelManager,
			final blob.storage.StorageManager storage) {
		services.register(new blob.bridge.ChannelBridge(channelManager, this));
	}

	@Override
	public blob.mixer6.ProcessorFactory createStageFactory(
			final ChannelRegistry packetProcessor) {
		return new blob.stage.StageFactory(packetProcessor, this);
	}

	@Override
	public final void onStageCreated(final ChannelManager xlrManager) {
		final blob.stage.MixerManager mixerManager =
				xlrManager.getManager();

		// The routing module is created before attachRouting, which takes it together with the
		// manager obtained from the channel manager.
		this.controlSurface = new blob.signal.RoutingModule(mixerManager,
				this.session, this);
		attachRouting(mixerManager, this.controlSurface);

		this.monitor = new blob.signal.SignalGeneratorManager(xlrManager,
				mixerManager, this.session, this);
	}

	@Override
	public final blob.tree3.SlotBuilder createLayout(
			final blob.settings.ControllerSettings cs) {
		return new blob.builder.ChannelDispatcher(this, cs);
	}

	@Override
	public final blob.editor.MixerEditorImpl createMeter(
			final blob.mix.ServiceContext tpm) {
		return new blob.editing.DefaultMixerEditor(tpm);
	}

	@Override
	public final blob.source.ControlSource[] controlSources() {
		// Wraps the monitor made in onStageCreated; before that call the array holds a single null
		// element.
		return new blob.source.ControlSource[] { this.monitor };
	}

	@Override
	public final blob.binding.BaseChannelBinding createLevelSource(
			final blob.channel.Channel channel,
			final int             slot) {
		return new blob.linking.MixerChannelBinding(
				this, channel, slot);
	}

	@Override
	public final blob.node2.AutomationView getMeterBridge() {
		// Returns the routing module made in onStageCreated, or null if that method has not yet
		// run.
		return this.controlSurface;
	}

	@Override
	public final blob.datalist.DataListParser createDataListParser() {
		final blob.datalist.DataListParser dataListParser =
				new blob.datalist.DataListParser(this.connection);
		// Adds two entries, (0, 0) and (3, 0), to a parser bound to this device's connection.
		dataListParser.add(blob.datalist.ParserTypes.Entry.of(0,
				0));
		dataListParser.add(blob.datalist.ParserTypes.Entry.of(3,
				0));
		return dataListParser;
	}

	@Override
	public final blob.scenes.SceneStore createSceneStore() {
		final blob.stage.StageFactory mixerManager =
				services.get(
						blob.stage.StageFactory.class);
		return new blob.bridge.DeviceSceneStore(mixerManager,
				this);
	}

	@Override
	public blob.effects.EffectTypes createEffectTypes() {
		return new blob.fx.EffectTypeTable(this);
	}

	@Override
	public blob.device.DeviceTable<?> createDeviceTable() {
		return new blob.tables.MixerDeviceTable(this);
	}

	/**
	 * Creates the parameter groups of the device inputs.
	 * @return A list of parameter group definitions.
	 */
	@Override
	public final List<blob.binding.ParameterGroup> createParameterGroups() {
		// Builds six groups, added to the list in the order 0, 5, 6, 2, 3, 4, and looks every
		// parameter up through the StageFactory from services. Each binding shares this device's
		// session, history and selection.
		final blob.stage.StageFactory mixerManager =
				services.get(
						blob.stage.StageFactory.class);

		int i;

		final List<blob.binding.ParameterGroup> computerParamGroups =
				new ArrayList<blob.binding.ParameterGroup>();
		final blob.binding.ParameterGroup internalSends =
				new blob.binding.ParameterGroup(0);
		computerParamGroups.add(internalSends);

		// Group 0 takes internal parameters 0 to 63 by index.
		for (i = 0; i < 64; i++) {
			final blob.mixer6.ParamIds paramId_ =
					mixerManager.internalParameter(i);
			internalSends.parameters.add(
					new blob.parameter.ParameterBinding(paramId_, this.session, this.history, this.selection));
		}

		final blob.binding.ParameterGroup stageBoxTSnake =
				new blob.binding.ParameterGroup(5);
		final blob.binding.ParameterGroup card =
				new blob.binding.ParameterGroup(6);
		computerParamGroups.add(stageBoxTSnake);
		computerParamGroups.add(card);
		final blob.binding.ParameterGroup[] externalGroups = {stageBoxTSnake, card };
		// The counter i is reset here and keeps running across both external groups. Group 5
		// therefore asks for numbers 1 to 32 and group 6 for numbers 33 to 64, each passed through
		// twoDigits.
		i = 0;
		for (final blob.binding.ParameterGroup externalGroup_ : externalGroups) {
			for (int j = 0; j < 32; j++, i++) {
				final blob.mixer6.ParamIds paramId_ =
						mixerManager.lookup(
								"StageBox TSnake Analogue Input, Number "
										+ blob.util.ValueFormat.twoDigits(
												i + 1 /* skip zero index */),
								new blob.mixer6.ParamIds());
				externalGroup_.parameters.add(
						new blob.parameter.ParameterBinding(
								paramId_, this.session, this.history, this.selection));
			}
		}

		final blob.binding.ParameterGroup portA =
				new blob.binding.ParameterGroup(2);
		computerParamGroups.add(portA);
		final blob.binding.ParameterGroup portB =
				new blob.binding.ParameterGroup(3);
		computerParamGroups.add(portB);
		final blob.binding.ParameterGroup portC =
				new blob.binding.ParameterGroup(4);
		computerParamGroups.add(portC);
		final blob.binding.ParameterGroup[] portGroup = { portA, portB, portC };
		// Each of the three port groups looks up 128 names by slot and number. The comma after the
		// slot is added only when portIndex is not 1: index 0 builds "Slot 1, Number " and index 1
		// builds "Slot 2 Number " before the formatted number.
		for (int portIndex = 0; portIndex < portGroup.length; portIndex++) {
			for (int slotIdx = 0; slotIdx < 128; slotIdx++) {
				final blob.mixer6.ParamIds paramId_ =
						mixerManager.lookup("StageBox Port B TSnake Analogue Input,"
								+ " Slot " + (portIndex + 1)
								+ ((portIndex != 1) ? "," : "")
								+ " Number "
								+ blob.util.ValueFormat.twoDigits(
										slotIdx + 1 /* skip zero index */),
								new blob.mixer6.ParamIds());
				portGroup[portIndex].parameters.add(
						new blob.parameter.ParameterBinding(
								paramId_, this.session, this.history, this.selection));
			}
		}
		// The finished list holds 64 + 64 + 3 × 128 = 512 parameter bindings.
		return computerParamGroups;
	}

	@Override
	public final blob.motion.MotionData createRtaSource() {
		final blob.mixer6.ProcessorFactory dataParser =
				services.get(blob.stage.StageFactory.class);
		return new blob.recording.MotionRecorder(
				this, dataParser.createRtaControl());
	}

	@Override
	public final blob.auxiliary.AuxiliaryHandler createAuxiliaryHandler() {
		// This device has no auxiliary handler, and callers receive null.
		return null;
	}

	@Override
	public final int getChannelCount() {
		// The method is final, so every device in this hierarchy reports 28 channels.
		return 28;
	}

	@Override
	public final blob.device.BaseDevice createHostModel() {
		return new blob.hardware.MixerBaseDevice(this.host);
	}

	@Override
	public final blob.datalist.DataListSource createDataListSource() {
		final blob.stage.StageFactory mixerManager =
				services.get(
						blob.stage.StageFactory.class);
		return new blob.support.MixerDataListSource(this, mixerManager);
	}
}
