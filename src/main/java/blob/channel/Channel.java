package blob.channel;

import blob.async.TaskQueue;
import blob.bound.Parameter;
import blob.color.ColorState;
import blob.config.ApplicationContext;
import blob.data.DataGroup;
import blob.data.ObservableValue;
import blob.bound.ParameterGroup;
import blob.device.Device;
import blob.dw.ChannelParams;
import blob.filter.Filter;
import blob.fx.FxUnit;
import blob.dw.Link;
import blob.effect.ParamControl;
import blob.labels.LabelFormat;
import blob.model.FilterState;
import blob.layout.LayoutSpec;
import blob.layout.Slot;
import blob.mix.MixBus;
import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.model2.ValueModel;
import blob.module.ChannelModule;
import blob.module.LinkedModule;
import blob.processing.ProcessingChain;
import blob.processing.Processor;
import blob.route.Send;
import blob.sends.SendEntry;
import blob.source.OptionSource;
import blob.slot.SlotHolder;
import blob.slots.SlotInfo;
import blob.routing16.DeviceRoute;
import blob.state.ChannelState;
import blob.strip.StripGroup;
import blob.tap.TapBank;
import blob.tap.TapModel;
import blob.taps.TapSlot;
import blob.tree4.ControlBase;
import blob.tree4.RootNode;
import blob.tree4.TypedKey;
import blob.ut.ChannelSettings;
import blob.util.Pair;
import blob.view.DynamicsView;
import blob.bound.BoundedParameter;
import blob.bound.MappedParameter;
import blob.effect.BypassableControl;
import blob.effect.EffectHost;
import blob.effect.LFO;
import blob.dynamics.SpoolStrip;
import blob.effect.ModeControl;
import blob.params.DelayParams;
import blob.params.OutputPatch;
import blob.param.TrimSection;
import blob.rule.ElementContext;
import blob.spec.ChannelSpec;
import blob.tree4.ParamLookup;
import blob.tree4.PropertyObservable;

import blob.assign.Assignment;
import blob.layout.ChannelRange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mixer channel: its place among the console's channels and routes, its parameters and states,
 * the sections and controls that belong to it, and its meters.
 */
public class Channel extends blob.strip.Strip implements Device, blob.view.DetailView, blob.sends.SendTarget
{
    public int type;
    public int offset;
    public int first;
    public int firstIndex;
    public boolean visible = true;
    public boolean linked;
    public boolean present = true;
    public boolean enabled = true;
    public boolean special;
    public boolean virtual;

    public ChannelInfo info;
    public final ApplicationContext flags = new ApplicationContext();
    public ChannelUnit unit;
    /**
     * The channel's parameter table, whose items the config page lists; where a family's group
     * builder sets it, the channel's group section.
     */
    public ChannelParams params;
    public ChannelState state;
    public ChannelSettings settings;
    public ChannelModule processing;
    public ProcessingChain chain;
    public Processor[] processors = new Processor[0];
    public DeviceRoute route;
    /**
     * The node that made the channel; a bus channel's is the gate control whose switch is its
     * stereo flag.
     */
    public Object owner;
    /**
     * The route block of the channel: an empty one from the start, whose bus routing keeps the bus
     * type the strip rules copy to it.
     */
    public blob.sequence.RouteBlock model = new blob.sequence.RouteBlock();
    /**
     * The channel's send model: its send slots, one a bus; set when the strip built for the
     * channel attaches it.
     */
    public blob.strip.StripModel sends;
    public TapBank taps;
    /**
     * The routing block of a track's channel: its level, pan and send slots.
     */
    public blob.routing.RoutingModule control;
    public MixBus mix;
    public Link link;
    public Slot slot;
    public Slot position;
    public Slot address;
    public RootNode root;
    public RootNode paramTree;
    public ControlBase node;
    public ControlBase connection;
    public SendSource sendSource;
    public LayerSource layers;
    public Relations relations = new Relations.Order();

    public ValueModel<Boolean> active;
    public ValueModel<Boolean> mute;
    public ParameterGroup recordArmGroup;

    public Parameter fader;
    public Parameter gain;
    public Parameter rightGain;
    public Parameter pan;
    public Parameter balance;
    /**
     * The channel's own switch, as its panel packets write it; null where it has none.
     */
    public ValueModel<Boolean> toggle;
    /**
     * The channel's patch to the USB output; null where it has none.
     */
    public OutputPatch patch;
    public Parameter volume;
    public Parameter drive;
    public Parameter effect;
    public Parameter inLevel;
    public Parameter inLevelR;
    public Parameter auxLevel;
    public Parameter busLevel;
    public Parameter busLevelR;
    public Parameter levelRoute;
    public Parameter panRoute;
    public Parameter dryRoute;
    public Parameter wetRoute;

    public BypassableControl peq;
    public BypassableControl geq;
    /**
     * The channel's equalizer as an effect; null where it has none.
     */
    public EffectHost eq;
    /**
     * The channel's motion section and its bias stage; null where it has none.
     */
    public blob.ir.Signature signature;
    public blob.dw.BiasStage biasStage;
    /**
     * The channel's insert slots, each with its mode and source.
     */
    public blob.inserts.InsertSlot[] insertSlots = new blob.inserts.InsertSlot[0];
    /**
     * The two slots the console reports the channel assigned to; null where it reports none.
     */
    public SlotAssignment assignment;
    public ParamControl gate;
    public ParamControl dynamics;

    public ParamControl paramControl;
    public ParamControl gainControl;
    public ParamControl panControl;
    public ParamControl primaryControl;
    public ParamControl secondaryControl;
    public ParamControl linkedControl;
    public ParamControl postControl;
    public ParamControl sendControl;
    public ParamControl fxControl;
    public ParamControl mainControl;
    public ParamControl preControl;
    public ParamControl auxControl;
    public Parameter rightFader;
    public Parameter tone;
    /**
     * The levels of the channel's meters on its own mix and on the aux, left and right, as the
     * console reports them.
     */
    public final Parameter leftLevel = new Parameter();
    public final Parameter rightLevel = new Parameter();
    public final Parameter leftAux = new Parameter();
    public final Parameter rightAux = new Parameter();
    private final FaderLevels faderLevels = new FaderLevels();
    public BoundedParameter param;
    /**
     * The slot the channel sits in.
     */
    public SlotInfo slotInfo;

