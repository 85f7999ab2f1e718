package blob.sync2;

import blob.binding.BaseChannelBinding;
import blob.bus.MixerBusRouter;
import blob.channel.Channel;
import blob.decoder.BaseDecoder;
import blob.edit.EditContext;
import blob.effect.EffectBase;
import blob.layout.StripGroup;
import blob.mixer20.ChannelController;
import blob.monitor.Monitor;
import blob.motion.MotionData;
import blob.mute.BaseMuteGroup;
import blob.recording.AutomationRecorder;
import blob.routing.BusRouter;
import blob.settings.ControllerSettings;
import blob.tree3.SlotBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of a Ui console on its {@link UiModel}: strips from {@link UiStripFactory}, meter
 * frames read by {@link StateParser}; online its driver is the {@link SessionHandler}, whose
 * {@link CommandBridge} holds the strips' values under their keys.
 */
public final class UiMixer extends ChannelController<UiModel> {
    public UiMixer(EffectBase context) {
        super(context);
    }

    @Override
    protected UiModel createHostModel() {
        return new UiModel(context.variant);
    }

    @Override
    protected SlotBuilder createLayout(ControllerSettings settings) {
        return new UiStripFactory(this, settings);
    }

    @Override
    protected void onLoad(EditContext settings) {
        connectIfReady();
    }

    @Override
    public BaseDecoder createSession() {
        return new StateParser(this);
    }

    @Override
    public int getChannelCount() {
        return model.masterLeft.length;
    }

    @Override
    public BaseChannelBinding createLevelSource(Channel channel, int mode) {
        return new BaseChannelBinding.Empty();
    }

    @Override
    protected Monitor createMonitor() {
        return null;
    }

    @Override
    protected BusRouter createBusRouter() {
        return new MixerBusRouter(this);
    }

    @Override
    protected BaseMuteGroup[] createChannels(EditContext settings) {
        return new BaseMuteGroup[0];
    }

    @Override
    protected List<StripGroup> loadGroups() {
        return new ArrayList<>();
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
