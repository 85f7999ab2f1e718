/*
 * Decodes a sectioned binary state dump into the device model held in target. readBody walks the
 * input with mark, skip and seek, and each numbered section runs only after the one before it and
 * only when readFlagBit for that section returns true. Per-channel records go through
 * writeChannel, and send records go through writeTapSlot using the shared "l"/"p"/"f" layout.
 * writeChannel also sets bits in three counter fields, which writeCounters then copies into the
 * "bc" connection entry. Other sections write DCA, mute group, PAFL, meter bridge, oscillator,
 * meter option and mixer controller state.
 */
package blob.labels3;

import blob.anim.PacketDecoder;
import blob.node2.AutomationView;
import blob.node2.BoundNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.buffer.FieldLayout;
import blob.buffer.FieldLayout.Field;
import blob.channel.Channel;
import blob.source.ControlSource;
import blob.mixer11.SqMixerController;
import blob.effect.ParamControl;
import blob.controls.ParamControlBypass;
import blob.device2.AudioDevice;
import blob.devices.DeviceBlock;
import blob.dsp.ChannelSource;
import blob.fx.FxUnit;
import blob.dsp.NodeParams;
import blob.dsp.ParamKeys;
import blob.dsp.ParamSet;
import blob.processing.Processor;
import blob.fba.FbaProcessor;
import blob.fba.FbaBuilder.ModeBinding;
import blob.flags.CounterSet;
import blob.mute.BaseMuteGroup;
import blob.callback.ParamUtils;
import blob.meters.MeterBlock;
import blob.model.BaseValue;
import blob.buffer.Context;
import blob.modules.ModuleState;
import blob.mux.Multiplexer;
import blob.node2.SignalNode;
import blob.params.ParamStage;
import blob.params.ParamUnit;
import blob.settings6.PaflSettings;
import blob.settings6.WaveformGenerator;
import blob.layout.ChannelRange;
import blob.mixer20.ChannelSettings;
import blob.mixer20.ChannelStrip;
import blob.taps.TapSlot;
import blob.util.BitUtil;
import blob.model2.ValueModel;

import java.util.List;

/**
 * Holds state between calls: the reusable send header layout, three bitmask accumulators filled by
 * writeChannel, and the generator found among the device's input ports.
 */
public final class TableEncoder extends PacketDecoder<AudioDevice> {
  /**
   * Shared three-field send header reused by every writeTapSlot call. Each readFrom overwrites the
   * field values, so the values are only valid right after a read.
   */
  private final FieldLayout<Context> values = new FieldLayout<>();
  /**
   * Bitmask accumulators. updateFlags and updateFlagsC set or clear one bit per channel, and
   * writeCounters publishes them. They are never reset here, so bits for channels not visited keep
   * their earlier state.
   */
  private int flagsA;
  private int flagsB;
  private int flagsC;
  /**
   * Ends up holding the last input port from the constructor loop, or null when the device has no
   * input ports. Every use is guarded by a null check.
   */
  private WaveformGenerator helper;

  public TableEncoder(Context context, AudioDevice device) {
    super(context, device);

    // Field "l" is a 16-bit value at offset 0, followed by the 8-bit fields "p" and "f".
    // writeTapSlot looks these fields up by name, so the names must stay as they are.
    values.addField(0, uint16Field).name = "l";
    values.addField(uint8Field).name = "p";
    values.addField(uint8Field).name = "f";

    // Each port is cast and assigned in turn, so only the final port is kept.
    for (ControlSource source : (device.getInputPorts())) {
      helper = (WaveformGenerator) source;
    }
  }

