package blob.block;

/**
 * The auxiliary block of a bus element.
 */
public class AuxBlock {
}
