/*
 * Console controller that supplies the parts built for this console: meter decoder, FX rack,
 * layout factory, binding factory, the DynamicsParams catalog and a MidasHdProfile model.
 * onConfigure creates the path codec. onLoad then hands that codec to a channel link controller
 * and to one parameter-list binding per primary-bank slot, secondary-bank slot and mute group.
 * Each binding is registered through renderContext.onRemoved. createChannels builds 12 mute
 * groups, each from a bound mute flag and a bound name. Several optional parts come back null,
 * empty or zero.
 */
package blob.plugin;

import blob.param.ParamBuilder;
import blob.binding.BaseChannelBinding;
import blob.layout.StripGroup;
import blob.convert.StringConverter;
import blob.mixer20.ChannelController;
import blob.decoder.BaseDecoder;
import blob.session.ModelSessionSync;
import blob.device.BaseDevice;
import blob.device.DeviceTable;
import blob.dynamics5.DynamicsParams;
import blob.edit.EditContext;
import blob.effects6.FxRack;
import blob.eqlabel.ParamString;
import blob.eqlabel.PathCodec;
import blob.errors.ConfigException;
import blob.recording.AutomationRecorder;
import blob.threshold.ThresholdFeature;
import blob.handler2.HandlerRegistry;
import blob.linking.ChannelLinkController;
import blob.linking.ConsoleConverters;
import blob.midashd.MeterDecoder;
import blob.mixer12.FlexiAuxListener;
import blob.mixer12.MuteLinker;
import blob.mixer12.ParameterListBinding;
import blob.mixer12.SendMuteCoordinator;
import blob.modules.ChannelModuleFactory;
import blob.monitor.Monitor;
import blob.motion.MotionData;
import blob.mute.BaseMuteGroup;
import blob.paramset.ParamCatalog;
import blob.midasmodel.MidasHdProfile;
import blob.rack.HdRackSlot;
import blob.routing10.SlotRouter;
import blob.settings.ControllerSettings;
import blob.channel.Channel;
import blob.tree3.SlotBuilder;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * MultibandPlugin — console controller that registers its parameter
 * bindings, mute groups and channel modules.
 */
public final class MultibandPlugin extends ChannelController
{
   /**
    * Created in onConfigure and passed to every binding onLoad creates, so it is null until
    * configuration has run.
    */
   public PathCodec paramBuilder;

   public MultibandPlugin(HdRackSlot slot) {
      super(slot);
   }

   @Override
   public final BaseDecoder createSession()
   {
      return new MeterDecoder(this);
   }

   @Override
   public final DeviceTable<?> createFxProcessor()
   {
      return new FxRack(this);
   }

   @Override
   public final void onConfigure(ControllerSettings settings)
         throws ConfigException
   {
      // The codec is assigned before the superclass configuration runs, so it already exists
      // during and after that call.
      this.paramBuilder = new PathCodec(this);
      super.onConfigure(settings);
   }

