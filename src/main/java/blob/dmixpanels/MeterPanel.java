/*
 * Builds the strip's meter set. Level and on are always present; hold and link are added only when
 * slot 10 is supported, and gain only with slot 11. It then adds one tap slot for each channel of
 * every route of the descriptor.
 */
package blob.dmixpanels;

import blob.channel.Channel;
import blob.routing5.Route;
import blob.dmixchannel.MixerEngine;
import blob.meter.MeterBuilder;
import blob.meter.MeterSet;
import blob.taps.TapSlot;

import java.util.ArrayList;
import java.util.List;

public final class MeterPanel extends MeterBuilder<MixerEngine>
{
  public MeterPanel(MixerEngine channel)
  {
    super(channel);
  }


  @Override
  public final MeterSet build()
  {
    final MeterSet meters = new MeterSet();

    meters.setLevel(floatParam(owner.addresses.getMeterLevel(), formats.level));
    meters.setOn(boolParam(owner.addresses.getMeterOn(), true));

    if (owner.isSupported(10))
    {
      meters.setHold(boolParam(owner.addresses.getMeterHold(), false));

      // Link defaults on only for descriptor type 0.
      meters.setLink(boolParam(owner.addresses.getMeterLink(), owner.descriptor.type == 0));
    }

    if (owner.isSupported(11))
    {
      meters.setGain(floatParam(owner.addresses.getMeterGain(), formats.gain));
    }

    final List<TapSlot> slots = new ArrayList<>();

    for (Route route : owner.descriptor.routes)
    {
      final Channel ch = (Channel) route.channel;

      for (int i = 0; i < ch.length; i++)
      {
        // Taps are numbered from the route channel's first index: a channel with first 8 and
        // length 2 gives taps 8 and 9, addressed with i of 0 and 1.
        final TapSlot meter = new TapSlot(ch.first + i);

        meter.setTapLevel(floatParam(owner.addresses.getTapLevel(ch, i, 0), formats.level));
        meter.setTapOn(boolParam(owner.addresses.getTapOn(ch, i, 0), true));
        meter.setTapPoint(intParam(owner.addresses.getTapPoint(ch, i, 0), 0, formats.get("sndTap"))); //$NON-NLS-1$

        slots.add(meter);
      }
    }

    meters.taps = slots.toArray(new TapSlot[0]);

    return meters;
  }
}