  /**
   * Sections must be read in this fixed order because each one continues from where the previous
   * one left the input position. An early return leaves every later section unread. Per-channel
   * sections use fixed strides, some driven by layout.gap, so a wrong skip moves every following
   * field out of place.
   */
  public final void readBody() {
    // Section 2 holds the channel records. If its flag bit is not set, nothing at all is decoded
    // and writeCounters is not called.
    if (!readFlagBit(2)) {
      return;
    }

    input.mark();

    // Strip indices come from each range's start plus the loop index. Mono inputs begin at index 0
    // because the loop below adds no start offset.
    Channel[] channels = target.strips;

    // Mono input records are read back to back with no padding. Stereo, group and matrix records
    // are each followed by a 456-byte skip, which is the same span writeChannel's own layout
    // closes at.
    for (int i = 0; i < target.layout.inputs.length; i++) {
      writeChannel(channels[i]);
    }

    int indexQ1 = target.layout.stereoInputs.start;
    for (int i = 0; i < target.layout.stereoInputs.length; i++) {
      writeChannel(channels[i + indexQ1]);
      input.skip(456);
    }

    input.skip(11856);

    int indexR = target.layout.groups.start;
    for (int i = 0; i < target.layout.groups.length; i++) {
      writeChannel(channels[i + indexR]);
      input.skip(456);
    }

    input.skip(1824);

    int indexS = target.layout.aux.start;
    for (int i = 0; i < target.layout.aux.length; i++) {
      writeChannel(channels[i + indexS]);

      // Only aux buses from index gap onward get the extra 456-byte pad. With gap 4 and six aux
      // buses, buses 4 and 5 are padded and buses 0 to 3 are not.
      if (i >= target.layout.gap) {
        input.skip(456);
      }
    }

    input.skip(2736);
    // The main bus is a single record at layout.main.start, followed by a padding span of the same
    // size.
    writeChannel(channels[target.layout.main.start]);
    input.skip(456);

    // The PAFL block is read as its own record: a 16-bit value at 24, a byte at 448, and an empty
    // marker at 456 that sets the record length. The PAFL block is always consumed from the input,
    // even when there is no preferences entry to receive it.
    FieldLayout<Context> paflLayout = new FieldLayout<>();
    Field frequency = paflLayout.addField(24, uint16Field);
    Field display = paflLayout.addField(448, uint8Field);
    paflLayout.addField(456, emptyField);
    paflLayout.readFrom(input);

    // If the connection has no PAFL preferences entry, the parsed values are discarded but the
    // input position has still advanced.
    PaflSettings paflSettings = (PaflSettings) target.connection.get(ChannelSettings.preferences);
    if (paflSettings != null) {
      writeValue(paflSettings.level, ((Integer) frequency.value).intValue());
      setInteger(paflSettings.mode, ((Integer) display.value).intValue());
    }

    input.skip(456);

    int indexT = target.layout.matrix.start;
    for (int i = 0; i < target.layout.matrix.length; i++) {
      writeChannel(channels[i + indexT]);
      input.skip(456);
    }

    input.skip(3648);

    // FX channel records are read with no padding between them, unlike group and matrix records.
    int indexV = target.layout.fx.start;
    int lenV = target.layout.fx.length;
    for (int i = 0; i < lenV; i++) {
      writeChannel(channels[i + indexV]);
    }

    // Must run after every writeChannel call in this section, since those calls set the bits being
    // published.
    writeCounters();

    if (!readFlagBit(3)) {
      return;
    }

    input.mark();
    ChannelRange x = target.layout.dca;
    // One record per DCA strip. Each record is a colour byte, a 16-bit level at offset 4, a flag
    // byte, a name, and a trailing empty field at 20.
    for (int i = 0; i < x.length; i++) {
      FieldLayout<Context> layout = new FieldLayout<>();
      Field view = layout.addField(uint8Field);
      Field flags = layout.addField(4, uint16Field);
      Field group = layout.addField(uint8Field);
      Field label = layout.addField(nameField);
      layout.addField(20, emptyField);
      layout.readFrom(input);

      Channel channel = target.strips[x.start + i];
      channel.info.colour.set((Integer) view.value, null);
      channel.info.name.set((String) label.value, null);
      writeValue(channel.sends.level, ((Integer) flags.value).intValue());
      // Bit 0 of the flag byte hides the strip. A value of 1 gives visible false, and 0 gives
      // visible true.
      channel.sends.visible.set(Boolean.valueOf(!BitUtil.isSet(((Integer) group.value).intValue(), 0)), null);
    }

    if (!readFlagBit(4)) {
      return;
    }

    // A single layout is built once and reread for each mute group. The field objects are refilled
    // by each readFrom, so the values must be used before the next iteration.
    FieldLayout<Context> muteGroups = new FieldLayout<>();
    Field mute = muteGroups.addField(4, uint8Field);
    Field label = muteGroups.addField(nameField);
    muteGroups.addField(20, emptyField);

    for (BaseMuteGroup group : (target.muteGroups)) {
      muteGroups.readFrom(input);
      setBooleanFlag(group.mute, ((Integer) mute.value).intValue());
      group.label.update((String) label.value, null);
    }

    if (!readFlagBit(5)) {
      return;
    }

    input.mark();
    ChannelRange layoutS = target.layout.aux;
    ChannelRange layoutT = target.layout.matrix;
    ChannelRange layoutV = target.layout.fx;

    // Section 5 holds the send matrix. For inputs, stereo inputs and groups, writeChannelSlots
    // walks a fixed 208-byte stride per channel, or 416 bytes for stereo.
    writeChannelSlots(target.layout.inputs);
    writeChannelSlots(target.layout.stereoInputs);
    input.skip(5408);
    writeChannelSlots(target.layout.groups);
    input.skip(832);
    input.mark();

    for (int i = 0; i < layoutS.length; i++) {
      Channel channel = target.strips[layoutS.start + i];
      TapSlot[] slots = channel.sends.taps;

      // The aux loop bound is also used as the count of aux sends read into taps 0 onward. The FX
      // sends that follow are stored at index layoutS.length + j.
      for (int j = 0; j < layoutS.length; j++) {
        writeTapSlot(slots[j], values);
      }

      input.skip(48);
      writeValue(channel.sends.level, input.position());
      input.skip(78);

      for (int j = 0; j < layoutV.length; j++) {
        writeTapSlot(slots[layoutS.length + j], values);
      }

      input.skip(16);

      // Aux buses at or beyond gap carry 208 extra bytes, which follows the same split used in the
      // channel section.
      if (i >= target.layout.gap) {
        input.skip(208);
      }
    }

    input.skip(96);
    input.skip(1248);

    // The main bus block is measured from this mark. The later seek to markerV + 832 ignores
    // however many bytes the FX sends actually used.
    int markerV = input.mark();
    Channel channelW = target.strips[target.layout.main.start];
    TapSlot[] slotsW = channelW.sends.taps;

    writeValue(channelW.sends.level, input.position());
    input.skip(78);

    for (int i = 0; i < layoutV.length; i++) {
      writeTapSlot(slotsW[i], values);
    }

    // Matrix blocks begin 832 bytes after the main bus mark, whatever was read before.
    input.seek(markerV + 832);
    int markerT = input.mark();

    for (int i = 0; i < layoutT.length; i++) {
      Channel channel = target.strips[layoutT.start + i];

      int position = input.position();
      writeValue(channel.sends.level, position);
      // The matrix stride is 208 shifted left once, so 416 bytes. For i = 0 the next block starts
      // at markerT + 416, and for i = 1 at markerT + 832.
      input.seek(markerT + (((i + 1) * 208) << 1));
    }

    input.skip(1664);
    int markerS = input.mark();
    for (int i = 0; i < layoutV.length; i++) {
      Channel channel = target.strips[layoutV.start + i];

      int position = input.position();
      writeValue(channel.sends.level, position);
      // FX blocks use half the matrix stride, 208 bytes per channel.
      input.seek(markerS + ((i + 1) * 208));
    }

    if (!readFlagBit(6)) {
      return;
    }

    // Section 6 is skipped entirely when channelRoot is empty, but later sections still run and
    // continue from this point.
    int position = input.mark();
    if (!target.channelRoot.isEmpty()) {
      int index = 0;

      // The first layout.recordCount entries of channelRoot are read, taken in list order. index
      // advances once per record.
      for (int i = 0; i < (target.layout.recordCount); i++) {
        writeRecord(target.channelRoot.get(index++));
      }

      // The second run of records, for bank 2, starts at a fixed 148 bytes past the section mark,
      // whatever the first run consumed.
      input.seek(position + 148);

      for (ChannelStrip record : (target.getBank(2).strips)) {
        writeRecord(record);
      }
    }

    if (!readFlagBit(7)) {
      return;
    }

    // Section 7
    input.mark();

    // Section 7 is decoded only for mono and stereo input strips. Each of these records has
    // bounds, zoom, "isi", "isg", a sensitivity field, and "cs" at offset 16.
    ChannelRange[] layoutArray = {target.layout.inputs, target.layout.stereoInputs};
    for (ChannelRange entry : layoutArray) {
      for (Channel channel : (target.getStripsForSection(entry))) {
        FieldLayout<Context> fields = new FieldLayout<>();

        Field bounds = fields.addField(uint16Field);
        Field zoom = fields.addField(uint16Field);
        fields.addField(uint16Field).name = "isi";
        fields.addField(uint16Field).name = "isg";
        Field sens = fields.addField(uint16Field);
        fields.addField(16, uint16Field).name = "cs";

        // Stereo strips take twice the trailing pad, 48 bytes instead of 24.
        fields.addField((channel.unit.base.stereo) ? 24 * 2 : 24, emptyField);
        fields.readFrom(input);

        ParamControl paramControl = channel.getParamControl();
        if (paramControl != null) {
          // A stored sensitivity of 0 is replaced by the unit's default before it is applied. A
          // nonzero value such as 12 is written unchanged.
          if (((Integer) sens.value).intValue() == 0) {
            sens.value = channel.unit.defaultValue;
          }

          setInteger(paramControl.paramSet().level(), ((Integer) sens.value).intValue());
        }

        // Only the first range of the first layer receives zoom and bounds. Strips with no layers
        // skip this step.
        if (channel.info.layers.length > 0) {
          Range range = channel.info.layers[0].ranges()[0];

          range.zoom().set((Integer) zoom.value, null);
          range.bounds().set((Integer) bounds.value, null);
        }

        // Applies the "cs", "isi" and "isg" values through the shared helper, which reads the send
        // control rather than the param control used above.
        writeEntryFields(channel, fields);
      }
    }

    input.skip(632);

    List list = target.getStripsForSection(target.layout.aux);
    for (int i = 0; i < list.size(); i++) {
      // Aux buses at or past gap use the 40-byte trailing pad in writeEntry, and the rest use 20
      // bytes.
      writeEntry((Channel) list.get(i), i >= target.layout.gap);
    }

    // The main bus always takes the longer 40-byte pad, and FX strips below always take the
    // shorter 20-byte pad.
    writeEntry(target.strips[target.layout.main.start], true);

    for (Channel channel : (target.getStripsForSection(target.layout.fx))) {
      writeEntry(channel, false);
    }

    input.skip(680);

    AutomationView panel = target.getMeterBridge();

    if (panel != null) {
      // With no meter bridge, this whole block is not read and the input stays here. That shifts
      // the start of the next section unless its own reads seek.
      NodeGroup group = panel.groups().getGroup(1);

      // Group 1 fills a fixed 20 slots of 2 bytes each. The unused slots are padded, so with 14
      // nodes 6 * 2 = 12 bytes are skipped. More than 20 nodes would give a negative pad.
      int hash = 20 - group.nodes.size();
      for (BoundNode map : (group.nodes)) {
        writeMethod(map);
      }
      input.skip(hash << 1);

      input.skip(280);

      for (BoundNode map : (panel.groups().getGroup(3).nodes)) {
        writeMethod(map);
      }

      for (BoundNode map : (panel.groups().getGroup(4).nodes)) {
        writeMethod(map);
      }

      for (BoundNode map : (panel.groups().getGroup(5).nodes)) {
        writeMethod(map);
      }

      input.skip(64);

      // Six fixed 20-byte records of two 16-bit values and padding are always consumed. They are
      // applied only when sqMixer exists, and then to blocks 0 to 5 with the second value going to
      // first and the first value going to second.
      for (int i = 0; i < 6; i++) {
        FieldLayout<Context> layout = new FieldLayout<>();
        Field red = layout.addField(uint16Field);
        Field green = layout.addField(uint16Field);
        layout.addField(16, emptyField);
        layout.readFrom(input);

        if (target.sqMixer != null) {
          SignalNode node = (SignalNode) target.sqMixer.blocks[i];
          setInteger(node.first, ((Integer) green.value).intValue());
          setInteger(node.second, ((Integer) red.value).intValue());
        }
      }
    }

    if (!readFlagBit(8)) {
      return;
    }

    // Section 8 is one record: oscillator fields at offsets 2, 4, 6 and 7, a trim value at 18, and
    // a bitmask at 24.
    FieldLayout<Context> layout = new FieldLayout<>();

    Field paramU = layout.addField(2, uint16Field);
    Field paramV = layout.addField(uint16Field);
    Field paramW = layout.addField(6, uint8Field);
    Field paramX = layout.addField(uint8Field);
    Field paramY = layout.addField(18, uint16Field);
    Field paramZ = layout.addField(24, uint16Field);
    layout.readFrom(input);

    if (helper != null) {
      writeValue(helper.frequency, ((Integer) paramU.value).intValue());
      writeValue(helper.gain, ((Integer) paramV.value).intValue());
      setBooleanFlag(helper.enabled, ((Integer) paramW.value).intValue());
      setInteger(helper.waveform, ((Integer) paramX.value).intValue());
    }

    PaflSettings paflOptions = (PaflSettings) target.connection.get(ChannelSettings.preferences);

    if (paflOptions != null) {
      writeValue(paflOptions.trim, ((Integer) paramY.value).intValue());
      // Bits 1 to 7 of the mask map in order to the AFL switches for inputs, groups, aux, matrix,
      // main, FX and DCA. Bit 0 is not used. For example, a mask of 6 enables only inputs AFL and
      // groups AFL.
      setBoolean(paflOptions.inputsAfl, BitUtil.isSet(((Integer) paramZ.value).intValue(), 1));
      setBoolean(paflOptions.groupsAfl, BitUtil.isSet(((Integer) paramZ.value).intValue(), 2));
      setBoolean(paflOptions.auxAfl, BitUtil.isSet(((Integer) paramZ.value).intValue(), 3));
      setBoolean(paflOptions.matrixAfl, BitUtil.isSet(((Integer) paramZ.value).intValue(), 4));
      setBoolean(paflOptions.mainAfl, BitUtil.isSet(((Integer) paramZ.value).intValue(), 5));
      setBoolean(paflOptions.fxAfl, BitUtil.isSet(((Integer) paramZ.value).intValue(), 6));
      setBoolean(paflOptions.dcaAfl, BitUtil.isSet(((Integer) paramZ.value).intValue(), 7));
    }

    if (!readFlagBit(10)) {
      return;
    }

    // Section 10 reads one byte at offset 4, whose bits 0 to 3 are the four meter options. It then
    // reads a byte at offset 17, and bit 5 of that byte chooses a model value of 1 or 0.
    input.mark();
    input.skip(4);
    byte effectsFlag = input.readByte();
    MeterBlock meters = target.routing.get(MeterBlock.class);
    meters.options.first.set(Boolean.valueOf(BitUtil.isSet(effectsFlag, 0)), null);
    meters.options.second.set(Boolean.valueOf(BitUtil.isSet(effectsFlag, 1)), null);
    meters.options.third.set(Boolean.valueOf(BitUtil.isSet(effectsFlag, 2)), null);
    meters.options.fourth.set(Boolean.valueOf(BitUtil.isSet(effectsFlag, 3)), null);

    input.skip(12);
    boolean phantomFlag = BitUtil.isSet((input.readByte() & 255), 5);
    if (target.status != null) {
      setInteger(target.status.model(), phantomFlag ? 1 : 0);
    }

    if (!readFlagBit(12)) {
      return;
    }

    if (target.sqMixer != null) {
      int position1 = input.mark();
      DeviceBlock[] devices = target.sqMixer.blocks;

      for (int i = 0; i < devices.length; i++) {
        // Each mixer controller block is found by seeking to a fixed 240-byte stride from the
        // mark. A short read in one block therefore does not shift the next.
        input.seek(position1 + (i * 240));
        writeController((SqMixerController) devices[i]);
      }
    }

    if (!readFlagBit(13)) {
      return;
    }

    input.mark();

    input.skip(548);
    decodeEntries();
    input.skip(600);

    if (target.sqMixer != null) {
      // The mixer level model receives the input position left after the trailing 600-byte skip,
      // converted to a float.
      target.sqMixer.levelModel.set(Float.valueOf(input.position()), null);
    }
  }

