/*
 * Builds the console models for a mixer's processing blocks, managers and attenuators, each looked
 * up by a text label in the shared ChannelRegistry. Labels are made of a block prefix, a
 * channel-type prefix, a 1-based number and an optional suffix. Channel numbers come from the
 * device's channel mapper and the MixerBase model. Because the registry returns the stored model
 * for a label it already holds, asking twice for the same label yields the same model. Subclasses
 * supply the abstract block factories, and the many hooks that return null here mean a feature
 * this base does not provide.
 */
package blob.channel3;

import blob.util.ValueFormat;
import blob.channels.LinkedChannelMap;
import blob.core.ChannelMap;
import blob.mapper.ChannelMapper;
import blob.model.ConsoleModel;
import blob.blocks.DelayBlock;
import blob.blocks.GraphicEqBlock;
import blob.blocks.ParametricEqBlock;
import blob.avantis.MixerBase;
import blob.console.Console;
import blob.files.LibraryFileManager;
import blob.fx.FxManager;
import blob.fx.FxUnit;
import blob.fx.TapTempo;
import blob.gain.FxSendGain;
import blob.generator.SignalGeneratorManager;
import blob.colour.NameColourManager;
import blob.output.GraphicEqOutput;
import blob.output.OutputRouting;
import blob.params.ParamFactory;
import blob.mixer6.OffsetCalculator;
import blob.processor.EmptyParams;
import blob.processor.Sidechain;
import blob.channel.Channel;
import blob.meta.StateKey;

@StateKey(name = "ahObj")
abstract public class ChannelFactory<T extends Console> {

    /**
     * The console whose model() and getChannelMapper() drive every channel-type test and number in
     * the naming methods.
     */
    protected final T device;
    /**
     * Every model this factory hands out is created in, or fetched from, this registry, so labels
     * built here are its keys.
     */
    protected final ChannelRegistry registry;

    public ChannelFactory(ChannelRegistry registry, T device) {
        this.registry = registry;
        this.device = device;
    }

    private ChannelRegistry getRegistry() {
        return registry;
    }

    /**
     * The console whose channels the factory makes models for.
     */
    public final T source() {
        return device;
    }

    /**
     * The console model of the device, whose channel types the names are built from.
     */
    protected final MixerBase model() {
        // The cast throws ClassCastException if the device's model is not a MixerBase, and the
        // naming methods below all go through this call.
        return (MixerBase) device.model;
    }

    /**
     * Optional hooks: the base returns null, so callers receive null unless a subclass overrides
     * them.
     */
    public ParamFactory createParamFactory() { return null; }

    public FxUnit createChannelFx(Channel channel, int ch, int endpoint) { return null; }

    public OffsetCalculator getEffectsSettings() {
        return null;
    }

    public FxUnit createFxUnit(int ch) {
        return null;
    }

    private SignalGeneratorManager createSignalGeneratorManager() {
        // The fixed label means repeated calls wrap the same registered model in a new
        // SignalGeneratorManager each time.
        final ConsoleModel model = this.createNamedChannel("Signal Generator Manager");
        return new SignalGeneratorManager(model);
    }

    abstract public Sidechain createGateSidechain(Channel channel, int ch, int averagePeak);

    abstract public <X extends ConsoleModel> X createCompressor(Channel channel, int ch, int averagePeak);
    abstract public <X extends ConsoleModel> X createHighpassFilter(Channel channel, int ch, int averagePeak);
    abstract public <X extends ConsoleModel> X createLowpassFilter(Channel channel, int ch, int averagePeak);

