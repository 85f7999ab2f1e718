package blob.avantis;

import blob.auxiliary.AuxiliaryHandler;
import blob.binding.BaseChannelBinding;
import blob.binding.ParameterGroup;
import blob.bridge.DeviceSceneStore;
import blob.builder.ChannelDispatcher;
import blob.channel.Channel;
import blob.channel3.ChannelRegistry;
import blob.datalist.DataListParser;
import blob.datalist.DataListSource;
import blob.device.BaseDevice;
import blob.device.DeviceTable;
import blob.effect.EffectBase;
import blob.effects.EffectTypes;
import blob.ez.AbstractStageEngine;
import blob.fx.EffectTypeTable;
import blob.linking.MixerChannelBinding;
import blob.mixer6.ParamIds;
import blob.mixer6.ProcessorFactory;
import blob.mixer6.RtaProcessorFactory;
import blob.motion.MotionData;
import blob.parameter.ParameterBinding;
import blob.recording.MotionRecorder;
import blob.scenes.SceneStore;
import blob.settings.ControllerSettings;
import blob.support.MixerDataListSource;
import blob.tables.MixerDeviceTable;
import blob.tree3.SlotBuilder;
import blob.util.ValueFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of an Avantis console: a stage console on the {@link AvantisDevice} model, whose
 * stage is the {@link RtaProcessorFactory} made with its firmware's settings. Its input groups are
 * those of the family's stage files: the console's 12 local inputs (group 0, the head amps of the
 * first 12 input channels), then 128 GX stage box inputs (group 3) and two port B slots of 128
 * (groups 1 and 2), the last three by their model names. Its effect rack, scenes and analyzer are
 * the stage consoles' ({@link MixerDeviceTable}, {@link DeviceSceneStore}, {@link MotionRecorder}).
 */
public final class AvantisController extends AbstractStageEngine<BaseDevice> {
	public AvantisController(EffectBase firmware) {
		super(firmware);
	}

	@Override
	protected BaseDevice createHostModel() {
		return new AvantisDevice();
	}

	@Override
	public ProcessorFactory createStageFactory(ChannelRegistry registry) {
		return new RtaProcessorFactory(registry, this, context.getSettings());
	}

	@Override
	protected SlotBuilder<?> createLayout(ControllerSettings settings) {
		return new ChannelDispatcher(this, settings);
	}

	@Override
	public BaseChannelBinding createLevelSource(Channel channel, int slot) {
		return new MixerChannelBinding(this, channel, slot);
	}

	@Override
	protected MotionData createRtaSource() {
		return new MotionRecorder(this, services.get(ProcessorFactory.class).createRtaControl());
	}

	@Override
	public int getChannelCount() {
		return ((AvantisDevice) model).channelCount();
	}

	@Override
	public DataListParser createDataListParser() {
		return new DataListParser(connection);
	}

	@Override
	public SceneStore createSceneStore() {
		return new DeviceSceneStore(services.get(ProcessorFactory.class), this);
	}

	@Override
	public EffectTypes createEffectTypes() {
		return new EffectTypeTable(this);
	}

	@Override
	public DeviceTable<?> createDeviceTable() {
		return new MixerDeviceTable(this);
	}

	@Override
	public List<ParameterGroup> createParameterGroups() {
		final ProcessorFactory stage = services.get(ProcessorFactory.class);
		final List<ParameterGroup> groups = new ArrayList<>();
		final ParameterGroup local = new ParameterGroup(0);
		groups.add(local);
		for (int i = 0; i < 12; i++) {
			local.parameters.add(new ParameterBinding(stage.createRemoteAnalogueInput(i), session, history, selection));
		}
		final String[] names = {"StageBox GX Analogue Input,", "StageBox Port B Analogue Input, Slot 1,",
				"StageBox Port B Analogue Input, Slot 2"};
		final int[] ids = {3, 1, 2};
		for (int g = 0; g < names.length; g++) {
			final ParameterGroup group = new ParameterGroup(ids[g]);
			groups.add(group);
			for (int i = 0; i < 128; i++) {
				final ParamIds input = stage.createTypedChannel(names[g] + " Number " + ValueFormat.twoDigits(i + 1), new ParamIds());
				group.parameters.add(new ParameterBinding(input, session, history, selection));
			}
		}
		return groups;
	}

	@Override
	public AuxiliaryHandler createAuxiliaryHandler() {
		return null;
	}

	@Override
	public DataListSource createDataListSource() {
		return new MixerDataListSource(this, services.get(ProcessorFactory.class));
	}
}
