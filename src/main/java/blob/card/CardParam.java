package blob.card;

import blob.param.ParamFactory;

/**
 * A value of an expansion card: read with get, and sent to the card with send.
 */
public class CardParam<T> extends ParamFactory<T> {

    public CardParam(T value) {
        super(value);
    }

    public T get() {
        return getValue();
    }

    public void send(T value, Object source) {
        update(value, source);
    }
}