    public int mode;
    /**
     * The channel's trim: its family's preamp or input gain where {@link #attach} is handed a section
     * holding one; no level (the plainest) where the family's files hold none.
     */
    public TrimSection trim = new TrimSection();
    public FxUnit fx;
    public ParamLookup paramLookup;
    public Processor dyn1Processor;
    public Processor dyn2Processor;
    public LinkedModule linkModule;
    public BypassableControl processorControl;
    public int base;
    public Parameter[] aux = new Parameter[0];
    public SlotHolder processor;
    public ParameterGroup parameters;
    public TaskQueue queue;
    /**
     * The controller of the channel's selection; null where the channel has none.
     */
    public Object selection;
    /**
     * Where the channel sits on the console's driver.
     */
    public final DriverSlot controller = new DriverSlot();
    /**
     * The strips before and after this one in the signal flow; null where it is linked to none.
     */
    public Object upstream;
    public Object downstream;
    /**
     * The equalizer model the channel uses now, as the last select made it.
     */
    public Object activeModel;
    /**
     * The channel's controls by key, with its mute, fader and on switch.
     */
    public final Controls controls = new Controls();
    /**
     * The channel's controls, under the name the frame readers look them up by.
     */
    public final Controls tree = controls;
    /**
     * The channel's path on the console, with its label.
     */
    public blob.dw.ChannelPath path;
    /**
     * The channel's input stage; no file gives a strip's source name, so its port has none, and it
     * has no entries, an off mono switch and no level (the plainest) where its family sets no other.
     */
    public blob.dw.InputStage input = new blob.dw.InputStage("input", new ChannelEntry[0], ParamFactory.create(Boolean.FALSE), null);
    public blob.dw.JointAngle angle;
    /**
     * The channel's meter levels: the first side, and the second side of a stereo channel (null
     * for a mono one).
     */
    public blob.param.Param primary;
    public blob.param.Param secondary;
    /**
     * The channel's insert taps.
     */
    public TapBank inserts;
    /**
     * The channel's output taps; null where the channel has no output of its own.
     */
    public TapBank output;
    /**
     * The value the channel's element hands to the state of the strip built for it; null where
     * it has none.
     */
    public Object value;
    /**
     * The strip node built for the channel: its level, mute, pan, sends and links, and its scribble
     * strip's colour and icon; where the family builds none, a plain node with neither (no family's
     * files give an icon key, and only some a colour key), which is not the channel's fader block.
     */
    public blob.dz.StripNode config = new blob.dz.StripNode();
    /**
     * The links of the channel's tracks and the one selected: no file here builds a channel's track
     * list, so it has no links, no selection and no colour of its own (the plainest).
     */
    public blob.track.TrackList tracks = new blob.track.TrackList(new Link[0], null);
    private blob.view.DetailView.Section shownSection;
    public ModeControl modeControl;
    public ModeControl gateControl;
    public ModeControl dynControl;
    public ModeControl eqControl;
    public ModeControl geqControl;
    public ChannelParams groups;
    /**
     * The strip group the channel belongs to, with its tap slots; null where it is in none.
     */
    public StripGroup group;
    public ChannelParams bindings;
    public ChannelParams indexModel;
    public ChannelParams defaultSlot;
    public DelayParams delay;
    public ChannelFrame frame;
    public BoundedParameter primaryBound;
    public BoundedParameter secondaryBound;
    public MappedParameter linkedParameters;
    public ElementContext context;
    /**
     * The channel's node, which the overview's views watch for changes of its sections.
     */
    public PropertyObservable resources;
    public EntryBank entrySet;
    /**
     * The bands of the channel's preamp filter.
     */
    public EntryBank fxProcessor;
    public MappedParameter left = new MappedParameter();
    public MappedParameter right;
    public BoundedParameter meterSourceA;
    public BoundedParameter meterSourceB;
    public BoundedParameter meterSourceC;
    public BoundedParameter meterSourceD;
    public Parameter linkedFader;
    public ValueModel<Integer> peqMode;
    public ValueModel<Integer> geqMode;
    public FilterState filters;
    /**
     * The link partner's flag: set while the channel is not stereo linked.
     */
    public boolean unlinked;
    public Object linkSource;
    public Object linkPartner;
    public Object linkedAux;
    public Object partnerAux;
    public TapModel tapModel;
    /**
     * The channel's membership in the console's groups; null where it can join none.
     */
    public GroupAssignment groupAssignment;
    /**
     * The channel's mute and its mute groups; null where it has none.
     */
    public MuteInfo muteInfo;
    public final Options options = new Options();
    /**
     * The channel's stereo link with its partner; null where it can be linked with none.
     */
    public StereoLink stereoLink;
    private LayoutSpec layoutSpec;
    /**
     * Where the channel stands among the console's strips: its number, its place and the range it
     * is in.
     */
    public final Placement layout = new Placement();
    /**
     * The channel's sends, each with the strips it reaches.
     */
    public final List<SendEntry> entries = new ArrayList<>();
    /**
     * The channel's taps, looked up by the channel they feed.
     */
    public final TapMap tapMap = new TapMap();
    /**
     * The view that shows the channel's dynamics: its gate or its de-esser.
     */
    public DynamicsView dynamicsView;
    /**
     * The colour the console gives the channel's strip.
     */
    public ValueModel<ColorState> color;
    /**
     * The channel's output block: its direct out and other output values by key.
     */
    public Processor outputs;
    /**
     * The channel's oscillator; null where it has none.
     */
    public LFO lfo;
    /**
     * The channel's dynamics strip; null where it has none.
     */
    public SpoolStrip spool;
    /**
     * The channel's display on the console; null where it has none.
     */
    public Display display;
    /**
     * The channel's timing values; null where it has none.
     */
    public Timing timing;
    /**
     * The channel's name block: its label, its links to other channels and its header values.
     */
    public final Header header = new Header();
    /**
     * The name block again, under the name the strip pages use.
     */
    public final Header strip = header;
    /**
     * What the channel's strip is bound to; its text is the channel's name.
     */
    public StripBinding binding = new StripBinding(header.nameModel);
    /**
     * The channel's send to the main mix.
     */
    public Send mainSend;
    public BypassableControl filter;
    public BypassableControl bypassControl;
    public Parameter level;
    public Parameter pairLevel;
    public Parameter pairPan;
    /**
     * The channel's meter level, as the console reports it.
     */
    public Parameter meter = left;
    public Parameter mainLevel;
    public Parameter mainLevelAlt;
    public Parameter sendLevel;
    public Parameter sendLevelAlt;
    /**
     * Where the channel's strips start counting; a negative number counts downwards.
     */
    public int number;
    /**
     * The options the overview offers for the channel, a choice opening the sends page on it: its
     * sends (a send source's, an output section's send tracks, a routing module's send slots).
     */
    public OptionSource optionSource;
    public final Registry registry = new Registry();
    /**
     * The channel's processing blocks, each under its key.
     */
    public final Blocks blocks = new Blocks();
    public final Blocks components = blocks;
    /**
     * Values set on the channel under their keys, such as the modes a strip's modules switch.
     */
    public final Properties properties = new Properties();
    /**
     * The bands of the channel's parametric equalizer, in band order.
     */
    public final UnitSet unitSet = new UnitSet(this);
    /**
     * The channel's input filters, as its config page's filter bank shows them.
     */
    public EntryBank levels;
    /**
     * The channel as a member of the mixes: its id there.
     */
    public ChannelInfo mixRef;
    /**
     * Where the channel is routed: its bus, its channel range and its assignments.
     */
    public final Routing routing = new Routing();
    /**
     * The input the channel takes its signal from: the inputs it can choose among, and the row of
     * the one it takes.
     */
    public final InputSource inputSource = new InputSource();
    /**
     * The inputs the channel can take and the model of the one it has selected, by index; no
     * inputs where it has no choice of them.
     */
    public blob.input.InputConfig inputConfig = new blob.input.InputConfig(new blob.input.InputSource[0], null);
    private final Map<Integer, ValueModel<Float>> sendLevels = new LinkedHashMap<>();
    /**
     * The channel's routing, read as where the channel sits among the console's buses.
     */
    public final Routing location = routing;
    /**
     * The channel's routing, read for the links that choose its input.
     */
    public final Routing wiring = routing;
    /**
     * The ports of the channel, left and right, where a rack slot that returns on the channel is
     * fed from; the same ports under the names its two consoles give them.
     */
    public Link mainPort;
    public Link sidePort;
    public Link firstTarget;
    public Link secondTarget;
    /**
     * The source the channel takes its signal from, and its stereo partner's source while the two
     * are linked; null where it has none.
     */
    public blob.dsp.ChannelSource source;
    public blob.dsp.ChannelSource pairedSource;
    public final List<Object> listeners = new ArrayList<>();
    private final Reading audioReading = new Reading(new Parameter());
    private final Reading meterReading = new Reading(meter);
    private final Reading peakReading = new Reading(new Parameter());
    public final List<Object> parts = new ArrayList<>();
    public final List<ChannelSpec> specs = new ArrayList<>();

