package blob.prefix;

import blob.params.PrefixParams;

/**
 * The first processing section of a channel as a profile builds it: the source its signal is
 * taken from.
 */
public abstract class PrefixSource extends PrefixParams {
}