  /**
   * The "bc" entry is cast and used with no null check, so it must exist in the connection
   * whenever section 2 is decoded.
   */
  final void writeCounters() {
    CounterSet bindings = (CounterSet) target.connection.get("bc");

    bindings.flagsA.set(flagsA, null);
    bindings.flagsB.set(flagsB, null);
    bindings.flagsC.set(flagsC, null);
  }

  /**
   * The level is given the position captured before the two flag bytes are read. After that come
   * the muted byte and the phantom byte, in that order, for a total of two bytes consumed.
   */
  public final void writeRecord(ChannelStrip record) {
    writeValue(record.level, input.position());
    setBooleanFlag(record.muted, input.readByte());
    setBooleanFlag(record.getPhantomState(), input.readByte());
  }

  /**
   * Reads a short entry of three 16-bit fields, "isi", "isg" and "cs", followed by a 20-byte or
   * 40-byte pad chosen by bypass. It then applies them like the input strips in section 7.
   */
  private void writeEntry(Channel entry, boolean bypass) {
    FieldLayout<Context> layout = new FieldLayout<>();
    layout.addField(uint16Field).name = "isi";
    layout.addField(uint16Field).name = "isg";
    layout.addField(uint16Field).name = "cs";
    layout.addField((bypass ? 2 : 1) * 20, emptyField);
    layout.readFrom(input);

    writeEntryFields(entry, layout);
  }