    /**
     * A channel that is not one of the console's own, run on the given queue.
     */
    public Channel(TaskQueue queue)
    {
        super("", "", 0);
        this.queue = queue;
        this.node = new blob.tree4.ParamGroup();
        this.connection = node;
        this.processing = new ChannelModule();
    }

    public Channel(String label, String name, int channelId)
    {
        super(label, name, channelId);
    }

    /**
     * A copy of the range of the channel: its place, width and parent.
     */
    public Channel(blob.routing5.Channel channel)
    {
        super(channel);
    }

    public Channel(String label, String name, int channelId, int busId)
    {
        super(label, name, channelId, busId);
    }

    public Channel(String label, String name, int channelId, int busId, boolean stereo)
    {
        super(label, name, channelId, busId, stereo);
    }

    /**
     * Adds a block, control set or state to the channel's parts; the output section becomes the
     * node's "mix" child and gives its processing its level and on switch and its main send that
     * switch, a mix section's taps become its taps, a strip's fader block or fader strip its "fader"
     * child (the block also its level and on switch), the input's name its "name" child, its mix bus and, as the console
     * changes it, the name its header holds and its info's title, the first equaliser
     * section its "peq" (and "eq"), the node's "peq" child and, with its bands, its parameter set; a
     * mix channel's name and colour give it its mix bus, named by the name parameter; an input
     * section's or a strip's filters become its filters ({@link #levels}); a strip's selection
     * controller becomes its selection; its mix bus's level is its fader level; a preamp section's
     * gain (or trim, or its input-gain row's gain) or an input section's gain becomes its trim's
     * level and the node's "trim" child, a preamp group's rows its input stage's entries, and an
     * input section's alternate input its input stage's selector.
     */
    @SuppressWarnings("unchecked")
    public void attach(Object part)
    {
        if (part instanceof blob.strip.StripModel) sends = (blob.strip.StripModel) part;
        if (part instanceof blob.strip.StripModel && node != null) node.addChild(((blob.strip.StripModel) part).createNode(), false);
        if (part instanceof blob.strip.StripModel && processing != null) processing.level = ((blob.strip.StripModel) part).getGain();
        if (part instanceof SendSource) sendSource = (SendSource) part;
        if (part instanceof SendSource) optionSource = ((SendSource) part)::getSends;
        if (part instanceof SendSource) layers = ((SendSource) part)::getSends;
        if (part instanceof StripGroup) group = (StripGroup) part;
        if (part instanceof blob.tfstrip.SelectionController) selection = part;
        if (part instanceof blob.output.OutputSection && processing != null) processing.level = ((blob.output.OutputSection) part).getLevel();
        if (part instanceof blob.output.OutputSection && processing != null) processing.label = ((blob.output.OutputSection) part).getOn();
        if (part instanceof blob.output.OutputSection) (mainSend = new Send(-1)).setMute(((blob.output.OutputSection) part).getOn());
        if (part instanceof blob.output.OutputSection) optionSource = ((blob.output.OutputSection) part)::getSends;
        if (part instanceof blob.routing.RoutingModule) control = (blob.routing.RoutingModule) part;
        if (part instanceof blob.routing.RoutingModule) optionSource = ((blob.routing.RoutingModule) part).createNode()::getSends;
        if (part instanceof blob.routing.RoutingModule && processing != null) processing.level = ((blob.routing.RoutingModule) part).getLevel();
        if (part instanceof blob.routing.RoutingModule && node != null) node.addChild(((blob.routing.RoutingModule) part).createNode(), false);
        if (part instanceof blob.mix.MixSection) (taps = new TapBank()).slots = ((blob.mix.MixSection) part).taps;
        if (part instanceof blob.section.InputSection && ((blob.section.InputSection) part).getName() != null) mix = new MixBus(((blob.section.InputSection) part).getName());
        if (part instanceof blob.section.InputSection && ((blob.section.InputSection) part).getName() != null) bindName(((blob.section.InputSection) part).getName());
        if (part instanceof blob.mix2.IdentityParams) mix = new MixBus(((blob.mix2.IdentityParams) part).nameAttribute);
        if (part instanceof blob.output.OutputSection && node != null) node.addChild(((blob.output.OutputSection) part).createNode(), false);
        if (part instanceof blob.tap.TapSink && processing != null) processing.level = ((blob.tap.TapSink) part).faderLevel;
        if (part instanceof blob.tap.TapSink && processing != null) processing.label = ((blob.tap.TapSink) part).state;
        if (part instanceof blob.tap.TapSink && node != null) node.addChild((blob.tap.TapSink) part, false);
        if (part instanceof blob.visual.Visual && node != null) node.addChild((blob.visual.Visual) part, false);
        if (part instanceof blob.visual.Visual && processing != null) processing.level = ((blob.visual.Visual) part).faderLevel;
        if (part instanceof ChannelBase && peq == null) eq = peq = eqNode((ChannelBase) part);
        if (part instanceof ChannelBase && peq == part && node != null) node.attach(peq, false);
        if (part instanceof ChannelBase && peq == part) entrySet = new blob.dsp.EqSource(((ChannelBase) part).getEnabled(), ((ChannelBase) part).getUnits());
        if (part instanceof blob.section.ParamState) levels = new FilterState(((blob.section.ParamState) part).getFilters());
        if (part instanceof blob.ut.OutputBuilder.Filters) levels = new FilterState(((blob.ut.OutputBuilder.Filters) part).filters);
        if (part instanceof blob.section.PreampStage) trim.level = ((blob.section.PreampStage) part).getGain();
        if (part instanceof blob.channel6.PreampSection) trim.level = ((blob.channel6.PreampSection) part).gain;
        if (part instanceof blob.section.PreampSection) trim.level = (ValueModel<Float>) ((blob.section.PreampSection) part).getParams().get(0);
        if (part instanceof blob.section.InputSection && ((blob.section.InputSection) part).getGain() != null) trim.level = ((blob.section.InputSection) part).getGain();
        if (part instanceof blob.section.ParamState) trim.level = ((blob.section.ParamState) part).getProperty(blob.dw.ParamIds.GAIN);
        if (part instanceof blob.factory.ParamGroup) input = new blob.dw.InputStage("input", ((blob.factory.ParamGroup) part).getUnits(), input.mono, null);
        if (part instanceof blob.factory.ParamGroup) trim.level = (ValueModel<Float>) ((ChannelUnit) input.entries[0]).getBinding();
        if (trim.level != null && node != null && node.getChild("trim") == null) node.addParam("trim", trim.level);
        if (part instanceof blob.section.InputSection && ((blob.section.InputSection) part).getAltInput() != null) input.addParam(blob.dw.ParamIds.Slot.SELECT.name, ((blob.section.InputSection) part).getAltInput());
        if (mix != null && processing != null) mix.level = processing.level;
        if (part != null) parts.add(part);
    }

