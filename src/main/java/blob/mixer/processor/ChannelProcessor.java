/*
 * Controller for a DeviceSlot that builds the MixerModel, the channel parameters, the dynamics
 * layout and one ControlBinding per channel. When a non-exclusive driver is set, it loads a saved
 * ConsoleState from the driver's options, resizes the model's strip groups to match and chooses
 * the main strip, which getMainStrip later reads. Automation, monitor and RTA source are null,
 * createChannels and loadGroups return empty collections, and the channel count is zero.
 */
package blob.mixer.processor;

import blob.crash.CrashLogger;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigSerializer;
import blob.binding.BaseChannelBinding;
import blob.layout.StripGroup;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.mute.BaseMuteGroup;
import blob.parameter.ParamSet;
import blob.dynamics4.DynamicsFactory;
import blob.mixer.controls.ControlBinding;
import blob.mixer.device.DeviceSlot;
import blob.model.MixerModel;
import blob.mixer.params.ChannelParams;
import blob.mixer.protocol.ConsoleState;
import blob.tree3.SlotBuilder;
import blob.device.BaseDevice;
import blob.decoder.BaseDecoder;
import blob.wu.DefaultDecoder;
import blob.device.Device;
import blob.motion.MotionData;
import blob.recording.AutomationRecorder;
import blob.monitor.Monitor;
import blob.zi.AbstractController;
import blob.settings.ControllerSettings;
import blob.edit.EditContext;

import java.util.ArrayList;
import java.util.List;

public final class ChannelProcessor extends ChannelController<BaseDevice> {
   public ChannelProcessor(DeviceSlot slot) {
      super(slot);
   }

   @Override
   public final BaseDecoder createSession() {
      return new DefaultDecoder();
   }

   @Override
   public final void setDriver(AbstractController context) {
      super.setDriver(context);
      // An exclusive driver leaves the model as it is, with no state loaded.
      if (context.isExclusive()) {
         return;
      }
      ApplicationContext options = context.createOptions();
      ConsoleState state = new ConsoleState();
      try {
         // If loading throws ApiException, nothing below runs and the error is only reported.
         ConfigSerializer.load(state, options, false);

         MixerModel model = (MixerModel)this.model;
         model.state = state;
         model.inputChannels.length = state.inputChannels;
         model.auxOutputs.length = state.auxOutputs;
         model.groupOutputs.length = state.groupOutputs;
         model.controlGroups.length = state.controlGroups;
         // setup runs only after all four lengths are assigned, and the loop below reads
         // groupOutputs.start after it.
         model.setup();
         // The first group output in mode 2 becomes the main strip
         for (int i = 0; i < state.groupOutputModes.length; i++) {
            if (state.groupOutputModes[i] == 2) {
               // For example, modes {0, 0, 2, 2} with groups starting at 100 give processorIndex
               // 102. If no mode is 2, the previous index stays.
               model.processorIndex = model.groupOutputs.start + i;
               break;
            }
         }
      } catch (ApiException x) {
         CrashLogger.report(x);
      }
   }

   @Override
   public final void onLoad(EditContext context) {

   }

   @Override
   public final SlotBuilder createLayout(ControllerSettings settings) {
      return new DynamicsFactory(this, settings);
   }

   @Override
   public final BaseChannelBinding createLevelSource(Channel slot, int index) {
      // The index is ignored, and every channel gets its own binding.
      return new ControlBinding(slot);
   }

   @Override
   public final AutomationRecorder createAutomation() {
      return null;
   }

   @Override
   public final Monitor createMonitor() {
      return null;
   }

   @Override
   public final ParamSet createBusRouter() {
      return new ChannelParams(this);
   }

   @Override
   public final BaseMuteGroup[] createChannels(EditContext settings) {
      return new BaseMuteGroup[0];
   }

   @Override
   public final List<StripGroup> loadGroups() {
      return new ArrayList<>();
   }

   @Override
   public final MotionData createRtaSource() {
      return null;
   }

   @Override
   public final int getChannelCount() {
      return 0;
   }

   @Override
   public final Device getMainStrip() {
      MixerModel model = (MixerModel)this.model;
      // This indexes strips directly with the value chosen in setDriver, which stays 0 when
      // nothing set it.
      return strips[model.processorIndex];
   }

   @Override
   public final BaseDevice createHostModel() {
      return new MixerModel();
   }
}
