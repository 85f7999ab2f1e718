package blob.input;

import blob.binding.Binding;
import blob.util.Pair;

/**
 * The name of a channel's input as it changes: the input, and the name given to it.
 */
public interface NameBinding extends Binding<Pair<Input<InputName>, InputName>> {
}
