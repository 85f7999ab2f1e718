package blob.effect;

import blob.model.ParameterSet;

/**
 * The side chain filter of a channel's compressor, as one object of the console's model.
 */
public final class ScfCompressor extends ParameterSet {
}
