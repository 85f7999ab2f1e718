package blob.options;

/**
 * The options that an effect's editor panel is loaded with, beside the block that it edits.
 */
public class Options {
}
