/*
 * Builds the processing models for one mixer device. Each create method tests the channel's type
 * code, or whether it is the device's input channel, and composes a model name from the inherited
 * name helpers. It then gets the console model for that name and attaches an id object that
 * supplies its parameter ids. Several methods return null for channels they do not handle, so
 * callers must check the result. Subclasses swap only the id objects, through protected hooks such
 * as createCompressorIds, createSignalGeneratorManager, createRtaControlManager and
 * createMeterIds, while the names and the type dispatch stay fixed here.
 */
package blob.mixer6;

import blob.channel.Channel;
import blob.colour.NameColourManager;
import blob.channel3.ChannelFactory;
import blob.channel3.ChannelRegistry;
import blob.device.MixerDevice;
import blob.labels.LabelTable;
import blob.filter.HighpassFilterIds;
import blob.filter.LowpassFilterIds;
import blob.util.ValueFormat;
import blob.mapper.ChannelMapper;
import blob.channels.DerivedChannelMap;
import blob.config.ConsoleConfig;
import blob.channels.ExtendedChannelMap;
import blob.channels.PrimaryChannelMap;
import blob.channels.StereoChannelMap;
import blob.channels.SurroundChannelMap;
import blob.messages.StatusMessages;
import blob.messages.StringMessages;
import blob.model.ConsoleModel;
import blob.params.AttenuatorParams;
import blob.params.DynamicsParams;
import blob.params.EqOffsets;
import blob.params.EqParams;
import blob.params.FilterParams;
import blob.params.GateParams;
import blob.params.ScfParams;
import blob.processor.ChannelStrip;
import blob.processor.CompressorIds;
import blob.processor.DynamicsIds;
import blob.processor.EqIds;
import blob.processor.GateIds;
import blob.processor.MeterIds;
import blob.processor.OffsetIds;
import blob.processor.ParamLabels;
import blob.processor.Sidechain;
import blob.core.ChannelMap;
import blob.fx.FxManager;
import blob.rta.RtaControl;

public class ProcessorFactory extends ChannelFactory<MixerDevice> {

   public ProcessorFactory(ChannelRegistry registry, MixerDevice device) {
      super(registry, device);
   }

   /**
    * The name comes from buildNumberedName plus " - Intermediate", and the model is created at
    * index j with the labels object from getRegistry, which is a new one on each call in this
    * class.
    */
   public final ParamLabels createPreampModel(Channel channel, int i, int j) {
      String name = buildNumberedName("Preamp Model ", channel, i) + " - Intermediate";

      ParamLabels paramLabels = getRegistry();
      return createTypedChannelAt(name, j, paramLabels);
   }

   protected ParamLabels getRegistry() {
      return new ParamLabels();
   }

   @Override
   public final OffsetCalculator getEffectsSettings() {
      // Builds a new calculator for this device on every call and attaches it to the
      // "AutoMicMixer" model; the cast assumes attach hands back that same calculator.
      return (OffsetCalculator) new OffsetCalculator(this.device).attach(createNamedChannel("AutoMicMixer"));
   }

   @Override
   public FxManager createFxManager(int i) {
      // Keeps only the model of the parent's FX manager and wraps it again as StatusMessages.
      return new StatusMessages(super.createFxManager(i).getModel());
   }

   @Override
   public final AttenuatorParams createInputModel(Channel channel, int i, int j) {
      // Types 0, 4, 5, 6 and 7 each use their own attenuator helper, and types 4 and 7 also pass
      // the stereo flag; any other type gets null.
      if (channel.type == 0) {
         return new AttenuatorParams(createDigitalAttenuatorInput(i, j));
      }
      else if (channel.type == 4) {
         return new AttenuatorParams(createAuxAttenuator(i, channel.stereo, j));
      }
      else if (channel.type == 5) {
         return new AttenuatorParams(createDigitalAttenuatorChannel(channel, i, j));
      }
      else if (channel.type == 6) {
         return new AttenuatorParams(createMainAttenuator(i, j, channel));
      }
      else if (channel.type == 7) {
         return new AttenuatorParams(createMatrixAttenuator(i, channel.stereo, j));
      }
      else {
         return null;
      }
   }

   @Override
   public final FilterParams createHighpassFilter(Channel channel, int i, int j) {
      if (channel.type == 0) {
         // Only type 0 channels get a highpass filter. Its name is built from the prefix, "Input
         // Channel ", index i and the intermediate suffix, and the lowpass method below follows
         // the same rule.
         return createTypedChannelAt(buildName("Highpass Filter ", "Input Channel ", i, " - Intermediate"), j, new HighpassFilterIds());
      }
      else {
         return null;
      }
   }

