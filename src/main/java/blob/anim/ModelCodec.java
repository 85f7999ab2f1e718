/*
 * Decodes incoming packets into setLevel and setFlag updates on a channel model. Each packet first
 * goes to ProcessorBase.loadPacket and is then dispatched on its header type. Type 6 reads one
 * face record per input strip, type 7 reads the skeleton through writeSkeleton, and type 9 decodes
 * a bit field of per-strip flags plus mixer slot states on every sixth such packet. Each reader
 * consumes the buffer strictly in order, so a field is read even when its target is absent and
 * later offsets stay aligned. The parameters list built in the constructor maps input strip
 * indices to the level parameters that writeFace updates.
 */
package blob.anim;

import blob.aoa.FloatCodec;
import blob.aog.Packet;
import blob.bound.MappedParameter;
import blob.callback.ParamUtils;
import blob.mixer20.ChannelController;
import blob.dr.Binding;
import blob.channel.Channel;
import blob.dw.ParamIds;
import blob.effect.ParamControl;
import blob.routing5.Section;
import blob.devices.DeviceBlock;
import blob.settings6.Mixer;

import java.util.ArrayList;
import java.util.List;

public class ModelCodec extends ProcessorBase {
  /**
   * Looked up from the controller's lock and may be null; in that case the sixteen mixer slot
   * bytes of type 9 packets are not read.
   */
  private final Mixer mixer;

  /**
   * Package-private; filled once by the constructor and read by writeFace only after a bounds
   * check on the strip index.
   */
  final List<MappedParameter> parameters = new ArrayList<>();

  public ModelCodec(ChannelController<?> controller) {
    super(controller);
    mixer = controller.lock.get(Mixer.class);
    // The list holds one entry per input strip, in strip order. A blank MappedParameter fills the slot
    // of any strip with no level binding, so that writeFace can index the list by strip.
    for (Channel strip : controller.getStripsForSection(controller.model.inputs)) {
      Binding binding;
      if ((binding = strip.bindings.get(ParamIds.StripLevel.value)) == null) {
        parameters.add(new MappedParameter());
      } else {
        parameters.add(binding.getParameter());
      }
    }
  }


  @Override
  public void onPacket(Packet packet) {
    // Called for every packet, including types that the switch below ignores.
    super.loadPacket(packet);
    switch (packet.header.type) {
      case 6: {
        Section inputs = this.owner.model.inputs;
        // Strips are taken from index 0 of owner.strips, not from inputs.start. Because z is
        // false, each record is 36 bytes: a 4-byte level, 8 skipped bytes, then six ints.
        for (int i2 = 0; i2 < inputs.length; i2++) {
          writeFace(this.owner.strips[i2], i2, false);
        }
        // Runs once, after every face record has been applied.
        flushLevels();
        return;
      }
      case 7:
        writeSkeleton();
        return;
      case 9: {
        // only every sixth packet of this kind is decoded
        if (this.stage != 5) {
          // stage counts 0 to 5. Starting from 0, five packets only increment it, and the sixth is
          // decoded and resets it.
          this.stage++;
          return;
        }
        this.stage = 0;
        // The bit reader walks the sections in a fixed order with advance gaps between them. The
        // gap sizes belong to the packet layout, so reordering or dropping any of these calls
        // shifts every later flag.
        this.bits.begin(this.buffer);
        readChannelBits(this.owner.model.bodyChannel, 0, this.bits);
        this.bits.advance(3);
        readChannelBits(this.owner.model.inputs, 0, this.bits);
        this.bits.advance(2);
        readChannelBits(this.owner.model.sources, 0, this.bits);
        readChannelBits(this.owner.model.leftStrips, 0, this.bits);
        this.bits.advance(1);
        readChannelBits(this.owner.model.extras, 0, this.bits);
        this.bits.advance(1);
        setFlag(this.owner.strips[this.owner.model.mainStrip.start], this.bits.next());
        // Output flags are read in bit group 2 and right-strip flags in group 3, each indexed from
        // its section's start.
        this.bits.setGroup(2);
        Section outputs = this.owner.model.outputs;
        for (int i2 = 0; i2 < outputs.length; i2++) {
          setFlag(this.owner.strips[outputs.start + i2], this.bits.next());
        }
        this.bits.advance(1);
        this.bits.setGroup(3);
        Section rightStrips = this.owner.model.rightStrips;
        for (int i2 = 0; i2 < rightStrips.length; i2++) {
          setFlag(this.owner.strips[rightStrips.start + i2], this.bits.next());
        }
        // Skips 49 bytes to reach one status byte per mixer slot. The loop assumes mixer.slots
        // holds at least 16 entries.
        this.buffer.advanceRead(49);
        if (this.mixer != null) {
          for (int i2 = 0; i2 < 16; i2++) {
            byte b;
            // z is false only when both bit 0 and bit 1 are set: 0x03 gives false, while 0x01,
            // 0x02 or 0x00 gives true.
            boolean z = ((b = this.buffer.readByte()) & 1) == 0 || (b & 2) == 0;
            ParamUtils.reset(this.mixer.slots[i2].param, Boolean.valueOf(z), null);
          }
        }
        return;
      }
      default:
        return;
    }
  }