  /**
   * Shared by the section 7 input loop and writeEntry. Both layouts must define fields named "cs",
   * "isi" and "isg" for findField to resolve.
   */
  private static void writeEntryFields(Channel entry, FieldLayout<Context> layout) {
    ParamControl paramControl = entry.getSendControl();
    if (paramControl != null) {
      Field compField = layout.findField("cs");
      int compressor = compField.asInt();
      // A stored value of 0 for "cs" falls back to the unit default, in the same way as
      // sensitivity in section 7.
      if (compressor == 0) {
        compressor = entry.unit.defaultValue;
      }

      setInteger(paramControl.paramSet().level(), compressor);
    }

    // Only the first processor gets the input sensitivity and gain values. Strips with no
    // processors skip this step.
    if (entry.getProcessors().length > 0) {
      Processor plugin = entry.getProcessors()[0];
      Field isiField = layout.findField("isi");
      setInteger(plugin.params.inputSensitivity(), ((Integer) isiField.value).intValue());
      Field isgField = layout.findField("isg");
      setInteger(plugin.params.inputGain(), ((Integer) isgField.value).intValue());
    }
  }

  /**
   * Consumes exactly two bytes. The first is read as an unsigned mask, masking with 255 so that a
   * byte of -1 becomes 255. The second byte is discarded. The position passed on is the one taken
   * before either read.
   */
  private void writeMethod(BoundNode map) {
    int position = input.position();

    int mask = input.readByte() & 255;
    input.readByte();
    Multiplexer.write(map, mask, position);
  }

