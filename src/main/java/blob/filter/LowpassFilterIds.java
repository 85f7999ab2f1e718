package blob.filter;

import blob.params.FilterParams;

/**
 * The parameters of an input channel's lowpass filter.
 */
public final class LowpassFilterIds extends FilterParams {
}