  /**
   * Reads bones for the left strips, the main strip and the right strips, 48 bytes each. Then it
   * reads the 160-byte RTA block, skips 126 bytes, and reads one 46-byte record per source.
   * SkinnedModelCodec replaces this with its own layout.
   */
  void writeSkeleton() {
    Section leftStrips = this.owner.model.leftStrips;
    for (int i3 = 0; i3 < leftStrips.length; i3++) {
      writeBone(this.owner.strips[leftStrips.start + i3]);
    }
    writeBone(this.owner.strips[this.owner.model.mainStrip.start]);
    Section rightStrips = this.owner.model.rightStrips;
    for (int i4 = 0; i4 < rightStrips.length; i4++) {
      writeBone(this.owner.strips[rightStrips.start + i4]);
    }
    if (this.owner.rtaSource == null) {
      // When there is no RTA source, this skips the same 160 bytes as the branch below, which
      // reads 31 ints (124 bytes) plus three 12-byte gaps. That keeps later offsets aligned.
      this.buffer.advanceRead(160);
    } else {
      // Edits the spectrum array in place from four blocks of ints. Each block gives its first two
      // values to indices 0 to 7 in order and the rest to 8 to 30, six at a time, with the last
      // block giving five. The array must hold at least 31 floats, and update publishes the edited
      // array.
      float[] data = this.owner.rtaSource.spectrum.getValue();
      data[0] = FloatCodec.toFloat(this.buffer.readInt());
      data[1] = FloatCodec.toFloat(this.buffer.readInt());
      data[8] = FloatCodec.toFloat(this.buffer.readInt());
      data[9] = FloatCodec.toFloat(this.buffer.readInt());
      data[10] = FloatCodec.toFloat(this.buffer.readInt());
      data[11] = FloatCodec.toFloat(this.buffer.readInt());
      data[12] = FloatCodec.toFloat(this.buffer.readInt());
      data[13] = FloatCodec.toFloat(this.buffer.readInt());
      this.buffer.advanceRead(12);
      data[2] = FloatCodec.toFloat(this.buffer.readInt());
      data[3] = FloatCodec.toFloat(this.buffer.readInt());
      data[14] = FloatCodec.toFloat(this.buffer.readInt());
      data[15] = FloatCodec.toFloat(this.buffer.readInt());
      data[16] = FloatCodec.toFloat(this.buffer.readInt());
      data[17] = FloatCodec.toFloat(this.buffer.readInt());
      data[18] = FloatCodec.toFloat(this.buffer.readInt());
      data[19] = FloatCodec.toFloat(this.buffer.readInt());
      this.buffer.advanceRead(12);
      data[4] = FloatCodec.toFloat(this.buffer.readInt());
      data[5] = FloatCodec.toFloat(this.buffer.readInt());
      data[20] = FloatCodec.toFloat(this.buffer.readInt());
      data[21] = FloatCodec.toFloat(this.buffer.readInt());
      data[22] = FloatCodec.toFloat(this.buffer.readInt());
      data[23] = FloatCodec.toFloat(this.buffer.readInt());
      data[24] = FloatCodec.toFloat(this.buffer.readInt());
      data[25] = FloatCodec.toFloat(this.buffer.readInt());
      this.buffer.advanceRead(12);
      data[6] = FloatCodec.toFloat(this.buffer.readInt());
      data[7] = FloatCodec.toFloat(this.buffer.readInt());
      data[26] = FloatCodec.toFloat(this.buffer.readInt());
      data[27] = FloatCodec.toFloat(this.buffer.readInt());
      data[28] = FloatCodec.toFloat(this.buffer.readInt());
      data[29] = FloatCodec.toFloat(this.buffer.readInt());
      data[30] = FloatCodec.toFloat(this.buffer.readInt());
      this.owner.rtaSource.spectrum.update(data, null);
    }
    // 126 bytes between the RTA block and the source records carry nothing read here.
    this.buffer.advanceRead(62);
    this.buffer.advanceRead(64);
    Section sources = this.owner.model.sources;
    Section outputs = this.owner.model.outputs;
    for (int i5 = 0; i5 < sources.length; i5++) {
      // Both fx levels are read even when fxProcessor is null, and the output level is read even
      // past outputs.length. This keeps each source record at 46 bytes: five ints and 26 skipped
      // bytes.
      int readInt = this.buffer.readInt();
      int readInt2 = this.buffer.readInt();
      if (this.owner.fxProcessor != null) {
        DeviceBlock deviceBlock;
        // Assumes fxProcessor.blocks has at least sources.length entries.
        setLevel((deviceBlock = this.owner.fxProcessor.blocks[i5]).levels[0], readInt);
        setLevel(deviceBlock.levels[1], readInt2);
      }
      readInt2 = this.buffer.readInt();
      if (i5 < outputs.length) {
        setLevel(this.owner.strips[outputs.start + i5].levelRoute, readInt2);
      }
      Channel strip;
      setLevel((strip = this.owner.strips[sources.start + i5]).levelRoute, this.buffer.readInt());
      setLevel(strip.panRoute, this.buffer.readInt());
      this.buffer.advanceRead(4);
      this.buffer.advanceRead(22);
    }
  }

