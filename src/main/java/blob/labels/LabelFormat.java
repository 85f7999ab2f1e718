package blob.labels;

/**
 * Form in which a channel's label is given.
 */
public enum LabelFormat {
	FULL
}