    final public GraphicEqBlock createGraphicEqChannel(Channel channel, int ch, int averagePeak) {
        // The subclass supplies the block object, and this method names and registers the model it
        // is attached to.
        final GraphicEqBlock graphicEqChannel = createIntermediateChannel();
        // averagePeak is passed as the registry index, and the name is always built on the "Mix
        // Channel" numbering; for example, mapper base 10 with mono ch 2 gives "Graphic EQ, Mix
        // Channel " + twoDigits(13) + " - Intermediate".
        final ConsoleModel model = createIndexedChannel(buildChannelName(GRAPHIC_EQ_PREFIX, channel, ch, INTERMEDIATE_SUFFIX), averagePeak);
        graphicEqChannel.attach(model);
        return graphicEqChannel;
    }

    abstract protected GraphicEqBlock createIntermediateChannel();

    abstract public <X extends ConsoleModel> X createGate(Channel channel, int ch, int averagePeak);

    abstract public <X extends ConsoleModel> X createInputModel(Channel channel, int ch, int averagePeak);

    public <X extends ConsoleModel> X createRoutingModel(Channel channel, int ch, int averagePeak) { return null; }

    abstract public Sidechain createCompressorSidechain(Channel channel, int ch, int averagePeak);

    abstract public ParametricEqBlock createParametricEq(Channel channel, int ch, int averagePeak);

    public <X extends ConsoleModel> X createOutputModel(Channel channel, int ch, int averagePeak) { return null; }

    abstract public <X extends ConsoleModel> X createScfGate(Channel channel, int ch, int averagePeak);

    public <X extends ConsoleModel> X createScfCompressor(Channel channel, int ch, int averagePeak) { return null; }

    public <X extends ConsoleModel> X createCompressorDynamics(Channel channel, int ch, int averagePeak) { return null; }

    public ChannelMap createChannelMap(Channel channel, int ch, int averagePeak) { return null; }

    public ChannelMap createMatrixProxy(int ch) { return null; }

    public ChannelMapper createChannelMapper() { return null; }

    /**
     * For inputCh 0 this gives "SCF Gate, Input Channel " + twoDigits(1) + " - Intermediate", the
     * same label the registry would store for that gate.
     */
    public static String buildScfGateName(int inputCh) {
        return buildName(SCF_GATE_PREFIX, INPUT_CHANNEL_PREFIX, inputCh, INTERMEDIATE_SUFFIX);
    }

    public GraphicEqOutput createGraphicEqOutput(Channel channel, int ch, int endpoint) { return null; }

    public OutputRouting createOutputRouting(Channel channel, int ch, int bitfield) { return null; }

    /**
     * These strings become registry keys through the name builders, so editing one changes which
     * model a label finds.
     */
    public static final String INPUT_CHANNEL_PREFIX = "Input Channel ";

    private static final String MONO_FX_SEND_PREFIX = "Mono FX Send Channel ";
    private static final String STEREO_FX_SEND_PREFIX = "Stereo FX Send Channel ";
    private static final String MONO_GROUP_PREFIX = "Mono Group Channel ";
    private static final String STEREO_GROUP_PREFIX = "Stereo Group Channel ";
    protected static final String MIX_CHANNEL_PREFIX = "Mix Channel ";

    protected static final String MONO_AUX_PREFIX = "Mono Aux Channel ";
    private static final String STEREO_AUX_PREFIX = "Stereo Aux Channel ";
    private static final String MONO_MATRIX_PREFIX = "Mono Matrix Channel ";
    private static final String STEREO_MATRIX_PREFIX = "Stereo Matrix Channel ";
    private static final String MAIN_CHANNEL_PREFIX = "Main Channel ";
    private static final String FX_RETURN_PREFIX = "FX Return ";
    private static final String MONITOR_CHANNEL_PREFIX = "Monitor Channel ";

    private static final String LEFT_SUFFIX = " Left";
    /**
     * Marks the intermediate processing-stage models; it is appended after the 1-based number.
     */
    public static final String INTERMEDIATE_SUFFIX = " - Intermediate";

