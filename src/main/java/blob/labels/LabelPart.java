package blob.labels;

/**
 * A piece of the label of an option.
 */
public interface LabelPart {
}
