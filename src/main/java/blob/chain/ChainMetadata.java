package blob.chain;

import blob.bound.MappedParameter;

/**
 * What a strip tells about its processing chain beside the chain itself: its options.
 */
public class ChainMetadata {
    public MappedParameter options;
}
