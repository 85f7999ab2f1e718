package blob.strips;

import blob.bypass.BypassSection;
import blob.channel.Channel;
import blob.fx.ModelSwitch;
import blob.handler2.LabelSource;
import blob.layout.ChannelLayout;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.params.MeterParams;
import blob.routing.RoutingSection;
import blob.sends.SendSection;
import blob.rule.RuleTable;
import blob.sections.CompressorSection;
import blob.sections.ControlArray;
import blob.sections.DetailSection;
import blob.sections.ParamBlock;
import blob.sections.ParamList;
import blob.sections.ParamSection;
import blob.slots.SlotOptions;
import blob.tree3.BareNodeBuilder;
import blob.tree3.SlotBuilder;
import blob.types.TypeHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a channel strip from sections: a subclass makes each section in its create hook, returning
 * null for a section the strip lacks, and attach adds the made sections to the built channel.
 */
public abstract class AbstractChannelStrip<C extends ChannelController<?>, T extends LabelSource>
    extends BareNodeBuilder<C> {

    /**
     * The paths and labels of the strip's values; set by the subclass's constructor.
     */
    public T channelData;
    /**
     * The same object as channelData, taken over when a channel is built.
     */
    public T params;
    public final C strips;
    public final Settings settings;
    public final Sections sections = new Sections();
    public final Registry registry = new Registry();
    public final Dataset dataset = new Dataset();
    /**
     * The channel attached last.
     */
    public Channel strip;
    /**
     * Whether the channel being built is active, as prepareFlags found.
     */
    protected boolean active;
    public int category;

    protected AbstractChannelStrip(SlotBuilder<C> factory, Channel channel, RuleTable layout) {
        super(factory, channel, layout);
        this.strips = source;
        this.settings = new Settings(channel.type, channel.kind);
    }

    @Override
    public Channel build() {
        params = channelData;
        return super.build();
    }

    /**
     * Whether the strip's channel type lists the group.
     */
    public final boolean hasGroup(int group) {
        return hasRuleFor(group);
    }

    /**
     * The label the routing section shows before the console names the strip.
     */
    public String getOutputMode() {
        return describe();
    }

    public SlotOptions createOptions() {
        return new SlotOptions();
    }

    @Override
    public final void onAttach(Channel root) {
        attach(root);
    }

    /**
     * Makes the strip's sections and adds them to the channel.
     */
    public void attach(Channel strip) {
        this.strip = strip;
        active = isActive();
        sections.routing = createRoutingSection();
        strip.attach(sections.routing);
        strip.attach(createBypass());
        strip.attach(createLabels());
        strip.attach(createDetail());
        strip.attach(createTypeHandler());
        strip.attach(createParams());
        strip.attach(createCompressor());
        strip.attach(createSends());
        strip.attach(createModelSwitch());
        strip.attach(createParamSection());
        strip.attach(createControlArray());
        strip.attach(sections.container);
    }

    @Override
    protected final ValueModel<Boolean> createEnabledFlag() {
        return createMute();
    }

    public abstract ValueModel<Boolean> createMute();

    public abstract BypassSection createBypass();

    public abstract ParamList createLabels();

    public abstract DetailSection createDetail();

    public abstract TypeHandler<?> createTypeHandler();

    public abstract ParamBlock createParams();

    public abstract CompressorSection createCompressor();

    public abstract SendSection createSends();

    public abstract ModelSwitch createModelSwitch();

    public abstract RoutingSection createRoutingSection();

    public abstract ParamSection createParamSection();

    public abstract ControlArray createControlArray();

    public abstract int getChannelNumber();

    /**
     * The type of the strip's channel and the type of bus it sits on.
     */
    public static final class Settings {
        public final int type;
        public final int busType;

        public Settings(int type, int busType) {
            this.type = type;
            this.busType = busType;
        }
    }

    /**
     * The routing section of the strip and the container of its further sections.
     */
    public static final class Sections {
        public RoutingSection routing;
        public final Container container = new Container();
    }

    /**
     * Further sections, each added plain, as the main one, or under a key.
     */
    public static final class Container {
        private final List<Object> parts = new ArrayList<>();
        private final Map<Object, Object> keyed = new LinkedHashMap<>();
        private Object main;

        public void add(Object section, boolean isMain) {
            parts.add(section);
            if (isMain) {
                main = section;
            }
        }

        public void add(Object section, Object key) {
            parts.add(section);
            keyed.put(key, section);
        }

        public Object get(Object key) {
            return keyed.get(key);
        }
    }

    /**
     * Registers the values a strip's hooks make beside its sections with the strip's scope.
     */
    public final class Registry {
        public void addListener(ValueModel<?> value) {
            scope.register(value);
        }
    }

    /**
     * The values a strip starts from before the console reports its own.
     */
    public static final class Dataset {
        public Object defaultState;
    }
}
