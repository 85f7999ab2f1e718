package blob.strip;

import blob.prefix.PrefixSource;

/**
 * The control of a strip that picks the source of the channel, as a strip factory makes it.
 */
public abstract class StripControl extends PrefixSource {
}
