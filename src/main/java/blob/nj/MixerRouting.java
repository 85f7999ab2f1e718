/*
 * Base routing controller for a WingDevice host. It builds the input and output routing
 * parameters, the mixer listeners and settings, channel level bindings, mute groups and the
 * session decoder. onConfigure creates the name provider before the parent configures, so it is
 * set when onLoad hands it to the Oscillator. onLoad registers both routing parameters in every
 * mode, but creates the route matrix, listeners and meter settings only when not offline.
 * Subclasses change behaviour through non-final hooks such as initExtras, createSettings,
 * createMonitor and createFxProcessor.
 */
package blob.nj;

import blob.errors.ConfigException;
import blob.util.ArrayUtil;
import blob.device4.Device;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.layout.StripGroup;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.tree3.SlotBuilder;
import blob.taps.TapSlot;
import blob.device.DeviceTable;
import blob.mute.BaseMuteGroup;
import blob.panel4.RtaPanel;
import blob.editorscreen.BaseScreenWrapper;
import blob.bus.MixerBusRouter;
import blob.wingdevice.WingDevice;
import blob.wingremote.DefaultNameProvider;
import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.decoder.BaseDecoder;
import blob.pan.PanResult;
import blob.player.Player;
import blob.motion.MotionData;
import blob.source.ControlSource;
import blob.surface.SettingsPage;
import blob.params.ParameterDef;
import blob.storage.StorageManager;
import blob.mix.ServiceContext;
import blob.settings.ControllerSettings;

import java.util.ArrayList;
import java.util.List;

public class MixerRouting extends ChannelController {
   /**
    * Set in onLoad and read later by createLevelSource and getMeterBridge; it is null until onLoad
    * runs.
    */
   public blob.routing11.IoRouting routeController;
   /**
    * Created only for loads that are not offline; while it is null, getInputPorts returns an empty
    * array.
    */
   private blob.mixer13.Oscillator routeMatrix;
   /**
    * Filled by onConfigure from createSettings, which SofRouting overrides. It is passed to the
    * Oscillator here and to the slot panel in TalkbackRouting.
    */
   protected blob.wingremote.NameProvider settings;

   public MixerRouting(EffectBase effect) {
      super(effect);
   }

   @Override
   public final void runTask() {
      (new blob.routingview.RoutingLoader(this)).applyRouting();
   }

   @Override
   public final void onConfigure(ControllerSettings controllerSettings) throws ConfigException {
      // Set before super.onConfigure so the provider exists before the parent's configuration runs
      // and before onLoad uses it.
      this.settings = this.createSettings();
      super.onConfigure(controllerSettings);
   }

   @Override
   public void onLoad(blob.edit.EditContext editContext) {
      // The input routing object is kept in a field because level bindings and the meter bridge
      // use it after loading.
      this.routeController = new blob.routing11.IoRouting(this);
      ParameterDef definition = this.routeController.getAttributes();
      definition.id = "routing";
      definition.placement().inputs().position = 24;
      this.connection.register(this.routeController, false);
      // The output routing is built from the input routing object, so routeController must be
      // assigned first. It is registered but not stored.
      blob.routing11.OutputRouting outputRouting = new blob.routing11.OutputRouting(this, this.routeController);
      definition = outputRouting.getAttributes();
      definition.id = "outRouting";
      definition.placement().outputs().position = 25;
      this.connection.register(outputRouting, false);
      // initExtras runs before the offline check, so its panels exist in offline mode too.
      this.initExtras();
      if (!editContext.settings.offline) {
         // Everything from here needs a live session. Offline loads therefore leave routeMatrix
         // null and add no listeners or meters.
         this.routeMatrix = new blob.mixer13.Oscillator(this, this.settings);
         this.lock.register(new blob.nv.MixerListener(this));
         blob.nv.MixerSettings mixerSettings = new blob.nv.MixerSettings(this);
         this.lock.register(mixerSettings);
         // The settings' meters are appended to the existing meter array rather than replacing it.
         this.meters = ArrayUtil.concat(this.meters, mixerSettings.meters);
         // The ActivityToggle is built only while running and is not kept.
         if (this.isRunning()) {
            new blob.panel4.ActivityToggle(this);
         }

      }
   }

   @Override
   public final void onPostLoad(StorageManager storage, blob.edit.EditContext editContext) {
      super.onPostLoad(storage, editContext);
      SettingsPage page;
      // Nothing is changed when no page is registered under this key. TalkbackRouting registers a
      // GlobalSettings under this same key.
      if ((page = this.connection.get(ChannelSettings.preferences)) != null) {
         ValueModel muteGroupOverride = page.getValue("mgOver");
         blob.channel.Channel[] channels;
         int count = (channels = this.strips).length;

         for(int index = 0; index < count; ++index) {
            blob.channel.Channel channel;
            // Only strips whose control is a ToggleProperty get the "mgOver" value as their
            // inverse source; other controls are left unchanged.
            if ((channel = channels[index]).config.getControl() instanceof blob.property2.ToggleProperty) {
               ((blob.property2.ToggleProperty)channel.config.getControl()).inverseSource = muteGroupOverride;
            }
         }
      }

   }

