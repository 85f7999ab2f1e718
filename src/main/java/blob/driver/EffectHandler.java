/*
 * Decodes polled reply packets from the console and writes the levels into the models held by
 * `world`: strips, the effects processor's blocks and faders, the automix route table and the
 * spectrum source. `handle` picks a reader by packet command. Each reader walks the payload in
 * order with one BitReader, so every skip and read must match the fixed per-entry layout or later
 * fields shift. `setRunning` schedules the base commands once; `subscribe` and `unsubscribe` add
 * or change the extra commands for keys 1, 2 and 4098, and only when the SubscriptionTracker
 * accepts the key.
 */
package blob.driver;

import static blob.session2.ConsoleHandler.toLevel;

import blob.bits.BitReader;
import blob.bound.MappedParameter;
import blob.channel3.ChannelFactory;
import blob.channel.Channel;
import blob.model.ConsoleModel;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.effect.ParamControl;
import blob.session2.Level;
import blob.decoder.BaseDecoder;
import blob.decoder.SubscriptionTracker;
import blob.block.BlockIndex;
import blob.devices.DeviceBlock;
import blob.device.DeviceTable;
import blob.mixer6.OffsetCalculator;
import blob.mixer6.ProcessorFactory;
import blob.avantis.MixerBase;
import blob.motion.MotionData;
import blob.packets.Event;
import blob.protocol.Packet;
import blob.routes.Binding;
import blob.routes.RouteTable;
import blob.sections.ChannelSection;
import blob.group.ChannelGroup;
import blob.ez.AbstractStageEngine;
import blob.transport.Transport;
import blob.ar.TransportException;

import java.util.List;

public class EffectHandler extends BaseDecoder implements Level {

  /**
   * Supplies the console model sections, the strip array, the effects processor, the spectrum
   * source, config and driver that the readers and scheduling use.
   */
  protected final ChannelController<? extends MixerBase> world;
  /**
   * Supplies the metering sources and effects settings that are passed to the poller as scheduling
   * targets.
   */
  protected final ChannelFactory<?> session;

  /**
   * Set once the base commands are scheduled; after that, setRunning returns at once whatever its
   * argument.
   */
  protected boolean started;

  /**
   * Decides per key whether subscribe or unsubscribe goes on; when track or untrack returns false,
   * the poller is left unchanged.
   */
  protected final SubscriptionTracker gate = new SubscriptionTracker();

  public EffectHandler(AbstractStageEngine stage, ProcessorFactory session) {
    this.world = stage;
    this.session = session;
  }

  @Override
  public void handle(Packet data) {
    // Commands with no case here are ignored.
    switch (data.command) {
      // finishRead runs only after the 4097 reply, once the mono input gains and faders are
      // written.
      case 4097 :
        readOffsets(data);
        finishRead();
        break;
      case 4098 :
        readScales(data);
        break;
      case 4099 :
        readPositions(data);
        break;
      case 4101 :
        applyTileUpdates(data);
        break;
      case 4102 :
        applyTileOverlays(data);
        break;
      case 4103 :
        readWaveform(data);
        break;
      // Each effects block takes two level words, a skip of 2 and then 4, and two balance words;
      // without an effects processor the packet is dropped.
      case 4104 :
        Packet copy = data;
        EffectHandler engine = this;
        if (engine.world.fxProcessor == null)
          return;

        BitReader reader = new BitReader(copy.payload);

        int size = engine.world.fxProcessor.getBlockCount();

        for (int index = 0; index < size; index++) {
          DeviceBlock block = engine.world.fxProcessor.blocks[index];
          float level1 = toLevel(reader.readWord());
          float level2 = toLevel(reader.readWord());

          block.levels[0].setValue(level1);
          block.levels[1].setValue(level2);

          reader.skip(2);
          reader.skip(4);

          float balance1 = toLevel(reader.readWord());
          float balance2 = toLevel(reader.readWord());
          block.balances[0].setValue(balance1);
          block.balances[1].setValue(balance2);
        }
        break;
      case 4105 :
        Packet packet = data;
      EffectHandler effectHandler2 = this;

      if (effectHandler2.world.fxProcessor == null)
        return;

      BitReader reader2 = new BitReader(packet.payload);

      MappedParameter[] faders = effectHandler2.world.fxProcessor.faders;
      // This `size` is the variable declared under case 4104, since switch cases share one scope;
      // it is assigned here before use.
      size = effectHandler2.world.fxProcessor.getBlockCount();
      int index2 = 0;

      // The fader index carries on across blocks, so block b fills faders[16b] to faders[16b+15];
      // for 3 blocks that is 48 entries.
      for (int blockIndex = 0; blockIndex < size; blockIndex++) {
        for (int subIndex = 0; subIndex < 16; subIndex++) {
          faders[index2++].setValue(toLevel(reader2.readWord()));
        }
      }
      break;
      case 8192 :
        readBlendWeights(data);
        break;
    }
  }

