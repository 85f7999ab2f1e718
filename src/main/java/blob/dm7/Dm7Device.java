package blob.dm7;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.decoder.BaseDecoder;
import blob.edit.EditContext;
import blob.effect.EffectBase;
import blob.layout.StripGroup;
import blob.monitor.Monitor;
import blob.motion.MotionData;
import blob.mute.BaseMuteGroup;
import blob.recording.AutomationRecorder;
import blob.routing.BusRouter;
import blob.settings.ControllerSettings;
import blob.tree3.SlotBuilder;
import blob.vn.MixerDevice;
import blob.vu.ChannelTree;
import blob.vv.DeviceModel;

import java.util.List;

/**
 * Controller of a DM7 console on its {@link DeviceModel}: strips from {@link Dm7StripFactory},
 * head amps from {@link ChannelTree}, scales from {@link Dm7Formats}, state from
 * {@link Dm7StateSync}.
 */
public final class Dm7Device extends MixerDevice
{
	public Dm7Device(EffectBase context)
	{
		super(context);
	}

	@Override
	protected DeviceModel createHostModel()
	{
		return new DeviceModel(context);
	}

	@Override
	protected SlotBuilder createLayout(ControllerSettings settings)
	{
		return new Dm7StripFactory(this, settings);
	}

	@Override
	protected void onLoad(EditContext settings)
	{
		connectIfReady();
	}

	@Override
	public BaseDecoder createSession()
	{
		return new Dm7StateSync<DeviceModel>(this);
	}

	@Override
	public int getChannelCount()
	{
		return model.inputs.length;
	}

	@Override
	public BaseChannelBinding createLevelSource(Channel channel, int mode)
	{
		return new BaseChannelBinding.Empty();
	}

	@Override
	protected Monitor createMonitor()
	{
		return null;
	}

	@Override
	protected BusRouter createBusRouter()
	{
		return new Dm7Formats(this);
	}

	@Override
	protected BaseMuteGroup[] createChannels(EditContext settings)
	{
		return new BaseMuteGroup[0];
	}

	@Override
	protected List<StripGroup> loadGroups()
	{
		return new ChannelTree(this, oscPaths).buildNodes();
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