    protected static final String COMPRESSOR_PREFIX = "Compressor, ";
    protected static final String PARAMETRIC_EQ_PREFIX = "Parametric EQ, ";
    private static final String GRAPHIC_EQ_PREFIX = "Graphic EQ, ";
    private static final String DIGITAL_ATTENUATOR_PREFIX = "Digital Attenuator, ";
    protected static final String FX_MANAGER_PREFIX = "FX Manager ";
    private static final String METERING_SOURCES_NAME = "Metering Sources";
    protected static final String CHANNEL_MAPPER_NAME = "Channel Mapper";
    protected static final String NAME_COLOUR_MANAGER_NAME = "Name Colour Manager";
    private static final String INPUT_MIXER_NAME = "Input Mixer";
    private static final String MIX_MIXER_NAME = "Mix Mixer";
    private static final String DCA_LEVELS_NAME = "DCA Levels and Mutes";
    public static final String HIGHPASS_FILTER_PREFIX = "Highpass Filter ";
    public static final String LOWPASS_FILTER_PREFIX = "Lowpass Filter ";
    public static final String GATE_PREFIX = "Gate, ";
    public static final String SCF_GATE_PREFIX = "SCF Gate, ";
    private static final String INSERT_NAME = "Insert";
    public static final String DELAY_PREFIX = "Delay, ";

    public ConsoleModel getInputMixer() {
        // Each call returns the one model registered under this label, created on the first call.
        return createNamedChannel(INPUT_MIXER_NAME);
    }

    protected ConsoleModel getMixMixer() {
        return createNamedChannel(MIX_MIXER_NAME);
    }

    private LinkedChannelMap createMonitorMixer(int ch) {
        final ConsoleModel model = createNamedChannel("Monitor Mixer");
        // The monitor mixer model is shared by label, while each LinkedChannelMap wrapper is new
        // and bound to ch.
        final LinkedChannelMap monitorMixer = new LinkedChannelMap(model, ch);
        return monitorMixer;
    }

    public NameColourManager createNameColourChannel(Channel channel, int ch) {
        // An unrecognised channel type throws RuntimeException here, before any model is created.
        final String prefix = getChannelTypePrefix(channel);
        // For example, the mono auxes get "Mono Aux Channel Name Colour Manager", one model per
        // channel type.
        final ConsoleModel model = createNamedChannel(prefix + NAME_COLOUR_MANAGER_NAME);
        return new NameColourManager(device, model, channel, ch);
    }

    public LibraryFileManager getLibraryFileManager() {
        return new LibraryFileManager(createNamedChannel("Library File Manager"));
    }

    public TapTempo createTapTempoManager() {
        final ConsoleModel model = createNamedChannel("FX Global Tap Tempo");
        return new TapTempo(model);
    }

    public FxManager createFxManager(int ch) {
        // ch is 0-based, so ch 0 is registered as "FX Manager " + twoDigits(1).
        return new FxManager(this.createNamedChannel(FX_MANAGER_PREFIX + ValueFormat.twoDigits(ch + 1)));
    }

    public FxSendGain createFxSendGain(int fxSend) { return null; }

    public final ConsoleModel createDigitalAttenuatorInput(int inputCh, int averagePeak) {
        // No suffix is passed, so buildName omits it; for inputCh 3 the label is "Digital
        // Attenuator Input Channel " + twoDigits(4).
        return this.createIndexedChannel(ChannelFactory.buildName("Digital Attenuator ", INPUT_CHANNEL_PREFIX, inputCh, null), averagePeak);
    }

    public final ConsoleModel createDigitalAttenuatorChannel(Channel channel, int inputCh, int averagePeak) {
        // buildNumberedName picks the type prefix, the Main numbering and the " Left" or
        // trailing-space suffix.
        final String name = buildNumberedName(DIGITAL_ATTENUATOR_PREFIX, channel, inputCh);
        return this.createIndexedChannel(name, averagePeak);
    }