  /**
   * Reads one word per binding of the automix route table, in the order bindings() returns them;
   * with no automix table nothing is read.
   */
  protected final void readBlendWeights(Packet packet) {
    BitReader reader = new BitReader(packet.payload);

    RouteTable table = world.connection.get(ChannelSettings.automix);
    if (table == null)
      return;

    for (Binding binding : table.bindings()) {
      binding.getTarget().setValue(toLevel(reader.readWord()));
    }
  }

  /**
   * For every block returned by blocksOf(2), writes 10 words into faders starting at that device's
   * offset, e.g. offset 32 fills 32 to 41.
   */
  protected final void applyTileUpdates(Packet copy) {
    Packet packet = copy;
    EffectHandler effectHandler2 = this;

    if (effectHandler2.world.fxProcessor == null)
      return;

    BitReader reader2 = new BitReader(packet.payload);

    MappedParameter[] faders = effectHandler2.world.fxProcessor.faders;
    DeviceTable table = effectHandler2.world.fxProcessor;
    List<BlockIndex> blocks = table.blocksOf(2);

    for (int blockListIndex = 0; blockListIndex < blocks.size(); blockListIndex++) {
      int deviceId = blocks.get(blockListIndex).getIndex();
      int currentOffset = table.offsetOf(deviceId);

      for (int k = 0; k < 10; k++) {
        faders[currentOffset + k].setValue(toLevel(reader2.readWord()));
      }
    }
  }

  /**
   * Fills the 8 faders just after the 10 written by applyTileUpdates, so offset 32 fills 42 to 49.
   */
  protected final void applyTileOverlays(Packet copy) {
    Packet packet = copy;
    EffectHandler effectHandler2 = this;

    if (effectHandler2.world.fxProcessor == null)
      return;

    BitReader reader2 = new BitReader(packet.payload);

    MappedParameter[] faders = effectHandler2.world.fxProcessor.faders;
    DeviceTable table = effectHandler2.world.fxProcessor;
    List<BlockIndex> blocks = table.blocksOf(2);

    for (int blockListIndex = 0; blockListIndex < blocks.size(); blockListIndex++) {
      int deviceId = blocks.get(blockListIndex).getIndex();
      int currentOffset = table.offsetOf(deviceId) + 10;

      for (int k = 0; k < 8; k++) {
        faders[currentOffset + k].setValue(toLevel(reader2.readWord()));
      }
    }
  }

  /**
   * The 31 words after a skip of 128 overwrite the first 31 entries of the spectrum's current
   * array, which is then passed back through update.
   */
  protected void readWaveform(Packet data) {
    BitReader reader = new BitReader(data.payload);
    reader.skip(128);

    MotionData source = world.rtaSource;
    if (source == null)
      return;

    float values[] = source.spectrum.getValue();

    for (int index = 0; index < 31; index++) {
      values[index] = toLevel(reader.readWord());
    }

    reader.skip(62);
    source.spectrum.update(values, null);
  }

