/*
 * Configures a mixer device controller by supplying the concrete parts its ChannelController base
 * asks for: session parser, layout factory, meters, bus router, RTA source, host model and preset
 * store. Lifecycle hooks build its helpers. applySettings creates the link controller before the
 * base settings run, onLoad creates the routing helper and port catalog, and release asks the
 * routing helper to refresh after the base release. createChannels and loadGroups build bound
 * models through the inherited binding factory and register each one with the render context.
 */
package blob.mixer23;

import blob.motion.MotionData;
import blob.attributes.Attribute;
import blob.binding.Binding;
import blob.model2.ValueModel;
import blob.routing.BusRouter;
import blob.bus.MixerBusRouter;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelStrip;
import blob.control.BitMaskConverter;
import blob.effect.EffectBase;
import blob.dmixports.PortCatalog;
import blob.layout.StripGroup;
import blob.binding.BaseChannelBinding;
import blob.device.BaseDevice;
import blob.edit.EditContext;
import blob.metering.ChannelMeter;
import blob.node2.AutomationView;
import blob.mixerhost.MixerHostModel;
import blob.recording.AutomationRecorder;
import blob.monitor.Monitor;
import blob.mute.MuteGroup;
import blob.observers.ConsoleObserver;
import blob.paths.LinkController;
import blob.paths.MixerPresetStore;
import blob.library.PresetStore;
import blob.routing.RoutingHelper;
import blob.tu.RtaChannels;
import blob.tree3.SlotBuilder;
import blob.settings.ControllerSettings;
import blob.store.Bindings;
import blob.strip7.ProcessorFactory;
import blob.motion.MotionData;
import blob.text.TextAttributes;
import blob.dmix.StateParser;

import java.util.ArrayList;
import java.util.List;

public final class MixerChannel extends ChannelController<BaseDevice>
{
   private LinkController linkController;
   private RoutingHelper routingHelper;
   private PortCatalog mixerUnit;

   public MixerChannel(EffectBase deviceConfig)
   {
      super(deviceConfig);
   }

   @Override
   public final void release(EditContext context)
   {
      super.release(context);
      // routingHelper is assigned only in onLoad, so release relies on onLoad having run first;
      // the refresh comes after the base release has finished.
      this.routingHelper.refresh();
   }

   @Override
   public final void applySettings(EditContext settings)
   {
      // Each settings pass replaces any earlier LinkController, and the new one is in place before
      // the base settings step runs.
      this.linkController = new LinkController();
      super.applySettings(settings);
   }

   @Override
   public final void onLoad(EditContext context)
   {
      this.routingHelper = new RoutingHelper(this, this.deviceConfig.scheduler());
      // getMeterBridge later returns this same PortCatalog instance, so it yields null until
      // onLoad has run.
      this.mixerUnit = new PortCatalog(this);
      // The observer is not kept in a field; it is built with this channel as its argument.
      new ConsoleObserver(this);
   }

   @Override
   public final StateParser createSession()
   {
      return new StateParser(this);
   }

   @Override
   public final SlotBuilder createLayout(ControllerSettings settings)
   {
      return new ProcessorFactory(this, settings);
   }

   @Override
   public final BaseChannelBinding createLevelSource(Channel channel, @BaseChannelBinding.Mode int type)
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
      // No monitor is offered, so callers of createMonitor receive null.
      return null;
   }

   @Override
   public final BusRouter createBusRouter()
   {
      return new MixerBusRouter(this);
   }

   @Override
   public final MuteGroup[] createChannels(EditContext context)
   {
      // One integer mask, "mgmask", holds the state of every mute group, one bit per group, with a
      // default of 0.
      ValueModel<Integer> groupMask = this.bindingFactory.create("mgmask", 0);
      this.renderContext.register(groupMask);
      // The array has eight slots: indices 0 to 5 hold the named groups, and 6 and 7 hold the two
      // fixed groups.
      MuteGroup[] groups = new MuteGroup[8];

      for(int group = 0; group < 6; ++group)
      {
         ValueModel<String> groupName = this.bindingFactory.createString("mgName." + group, "", TextAttributes.defaultName);
         this.renderContext.register(groupName);
         // Group n toggles bit n, so group 3 uses mask 1 << 3 = 8, and its name is stored under
         // "mgName.3".
         MuteGroup muteGroup = new MuteGroup(new BitMaskConverter(groupMask, 1 << group), groupName, group);
         groups[group] = muteGroup;
      }

      // Mute FX toggles bit 23 (8388608), well above the six user bits. It takes a fixed label
      // instead of a stored name and is flagged special.
      MuteGroup muteFx;
      (muteFx = new MuteGroup(new BitMaskConverter(groupMask, 8388608), Bindings.createLabel("Mute FX", new Attribute[] {TextAttributes.defaultName}), 6)).special = true;
      groups[6] = muteFx;
      // Mute All likewise uses bit 24 (16777216) with a fixed label and the special flag.
      MuteGroup muteAll;
      (muteAll = new MuteGroup(new BitMaskConverter(groupMask, 16777216), Bindings.createLabel("Mute All", new Attribute[] {TextAttributes.defaultName}), 7)).special = true;
      groups[7] = muteAll;
      return groups;
   }

   @Override
   public final List<StripGroup> loadGroups()
   {
      // A single group with id 0 holds every headamp strip.
      ArrayList groups = new ArrayList();
      StripGroup headampGroup = new StripGroup(0);
      groups.add(headampGroup);

      // Builds 32 headamp strips for inputs 0 to 31. Each stores its gain under "h.<n>.gain" and
      // its phantom power under "h.<n>.phantom", for example "h.5.gain".
      for(int input = 0; input < 32; ++input)
      {
         // The gain range is the headampGain of the bus router, which is cast to MixerBusRouter,
         // the type that createBusRouter returns.
         ValueModel<Float> gain = this.bindingFactory.createFloat("h." + input + ".gain", 0.0F, ((MixerBusRouter) this.busRouter).headampGain);
         this.renderContext.register(gain);
         ValueModel<Boolean> phantom = this.bindingFactory.createBoolean("h." + input + ".phantom", false);
         this.renderContext.register(phantom);
         ChannelStrip headamp = new ChannelStrip(gain, phantom);
         headampGroup.members.add(headamp);
      }

      return groups;
   }

   @Override
   public final MotionData createRtaSource()
   {
      return new RtaChannels(this);
   }

   @Override
   public final AutomationRecorder createAutomation()
   {
      // No automation recorder is offered, so callers receive null.
      return null;
   }

   @Override
   public final int getChannelCount()
   {
      // The base class is told this controller has 31 channels.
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
