package blob.binding;

import blob.model2.ValueModel;

public interface Binding<T> extends TypeProvider, ValueModel<T> {
}