    /**
     * The equaliser section as the channel's "peq" node: its on switch, and under "bands" each
     * band's gain, frequency and quality, by the band's index.
     */
    private static ChannelBase eqNode(ChannelBase section)
    {
        section.getAttributes().id = "peq";
        section.addParam(blob.dw.ParamIds.ON, section.getEnabled());
        ControlBase bands = section.createNode(blob.dw.ParamIds.bands.value);
        for (ChannelEntry entry : section.getUnits())
        {
            ControlBase band = bands.createNode(String.valueOf(entry.getIndex()));
            band.addParam(blob.dw.ParamIds.GAIN, entry.getGain());
            band.addParam(blob.dw.ParamIds.FREQ, entry.getFrequency());
            band.addParam(blob.dw.ParamIds.Q, entry.getQ());
        }
        return section;
    }

    /**
     * Adds the channel's state hook to its parts; the hook becomes the channel's state.
     */
    public void attach(ChannelState hook)
    {
        if (hook != null) state = hook;
        attach((Object) hook);
    }

    /**
     * Takes the colour as its scribble strip's ({@link #config}) and as its node's "color" value.
     */
    public void bindColor(ValueModel<Integer> color)
    {
        config.colorIndex = color;
        if (node != null) node.addParam("color", color);
    }

    /**
     * Makes the console's name of the strip and the channel's label one value: each change of
     * either reaches the other, and the data tree lists the name as the channel's "name".
     */
    public void bindName(ValueModel<String> name)
    {
        name.addListener((text, source) -> { header.labelModel.update(text, source); if (info != null) info.title = text; for (Object listener : listeners) if (listener instanceof blob.strip.ChannelHeader) ((blob.strip.ChannelHeader) listener).bind(((blob.strip.ChannelHeader) listener).pendingEvent); });
        header.labelModel.addListener((text, source) -> { if (text != null && !text.equals(name.getValue())) name.update(text, header.labelModel); });
        if (name.getValue() != null) header.labelModel.update(name.getValue(), name);
        if (node != null) node.addParam("name", name);
    }

    public void append(Object part)
    {
        attach(part);
    }

    /**
     * Adds a part; the holder of the channel's slots also becomes its processor.
     */
    public void addComponent(Object component)
    {
        if (component instanceof SlotHolder) processor = (SlotHolder) component;
        attach(component);
    }

    public boolean supportsSlots()
    {
        return processor != null;
    }

    public boolean canRecord()
    {
        return false;
    }

    public boolean canMonitor()
    {
        return false;
    }

    /**
     * The host of the channel's effects: the equalizer model the channel uses now, as its model
     * switch selected it; a channel that selected none has none.
     */
    public EffectHost createEffectHost(ChannelController<?> controller)
    {
        return activeModel instanceof EffectHost ? (EffectHost) activeModel : null;
    }