  /**
   * Reads the gain, fader and control values of each section from the packet.
   */
  protected final void readPositions(Packet packet) {
    // Sections are read in this order because the payload is one continuous stream; group and mix
    // sections use the slot layout, the others the motion layout.
    BitReader parser = new BitReader(packet.payload);

    readSpriteMotion(parser, world.model.stereoInputs);
    readSpriteMotion(parser, world.model.monoAux);
    readSpriteSlots(parser, world.model.stereoGroups);
    readSpriteMotion(parser, world.model.stereoAux);
    readSpriteSlots(parser, world.model.monoMixes);
    readSpriteMotion(parser, world.model.monoGroups);
    readSpriteMotion(parser, world.model.fxSends);
    readSpriteMotion(parser, world.model.monoMatrix);
    // Each mono matrix strip also has an 18-unit entry and each mix a 36-unit entry here; these
    // are skipped unread, e.g. 4 mono matrix strips skip 72.
    parser.skip(18 * world.model.monoMatrix.length);
    parser.skip(36 * world.model.mixes.length);
    readSpriteMotion(parser, world.model.stereoMatrix);
    readSpriteMotion(parser, world.model.mainMix);
  }

  /**
   * Per strip: skip 2, gain word, skip 14; stereo sections repeat the same pattern for the right
   * gain.
   */
  private void readSpriteSlots(BitReader parser, ChannelGroup section) {
    for (int slot = 0; slot < section.length; slot++) {
      Channel strip = world.strips[section.start + slot];

      // strips whose channel type is 4 have no entry in this block
      if (strip.routing.channel.channelId == 4)
        continue;

      // Strips skipped above take nothing from the stream, so the next strip starts reading at
      // this position.
      parser.skip(2);
      float gain = toLevel(parser.readWord());
      strip.gain.setValue(gain);

      parser.skip(14);

      if (section.stereo) {
        parser.skip(2);
        float rightGain = toLevel(parser.readWord());
        strip.rightGain.setValue(rightGain);

        parser.skip(14);
      }
    }
  }

  /**
   * Per strip: skip 2, gain, skip 6, fader, skip 2, a scale word and a balance word; stereo
   * sections then add right gain and right fader, each preceded by a skip, and a trailing skip of
   * 6.
   */
  private void readSpriteMotion(BitReader parser, ChannelGroup section) {
    float gain, fader, balance;
    Channel strip;

    for (int slot = 0; slot < section.length; slot++) {
      strip = world.strips[section.start + slot];

      parser.skip(2);
      gain = toLevel(parser.readWord());
      strip.gain.setValue(gain);

      parser.skip(6);
      fader = toLevel(parser.readWord());
      strip.fader.setValue(fader);

      parser.skip(2);
      float scale = toLevel(parser.readWord());
      // The raw word divided by 0x100 gives the balance, e.g. 0x0180 becomes 1.5.
      balance = (float) parser.readWord() / 0x100;

      // Scale and balance are read even when no linked control exists, so the stream stays aligned
      // for the next strip.
      ParamControl controller = strip.getLinkedControl();
      if (controller != null) {
        controller.linkedParameters.setValue(scale);
        controller.parameters.setValue(balance);
      }

      if (section.stereo) {
        parser.skip(2);
        strip.rightGain.setValue(toLevel(parser.readWord()));

        parser.skip(6);
        strip.rightFader.setValue(toLevel(parser.readWord()));

        parser.skip(6);
      }
    }
  }

  /**
   * Reads the control values of the mono input strips from the packet.
   */
  protected final void readScales(Packet packet) {
    // Strips are indexed from 0 rather than from the section start, so the mono inputs are taken
    // to be the first entries of world.strips.
    BitReader parser = new BitReader(packet.payload);
    float p1, p2;

    ChannelGroup inputs = world.model.monoInputs;
    Channel strip;

    for (int index = 0; index < inputs.length; index++) {
      strip = world.strips[index];

      ParamControl mainCtrl = strip.getMainControl();
      // A strip without a main control takes no words, so the next strip reads from the same
      // position.
      if (mainCtrl == null)
        continue;

      // Four words per strip: the linked values of the main and linked controls, then both
      // parameter words divided by 0x100.
      p1 = toLevel(parser.readWord());
      mainCtrl.linkedParameters.setValue(p1);

      ParamControl linkedCtrl = strip.getLinkedControl();

      p2 = toLevel(parser.readWord());
      linkedCtrl.linkedParameters.setValue(p2);

      p1 = (float) parser.readWord() / 0x100;
      mainCtrl.parameters.setValue(p1);

      p2 = (float) parser.readWord() / 0x100;
      linkedCtrl.parameters.setValue(p2);
    }
  }

