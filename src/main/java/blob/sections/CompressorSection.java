package blob.sections;

import blob.tree4.ControlBase;

/**
 * The compressor section of a channel strip.
 */
public abstract class CompressorSection extends ControlBase
{
}
