package blob.filter;

import blob.params.FilterParams;

/**
 * The parameters of an input channel's highpass filter.
 */
public final class HighpassFilterIds extends FilterParams {
}