    public EffectHost createHost(ChannelController<?> controller)
    {
        return createEffectHost(controller);
    }

    /**
     * The effect inserted on the channel; null where it has none.
     */
    public EffectHost getInsert(ChannelController<?> controller)
    {
        return createEffectHost(controller);
    }

    /**
     * The channel's insert slots, the ports its inserts are fed from.
     */
    public Processor[] getInputPorts()
    {
        return processors;
    }

    /**
     * The channel's audio level as the console last sent it.
     */
    public Reading audio()
    {
        return audioReading;
    }

    /**
     * The channel's meter reading as the console last sent it.
     */
    public Reading meter()
    {
        return meterReading;
    }

    public Reading getMeter()
    {
        return meterReading;
    }

    /**
     * The channel's meter level for a reader on the thread of the executor; the reader takes the
     * level when it draws, so one parameter serves every thread.
     */
    public Parameter getMeter(java.util.concurrent.Executor reader)
    {
        return meterReading.value;
    }

    /**
     * The channel's peak reading as the console last sent it.
     */
    public Reading getPeak()
    {
        return peakReading;
    }

    /**
     * The channel's meter level, as the console reports it.
     */
    public Parameter level()
    {
        return meter;
    }

    /**
     * The values of the channel's own tree, which a scene saves and restores by their labels.
     */
    @blob.scene.Capture
    public List<ValueModel<?>> getSceneValues()
    {
        final List<ValueModel<?>> values = new ArrayList<>();
        if (connection != null) addSceneValues(connection, values);
        return values;
    }

    private static void addSceneValues(blob.tree4.ParameterNode node, List<ValueModel<?>> values)
    {
        final ValueModel<?> value = node.getValueProperty();
        if (value != null) values.add(value);
        for (blob.tree4.ParameterNode child : node.getChildren()) addSceneValues(child, values);
    }

    /**
     * The send level of the slot, made at 0 the first time it is asked for.
     */
    public ValueModel<Float> sendLevel(int slot)
    {
        return sendLevels.computeIfAbsent(slot, s -> ParamFactory.create(0f));
    }

    public void addSpec(ChannelSpec spec)
    {
        specs.add(spec);
    }

    public ParamControl firstControl()
    {
        return primaryControl;
    }

    public ParamControl secondControl()
    {
        return secondaryControl;
    }

    public ParamControl leftControl()
    {
        return primaryControl;
    }

    public ParamControl rightControl()
    {
        return secondaryControl;
    }

    public ParamControl getFirstPlugin()
    {
        return firstControl();
    }

    public ParamControl getSecondPlugin()
    {
        return secondControl();
    }

    public ParamControl getControl()
    {
        return paramControl;
    }

    public ParamControl getInputControl()
    {
        return gainControl;
    }

    public BoundedParameter volumeParameter()
    {
        return primaryBound;
    }

    public BoundedParameter panParameter()
    {
        return secondaryBound;
    }

    public BoundedParameter getParameter()
    {
        return primaryBound;
    }

    public void setProcessor(BypassableControl processor)
    {
        this.processorControl = processor;
    }

    public void setDyn1Processor(Processor processor)
    {
        this.dyn1Processor = processor;
    }

    public void setDyn2Processor(Processor processor)
    {
        this.dyn2Processor = processor;
    }

    public EntryBank getEntrySet()
    {
        return entrySet;
    }

    public boolean isLinked()
    {
        return linked;
    }

    /**
     * The filters of the channel's input, each with its name and switch.
     */
    public Filter[] filters()
    {
        List<Filter> found = new ArrayList<>();
        if (filters != null && filters.items != null)
        {
            for (ChannelEntry item : filters.items)
            {
                if (item instanceof Filter) found.add((Filter) item);
            }
        }
        return found.toArray(new Filter[0]);
    }

    public Processor[] getProcessors()
    {
        return processors;
    }

    public Processor[] processors()
    {
        return processors;
    }

    /**
     * The graphic equalizer page inserted on the channel; null where none is.
     */
    public LayoutSpec getLayout()
    {
        return layoutSpec;
    }

    public void setLayout(LayoutSpec layout)
    {
        this.layoutSpec = layout;
    }

    public void setRoute(DeviceRoute route)
    {
        this.route = route;
    }

    public boolean isActive()
    {
        return active == null || Boolean.TRUE.equals(active.getValue());
    }

