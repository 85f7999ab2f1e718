package blob.binding;

import blob.collections.ObservableList;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.param.ParamFactory;

/**
 * A value holding an observable list that tells its listeners after every change of the list.
 */
public final class ObservableNotification<T> extends ParamFactory<ObservableList<T>> implements ListEditListener<T> {

	public ObservableNotification(ObservableList<T> list) {
		super(list);
		list.addEditListener(this);
	}

	@Override
	public final boolean acceptItem(T item, EditableList<T> list, int index, int count) {
		notifyUpdate(value, this);
		return true;
	}

	@Override
	public final void onReplace(T oldItem, T newItem, EditableList<T> list, int index) {
		notifyUpdate(value, this);
	}

	@Override
	public final void onRemove(T item, EditableList<T> list, int index, int count) {
		notifyUpdate(value, this);
	}
}
