package blob.mixer15;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.context.MixerContext;
import blob.device.BaseDevice;
import blob.edit.EditContext;
import blob.effect.EffectBase;
import blob.layout.StripGroup;
import blob.monitor.Monitor;
import blob.motion.MotionData;
import blob.mute.BaseMuteGroup;
import blob.ql.ChannelModuleSettings;
import blob.qv.PresetManager;
import blob.recording.AutomationRecorder;
import blob.registry.ParamRegistry;
import blob.routing.BusRouter;
import blob.settings.ControllerSettings;
import blob.style.ColorValue;
import blob.track.ChannelTrackFactory;
import blob.tree3.SlotBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The controller of this family's consoles: the {@link ConsoleModel} of the firmware's variant, its
 * tracks built by {@link ChannelTrackFactory}, its scales those of {@link ChannelModuleSettings}
 * (under their keys and the names of the processing they scale, the EQ's and the input gains' also
 * under the names the registry's pages read them by), its scenes kept by a
 * {@link PresetManager} and its meters read by a {@link MeterController}. No file gives a fader or
 * pan scale, so levels, pans and sends are plain values from 0 to 1; nor its mute groups.
 */
public final class ConsoleController extends MixerContext {
	public ConsoleController(EffectBase firmware) {
		super(firmware);
	}

	@Override
	protected BaseDevice createHostModel() {
		ConsoleModel model = new ConsoleModel(context.variant);
		settings = model;
		return model;
	}

	@Override
	public void initialize() {
		model.setup();
	}

	@Override
	protected BusRouter createBusRouter() {
		ChannelModuleSettings scales = new ChannelModuleSettings(this);
		Map<String, ColorValue> types = new HashMap<>(scales.getScales());
		types.put("preampGain", scales.gainParam());
		types.put("digitalGain", scales.trimParam());
		types.put("geqGain", scales.bipolarGainParam());
		types.put("gateThreshold", scales.gateThresholdParam());
		types.put("gateRange", scales.gateRangeParam());
		types.put("gateAttack", scales.gateAttackParam());
		types.put("gateRelease", scales.gateReleaseParam());
		types.put("compThreshold", scales.compThresholdParam());
		types.put("compRatio", scales.compRatioParam());
		types.put("compAttack", scales.compAttackParam());
		types.put("compRelease", scales.compReleaseParam());
		types.put("compMakeup", scales.compGainParam());
		types.put("frequency", scales.eqFrequencyParam());
		types.put("bandGain", scales.eqGainParam());
		types.put("bandQ", scales.eqQParam());
		types.put("inputColor", types.get("digitalGain"));
		types.put("preampColor", types.get("preampGain"));
		types.put("centerColor", types.get("frequency"));
		types.put("widthColor", types.get("bandGain"));
		types.put("qColor", types.get("bandQ"));
		defaults = new ParamRegistry(types);
		return scales;
	}

	@Override
	protected SlotBuilder createLayout(ControllerSettings settings) {
		return new ChannelTrackFactory(this, settings);
	}

	@Override
	public MeterController createSession() {
		return new MeterController(this);
	}

	@Override
	protected Monitor createMonitor() {
		return new PresetManager(this);
	}

	@Override
	protected void onLoad(EditContext context) {
	}

	@Override
	public BaseChannelBinding createLevelSource(Channel channel, int mode) {
		return new BaseChannelBinding.Empty();
	}

	@Override
	protected BaseMuteGroup[] createChannels(EditContext context) {
		return new BaseMuteGroup[0];
	}

	@Override
	protected List<StripGroup> loadGroups() {
		return new ArrayList<>();
	}

	@Override
	public int getChannelCount() {
		return 0;
	}

	@Override
	protected MotionData createRtaSource() {
		return null;
	}

	@Override
	protected AutomationRecorder createAutomation() {
		return null;
	}
}