    public boolean isPresent()
    {
        return present;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isDisabled()
    {
        return !enabled;
    }

    public boolean isAvailable()
    {
        return present && enabled;
    }

    /**
     * The channel as a send target: its level, as its state holds it; null where it has no state.
     */
    @Override
    public blob.sends.SendTarget.Source getSource()
    {
        return () -> state == null ? null : state.level;
    }

    /**
     * Whether the channel takes part in the console's routing: the same as isAvailable.
     */
    public boolean isRouted()
    {
        return isAvailable();
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isSpecial()
    {
        return special;
    }

    public boolean isVirtual()
    {
        return virtual;
    }

    /**
     * Whether the channel feeds other channels through routes of its own.
     */
    public boolean hasRoutes()
    {
        return !routes.isEmpty();
    }

    /**
     * Buses take sends from the other strips.
     */
    public boolean acceptsSends()
    {
        return isBus();
    }

    /**
     * Whether the strip can feed an effect rack from its insert at the tap: 0 before, 1 after its
     * processing; it can where its processor at the tap has an insert.
     */
    public boolean acceptsInput(int tap)
    {
        Processor[] processors = getProcessors();
        return processors != null && tap >= 0 && tap < processors.length && processors[tap].binding != null;
    }

    /**
     * Buses and the main mix: the strips that are outputs of the console.
     */
    public boolean isOutput()
    {
        return isBus() || type == 6;
    }

    public boolean hasLayers()
    {
        return layers != null;
    }

    public boolean hasSends()
    {
        return sendSource != null;
    }

    public boolean hasSendView()
    {
        return sendSource != null;
    }

    /**
     * The channel's on switch, as its controller reads it for a fader in the given form; null
     * where the channel has none.
     */
    public ValueModel<Boolean> getLabel(LabelFormat format)
    {
        return processing != null ? processing.label : null;
    }

    @Override
    public boolean isSelectable()
    {
        return isAvailable();
    }

    @Override
    public boolean isChannel()
    {
        return true;
    }

    @Override
    public blob.mixer.ChannelType getType()
    {
        return blob.mixer.ChannelType.of(type);
    }

    /**
     * Aux, FX send, mix, group and matrix channels; the main mix is not counted.
     */
    @Override
    public boolean isBus()
    {
        return type == 1 || type == 2 || type == 4 || type == 5 || type == 7;
    }

    @Override
    public boolean isValid()
    {
        return present;
    }

    public ParamControl getGate()
    {
        return gate;
    }

    public ParamControl getCompressor()
    {
        return dynamics;
    }

    public void setGate(ParamControl gate)
    {
        this.gate = gate;
    }

    public void setCompressor(ParamControl compressor)
    {
        this.dynamics = compressor;
    }

    public void setFilter(BypassableControl filter)
    {
        this.filter = filter;
    }

    /**
     * Makes the equalizer model the one the channel uses.
     */
    public void select(Object model)
    {
        this.activeModel = model;
    }

    public ParamControl getParamControl()
    {
        return paramControl;
    }

    public ParamControl getGainControl()
    {
        return gainControl;
    }

    public ParamControl getPanControl()
    {
        return panControl;
    }

    public ParamControl getPrimaryControl()
    {
        return primaryControl;
    }

    public ParamControl getSecondaryControl()
    {
        return secondaryControl;
    }

    public ParamControl getLinkedControl()
    {
        return linkedControl;
    }

    public ParamControl getPostControl()
    {
        return postControl;
    }

    /**
     * The console's number of the channel.
     */
    public int id()
    {
        return channelId;
    }

    public ParamControl getSendControl()
    {
        return sendControl;
    }

    public ParamControl getFxControl()
    {
        return fxControl;
    }

    public ParamControl getMainControl()
    {
        return mainControl;
    }

    public ParamControl getPreControl()
    {
        return preControl;
    }

    public ParamControl getAuxControl()
    {
        return auxControl;
    }

    public ParamControl getUpperControl()
    {
        return primaryControl;
    }

    public ParamControl getLowerControl()
    {
        return secondaryControl;
    }

    public BypassableControl getEq()
    {
        return peq;
    }

    public BypassableControl getGeq()
    {
        return geq;
    }

    public BypassableControl geq()
    {
        return geq;
    }

    /**
     * The channel's equalizer as a control with its parameters; null where it has none or where
     * its equalizer is no such control.
     */
    public ParamControl eq()
    {
        return eq instanceof ParamControl ? (ParamControl) eq : null;
    }

    public blob.ir.Signature signature()
    {
        return signature;
    }

    public blob.dw.BiasStage biasStage()
    {
        return biasStage;
    }

    public blob.inserts.InsertSlot[] inserts()
    {
        return insertSlots;
    }

    /**
     * The bands of the channel's parametric equalizer.
     */
    public EntryBank getParamSet()
    {
        return entrySet;
    }

    /**
     * The same as getParamSet.
     */
    public EntryBank getParams()
    {
        return entrySet;
    }

    /**
     * The channel's own equalizer, its parametric bands, as the level and key filter panels drive it.
     */
    public blob.eqlink.EqTarget getEqTarget()
    {
        return new blob.eqlink.EqTarget()
        {
            @Override
            public boolean isRemote()
            {
                return false;
            }

            @Override
            public EntryBank getEntryBank()
            {
                return entrySet;
            }
        };
    }

    /**
     * The channel's insert slots.
     */
    public Processor[] slots()
    {
        return processors;
    }

    public LFO getLfo()
    {
        return lfo;
    }

    public SpoolStrip getSpoolSection()
    {
        return spool;
    }

    public void setDynamicsView(DynamicsView view)
    {
        dynamicsView = view;
    }

    /**
     * Whether the channel is on the console and has the processors its routing is written from.
     */
    public boolean isReady()
    {
        return present && processors.length > 0;
    }

    /**
     * Whether the channel is bound to the console.
     */
    public boolean isConnected()
    {
        return connection != null;
    }

    public MappedParameter leftSource()
    {
        return left;
    }

    public MappedParameter rightSource()
    {
        return right;
    }

    public MappedParameter getFirstMeterSource()
    {
        return left;
    }

    public MappedParameter getSecondMeterSource()
    {
        return right;
    }

    /**
     * Whether the channel feeds any tap, so its sends count.
     */
    public boolean isSendActive()
    {
        return taps != null && taps.slots.length > 0;
    }

    /**
     * Whether automatic gain can act on the channel: it needs a gain to adjust.
     */
    public boolean isEligible()
    {
        return present && gain != null;
    }

    /**
     * Mix channels say so; they are the ones made for the app's own mixes.
     */
    public boolean isMix()
    {
        return false;
    }

    /**
     * Whether the channel's level is a gain over the channels it follows, as the app's own mixes
     * have.
     */
    public boolean usesGainProperty()
    {
        return isMix();
    }

    /**
     * A strip with no console channel behind it.
     */
    public boolean isUnassigned()
    {
        return !present;
    }

    /**
     * A channel standing for nothing, shown under the given name.
     */
    public static Channel named(String name)
    {
        return new Channel(name, name, -1);
    }

    /**
     * The detail section the channel shows now; null before one is shown.
     */
    @Override
    public blob.view.DetailView.Section current()
    {
        return shownSection;
    }

    @Override
    public void show(blob.view.DetailView.Section section)
    {
        shownSection = section;
    }

    public static Placeholder placeholder(String name)
    {
        return new Placeholder(name);
    }

    /**
     * The name the console gives the channel, as its header holds it; its label while it has none.
     */
    @Override
    public String toString()
    {
        final String text = header.labelModel.getText();
        return text != null && !text.isEmpty() ? text : label != null ? label : name;
    }

    /**
     * The name the console gives the channel, as a value a label can follow.
     */
    @Override
    public blob.param.BindableValue<String> port()
    {
        return new blob.param.BindableValue<>(header.labelModel, null);
    }

    /**
     * The gain and trim of the channel's fader, as the console reports them.
     */
    public FaderLevels getFader()
    {
        return faderLevels;
    }

    /**
     * The channel's fader on the main mix: its own fader.
     */
    public FaderLevels getMainFader()
    {
        return faderLevels;
    }

    /**
     * The gain of a fader and the trim beside it.
     */
    public static final class FaderLevels
    {
        public final Parameter gain = new Parameter();
        public final Parameter trim = new Parameter();
    }

    /**
     * A level the console sends for a channel, kept as the last value taken.
     */
    public static final class Reading
    {
        public final Parameter value;

        public Reading(Parameter value)
        {
            this.value = value;
        }

        public void apply(float level)
        {
            value.setValue(level);
        }
    }

    /**
     * The parameters and controls a channel registers, each under its key.
     */
    public final class Registry
    {
        public final List<Object> items = new ArrayList<>();
        public final List<Object> keys = new ArrayList<>();

        public void register(Object item)
        {
            register(item, null);
        }

        /**
         * Keeps the item under the key; a parameter's id names the channel's node, and a node
         * becomes a child of it, under the key's name where the key is a typed key.
         */
        public void register(Object item, Object key)
        {
            items.add(item);
            keys.add(key);
            if (node == null) return;
            if (item instanceof blob.attr.ParameterInfo) {
                node.getAttributes().id = ((blob.attr.ParameterInfo) item).id;
            } else if (item instanceof blob.tree4.ParameterNode) {
                if (key instanceof TypedKey) {
                    node.attach((blob.tree4.ParameterNode) item, (TypedKey<?>) key);
                } else {
                    node.add((blob.tree4.ParameterNode) item, false);
                }
            }
        }
    }

    /**
     * A channel run on the given queue that takes its size from its element; a stereo one when so
     * asked.
     */
    public static class Sized extends Channel
    {
        public Sized(TaskQueue queue, boolean stereo)
        {
            super(queue);
            this.stereo = stereo;
        }
    }

    /**
     * A channel that stands in a choice for no channel at all.
     */
    public static class Placeholder extends Channel
    {
        public Placeholder(String name)
        {
            super(name, name, -1);
        }
    }

    /**
     * A mono channel run on the given queue.
     */
    public static class Plain extends Channel
    {
        public Plain(TaskQueue queue)
        {
            super(queue);
        }
    }

    /**
     * What a channel is related to once all channels are built, gathered for a context.
     */
    public interface Relations
    {
        void collect(List<Object> into, ElementContext context);

        /**
         * Keeps the processing order that a context last handed over, with that context.
         */
        final class Order implements Relations
        {
            public List<Object> slots = new ArrayList<>();
            public ElementContext context;

            @Override
            public void collect(List<Object> into, ElementContext context)
            {
                this.slots = into;
                this.context = context;
            }
        }
    }

    /**
     * The input a channel takes its signal from, as a row of the inputs it can choose among; a
     * channel with no choice of inputs has no options.
     */
    public static final class InputSource
    {
        public OptionSource options;
        public int row;
    }

    /**
     * The layers a channel can be split into, as options to pick from.
     */
    public interface LayerSource
    {
        Option<?>[] getOptions(ChannelController<?> controller);
    }

    /**
     * Where a channel's sends come from: the send targets it offers.
     */
    public interface SendSource
    {
        Option<?>[] getSends(ChannelController<?> controller);
    }

    /**
     * Which of the console's groups a channel belongs to, one switch a group, and a switch told on
     * each change of them.
     */
    public static class GroupAssignment
    {
        public final ValueModel<Boolean>[] bindings;
        private final ValueModel<Boolean> selection;

        public GroupAssignment(ValueModel<Boolean>[] bindings, ValueModel<Boolean> selection)
        {
            this.bindings = bindings;
            this.selection = selection;
        }

        public boolean hasGroups()
        {
            return bindings.length > 0;
        }

        public ValueModel<Boolean> getSelection()
        {
            return selection;
        }

        /**
         * The group (DCA) switches of a channel's group section; its selection is whether the
         * channel is in any of them.
         */
        @SuppressWarnings("unchecked")
        public static GroupAssignment of(ValueModel<?>[] switches)
        {
            return new GroupAssignment((ValueModel<Boolean>[]) switches, MuteInfo.of(switches).state);
        }
    }

    /**
     * A channel's mute group state and its switches, one a mute group, each set while it belongs to it.
     */
    public static class MuteInfo
    {
        public final ObservableValue<Boolean> state;
        public final ObservableValue<Boolean>[] groupStates;

        public MuteInfo(ObservableValue<Boolean> state, ObservableValue<Boolean>[] groupStates)
        {
            this.state = state;
            this.groupStates = groupStates;
        }

        public boolean isAvailable()
        {
            return groupStates.length > 0;
        }

        /**
         * The mute group switches of a channel's group section as its states; its state is whether
         * the channel is in any of them, told on each change of a switch.
         */
        @SuppressWarnings("unchecked")
        public static MuteInfo of(blob.model2.ValueModel<?>[] switches)
        {
            final ObservableValue<Boolean>[] states = new ObservableValue[switches.length];
            final blob.values.SimpleValue<Boolean> any = new blob.values.SimpleValue<>(Boolean.FALSE);
            for (int g = 0; g < states.length; g++)
            {
                states[g] = new Switch((blob.model2.ValueModel<Boolean>) switches[g]);
                states[g].addListener((value, source) -> any.update(java.util.Arrays.stream(states).anyMatch(s -> Boolean.TRUE.equals(s.get())), source));
            }
            return new MuteInfo(any, states);
        }

        private static final class Switch extends blob.control.ForwardingProperty<Boolean> implements ObservableValue<Boolean>
        {
            Switch(blob.model2.ValueModel<Boolean> model)
            {
                super(model);
            }
        }
    }

    /**
     * The stereo link of two channels: its on switch and the two channels it joins.
     */
    public static class StereoLink
    {
        public final ValueModel<Boolean> enabled;
        private final Channel first;
        private final Channel second;

        public StereoLink(ValueModel<Boolean> enabled, Channel first, Channel second)
        {
            this.enabled = enabled;
            this.first = first;
            this.second = second;
        }

        /**
         * The two linked channels, the first one first; null while the partner is not known.
         */
        public Pair<Channel, Channel> getPair()
        {
            return first == null || second == null ? null : new Pair<>(first, second);
        }
    }

    /**
     * How the console runs the channel: whether it is linked to its stereo partner.
     */
    public static class Options
    {
        public boolean linked;
    }

    /**
     * Finds the tap slot of the channel's taps that feeds a given channel.
     */
    public final class TapMap
    {
        public TapSlot slotFor(int channelIndex)
        {
            if (taps == null) return null;
            for (TapSlot slot : taps.slots)
            {
                if (slot.channelIndex == channelIndex) return slot;
            }
            return null;
        }
    }

    /**
     * What the console's display shows of a channel: whether it is shown, and its level.
     */
    public static class Display
    {
        public final ValueModel<Boolean> visible;
        public final ValueModel<Float> level;

        public Display(ValueModel<Boolean> visible, ValueModel<Float> level)
        {
            this.visible = visible;
            this.level = level;
        }
    }

    /**
     * A channel's duration and delay, each stored with its display mode.
     */
    public static class Timing
    {
        public final ValueModel<Integer> duration;
        public final ValueModel<Integer> delay;

        public Timing(ValueModel<Integer> duration, ValueModel<Integer> delay)
        {
            this.duration = duration;
            this.delay = delay;
        }
    }

    /**
     * The channel's place on the console's driver: its number there.
     */
    public class DriverSlot
    {
        public final int driver = channelId;
    }

    /**
     * The name block of a channel: its label as the console reports it, the links that pair it
     * with other channels, and its values (such as the output trim) by key.
     */
    public class Header extends DataGroup
    {
        public final NameModel labelModel = new NameModel();
        public final NameModel nameModel = labelModel;
        public final NameModel label = labelModel;
        public Link[] links = new Link[0];
        /**
         * Whether the strip is linked to its stereo partner; each side mirrors the other's.
         */
        public final ValueModel<Boolean> linkState = ParamFactory.create(Boolean.FALSE);

        public Header()
        {
            super("header");
        }
    }

    /**
     * The channel's name as the console reports it, and its number within its group as text.
     */
    public class NameModel extends ParamFactory<String>
    {
        public NameModel()
        {
            super("");
        }

        public String getText()
        {
            return getValue();
        }

        public ValueModel<String> asParam()
        {
            return this;
        }

        public String getNumberText()
        {
            return String.valueOf(start - (parent == null ? 0 : parent.start) + 1);
        }
    }

    /**
     * The channel as its strip shows it: its colour.
     */
    public Channel getAppearance()
    {
        return this;
    }

    /**
     * The colour the console gives the channel's strip.
     */
    public ValueModel<ColorState> getColor()
    {
        return color;
    }

    /**
     * The channel's value under the key; null where the channel has none.
     */
    public <T> ValueModel<T> property(TypedKey<T> key)
    {
        return properties.get(key);
    }

    /**
     * The channel's values by key.
     */
    public static class Properties
    {
        private final Map<String, ValueModel<?>> byKey = new LinkedHashMap<>();

        public <T> ValueModel<T> put(TypedKey<T> key, ValueModel<T> value)
        {
            byKey.put(key.name, value);
            return value;
        }

        @SuppressWarnings("unchecked")
        public <T> ValueModel<T> get(TypedKey<T> key)
        {
            return (ValueModel<T>) byKey.get(key.name);
        }
    }

    /**
     * The channel's processing blocks by key.
     */
    public static class Blocks
    {
        private final Map<String, ParamControl> byKey = new LinkedHashMap<>();

        public void put(String key, ParamControl block)
        {
            byKey.put(key, block);
        }

        public ParamControl find(String key)
        {
            return byKey.get(key);
        }

        public ParamControl find(TypedKey<?> key)
        {
            return find(key.name);
        }

        public ParamControl findByName(String name)
        {
            return byKey.get(name);
        }
    }

    /**
     * The channel's routing: the bus it feeds, the channel range it stands for, whether it is routed
     * as a stereo pair, its links and the assignments made to it.
     */
    public class Routing
    {
        public int busId = Channel.this.busId;
        public ChannelRange channel;
        public boolean stereo;
        public Link[] links = new Link[0];
        public final Assignments assignments = new Assignments();
    }

    /**
     * Where a built channel stands: its number and place among all strips, and the range of
     * channels it was built in.
     */
    public static class Placement
    {
        public int number;
        public int position;
        public ChannelRange base;

        /**
         * Takes the place from the frame the channel was built with.
         */
        public void place(ChannelFrame frame)
        {
            number = frame.id;
            position = frame.id;
            if (frame.element instanceof ChannelRange)
                base = (ChannelRange) frame.element;
            else if (frame.element != null)
                base = new ChannelRange(frame.element);
        }
    }

    /**
     * The assignments of a channel's routing.
     */
    public static class Assignments
    {
        public final List<Assignment> items = new ArrayList<>();
    }

    /**
     * The first and second slot a channel is assigned to.
     */
    public static class SlotAssignment
    {
        public final ValueModel<Integer> primary;
        public final ValueModel<Integer> secondary;

        public SlotAssignment(ValueModel<Integer> primary, ValueModel<Integer> secondary)
        {
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    /**
     * The controls of a channel by key, and its mute, fader and on switch.
     */
    public static class Controls
    {
        public ValueModel<Boolean> mute;
        public ValueModel<Float> fader;
        public ValueModel<Boolean> onBinding;
        private final Map<Object, Object> items = new LinkedHashMap<>();

        public void put(Object key, Object control)
        {
            items.put(key, control);
        }

        public Object get(String key)
        {
            return items.get(key);
        }

        public ParamControl get(blob.tree4.TypedKey<?> key)
        {
            return (ParamControl) items.get(key);
        }

        /**
         * Puts the control under the key of its attributes, or of its component info.
         */
        public void add(Object control, boolean flag)
        {
            Object key = control instanceof blob.channel9.BusSelector ? ((blob.channel9.BusSelector) control).info().key
                : control instanceof blob.tree4.Attributed ? ((blob.tree4.Attributed) control).getAttributes().key : control;
            items.put(key, control);
        }

        public Object find(String key)
        {
            return get(key);
        }

        public ParamControl control(blob.tree4.TypedKey<?> key)
        {
            return get(key);
        }

        public blob.tree4.ParameterNode findChild(String key)
        {
            return (blob.tree4.ParameterNode) get(key);
        }
    }
}
