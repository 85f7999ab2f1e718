/*
 * Puts values into their models and can be cancelled.
 */
package blob.scene;

import blob.model2.ValueModel;

public interface RestoreTarget {

	void restore(ValueModel model, Object value);

	void cancel();

}