   protected void initExtras() {
      new blob.np.StandardPanels(this);
   }

   @Override
   public final SlotBuilder createLayout(ControllerSettings controllerSettings) {
      return new blob.nd.RoutingSlotBuilder(this, controllerSettings);
   }

   @Override
   public final ControlSource[] getInputPorts() {
      return this.routeMatrix == null ? new ControlSource[0] : this.routeMatrix.oscillators;
   }

   @Override
   public final blob.editor.MixerEditorImpl createMeter(ServiceContext serviceContext) {
      return new BaseScreenWrapper(serviceContext);
   }

   @Override
   public final blob.binding.BaseChannelBinding createLevelSource(blob.channel.Channel channel, int index) {
      // Virtual or unassigned channels get an Empty binding instead of one tied to
      // routeController.
      if (!channel.isVirtual() && !channel.isUnassigned()) {
         return new blob.routing11.RoutingBinding(this.routeController, channel, index);
      }
      return new blob.binding.BaseChannelBinding.Empty();
   }

   @Override
   public final blob.node2.AutomationView getMeterBridge() {
      return this.routeController;
   }

   @Override
   public final PanResult resolveDefault(blob.channel.Channel channel, int index) {
      TapSlot slot;
      // A slot found by resolveSlot takes priority; only a null result lets the index fall through
      // to the tap range.
      if ((slot = this.resolveSlot(channel, index)) == null) {
         // taps are numbered after the regular and aux inputs
         int tapIndex;
         // With, say, 40 inputs and 8 aux inputs, index 50 gives tapIndex 2 and reads the third
         // tap. Index 45 gives -3 and returns an empty result.
         if ((tapIndex = index - (((WingDevice)this.model).inputs.length + ((WingDevice)this.model).auxInputs.length)) >= 0) {
            if (channel.isVirtual()) {
               return PanResult.empty();
            }

            TapSlot[] taps;
            // An index past the channel's tap slots yields an empty result rather than an array
            // exception.
            if (tapIndex >= (taps = channel.taps.slots).length) {
               return PanResult.empty();
            }

            TapSlot tap = taps[tapIndex];
            return new PanResult(tap, tap.level, tap.on, tap.pan, tap);
         }

         return PanResult.empty();
      } else {
         return new PanResult(slot, slot.level, slot.on, slot.pan, slot);
      }
   }

   @Override
   public final Player[] createControls() {
      return new Player[]{new blob.nv.RoutingControl(this), new blob.nv.MixControl(this)};
   }

   @Override
   public blob.monitor.Monitor createMonitor() {
      // No monitor is created at this level; GroupRouting overrides this to return a GroupMonitor.
      return null;
   }

   @Override
   public final MixerBusRouter createBusRouter() {
      final MixerBusRouter router = new MixerBusRouter(this);
      // The router's colour choices come from the model's colour states for rate 0.
      router.colorValue = new blob.colors.ColorChoice("Color", model.colorStates(0));
      return router;
   }

   @Override
   public DeviceTable<?> createFxProcessor() {
      return new blob.nn.ChannelTable(this, blob.nn.BasicRow::new);
   }

   @Override
   public final BaseMuteGroup[] createChannels(blob.edit.EditContext editContext) {
      // There are always eight groups. Group index 0 binds "mgrp.1.mute" (default false) and
      // "mgrp.1.name" (default empty, checked by NameField), and both values are registered with
      // renderContext.
      BaseMuteGroup[] groups = new BaseMuteGroup[8];
      for (int index = 0; index < groups.length; index++) {
         blob.handler2.HandlerRegistry renderContext = this.renderContext;
         ParamBuilder store = this.bindingFactory;
         String prefix = new StringBuilder("mgrp.").append(index + 1).toString();
         ValueModel mute = store.bind(prefix + ".mute", false);
         renderContext.register(mute);
         ValueModel name = store.bind(prefix + ".name", "", new blob.validate.NameField());
         renderContext.register(name);
         groups[index] = new BaseMuteGroup(mute, name, index);
      }
      return groups;
   }

   @Override
   public final List<StripGroup> loadGroups() {
      return new ArrayList<>();
   }

   @Override
   public final MotionData createRtaSource() {
      return new RtaPanel(this);
   }

   @Override
   public final blob.recording.AutomationRecorder createAutomation() {
      return null;
   }

   @Override
   public final int getChannelCount() {
      return 0;
   }

   public DefaultNameProvider createSettings() {
      return new DefaultNameProvider();
   }

   @Override
   public final BaseDevice createHostModel() {
      return new WingDevice(this.context);
   }

   @Override
   public final BaseDecoder createSession() {
      // The driver's settings must be a Device, or the cast throws ClassCastException. The decoder
      // then gets that device's socket and connection.
      Device device = (Device)this.driver.getSettings();
      return new blob.nu.RoutingDecoder(this, device.socket, device.connection);
   }
}
