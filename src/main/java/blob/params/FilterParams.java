package blob.params;

import blob.model.ParameterSet;

/**
 * The parameters of a channel's highpass or lowpass filter.
 */
public abstract class FilterParams extends ParameterSet {
}