   @Override
   public final void onLoad(EditContext context)
   {
      // The casts in the loops below rely on model being a MidasHdProfile, the type
      // createHostModel returns.
      ChannelLinkController linkController = new ChannelLinkController(this, this.paramBuilder);
      this.renderContext.onRemoved(linkController);

      int index;
      // One binding per primary-bank entry. Each is keyed by PathCodec.positionKey for that index
      // and reads the channel's primary assignment at the same index.
      for(index = 0; index < ((MidasHdProfile)this.model).primaryBank.length; ++index) {
         HandlerRegistry registry = this.renderContext;
         registry.onRemoved(new ParameterListBinding(PathCodec.positionKey(((MidasHdProfile)this.model).primaryBank, index), this.paramBuilder, this, index, (channel, bankIndex) -> {
            return channel.assignments.primary[bankIndex.intValue()];
         }));
      }

      for(index = 0; index < ((MidasHdProfile)this.model).secondaryBank.length; ++index) {
         HandlerRegistry registry = this.renderContext;
         // Secondary-bank bindings read from assignments.byType(2) rather than from a named array.
         registry.onRemoved(new ParameterListBinding(PathCodec.positionKey(((MidasHdProfile)this.model).secondaryBank, index), this.paramBuilder, this, index, (channel, bankIndex) -> {
            return channel.assignments.byType(2)[bankIndex.intValue()];
         }));
      }

      int groupIndex;
      for(groupIndex = 0; groupIndex < this.muteGroups.length; ++groupIndex) {
         // Mute-group bindings use the key from serialising a ParamString "enVirtualMuteGroups<n>"
         // with "Positions", and read muteGroupSlots at index n.
         this.renderContext.onRemoved(new ParameterListBinding((new ParamString("enVirtualMuteGroups" + groupIndex, "Positions")).serialize(), this.paramBuilder, this, groupIndex, (channel, bankIndex) -> {
            return (channel.assignments.muteGroupSlots)[bankIndex.intValue()];
         }));
      }

      // These objects are built and not stored here, so anything lasting they do must start in
      // their constructors.
      new SendMuteCoordinator(this, ((MidasHdProfile)this.model).secondaryBank);
      new FlexiAuxListener(this);
      // MuteLinker is built only while the controller is running. SlotRouter is skipped when the
      // context asks for lightweight loading.
      if (this.isRunning()) {
         new MuteLinker(this);
      }

      if (!context.options.lightweight) {
         new SlotRouter(this);
      }

   }

   @Override
   public final SlotBuilder createLayout(ControllerSettings settings)
   {
      return new ChannelModuleFactory(this, settings);
   }

   @Override
   public final ParamBuilder createBindingFactory()
   {
      return new ConsoleConverters(this.renderContext);
   }

   @Override
   public final BaseChannelBinding createLevelSource(Channel channel, int index)
   {
      return new ThresholdFeature(channel);
   }

   @Override
   public final ModelSessionSync createSyncTask()
   {
      return new ModelSessionSync(this.model);
   }

   @Override
   public final Monitor createMonitor()
   {
      return null;
   }

   @Override
   public final ParamCatalog createBusRouter()
   {
      // This console's parameter catalog is the DynamicsParams set defined alongside.
      return new DynamicsParams(this);
   }

   @Override
   public final BaseMuteGroup[] createChannels(EditContext context)
   {
      // A fixed count of 12 mute groups, independent of any model size.
      BaseMuteGroup[] groups = new BaseMuteGroup[12];

      for(int index = 0; index < groups.length; ++index) {
         ParamBuilder builder = this.bindingFactory;
         // The mute flag is bound with false as its default value and the name with an empty
         // string through a StringConverter. Both bound values are passed to
         // renderContext.onRemoved before being wrapped in the group.
         ValueModel muteValue = builder.bind(PathCodec.encodeIndexed("enPPCSwitchMessage", "enVirtualMuteGroups", index, "enMuteGroupMute"), false);
         this.renderContext.onRemoved(muteValue);
         builder = this.bindingFactory;
         ValueModel nameValue = builder.bind(PathCodec.encodeIndexed("SharedParameter", "enVirtualMuteGroups", index, "Name"), "", new StringConverter());
         this.renderContext.onRemoved(nameValue);
         groups[index] = new BaseMuteGroup(muteValue, nameValue, index);
      }

      return groups;
   }

   @Override
   public final java.util.List<StripGroup> loadGroups()
   {
      return new ArrayList();
   }

   @Override
   public final MotionData createRtaSource()
   {
      return null;
   }

   @Override
   public final AutomationRecorder createAutomation()
   {
      return null;
   }

   @Override
   public final int getChannelCount()
   {
      return 0;
   }

   @Override
   public final BaseDevice createHostModel()
   {
      // Returns a new MidasHdProfile, the type onLoad casts model to.
      return new MidasHdProfile();
   }
}