    private ConsoleModel createRemoteAnalogueInput(int index2) {
        return this.createNamedChannel("Remote Dsnake Analogue Input, Number " + ValueFormat.twoDigits(1 + index2));
    }

    private ConsoleModel createSurfaceAnalogueInput(int index2) {
        return this.createNamedChannel("Surface Analogue Input, Number " + ValueFormat.twoDigits(1 + index2));
    }

    private EmptyParams createInsertChannel(Channel channel, int inputCh, int averagePeak, int instance) {
        String prefix;
        prefix = "Insert" + ", ";
        // channelId 0 covers the input branch: the label carries the 1-based instance, as in
        // "Insert 2, Input Channel ...", and inputCh rather than averagePeak is the registry
        // index.
        if (channel.channelId == 0) { // input
            final String name = ChannelFactory.buildName("Insert " + (instance + 1) + ", ", INPUT_CHANNEL_PREFIX, inputCh, INTERMEDIATE_SUFFIX);
            return (EmptyParams) new EmptyParams().attach(this.createIndexedChannel(name, inputCh));
        } else if (channel.channelId == 4 ||
                   channel.channelId == 5 ||
                   channel.channelId == 6 ||
                   channel.channelId == 7) { // output
            // channelIds 4 to 7 use the plain "Insert, " prefix with Mix Channel numbering; any
            // other id returns null.
            final String name = buildChannelName(prefix, channel, inputCh, INTERMEDIATE_SUFFIX);
            return (EmptyParams) new EmptyParams().attach(this.createIndexedChannel(name, averagePeak));
        }

        return null;
    }

    public DelayBlock createDelayChannel(Channel channel, int inputCh, int averagePeak) {
        final DelayBlock delayChannel = new DelayBlock();
        if (channel.channelId == 0) {
            // Mono inputs use their own number directly, with inputCh also as the registry index.
            final String name = buildName(DELAY_PREFIX, INPUT_CHANNEL_PREFIX, inputCh, null);
            final ConsoleModel model = this.createIndexedChannel(name, inputCh);
            delayChannel.attach(model);
        } else if (channel.channelId == 1) {
            // stereo inputs are numbered after the mono inputs, two per channel
            final String name = buildName(DELAY_PREFIX, INPUT_CHANNEL_PREFIX, model().monoInputs.length + (inputCh << 1), null);
            delayChannel.attach(this.createIndexedChannel(name, inputCh));
        } else if (channel.channelId == 4 ||
                   channel.channelId == 5 ||
                   channel.channelId == 6 ||
                   channel.channelId == 7) {
            // Outputs (channelIds 4 to 7) are named through the mapper's Mix Channel numbering,
            // with averagePeak as the index.
            final String name = buildChannelName(DELAY_PREFIX, channel, inputCh, INTERMEDIATE_SUFFIX);
            delayChannel.attach(this.createIndexedChannel(name, averagePeak));
        } else if (channel.channelId == 2) {
            // FX sends choose the stereo or mono prefix from the channel's own flag; channel types
            // not matched above return null with no model created.
            final String name = buildName(DELAY_PREFIX, channel.stereo ? STEREO_FX_SEND_PREFIX : MONO_FX_SEND_PREFIX, inputCh, null);
            delayChannel.attach(this.createIndexedChannel(name, averagePeak));
        } else return null;
        return delayChannel;
    }

    public final ConsoleModel createAuxAttenuator(int auxNumber, boolean stereo, int averagePeak) {
        // Stereo auxes end in " Left" and mono auxes in a single space; auxNumber 1 mono gives
        // "Digital Attenuator, Mono Aux Channel " + twoDigits(2) + " ".
        return createIndexedChannel(buildName(DIGITAL_ATTENUATOR_PREFIX, stereo ? STEREO_AUX_PREFIX : MONO_AUX_PREFIX, auxNumber, stereo ? LEFT_SUFFIX : " "), averagePeak);
    }

