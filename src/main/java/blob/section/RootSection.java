package blob.section;

import blob.params.PrefixParams;

/**
 * The root section of a channel, as its builders hand it to the channel they build.
 */
public class RootSection extends PrefixParams {
}
