package blob.chain;

import blob.bound.Parameter2;

/**
 * What a strip tells about its processing chain beside the chain itself: its options.
 */
public class ChainMetadata {
    public Parameter2 options;
}
