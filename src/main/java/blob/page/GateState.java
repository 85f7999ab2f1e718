package blob.page;

import blob.bound.MappedParameter;
import blob.sections.ThresholdSection;

/**
 * The gate page of an element, with the detector its side chain feeds.
 */
public final class GateState extends ThresholdSection {
    public MappedParameter detector;
}
