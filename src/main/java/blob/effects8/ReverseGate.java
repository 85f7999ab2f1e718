/*
 * Reverse Gate takes every parameter from GateReverb and overrides only the name.
 */
package blob.effects8;

import blob.effects.GateReverb;

public final class ReverseGate extends GateReverb {

  public ReverseGate(MultiEffect p) {
    super(p);
  }

  @Override
  public final String getName() {
    return "Reverse Gate";
  }

}
