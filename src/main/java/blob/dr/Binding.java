package blob.dr;

import blob.bound.MappedParameter;
import blob.data.ObservableValue;

/**
 * A value of a channel that is also kept as a parameter, the form the console's level packets
 * are written into.
 */
public interface Binding<T> extends ObservableValue<T> {

    MappedParameter getParameter();
}
