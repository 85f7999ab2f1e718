package blob.xm32;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.copy.CopyModule;
import blob.decoder.BaseDecoder;
import blob.device.BaseDevice;
import blob.edit.EditContext;
import blob.effect.EffectBase;
import blob.engine.EngineHost;
import blob.headamp.ChannelBinding;
import blob.layout.StripGroup;
import blob.metering2.MeterController;
import blob.mixer.MixerUtility;
import blob.model2.ValueModel;
import blob.models.Xm32Full;
import blob.monitor.Monitor;
import blob.motion.MotionData;
import blob.mute.BaseMuteGroup;
import blob.param.ParamFactory;
import blob.recording.AutomationRecorder;
import blob.routing.BusRouter;
import blob.settings.ControllerSettings;
import blob.strip3.StripFactory;
import blob.style.ColorValue;
import blob.tree3.SlotBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of the X32 and M32 consoles: strips built from the {@link Xm32Full} model by the
 * {@link StripFactory}, values bound by their OSC address, meters read by a {@link MeterController}
 * and copies made by a {@link CopyModule}. No file says which model serves which console: the
 * fullest serves them all. The X-Air controller takes the same strips, scales and copies. A graphic
 * equalizer's node is read as the band positions it lists (the plainest form: no file gives it).
 */
public class Xm32Controller extends EngineHost
{
	/**
	 * The console's mute groups, each switched at /config/mute/N.
	 */
	private final int muteGroups;

	public Xm32Controller(Xm32Firmware firmware)
	{
		this(firmware, 6);
	}

	protected Xm32Controller(EffectBase firmware, int muteGroups)
	{
		super(firmware);
		this.muteGroups = muteGroups;
		converters.frequencyConverter = new ColorValue(0.0f);
	}

	@Override
	public BaseDecoder createSession()
	{
		return new MeterController(this);
	}

	@Override
	protected void onLoad(EditContext settings)
	{
	}

	@Override
	protected SlotBuilder<?> createLayout(ControllerSettings settings)
	{
		return new StripFactory(this, settings);
	}

	@Override
	public BaseChannelBinding createLevelSource(Channel ch, int ls)
	{
		return new ChannelBinding(this, ch);
	}

	@Override
	protected BaseDevice createHostModel()
	{
		return new Xm32Full();
	}

	@Override
	public int getChannelCount()
	{
		return model.inputs.length;
	}

	@Override
	protected Monitor createMonitor()
	{
		return null;
	}

	@Override
	protected BusRouter createBusRouter()
	{
		return new Xm32Scales(this);
	}

	@Override
	protected MixerUtility createMuteBinding()
	{
		return new CopyModule(this);
	}

	@Override
	protected BaseMuteGroup[] createChannels(EditContext settings)
	{
		final BaseMuteGroup[] groups = new BaseMuteGroup[muteGroups];
		for (int i = 0; i < groups.length; i++)
		{
			final ValueModel<Boolean> mute = bindings.bind("/config/mute/" + (i + 1), false);
			renderContext.onRemoved(mute);
			groups[i] = new BaseMuteGroup(mute, ParamFactory.create("Mute " + (i + 1)), i);
		}
		return groups;
	}

	@Override
	protected List<StripGroup> loadGroups()
	{
		return new ArrayList<>();
	}

	@Override
	protected MotionData createRtaSource()
	{
		return null;
	}

	@Override
	protected AutomationRecorder createAutomation()
	{
		return null;
	}
}
