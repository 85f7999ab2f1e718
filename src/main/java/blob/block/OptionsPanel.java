package blob.block;

/**
 * The options block as the options builder makes it.
 */
public class OptionsPanel extends OptionsBlock {
}
