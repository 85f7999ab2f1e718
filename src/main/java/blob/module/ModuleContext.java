package blob.module;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.cl.ClFormats;
import blob.cl.ClModel;
import blob.clrouting.RoutingPanel;
import blob.color.ColorState;
import blob.decoder.BaseDecoder;
import blob.dmixchannel.MixerFactory;
import blob.device.BaseDevice;
import blob.device.DeviceModel;
import blob.device.DeviceSpec;
import blob.device.DeviceTable;
import blob.edit.EditContext;
import blob.effect.EffectBase;
import blob.layout.StripGroup;
import blob.mandolin.ParamLayout;
import blob.mb.ConfigRuleList;
import blob.monitor.Monitor;
import blob.motion.MotionData;
import blob.mute.BaseMuteGroup;
import blob.recording.AutomationRecorder;
import blob.routing.BusRouter;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;
import blob.tree3.SlotBuilder;
import blob.uo.PacketParser;
import blob.um.ModuleSpec;
import blob.un.SpriteSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller of a console whose pages are built from modules; the services it offers (such as
 * the master level) are looked up by their class. It controls the CL and QL families itself, on
 * their model ({@link ClModel}), strip builder and scales; a family whose model data this build
 * does not hold gets a model with no strips.
 */
public class ModuleContext extends DeviceModel {

    public final Services services = new Services();

    /**
     * The inputs and slots of the console's module; set by the console's controller.
     */
    public ModuleSpec spec;

    /**
     * The parser that turns the console's addresses and values into packets for its builders.
     */
    public final PacketParser primaryTask = new PacketParser();

    public ModuleContext(EffectBase context) {
        super(context);
        if (model instanceof ClModel) {
            spec = ((ClModel) model).spec;
        }
    }

    @Override
    public ParamLayout getLayout() {
        return new ParamLayout(model, new RuleTable(), new ConfigRuleList(model, 0));
    }

    @Override
    protected BaseDevice createHostModel() {
        switch (context.model == null ? 0 : context.model.getModelId()) {
            case 25:
                return ClModel.cl(context.variant);
            case 26:
                return ClModel.ql(context.variant);
            default:
                return new EmptyModel();
        }
    }

    @Override
    protected SlotBuilder createLayout(ControllerSettings settings) {
        return new MixerFactory(this, settings);
    }

    @Override
    protected void onLoad(EditContext settings) {
    }

    @Override
    public BaseDecoder createSession() {
        return new SpriteSync(this);
    }

    @Override
    public int getChannelCount() {
        return model.getChannelCount();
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
        return new ClFormats(this);
    }

    @Override
    protected BaseMuteGroup[] createChannels(EditContext settings) {
        return new BaseMuteGroup[0];
    }

    /**
     * The eight effect racks and eight GEQ racks of a CL or QL console; none for another model.
     */
    @Override
    protected DeviceTable<?> createFxProcessor() {
        return model instanceof ClModel ? new RoutingPanel(this, 8) : null;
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

    /**
     * The model of a console whose groups this build does not know: every group keeps length 0.
     */
    static final class EmptyModel extends BaseDevice {
        @Override
        public DeviceSpec createSpec() {
            return new DeviceSpec() {
                @Override
                public List<ColorState> colorStates(int index) {
                    return new ArrayList<>();
                }
            };
        }

        @Override
        public String getModelName() {
            return "";
        }
    }

    /**
     * Services of the context, one instance per class.
     */
    public static final class Services {
        private final Map<Class<?>, Object> services = new HashMap<>();

        public <S> void put(Class<S> type, S service) {
            services.put(type, service);
        }

        public <S> S get(Class<S> type) {
            return type.cast(services.get(type));
        }
    }
}
