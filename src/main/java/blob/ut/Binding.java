package blob.ut;

import blob.model2.ValueModel;

/**
 * The strip number a channel is assigned to, held in a value, and the owner that assigns it; a
 * channel without an owner follows its own value.
 */
public class Binding {

    public final ValueModel<Integer> param;
    private Object owner;

    public Binding(ValueModel<Integer> param) {
        this.param = param;
    }

    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }
}