   @Override
   public final FilterParams createLowpassFilter(Channel channel, int i, int j) {
      if (channel.type == 0) {
         return createTypedChannelAt(buildName("Lowpass Filter ", "Input Channel ", i, " - Intermediate"), j, new LowpassFilterIds());
      }
      else {
         return null;
      }
   }

   @Override
   public NameColourManager createNameColourChannel(Channel channel, int i) {
      // The model name is the type prefix plus "Name Colour Manager"; ChannelStrip changes the
      // strip id only for type 7 channels.
      ConsoleModel model = createNamedChannel(this.getChannelTypePrefix(channel) + "Name Colour Manager");
      return new ChannelStrip(this.device, model, channel, i);
   }

   @Override
   public EqOffsets createIntermediateChannel() {
      return new OffsetIds();
   }

   @Override
   public final EqParams createParametricEq(Channel channel, int i, int j) {
      // Type 0 names the model as an input channel, and type 3 uses its own EQ channel helper.
      // Types 4 to 7 share a name from buildChannelName, and any other type gets null. Every
      // branch that builds a model attaches a new EqIds.
      if (channel.type == 0) {
         ConsoleModel paramIds = createIndexedChannel(buildName("Parametric EQ, ", "Input Channel ", i, " - Intermediate"), j);
         return (EqParams) new EqIds().attach(paramIds);
      }
      else if (channel.type == 3) {
         return (EqParams) new EqIds().attach(createParametricEqChannel(i, j));
      }
      else if (channel.type != 4 && channel.type != 5 && channel.type != 6 && channel.type != 7) {
         return null;
      }
      else {
         ConsoleModel paramIds2 = createIndexedChannel(buildChannelName("Parametric EQ, ", channel, i, " - Intermediate"), j);
         return (EqParams) new EqIds().attach(paramIds2);
      }
   }

   @Override
   public <X extends ConsoleModel> X createCompressor(Channel channel, int i, int j) {
      // The input channel is found by identity with the device's input channel, not by its type,
      // and is named with buildNumberedName. Types 4 to 7 are named with buildChannelName, and any
      // other channel gets null.
      if (channel == this.device.inputChannel) {
         CompressorIds paramIds = this.createCompressorIds(channel, i, j);
         return paramIds.attach(createIndexedChannel(buildNumberedName("Compressor, ", channel, i) + " - Intermediate", j));
      }
      else if (channel.type != 5 && channel.type != 4 && channel.type != 6 && channel.type != 7) {
         return null;
      }
      else {
         CompressorIds paramIds2 = createCompressorIds(channel, i, j);
         return paramIds2.attach(createIndexedChannel(buildChannelName("Compressor, ", channel, i, " - Intermediate"), j));
      }
   }

   protected CompressorIds createCompressorIds(Channel channel, int i, int j) {
      return new CompressorIds();
   }

   @Override
   public final <X extends ConsoleModel> X createCompressorDynamics(Channel channel, int i, int j) {
      // There is no null branch here, so every non-input channel gets a model, even types that
      // createCompressor rejects. For the same channel, the names match those that
      // createCompressor builds.
      if (channel == this.device.inputChannel) {
         DynamicsParams paramIds = createSignalGeneratorManager();
         return paramIds.attach(createIndexedChannel(buildNumberedName("Compressor, ", channel, i) + " - Intermediate", j));
      }
      else {
         DynamicsParams paramIds = createSignalGeneratorManager();
         return paramIds.attach(createIndexedChannel(buildChannelName("Compressor, ", channel, i, " - Intermediate"), j));
      }
   }

   @Override
   public final Sidechain createCompressorSidechain(Channel channel, int i, int j) {
      // Accepts any channel, and returns the hook's sidechain object itself rather than the result
      // of attach.
      Sidechain sidechain1 = this.createSidechain();
      sidechain1.attach(createIndexedChannel(buildNumberedName("Compressor side chain source, ", channel, i), j));
      return sidechain1;
   }

   protected DynamicsParams createSignalGeneratorManager() {
      return new DynamicsIds();
   }

   @Override
   public <X extends ConsoleModel> X createGate(Channel channel, int i, int j) {
      // Only the input channel gets a gate. Its ids come from createRtaControlManager, which gives
      // GateIds here and FilterIds in ConfiguredProcessorFactory.
      if (channel == this.device.inputChannel) {
         String name = buildName("Gate, ", "Input Channel ", i, " - Intermediate");
         return (X) createTypedChannelAt(name, j, this.createRtaControlManager());
      }
      else {
         return null;
      }
   }

