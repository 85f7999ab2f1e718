package blob.series;

import blob.binding.BaseChannelBinding;
import blob.console.Console;
import blob.device.BaseDevice;
import blob.edit.EditContext;
import blob.effect.EffectBase;
import blob.layout.StripGroup;
import blob.mixer22.PanelFactory;
import blob.monitor.Monitor;
import blob.motion.MotionData;
import blob.mute.BaseMuteGroup;
import blob.rd.TouchMixModel;
import blob.recording.AutomationRecorder;
import blob.remote.ChannelRouter;
import blob.routing.BusRouter;
import blob.settings.ControllerSettings;
import blob.channel.Channel;
import blob.tree3.SlotBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller of the TouchMix consoles: the model of the firmware's size, its strips laid out
 * by {@link PanelFactory} and its meter and level frames read by {@link ChannelRouter}. Its values
 * are scaled by {@link TouchMixStyles}. No file names the values of the console's mute groups or
 * its headamp groups, so it has none.
 */
public final class TouchMixController extends Console
{

  public TouchMixController(EffectBase firmware)
  {
    super(firmware);
  }

  @Override
  protected BaseDevice createHostModel()
  {
    return new TouchMixModel(context);
  }

  @Override
  public ChannelRouter createSession()
  {
    return new ChannelRouter(this);
  }

  @Override
  protected SlotBuilder createLayout(ControllerSettings settings)
  {
    return new PanelFactory(this, settings);
  }

  @Override
  protected void onLoad(EditContext context)
  {
  }

  @Override
  protected BusRouter createBusRouter()
  {
    return new TouchMixStyles(this);
  }

  @Override
  public BaseChannelBinding createLevelSource(Channel channel, int mode)
  {
    return new BaseChannelBinding.Empty();
  }

  @Override
  protected BaseMuteGroup[] createChannels(EditContext context)
  {
    return new BaseMuteGroup[0];
  }

  @Override
  protected List<StripGroup> loadGroups()
  {
    return new ArrayList<>();
  }

  @Override
  public int getChannelCount()
  {
    return 0;
  }

  @Override
  protected Monitor createMonitor()
  {
    return null;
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