  /**
   * Reads the gain and fader values of the mono input strips from the packet.
   */
  protected final void readOffsets(Packet packet) {
    // Per mono input strip from index 0: skip 2, gain, skip 4, fader.
    BitReader parser = new BitReader(packet.payload);
    float gain, fader;

    ChannelGroup inputs = world.model.monoInputs;
    Channel strip;

    for (int index = 0; index < inputs.length; index++) {
      parser.skip(2);
      gain = toLevel(parser.readWord());
      strip = world.strips[index];
      strip.gain.setValue(gain);

      parser.skip(4);
      fader = toLevel(parser.readWord());
      strip.fader.setValue(fader);
    }
  }

  @Override
  public final void onEvent(Event data) {
  }

  /**
   * Key 4098 schedules the effects settings with 4096 and 8192 (8192 being the automix command
   * above), key 1 the two tile commands 4101 and 4102, key 2 the per-block fader command 4105.
   */
  @Override
  public void subscribe(int casp, int... offsets) {
    if (!gate.track(casp))
      return;

    try {
      Transport server = getEngine();
      ConsoleModel poller = session.getMeteringSources();

      // When there are no effects settings, this returns while the tracker has already counted the
      // key.
      if (casp == 4098) {
        OffsetCalculator calculator = session.getEffectsSettings();

        if (calculator == null)
          return;

        server.poller.schedule(calculator, 4096, 8192);
      }

      if (casp == 1) {
        server.poller.schedule(poller, 4101, true, false);
        server.poller.schedule(poller, 4102, true, false);
      }

      if (casp == 2) {
        server.poller.schedule(poller, 4105, true, false);
      }

    } catch (TransportException exc) {
      // Transport errors are printed and swallowed; if the first of two schedule calls fails, the
      // second is not made.
      exc.printStackTrace();
    }

  }

  /**
   * Mirrors subscribe with the two-int form of schedule for the same commands and keys.
   */
  @Override
  public void unsubscribe(int casp, int... offsets) {
    if (!gate.untrack(casp))
      return;

    Transport server = getEngine();
    ConsoleModel poller = session.getMeteringSources();

    if (casp == 4098) {
      OffsetCalculator calculator = session.getEffectsSettings();

      if (calculator == null)
        return;

      server.poller.schedule((ConsoleModel) calculator, 4096, 8192);
    }

    if (casp == 1) {
      server.poller.schedule(poller, 4101, 4101);
      server.poller.schedule(poller, 4102, 4102);
    }

    if (casp == 2) {
      server.poller.schedule(poller, 4105, 4105);
    }
  }

  @Override
  public void setRunning(boolean running) {
    // The argument is never read; only the first successful call does anything.
    if (started) {
      return;
    }

    Transport server = getEngine();
    ConsoleModel poller = session.getMeteringSources();

    try {
      server.poller.schedule(poller, 4097, true, false);
      server.poller.schedule(poller, 4098, true, false);
      server.poller.schedule(poller, 4099, true, false);
      server.poller.schedule(poller, 4104, true, false);

      started = true;
    } catch (TransportException exc) {
      // A failed schedule leaves started false, so a later call tries every command again,
      // including those already scheduled.
      return;
    }

    // In verbose mode the waveform request in stopAll is not made.
    if (world.config.verbose) {
      return;
    }

    stopAll();
  }

  /**
   * Schedules the waveform command 4103 in this class; subclasses may change the target.
   */
  protected void stopAll() {
    Transport server = getEngine();
    ConsoleModel poller = session.getMeteringSources();

    try {
      server.poller.schedule(poller, 4103, true, false);
    } catch (TransportException exc) {
      exc.printStackTrace();
    }
  }

  /**
   * While shown, key 2 keeps the per-block fader command 4105 scheduled; onHide releases it.
   */
  @Override
  public final void onShow() {
    enable(2);
  }

  @Override
  public final void onHide() {
    disable(2);
  }

  protected final void finishRead() {
    finish();
  }

  protected final void enable(int casp) {
    subscribe(casp);
  }

  protected final void disable(int casp) {
    unsubscribe(casp);
  }

  /**
   * Throws ClassCastException if the driver's settings object is not a Transport.
   */
  protected final Transport getEngine() {
    Transport server = (Transport) world.getDriver().getSettings();
    return server;
  }

}
