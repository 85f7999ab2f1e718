/*
 * Decodes one binary meter frame into the device model by reading fixed-size records in a fixed
 * order. Input, aux, master and matrix strips come first, then effects blocks, then POP group and
 * aux input strips. Levels, gains and pans are written into the strips and effects meters. A
 * single buffer is rewrapped for each frame, so its read offset is state shared by every call.
 * Each byte becomes a float through decodeLevel, decodeRatio or an effects-only scale.
 */
package blob.midashd;

import blob.buffer.BinaryBuffer;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.block.BlockIndex;
import blob.devices.DeviceBlock;
import blob.device.DeviceTable;
import blob.plugin.MultibandPlugin;
import blob.midasmodel.MidasHdProfile;
import blob.group.ChannelGroup;
import blob.decoder.BaseDecoder;

import java.util.List;

public final class MeterDecoder extends BaseDecoder {
  private final BinaryBuffer buffer = new BinaryBuffer(0);
  
  private final MultibandPlugin device;
  
  /** Creates a meter decoder for the given device. **/
  public MeterDecoder(MultibandPlugin device) {
    this.device = device;
  }
  
  public final void decode(byte[] bytes) {
    buffer.wrap(bytes);
    // The first four bytes of each frame are skipped before the first strip record.
    buffer.setReadOffset(4);
    
    ChannelGroup p = ((MidasHdProfile) device.model).inputChannels;
    // Each input record is 129 bytes: level, gain and pan, then 126 skipped bytes; with the
    // profile's 144 inputs that is 18576 bytes. Inputs index strips from zero, while the other
    // groups index from their start.
    for (int i = 0; i < p.length; i++) {
      Channel channel = device.strips[i];
      channel.meter.set(decodeLevel(buffer.readByte()));

      // Gain / Pan.
      float gain = decodeRatio(buffer.readByte());
      float pan  = decodeRatio(buffer.readByte());
      
      ParamControl input = channel.getGainControl();
      if (null != input) {
        input.parameters.setValue(gain);
      }
      
      ParamControl pand = channel.getPanControl();
      if (null != pand) {
        pand.parameters.setValue(pan);
      }
      
      // Advance to next.
      buffer.advanceRead(126);
    }
    
    ChannelGroup s = ((MidasHdProfile) device.model).auxChannels;
    // Aux records are 128 bytes: level and gain, then 126 skipped bytes.
    for (int i = 0; i < s.length; i++) {
      Channel channel = device.strips[s.start + i];
      channel.meter.set(decodeLevel(buffer.readByte()));

      // Gain.
      float gain = decodeRatio(buffer.readByte());
      
      ParamControl control = channel.getGainControl();
      if (null != control) {
        control.parameters.setValue(gain);
      }
      
      // Advance to next.
      buffer.advanceRead(126);
    }
    
    ChannelGroup m = ((MidasHdProfile) device.model).masterChannels;
    // Master records are 33 bytes: level, one skipped byte, gain, then 30 skipped bytes.
    for (int i = 0; i < m.length; i++) {
      Channel channel = device.strips[m.start + i];
      channel.meter.set(decodeLevel(buffer.readByte()));

      // Gain.
      buffer.advanceRead(1);
      float gain = decodeRatio(buffer.readByte());
      
      ParamControl control = channel.getGainControl();
      if (null != control) {
        control.parameters.setValue(gain);
      }
      
      // Advance to next.
      buffer.advanceRead(30);
    }
    
    ChannelGroup v = ((MidasHdProfile) device.model).matrixChannels;
    // Matrix records are 8 bytes: level and gain, then 6 skipped bytes.
    for (int i = 0; i < v.length; i++) {
      Channel channel = device.strips[v.start + i];
      channel.meter.set(decodeLevel(buffer.readByte()));

      // Gain.
      float gain = decodeRatio(buffer.readByte());
      
      ParamControl control = channel.getGainControl();
      if (null != control) {
        control.parameters.setValue(gain);
      }
      
      // Advance to next.
      buffer.advanceRead(6);
    }
    
    buffer.advanceRead(61);
    
    // Effects channels.
    DeviceTable fx = device.fxProcessor;
    if (fx != null) {
      // The number of type-0 block indices sets how many blocks are read, taken from the blocks
      // array in order from position zero. Each block gives its input meters, its output meters
      // and 109 further meters, one byte each.
      List<BlockIndex> indices = fx.blocksOf(0);
      
      for (int i = 0; i < indices.size(); i++) {
        DeviceBlock processor = fx.blocks[i];
        for (int j = 0; j < processor.inputMeters.length; j++) {
          processor.inputMeters[j].set(decodeLevel(buffer.readByte()));
        }
        
        for (int j = 0; j < processor.outputMeters.length; j++) {
          processor.outputMeters[j].set(decodeLevel(buffer.readByte()));
        }
        
        for (int j = 0; j < 109; j++) {
          processor.getMeter(j).set(decodeLevel(buffer.readByte()));
        }
      }
      
      // Skips 128 records of 30 bytes, 3840 bytes in all, before the type-1 blocks.
      for (int i = 0; i < 128; i++) {
        buffer.advanceRead(30);
      }
      
      indices = fx.blocksOf(1);
      for (int i = 0; i < indices.size(); i++) {
        BlockIndex key = indices.get(i);
        
        // Type-1 blocks are looked up by the index each key carries, and two bytes separate their
        // input and output meters.
        DeviceBlock processor = fx.blocks[key.getIndex()];
        
        for (int j = 0; j < processor.inputMeters.length; j++) {
          processor.inputMeters[j].set(decodeLevel(buffer.readByte()));
        }
        
        buffer.advanceRead(2);
        
        for (int j = 0; j < processor.outputMeters.length; j++) {
          processor.outputMeters[j].set(decodeLevel(buffer.readByte()));
        }
        
        // The first eight are levels, the rest use their own scale.
        for (int j = 0; j < 16; j++) {
          float meter;
          
          if (j < 8) {
            meter = decodeLevel(buffer.readByte());
          } else {
            byte original = buffer.readByte();
            int productive = original & 0xFF;
            // A byte of 85 gives 0, 0 gives -42.5 and 255 gives 85, at half a unit per step.
            meter = (productive - 85) / 2f;
          }
          
          processor.getMeter(j).set(meter);
        }
      }
    }
    
    // Advance to POP input meters.
    buffer.advanceRead(1176);
    
    // POP Groups + Aux Input channels.
    ChannelGroup groups = ((MidasHdProfile) device.model).popGroup;
    ChannelGroup auxes  = ((MidasHdProfile) device.model).auxInputChannels;
    
    for (int i = 0; i < groups.length; i++) {
      Channel channel = device.strips[groups.start + i];
      channel.meter.set(decodeLevel(buffer.readByte()));
    }
    
    for (int i = 0; i < auxes.length; i++) {
      Channel channel = device.strips[auxes.start + i];
      channel.meter.set(decodeLevel(buffer.readByte()));
    }
    
    // Called once per frame, after every meter and control in it has been set.
    flushLevels();
  }
  
  @Override
  public final void subscribe(int module, int... data) {
    
  }
  
  @Override
  public final void unsubscribe(int module, int... data) {
    // Not required.
  }
  
  /** Decodes a level. **/
  private static float decodeLevel(byte value) {
    // Masking reads the byte as 0 to 255, so 0 gives -40, 160 gives 0 and 255 gives 23.75, at a
    // quarter unit per step.
    int converted =  value & 0xFF;
    return converted / 4f - 40f;
  }
  
  /** Decodes a gain / pan. **/
  private static float decodeRatio(byte value) {
    // Gain and pan both map 0 to 255 onto 0 down to -63.75 in quarter steps; for example, 40 gives
    // -10.
    int converted = value & 0xFF;
    return converted / -4f;
  }
}
