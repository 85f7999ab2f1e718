package blob.views;

import blob.model2.ValueModel;

import java.util.concurrent.TimeoutException;

/**
 * Writes values into a console's models from outside the session's message thread, in batches
 * that each start with begin.
 */
public interface ViewModel {

    void begin();

    /**
     * Sets the value and waits until the session has applied it.
     */
    void update(ValueModel<?> model, Object value) throws TimeoutException, InterruptedException;

    /**
     * Sets the value without waiting for it to be applied.
     */
    <T> void write(ValueModel<T> model, T value);
}
