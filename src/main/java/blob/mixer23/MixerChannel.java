package blob.mixer23;

import blob.motion.MotionData;
import blob.attributes.Attribute;
import blob.binding.Binding;
import blob.routing.BusRouter;
import blob.busrouting.MixerBusRouter;
import blob.channel.Channel;
import blob.console.ConsoleModel;
import blob.mixer20.ChannelStrip;
import blob.control.BitMaskConverter;
import blob.devices.DeviceConfig;
import blob.errors.LoadException;
import blob.layout.StripGroup;
import blob.hardware.Meter;
import blob.device.BaseDevice;
import blob.lifecycle.LoadContext;
import blob.metering.ChannelMeter;
import blob.node2.AutomationView;
import blob.mixerhost.MixerHostModel;
import blob.mixermeters.MixerMeterBridge;
import blob.monitor.Monitor;
import blob.mute.MuteGroup;
import blob.observers.ConsoleObserver;
import blob.paths.LinkController;
import blob.paths.MixerPresetStore;
import blob.presets.PresetStore;
import blob.routing.RoutingHelper;
import blob.rta.RtaSource;
import blob.session.Session;
import blob.settings.Settings;
import blob.store.Bindings;
import blob.strip.StripSession;
import blob.tasks.SecondaryTask;
import blob.text.TextAttributes;

import java.util.ArrayList;
import java.util.List;

public final class MixerChannel extends ConsoleModel
{
   private LinkController linkController;
   private RoutingHelper routingHelper;
   private MixerMeterBridge mixerUnit;

   public MixerChannel(DeviceConfig deviceConfig)
   {
      super(deviceConfig);
   }

   @Override
   public final void release(LoadContext context)
   {
      // The routing helper is created in onLoad, so release relies on onLoad having run first.
      super.release(context);
      this.routingHelper.refresh();
   }

   @Override
   public final void applySettings(Settings settings) throws LoadException
   {
      // The link controller must exist before the base settings are applied.
      this.linkController = new LinkController();
      super.applySettings(settings);
   }

   @Override
   public final void onLoad(LoadContext context)
   {
      this.routingHelper = new RoutingHelper(this, this.runtime.scheduler());
      this.mixerUnit = new MixerMeterBridge(this);
      new ConsoleObserver(this);
   }

   @Override
   public final Session createSession(Settings settings)
   {
      return new StripSession(this, settings);
   }

   @Override
   public final Meter createMeter(Channel channel, @Meter.Type int type)
   {
      return new ChannelMeter(channel, this, type);
   }

   @Override
   public final AutomationView getMeterBridge()
   {
      return this.mixerUnit;
   }

   @Override
   public final Monitor createMonitor()
   {
      // This model creates no monitor.
      return null;
   }

   @Override
   public final BusRouter createBusRouter()
   {
      return new MixerBusRouter(this);
   }

   @Override
   public final MuteGroup[] createChannels(LoadContext context)
   {
      Binding groupMask = this.bindingFactory.createInt("mgmask", 0);
      this.renderContext.register(groupMask);
      // Eight slots: six named groups using bits 0 to 5, then Mute FX and Mute All.
      MuteGroup[] groups = new MuteGroup[8];

      for(int group = 0; group < 6; ++group)
      {
         Binding groupName = this.bindingFactory.createText("mgName." + group, "", TextAttributes.defaultName);
         this.renderContext.register(groupName);
         MuteGroup muteGroup = new MuteGroup(new BitMaskConverter(groupMask, 1 << group), groupName, group);
         groups[group] = muteGroup;
      }

      MuteGroup muteFx;
      (muteFx = new MuteGroup(new BitMaskConverter(groupMask, 8388608), Bindings.createLabel("Mute FX", new Attribute[] {TextAttributes.defaultName}), 6)).special = true;
      groups[6] = muteFx;
      MuteGroup muteAll;
      (muteAll = new MuteGroup(new BitMaskConverter(groupMask, 16777216), Bindings.createLabel("Mute All", new Attribute[] {TextAttributes.defaultName}), 7)).special = true;
      groups[7] = muteAll;
      return groups;
   }

   @Override
   public final List<StripGroup> loadGroups()
   {
      ArrayList groups = new ArrayList();
      StripGroup headampGroup = new StripGroup(0);
      groups.add(headampGroup);

      // There are 32 headamps, each with gain and phantom bindings under "h.<n>".
      for(int input = 0; input < 32; ++input)
      {
         Binding gain = this.bindingFactory.createFloat("h." + input + ".gain", 0.0F, this.ranges.headampGain);
         this.renderContext.register(gain);
         Binding phantom = this.bindingFactory.createBoolean("h." + input + ".phantom", false);
         this.renderContext.register(phantom);
         ChannelStrip headamp = new ChannelStrip(gain, phantom);
         headampGroup.members.add(headamp);
      }

      return groups;
   }

   @Override
   public final MotionData createRtaSource()
   {
      return new RtaSource(this);
   }

   @Override
   public final SecondaryTask createSecondaryTask()
   {
      // This model creates no secondary task.
      return null;
   }

   @Override
   public final int getChannelCount()
   {
      return 31;
   }

   @Override
   public final BaseDevice createHostModel()
   {
      return new MixerHostModel();
   }

   @Override
   public final PresetStore createPresetStore()
   {
      return new MixerPresetStore(this);
   }
}