  /**
   * Reads one send record through the shared header fields: the 16-bit level "l", the pan byte "p"
   * and the flag byte "f", whose lowest bit turns the send on.
   */
  private void writeTapSlot(TapSlot slot, FieldLayout<Context> fields) {
    // Rereads the shared layout at the current position, so the caller must have the input
    // positioned at a send record. findField then returns this record's values.
    fields.readFrom(input);
    writeValue(slot.level, fields.findField("l").asInt());
    writeValue(slot.pan, fields.findField("p").asInt());
    setBooleanFlag(slot.on, fields.findField("f").asInt() & 1);
  }

  /**
   * Reads one send block per channel in the range. Each block holds aux sends, then channel
   * fields, then matrix sends. The stride is 208 bytes, or 416 for a stereo range.
   */
  private void writeChannelSlots(ChannelRange layout) {
    int size = ((layout.stereo) ? 208 * 2 : 208);

    ChannelRange aux = target.layout.aux;
    ChannelRange matrix = target.layout.matrix;

    int position = input.mark();

    for (int i = 0; i < layout.length; i++) {
      Channel forAux = target.strips[layout.start + i];
      TapSlot[] auxSlots = forAux.sends.taps;

      for (int j = 0; j < aux.length; j++) {
        writeTapSlot(auxSlots[j], values);
        // Aux sends at or past gap carry 4 trailing bytes. With gap 8, sends 8 onward advance 4
        // extra bytes each.
        if (j >= target.layout.gap) {
          input.skip(4);
        }
      }

      input.skip(24);

      writeChannelFields(forAux, values);
      input.skip(12);

      // The tap array holds the aux sends first and then the matrix sends, so matrix slot k sits
      // at index aux.length + k.
      int matrixBase = aux.length;
      for (int k = 0; k < matrix.length; k++) {
        writeTapSlot(auxSlots[matrixBase + k], values);
        input.skip(4);
      }

      // Seeking from the mark to the next fixed stride keeps each channel aligned, even though the
      // bytes read vary with the aux and matrix counts. For example, channel i = 2 in a mono range
      // starts the next block at position + 624.
      input.seek(position + ((i + 1) * size));
    }
  }