   protected GateParams createRtaControlManager() {
      return new GateIds();
   }

   public Sidechain createSidechain() {
      return new Sidechain();
   }

   @Override
   public final ScfParams createScfGate(Channel channel, int i, int j) {
      if (channel == this.device.inputChannel) {
         String scfGateName = buildScfGateName(i);
         return createTypedChannelAt(scfGateName, j, this.createMeterIds());
      }
      else {
         return null;
      }
   }

   @Override
   public final Sidechain createGateSidechain(Channel channel, int i, int j) {
      if (channel == this.device.inputChannel) {
         // The channel number is one-based (i + 1) and is formatted by ValueFormat.twoDigits.
         return (Sidechain) this.createSidechain()
               .attach(createIndexedChannel("Gate side chain source, Input Channel " + ValueFormat.twoDigits(i + 1), j));
      }
      else {
         return null;
      }
   }

   @Override
   public ChannelMapper createChannelMapper() {
      ConsoleModel model = createNamedChannel("Channel Mapper");
      return new ChannelMapperIds(model);
   }

   @Override
   public ChannelMap createChannelMap(Channel channel, int i, int j) {
      // Type 0 uses the input mixer, type 3 the FX Return Mixer at index i << 1 (i = 2 gives 4),
      // type 2 the FX Send Mixer at getChannelIndex, types 4 to 7 the mix mixer and type 8 the DCA
      // levels model. Any other type gets null. Every branch casts device.model to ConsoleConfig.
      if (channel.type == 0) {
         return (ChannelMap) (new ExtendedChannelMap((ConsoleConfig) this.device.model, i)).attach(this.getInputMixer());
      }
      else if (channel.type == 3) {
         return (ChannelMap) (new StereoChannelMap((ConsoleConfig) this.device.model, i << 1)).attach(createNamedChannel("FX Return Mixer"));
      }
      else if (channel.type == 2) {
         return (ChannelMap) (new DerivedChannelMap((ConsoleConfig) this.device.model, channel, this.getChannelIndex(channel, i))).attach(createNamedChannel("FX Send Mixer"));
      }
      else if (channel.type != 4 && channel.type != 5 && channel.type != 6 && channel.type != 7) {
         if (channel.type == 8) {
            return (ChannelMap) (new PrimaryChannelMap((ConsoleConfig) this.device.model, i)).attach(this.getDcaLevelsMutes());
         }
         else {
            return null;
         }
      }
      else {
         return (ChannelMap) (new SurroundChannelMap((ConsoleConfig) this.device.model, channel, this.getChannelIndex(channel, i))).attach(this.getMixMixer());
      }
   }

   @Override
   public ChannelMap createMatrixProxy(int i) {
      // Uses the same map type as type 0 channels, but attaches it to the "Input to Matrix Proxy"
      // model instead.
      return (ChannelMap) (new ExtendedChannelMap((ConsoleConfig) this.device.model, i)).attach(createNamedChannel("Input to Matrix Proxy"));
   }

   protected MeterIds createMeterIds() {
      return new MeterIds();
   }

   public RtaControl createRtaControl() {
      // This factory has no RTA control; RtaProcessorFactory overrides this method.
      return null;
   }

   public StringMessages createStageBoxScene() {
      return new StringMessages(createNamedChannel("StageBox Scene Manager"));
   }

   public LabelTable createMonitorMixer(int i) {
      return new LabelTable(createNamedChannel("Dynamics Unit " + ValueFormat.twoDigits(i + 1)));
   }

   public final ParamIds createRemoteAnalogueInput(int i) {
      return createTypedChannel("StageBox Analogue Input, Number " + ValueFormat.twoDigits(i + 1), new ParamIds());
   }

   @Override
   public final ConsoleModel createFxReturnMixer(int i, int i1) {
      // Both index arguments are ignored, so every call names the single "FX Return Mixer" model,
      // as the type 3 branch of createChannelMap does.
      return this.createNamedChannel("FX Return Mixer");
   }

   @Override
   public final ConsoleModel createFxSendMixer(int i, int i1) {
      return this.createNamedChannel("FX Send Mixer");
   }

   @Override
   public final String getScfCompName() {
      return "SC Select Compressor, ";
   }

   @Override
   public final int getChannelIndex(Channel channel, int i) {
      int index = super.getChannelIndex(channel, i);
      // stereo FX sends do not count the offset
      if (channel.type == 2 && channel.stereo) {
         // For example, a parent index of 10 with i = 3 becomes 7; mono sends and all other types
         // keep the parent value.
         index -= i;
      }

      return index;
   }
}