    public final ConsoleModel createMatrixAttenuator(int matrixNumber, boolean stereo, int averagePeak) {
        return createIndexedChannel(buildName(DIGITAL_ATTENUATOR_PREFIX, stereo ? STEREO_MATRIX_PREFIX : MONO_MATRIX_PREFIX, matrixNumber, stereo ? LEFT_SUFFIX : " "), averagePeak);
    }

    public final ConsoleModel createMainAttenuator(int index, int averagePeak, Channel channel) {
        // The number comes from computeChannelIndex, so main, stereo-main and other main-type
        // channels share one numbering.
        return this.createIndexedChannel(ChannelFactory.buildName(DIGITAL_ATTENUATOR_PREFIX, MAIN_CHANNEL_PREFIX, computeChannelIndex(index, channel), channel.stereo ? LEFT_SUFFIX : " "), averagePeak);
    }

    final protected ConsoleModel getDcaLevelsMutes() {
        return this.createNamedChannel(DCA_LEVELS_NAME);
    }

    protected ConsoleModel createFxSendMixer(int inputCh, int averagePeak) {
        return this.createIndexedChannel("FX Send Mixer " + ValueFormat.twoDigits(inputCh + 1), averagePeak);
    }

    protected ConsoleModel createFxReturnMixer(int inputCh, int averagePeak) {
        return this.createIndexedChannel("FX Return Mixer " + ValueFormat.twoDigits(inputCh + 1), averagePeak);
    }

    /**
     * Numbers main-type channels in one sequence: the mains first, then the stereo mains, then the
     * rest.
     */
    private int computeChannelIndex(int index, Channel channel) {
        int channelIndex = index;
        if (channel == model().mains) {
            channelIndex = index;
        } else {
            // Non-mains start after the mains' width; for example, a width of 2 and index 0 gives
            // 2.
            channelIndex += model().mains.getWidth();
            if (channel == model().stereoMains) {
                // The stereo mains get one more step only when they are a single non-stereo
                // channel, for example 2 + 1 = 3.
                if (!model().stereoMains.stereo && model().stereoMains.length == 1) {
                    channelIndex++;
                }
            } else if (model().stereoMains.length > 0) {
                // Other main-type channels skip two slots when stereo mains exist, for example 0 +
                // 2 + 2 = 4.
                channelIndex += 2;
            }
        }
        return channelIndex;
    }

    final protected ConsoleModel createParametricEqChannel(int index, int averagePeak) {
        return createIndexedChannel(buildName(PARAMETRIC_EQ_PREFIX, FX_RETURN_PREFIX, index, INTERMEDIATE_SUFFIX), averagePeak);
    }

    protected String getScfCompName() {
        return "SCF Comp, ";
    }

    final public ConsoleModel getMeteringSources() {
        return createNamedChannel(METERING_SOURCES_NAME);
    }

    private ConsoleModel createRtaControlManager() {
        return createNamedChannel("RTA Control Manager");
    }

    final protected int getChannelCount(Channel channel, int ch) {
        return this.device.getChannelMapper().getChannelCount(channel, ch);
    }

    private int getBaseChannelCount(Channel channel) {
        // This is the mapper's index for ch 0, the base that buildChannelName offsets from.
        return this.device.getChannelMapper().getChannelIndex(channel, 0);
    }

    public int getChannelIndex(Channel channel, int ch) {
        return this.device.getChannelMapper().getChannelIndex(channel, ch);
    }

    final public String buildChannelName(String prefix, Channel channel, int ch, String suffix) {
        // The base is the index of the first channel of this type in the mapper's flat numbering.
        int curr = getBaseChannelCount(channel);
        final int next = ch;
        // Stereo channels take two numbers each, except channelId 6, which steps by one; for
        // example, base 10 with stereo ch 3 gives 16, shown as twoDigits(17).
        if (channel.stereo && channel.channelId != 6) {
            curr += (next << 1);
        } else {
            curr += next;
        }
        return ChannelFactory.buildName(prefix, MIX_CHANNEL_PREFIX, curr, suffix);
    }