  /**
   * Parses one channel record in a single readFrom and then applies fields to each sub-model that
   * exists on the entry. Null parts are skipped. Explicit offsets anchor the layout, the 64 "g"
   * values follow offset 200, and the empty field at 456 ends the record.
   */
  public final void writeChannel(Channel entry) {
    input.mark();

    FieldLayout<Context> layout = new FieldLayout<>();

    Field name = layout.addField(0, nameField);
    Field color = layout.addField(16, uint8Field);
    Field gainField = layout.addField(24, uint16Field);
    Field invertField = layout.addField(uint8Field);
    Field displayField = layout.addField(60, uint16Field);
    Field mlField = layout.addField(uint8Field);
    Field preField = layout.addField(uint8Field);
    Field softField = layout.addField(68, uint16Field);
    Field isensField = layout.addField(uint16Field);
    Field distField = layout.addField(uint16Field);
    Field zoomField = layout.addField(uint16Field);
    Field boundsField = layout.addField(uint16Field);
    Field fcField = layout.addField(uint16Field);
    Field spField = layout.addField(uint8Field);
    Field compField = layout.addField(uint8Field);
    Field fmHole = layout.addField(83, uint8Field);
    Field threshHole = layout.addField(85, uint8Field);
    Field modeField = layout.addField(88, uint16Field);
    Field loField = layout.addField(uint16Field);
    Field fmvuField = layout.addField(uint8Field);
    Field pvField = layout.addField(uint8Field);
    Field filterField = layout.addField(uint16Field);
    Field foverField = layout.addField(uint16Field);
    Field gateHole = layout.addField(uint8Field);
    layout.addField(uint8Field);
    Field min = layout.addField(uint16Field);
    Field dist2 = layout.addField(uint16Field);
    Field gateHole2 = layout.addField(uint8Field);
    layout.addField(uint8Field);
    Field active = layout.addField(uint16Field);
    Field amount = layout.addField(uint16Field);
    Field rangeHole1 = layout.addField(uint8Field);
    Field rangeHole2 = layout.addField(uint8Field);
    Field rangeHole3 = layout.addField(137, uint8Field);
    Field loopField = layout.addField(140, uint16Field);
    Field decay = layout.addField(uint16Field);
    Field distance = layout.addField(uint16Field);
    Field maskField = layout.addField(uint16Field);
    Field layerSwapField = layout.addField(150, uint16Field);
    Field duckGr = layout.addField(uint16Field);
    Field duckDepth = layout.addField(uint16Field);
    Field attnField = layout.addField(uint16Field);
    Field graphField = layout.addField(uint16Field);
    Field knotField = layout.addField(uint16Field);
    Field compHole1 = layout.addField(uint8Field);
    Field compHole2 = layout.addField(uint8Field);
    Field compHole3 = layout.addField(uint8Field);
    Field compHole4 = layout.addField(uint8Field);
    Field compHole5 = layout.addField(uint8Field);
    Field compHole6 = layout.addField(uint8Field);
    Field compHole7 = layout.addField(uint8Field);
    Field fcg = layout.addField(188, uint16Field);
    Field compHole8 = layout.addField(uint8Field);
    Field fil = layout.addField(uint8Field);
    Field fe = layout.addField(192, uint16Field);
    Field is = layout.addField(uint16Field);
    Field disp = layout.addField(uint8Field);
    Field retrFlag = layout.addField(uint8Field);
    Field flags = layout.addField(uint8Field);
    layout.addField(200, emptyField);

    // Fields "g0" to "g63" are looked up by name later, both for the ignore values and for four
    // fields per FBA unit.
    for (int i = 0; i < 64; i++) {
      layout.addField(uint16Field).name = "g".concat(String.valueOf(i));
    }

    Field nogField = layout.addField(424, uint16Field);
    Field ssfField = layout.addField(uint16Field);
    Field ssgField = layout.addField(uint16Field);
    Field modeIg = layout.addField(uint8Field);
    Field modeIs = layout.addField(uint8Field);
    Field genField = layout.addField(uint8Field);
    Field gField = layout.addField(uint8Field);
    Field isifField = layout.addField(436, uint8Field);
    Field isigField = layout.addField(440, uint8Field);
    Field srcField = layout.addField(444, uint16Field);
    Field extras = layout.addField(453, uint8Field);
    layout.addField(456, emptyField);
    layout.readFrom(input);

    // Bits of the extras byte: 0 sets input copy, 1 sets dry/wet, 2 hides the sends, 5 sets the
    // phantom flag, and 6 sets stereo. For example, 66 sets bits 1 and 6.
    boolean inputCopy = BitUtil.isSet(((Integer) extras.value).intValue(), 0);
    boolean dryWet = BitUtil.isSet(((Integer) extras.value).intValue(), 1);
    boolean nogState = BitUtil.isSet(((Integer) extras.value).intValue(), 2);
    boolean phantom = BitUtil.isSet(((Integer) extras.value).intValue(), 5);
    boolean stereo = BitUtil.isSet(((Integer) extras.value).intValue(), 6);

    if (helper != null) {
      helper.assign(entry, stereo);
    }

    // These two calls record per-channel bits in the accumulators that writeCounters publishes
    // later.
    updateFlags(entry, dryWet);
    updateFlagsC(entry, phantom);

    if (entry.fx != null) {
      FxUnit unit = entry.fx;
      writeValue(unit.gain, ((Integer) gainField.value).intValue());
      setBooleanFlag(unit.invert, ((Integer) invertField.value).intValue());
    }

    if (entry.source != null) {
      ChannelSource source = entry.source;
      writeValue(source.level, ((Integer) srcField.value).intValue());
      setBoolean(source.linked, inputCopy);

      if (source.stages.length > 0) {
        ParamStage stage = source.stages[0];
        writeValue(stage.value(), ((Integer) displayField.value).intValue());
        setInteger(stage.mode(), ((Integer) mlField.value).intValue());
        setBooleanFlag(stage.enabled(), ((Integer) preField.value).intValue());
      }
    }

    if (entry.binding != null) {
      ModeBinding standardModel = (ModeBinding) entry.binding;
      setBooleanFlag(standardModel.normalSource.enabled(), ((Integer) gField.value).intValue());
      setInteger(standardModel.getModeControl(), ((Integer) genField.value).intValue());

      List ignoreValues = standardModel.normalSource.values;
      // The ignore values take "g0" onward, one per entry. This works only while the list has at
      // most 64 entries, since no other "g" names exist.
      for (int i = 0; i < ignoreValues.size(); i++) {
        writeValue((ValueModel) ignoreValues.get(i), layout.findField("g".concat(String.valueOf(i))).asInt());
      }

      FbaProcessor processor = standardModel.fbaSource;

      writeValue(processor.inputGain, ((Integer) modeIg.value).intValue());
      writeValue(processor.slowGain, ((Integer) ssgField.value).intValue());
      writeValue(processor.noiseGate, ((Integer) nogField.value).intValue());
      writeValue(processor.sensitivity, ((Integer) ssfField.value).intValue());
      setBooleanFlag(processor.enabled, ((Integer) modeIs.value).intValue());

      ParamUnit[] root = standardModel.fbaSource.units;
      // Unit i reads "g" fields 4i to 4i+3, so unit 2 uses g8, g9, g10 and g11.
      for (int i = 0; i < root.length; i++) {
        // four consecutive "g" fields per unit
        int index = i << 2;
        ParamUnit unit = root[i];

        int baseValue = layout.findField("g".concat(String.valueOf(index))).asInt();
        // A base value of 0 or 32768 marks an unused band. Its frequency is written as zero and
        // its state as 0. Otherwise the state is 2 when the fourth field is nonzero and 3 when it
        // is 0.
        boolean ssf = ((baseValue == 0) || (baseValue == (1 << 15)));

        writeValue(unit.frequency(), ssf ? BaseValue.fromFloat(0f) : baseValue);
        writeValue(unit.gain(), layout.findField("g".concat(String.valueOf(index + 1))).asInt());
        writeValue(unit.width(), layout.findField("g".concat(String.valueOf(index + 2))).asInt());
        int modeValue = layout.findField("g".concat(String.valueOf(index + 3))).asInt();
        unit.get(ParamKeys.bandState).set((ssf) ? 0 : ((modeValue != 0) ? 2 : 3), null);
      }
    }

    ParamControl paramControl = entry.getParamControl();
    if (paramControl != null) {
      writeValue(paramControl.zoom(), ((Integer) zoomField.value).intValue());
      writeValue(paramControl.softness(), ((Integer) softField.value).intValue());
      writeValue(paramControl.distance(), ((Integer) distField.value).intValue());
      writeValue(paramControl.sensitivity(), ((Integer) isensField.value).intValue());
      writeValue(paramControl.bounds(), ((Integer) boundsField.value).intValue());
      setBooleanFlag(paramControl.enabled(), ((Integer) fmHole.value).intValue());

      ParamSet paramSet = paramControl.paramSet();

      ParamStage stage = paramSet.chain().stages()[0];
      writeValue(stage.value(), ((Integer) fcField.value).intValue());
      setInteger(stage.mode(), ((Integer) spField.value).intValue());
      setBooleanFlag(paramSet.chain().active(), ((Integer) compField.value).intValue());
    }

    ModuleState moduleState = (ModuleState) entry.module;
    if (moduleState != null) {
      setInteger(moduleState.effectType(), ((Integer) retrFlag.value).intValue());
      writeValue(moduleState.depth, ((Integer) distance.value).intValue());
      writeValue(moduleState.rate, ((Integer) loopField.value).intValue());
      writeValue(moduleState.time, ((Integer) decay.value).intValue());
      writeValue(moduleState.feedback, ((Integer) compHole2.value).intValue());
      writeValue(moduleState.mix, ((Integer) maskField.value).intValue());
      setBooleanFlag(moduleState.sync, ((Integer) compHole7.value).intValue());
      writeValue(moduleState.tone, ((Integer) duckDepth.value).intValue());
      writeValue(moduleState.width, ((Integer) duckGr.value).intValue());

      // The effect type was set just above from retrFlag, so this branch reads back the value that
      // was just stored. Types 6, 9, 2 and 8 reuse shared record fields for type-specific
      // parameters.
      if (((Integer) moduleState.effectType().get()).intValue() == 6) {
        setInteger(moduleState.shape(), ((Integer) attnField.value).intValue());
        writeValue(moduleState.predelay(), ((Integer) graphField.value).intValue());
        writeValue(moduleState.diffusion(), ((Integer) knotField.value).intValue());
        writeValue(moduleState.damping(), ((Integer) layerSwapField.value).intValue());
        setBooleanFlag(moduleState.freeze, ((Integer) compHole1.value).intValue());
      } else if (((Integer) moduleState.effectType().get()).intValue() == 9) {
        // For type 9, decay and distance each pack two bytes. For a decay of 4660, low band gets
        // 52 and low-mid gets 18.
        int v = ((Integer) decay.value).intValue() & 255;
        int w = (((Integer) decay.value).intValue() >> 8) & 255;
        int x = ((Integer) distance.value).intValue() & 255;
        int y = (((Integer) distance.value).intValue() >> 8) & 255;
        int z = ((Integer) loopField.value).intValue();

        writeValue(moduleState.lowBand(), v);
        writeValue(moduleState.midBand(), x);
        writeValue(moduleState.highBand(), y);
        writeValue(moduleState.lowMidBand(), w);
        writeValue(moduleState.bandGain(), z);
      } else if (((Integer) moduleState.effectType().get()).intValue() == 2) {
        writeValue(moduleState.threshold(), ((Integer) compHole3.value).intValue());
        writeValue(moduleState.ratio(), ((Integer) compHole4.value).intValue());
        setBooleanFlag(moduleState.autoMakeup, ((Integer) compHole5.value).intValue());
        setBooleanFlag(moduleState.softKnee, ((Integer) compHole6.value).intValue());
      } else if (((Integer) moduleState.effectType().get()).intValue() == 8) {
        writeValue(moduleState.attack, ((Integer) decay.value).intValue());
        writeValue(moduleState.release, ((Integer) maskField.value).intValue());
        setBooleanFlag(moduleState.hold, ((Integer) distance.value).intValue());
      }

      setBooleanFlag(moduleState.bypassed, ((Integer) compHole1.value).intValue());

      setBooleanFlag(moduleState.params.get(ParamKeys.active), ((Integer) disp.value).intValue());
      writeValue(moduleState.params.get(((ParamKeys.Filter.Keys) null).high), ((Integer) is.value).intValue());
      writeValue(moduleState.params.get(((ParamKeys.Filter.Keys) null).low), ((Integer) fe.value).intValue());
      setBooleanFlag(moduleState.linked, ((Integer) flags.value).intValue());

      ParamSet sidechain = moduleState.sidechain;
      ParamStage stage = sidechain.chain().stages()[0];
      writeValue(stage.value(), ((Integer) fcg.value).intValue());
      setInteger(stage.mode(), ((Integer) compHole8.value).intValue());
      setBooleanFlag(sidechain.chain().active(), ((Integer) fil.value).intValue());
    }

    ParamControlBypass bypass = entry.bypass;
    if (bypass != null) {
      setBooleanFlag(bypass.enabled(), ((Integer) rangeHole3.value).intValue());

      ParamUnit[] ranges = bypass.units();

      // Four bands map to fixed field groups. Bands 0 and 3 take four values, and bands 1 and 2
      // take three. The units array must have at least four entries.
      writeRangeFull(ranges[0], ((Integer) modeField.value).intValue(), ((Integer) loField.value).intValue(),
          ((Integer) fmvuField.value).intValue(), ((Integer) pvField.value).intValue());
      writeRange(ranges[1], ((Integer) filterField.value).intValue(), ((Integer) foverField.value).intValue(),
          ((Integer) gateHole.value).intValue());
      writeRange(ranges[2], ((Integer) min.value).intValue(), ((Integer) dist2.value).intValue(),
          ((Integer) gateHole2.value).intValue());
      writeRangeFull(ranges[3], ((Integer) active.value).intValue(), ((Integer) amount.value).intValue(),
          ((Integer) rangeHole1.value).intValue(), ((Integer) rangeHole2.value).intValue());
    }

    if (entry.getProcessors().length > 0) {
      Processor processor = entry.getProcessors()[0];
      setBooleanFlag(processor.active, ((Integer) threshHole.value).intValue());
    }

    entry.info.name.set((String) name.value, null);
    entry.info.colour.set((Integer) color.value, null);

    if (entry.sends != null) {
      entry.sends.visible.set(!nogState, null);
    }

    // Both node parameter sets are reset from single bytes at offsets 436 and 440.
    if (entry.nodeParams != null) {
      NodeParams params = entry.nodeParams;
      ParamUtils.reset(((Integer) isifField.value).intValue(), params.primary);
      ParamUtils.reset(((Integer) isigField.value).intValue(), params.secondary);
    }
  }

