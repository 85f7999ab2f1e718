/*
 * Builds the mix section for a dynamics module: a main level, an on switch and a pan that is added
 * only when rule 0 applies. It also builds one tap per slot of every route on the module's
 * channel. Each tap gets an enabled flag, and unless the route channel's type is 5 also a level.
 * It gets a pan only where the mixer model flags that channel type and slot.
 */
package blob.controls2;

import blob.channel.Channel;
import blob.control.NegationConverter;
import blob.dynamics4.DynamicsModule;
import blob.mix.MixBuilder;
import blob.mix.MixSection;
import blob.taps.TapSlot;
import blob.model.MixerModel;
import blob.routing5.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds level, pan and tap controls
 */
public final class BandControls extends MixBuilder<DynamicsModule> {

  public BandControls(DynamicsModule factory) {
    super(factory);
   }

  @Override
  public final MixSection build() {
    MixSection fact = new MixSection();
    fact.setLevel(bindFloat(module.config3.levelAddress(), specs.level));
    // The on state is the negation of the bypass binding, so bypass true shows as off.
    fact.setOn(new NegationConverter(bindBoolean(module.config3.bypassAddress(), false)));
    if (module.hasRuleFor(0)) {
      fact.setPan(bindFloat(module.config3.panAddress(), specs.pan));
     }
    // add controls from routes
    List<TapSlot> taps = new ArrayList<TapSlot>();
    for (Route route : module.element.routes) {
      for (int idx = 0; idx < route.getSize(); idx++) {
        // Tap indices run on from the route channel's start, one per route slot.
        TapSlot tap = new TapSlot(route.channel.start + idx);
        tap.targetId = tap.channelIndex;
        tap.setEnabled(bindBoolean(module.config3.tapEnabledAddress((Channel) route.channel, idx, 0), true));
        // Channels of type 5 get only the enabled flag, with no level or pan.
        if (((Channel) route.channel).type != 5) {
          tap.setLevel(bindFloat(module.config3.tapLevelAddress((Channel) route.channel, idx, 0), specs.level));
          MixerModel mixer = (MixerModel) module.source.model;
          if (mixer.isFlagged(((Channel) route.channel).type, idx)) {
            tap.setPan(bindFloat(module.config3.tapPanAddress((Channel) route.channel, idx), specs.pan));
           }
        }
        taps.add(tap);
      }
    }
    // Taps keep route order, then slot order within each route; with no routes the array is empty.
    fact.taps = taps.toArray(new TapSlot[0]);
    return fact;
   }
}