  /**
   * Reads one 48-byte bone record. Control levels apply only when the strip has a control. The pan
   * and wet ints are read whether or not the strip is enabled, so a disabled strip does not shift
   * the next record.
   */
  final void writeBone(Channel strip) {
    setLevel(strip.levelRoute, this.buffer.readInt());
    this.buffer.advanceRead(10);
    setLevel(strip.dryRoute, this.buffer.readInt());
    int readInt = this.buffer.readInt();
    int readInt2 = this.buffer.readInt();
    ParamControl control;
    if ((control = strip.getControl()) != null) {
      setLevel(control.linkedParameters, readInt);
      setLevel(control.parameters, readInt2);
    }
    readInt = this.buffer.readInt();
    this.buffer.advanceRead(10);
    readInt2 = this.buffer.readInt();
    this.buffer.advanceRead(4);
    if (strip.settings.enabled) {
      setLevel(strip.panRoute, readInt);
      setLevel(strip.wetRoute, readInt2);
    }
  }

  /**
   * Reads one face record: level, 8 skipped bytes, dry, then five ints for the input-linked,
   * control-linked, input, control and mapped level values. When z is true, 26 more bytes follow,
   * carrying pan and wet. If i is past the end of parameters, the fifth value is read but dropped.
   */
  protected final void writeFace(Channel strip, int i, boolean z) {
    ParamControl inputControl = strip.getInputControl();
    ParamControl control = strip.getControl();
    setLevel(strip.levelRoute, this.buffer.readInt());
    this.buffer.advanceRead(8);
    setLevel(strip.dryRoute, this.buffer.readInt());
    int readInt = this.buffer.readInt();
    int readInt2 = this.buffer.readInt();
    int readInt3 = this.buffer.readInt();
    int readInt4 = this.buffer.readInt();
    int readInt5 = this.buffer.readInt();
    // Only inputControl is checked, so a strip with an input control must also return a non-null
    // getControl().
    if (inputControl != null) {
      setLevel(inputControl.linkedParameters, readInt);
      setLevel(control.linkedParameters, readInt2);
      setLevel(inputControl.parameters, readInt3);
      setLevel(control.parameters, readInt4);
    }
    if (i < this.parameters.size()) {
      setLevel(this.parameters.get(i), readInt5);
    }
    if (z) {
      setLevel(strip.panRoute, this.buffer.readInt());
      this.buffer.advanceRead(8);
      setLevel(strip.wetRoute, this.buffer.readInt());
      this.buffer.advanceRead(10);
    }
  }
}
