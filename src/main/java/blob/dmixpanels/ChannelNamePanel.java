package blob.dmixpanels;

import blob.buffer.BinaryBuffer;
import blob.buffer.BitStream;
import blob.control.IntToggleProperty;
import blob.cue.CueModel;
import blob.uo.AddressBuilder;
import blob.dmixchannel.MixerEngine;
import blob.message.KeyValue;
import blob.param.BindableValue;
import blob.param.ParamFactory;
import blob.param.StringParam;
import blob.paramtype.ParamTypes;
import blob.handler2.HandlerRegistry;
import blob.node2.IntProperty;
import blob.node2.Range;
import blob.dw.Link;
import blob.section.NameSection;
import blob.section.SectionBuilder;
import blob.util.Strings;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

import java.nio.charset.StandardCharsets;

/**
 * The name section of a strip: its name, one value with the channel's label, its on switch (on at
 * 1, off at 0: the plainest reading of the value), which is the channel's processing label, and
 * its cue link.
 */
public final class ChannelNamePanel extends SectionBuilder<NameSection, MixerEngine>
{
  /**
   * Four characters of the channel name, transferred as 7-bit packed ASCII.
   */
  public static final class PackedText extends ParamFactory<byte[]> implements ChangeListener
  {
    private final ValueModel<String> source;

    private final int offset;


    public PackedText(HandlerRegistry registry, String address, StringParam name, int segmentIndex)
    {
      super(registry, address, new byte[0], null);

      source = name;
      offset = segmentIndex << 2;

      name.addListener(this);
    }


    @Override
    public final void setKeyValue(KeyValue keyValue)
    {
      final byte[] data = (byte[]) keyValue.args[0];

      final int bits = data.length * 7;
      final int padding = bits % 8;

      final BitStream src = new BitStream(new BinaryBuffer(data));
      src.beginReading();

      src.skipBits(1);

      src.skipBits(padding);

      final int length = (bits - padding + 7) / 8;

      final BitStream dest = new BitStream(new BinaryBuffer(length));
      dest.beginReading();

      final int l = length << 3;

      for (int i = 0; i < l; i++)
      {
        // Every eighth bit of the packed data is a filler bit
        if (src.bitOffset == 7)
        {
          src.readBit();
        }

        dest.writeBit(src.readBit());
      }

      final byte[] b = dest.buffer.getData();

      final String s = Strings.clean(new String(b, StandardCharsets.US_ASCII));

      final String name = source.getValue();

      String newName = slice(name, 0, offset) + s + slice(name, offset + 4, name.length()).trim();

      source.update(newName, null);
    }


    private static String slice(String s, int start, int end)
    {
      if ((start == end && start == 0) || (start > end))
      {
        return "";
      }

      if (s.length() <= start)
      {
        s = Strings.pad(s, start + end, ' ', true);
      }
      else if (s.length() < end)
      {
        s = Strings.pad(s, end, ' ', true);
      }

      return s.substring(start, end);
    }


    @Override
    public final void dataChanged(Object data, Object source)
    {
      final String nameString = (String) data;

      if (source != null)
      {
        String s = "";

        if (offset < nameString.length())
        {
          s = nameString.substring(offset, Math.min(offset + 4, nameString.length()));
        }

        s = Strings.pad(s, 4, '\u0000', true);
        final byte[] b = s.getBytes(StandardCharsets.US_ASCII);

        final int bits = b.length << 3;

        final int totalLength = (bits + 6) / 7;

        final int padding = totalLength * 7 - bits;
        final int l = bits + padding;

        final BitStream src = new BitStream(new BinaryBuffer(b));
        src.beginReading();

        final BitStream dest = new BitStream(new BinaryBuffer(totalLength));
        dest.beginReading();

        dest.skipBits(1);

        dest.skipBits(padding);

        for (int i = 0; (i < l) && (src.buffer.getReadOffset() < src.buffer.getData().length); i++)
        {
          // Every eighth bit of the packed data is a filler bit
          if (dest.bitOffset == 7)
          {
            dest.readBit();
          }

          dest.writeBit(src.readBit());
        }

        update(dest.buffer.getData(), source);
      }
    }
  }

  private final String channelName;


  public ChannelNamePanel(MixerEngine channel, String channelName)
  {
    super(channel);

    this.channelName = channelName;
  }


  public final NameSection buildControls()
  {
    final NameSection comp = new NameSection();

    final StringParam name = ParamFactory.createString("", ParamTypes.STRING);

    final PackedText first = new PackedText(registry, owner.addresses.getNameAddress(0), name, 0);
    registry.register(first);

    final PackedText second = new PackedText(registry, owner.addresses.getNameAddress(1), name, 1);
    registry.register(second);

    comp.setName(new BindableValue<>(name, channelName));
    owner.strip.bindName(name);

    final ValueModel<Integer> power = intParam(owner.addresses.getOnAddress(), 0, formats.power);
    comp.setPower(power);
    owner.strip.processing.label = new IntToggleProperty(power, 1, 0);

    if (owner.isSupported(18))
    {
      final boolean on = owner.descriptor.stereo;

      final ValueModel pfl = params.create(AddressBuilder.format(148, 0, owner.addresses.getPrefix()), 0,
          new CueModel.Factory(context, owner.strip, 0));
      registry.register(pfl);

      comp.setLinks(new Link[] { new Link(new Range[] { new IntProperty(pfl, "") }, "") });
    }

    return comp;
  }
}
