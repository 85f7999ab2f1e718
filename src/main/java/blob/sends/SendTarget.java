package blob.sends;

import blob.model2.ValueModel;

/**
 * A target that a strip can send to: a channel or another bus, available or not, with the source
 * whose value its button shows.
 */
public interface SendTarget {
	boolean isChannel();

	boolean isAvailable();

	Source getSource();

	/**
	 * The source of a send target: the value model that a target button binds to.
	 */
	interface Source {
		ValueModel<Float> getBinding();
	}
}