  /**
   * Only type 4 channels write to flagsC, using the same bit index as updateFlags. The value
   * written is the one passed in, which writeChannel supplies from bit 5.
   */
  private void updateFlagsC(Channel entry, boolean dryWet) {
    if (entry.unit.base.type != 4) {
      return;
    }

    int index = computeOffset(entry);
    if (index == -1) {
      return;
    }

    flagsC = BitUtil.setBit(flagsC, index, dryWet);
  }

  /**
   * Type 0 channels go to flagsA, and types 4 and 7 go to flagsB. Other types leave all masks
   * unchanged, and so does an offset of -1.
   */
  private void updateFlags(Channel entry, boolean dryWet) {
    int index = computeOffset(entry);
    if (index == -1) {
      return;
    }

    int type = entry.unit.base.type;
    switch (type) {
      case 0:
        flagsA = BitUtil.setBit(flagsA, index, dryWet);
        break;
      case 4:
        flagsB = BitUtil.setBit(flagsB, index, dryWet);
        break;
      case 7:
        flagsB = BitUtil.setBit(flagsB, index, dryWet);
        break;
    }
  }

  // Pairs share one bit; the odd member of a pair yields -1.
  private int computeOffset(Channel entry) {
    // offset is the unit's position within its base range. For a type 0 unit, an offset of 6 gives
    // index 3 and an offset of 7 returns -1.
    int offset = entry.unit.offset - entry.unit.base.start;
    int index;

    // Type 4 units at or past gap are not paired. With gap 8, an offset of 10 gives 10 - 4 = 6.
    if ((entry.unit.base.type == 4) && (offset >= target.layout.gap)) {
      index = offset - (target.layout.gap / 2);
    } else if (offset % 2 == 0) {
      index = offset / 2;

      // Type 7 indices are shifted past the first two bus groups. With group lengths 12 and 4, an
      // offset of 2 gives 1 + 6 + 4 = 11.
      if (entry.unit.base.type == 7) {
        ChannelRange[] entries = target.layout.busGroups();
        index += (entries[0].length / 2) + entries[1].length;
      }
    } else {
      return -1;
    }

    return index;
  }
}