    final protected String buildNumberedName(String prefix, Channel channel, int ch) {
        // Only the mono and stereo inputs are not nonAssignable, and this flag decides between an
        // empty suffix and a trailing space.
        final boolean nonAssignable = channel != model().monoInputs && channel != model().stereoInputs;
        // Only channelId 6 is renumbered through computeChannelIndex; other types keep ch.
        final int index = channel.channelId == 6 ? computeChannelIndex(ch, channel) : ch;
        // channelId 1 never gets " Left" even when stereo; for example, a stereo aux ch 0 gives
        // prefix + "Stereo Aux Channel " + twoDigits(1) + " Left".
        final boolean stereo = channel.channelId != 1 && channel.stereo;
        return prefix + getChannelTypePrefix(channel) + ValueFormat.twoDigits(index + 1) + (stereo ? LEFT_SUFFIX : (nonAssignable ? " " : ""));
    }

    public String getChannelTypePrefix(Channel channel) {
        String prefix;
        // Channels are matched by identity against the model's fields, and mono and stereo inputs
        // share one prefix.
        if (channel == model().monoInputs || channel == model().stereoInputs) {
            prefix = INPUT_CHANNEL_PREFIX;
        } else if (channel == model().monoGroups) {
            prefix = MONO_GROUP_PREFIX;
        } else if (channel == model().stereoGroups) {
            prefix = STEREO_GROUP_PREFIX;
        } else if (channel == model().monoFxSends) {
            prefix = MONO_FX_SEND_PREFIX;
        } else if (channel == model().stereoFxSends) {
            prefix = STEREO_FX_SEND_PREFIX;
        } else if (channel == model().fxReturns) {
            prefix = "FX Return Channel ";
        } else if (channel == model().monoAuxes) {
            prefix = MONO_AUX_PREFIX;
        } else if (channel == model().stereoAuxes) {
            prefix = STEREO_AUX_PREFIX;
        } else if (channel == model().monoMatrices) {
            prefix = MONO_MATRIX_PREFIX;
        } else if (channel == model().stereoMatrices) {
            prefix = STEREO_MATRIX_PREFIX;
        } else if (channel == model().controlGroups) {
            prefix = "DCA Channel ";
        } else if (channel == model().monitors) {
            prefix = MONITOR_CHANNEL_PREFIX;
        } else if (channel.channelId == 6) {
            prefix = MAIN_CHANNEL_PREFIX;
        } else {
            throw new RuntimeException("Invalid channel type: " + channel + " " + channel.label);
        }
        return prefix;
    }

    final public ConsoleModel createNamedChannel(String label) {
        // The label alone is the key, with -1 as index; a label that already exists returns the
        // stored model.
        return getRegistry().createDefaultChannel(label);
    }

    final public ConsoleModel createIndexedChannel(String label, int ch2) {
        return getRegistry().getOrCreateChannel(label, ch2);
    }

    final public <X extends ConsoleModel> X createTypedChannel(String label, X channel) {
        // The passed instance is registered only if the label is new; otherwise the stored model
        // is returned and the argument is dropped.
        return getRegistry().getOrCreateTypedChannel(label, -1, channel);
    }

    final public <X extends ConsoleModel> X createTypedChannelAt(String label, int ch2, X channel) {
        return getRegistry().getOrCreateTypedChannel(label, ch2, channel);
    }

    public static String buildName(String prefix, String type, int channel, String suffix) {
        // Without this check, Java string concatenation would append the text "null" to the label.
        if (suffix == null) {
            // The number is shown 1-based, so channel 0 appears as twoDigits(1).
            return prefix + type + ValueFormat.twoDigits(channel + 1);
        } else {
            return prefix + type + ValueFormat.twoDigits(channel + 1) + suffix;
        }
    }
}
