package blob.bindings;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

import java.util.List;

/**
 * Several values that act as one: the value of the first, and a value set goes to every member.
 */
public class ValueGroup<T> extends ParamFactory<T> {
    public final List<ValueModel<T>> members;

    public ValueGroup(List<ValueModel<T>> members) {
        super(members.isEmpty() ? null : members.get(0).getValue());
        this.members = members;
    }

    @Override
    public T getValue() {
        return members.isEmpty() ? value : members.get(0).getValue();
    }

    public void set(T value, Object source) {
        for (ValueModel<T> member : members) {
            member.update(value, source);
        }
        update(value, source);
    }
}
