package blob.page;

import blob.bound.Parameter2;
import blob.sections.ThresholdSection;

/**
 * The gate page of an element, with the detector its side chain feeds.
 */
public final class GateState extends ThresholdSection {
    public Parameter2 detector;
}
