/*
 * Marker interface that extends ValueModel and adds no members.
 */
package blob.control;

import blob.model2.ValueModel;

public interface ObservableValue extends ValueModel {
}
