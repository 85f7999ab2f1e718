package blob.effect;

import blob.blocks.GraphicEqBlock;

/**
 * The intermediate EQ block of a channel of a console without a graphic EQ of its own.
 */
public final class IntermediateChannel extends GraphicEqBlock {
}
