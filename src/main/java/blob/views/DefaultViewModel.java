package blob.views;

import blob.async.TaskQueue;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Applies the writes on the session's message queue, in the order they were made; the writes of
 * one batch share a source, and before the first batch the controller's registry is the source.
 */
public class DefaultViewModel implements ViewModel {
    private static final long TIMEOUT_MS = 5000L;

    private final TaskQueue queue;
    private Object source;

    public DefaultViewModel(final HandlerRegistry registry, final TaskQueue queue) {
        this.queue = queue;
        this.source = registry;
    }

    @Override
    public void begin() {
        source = new Object();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void update(final ValueModel<?> model, final Object value) throws TimeoutException, InterruptedException {
        final CountDownLatch applied = new CountDownLatch(1);
        final Object from = source;
        queue.execute(() -> {
            try {
                ((ValueModel<Object>) model).update(value, from);
            } finally {
                applied.countDown();
            }
        });
        if (!applied.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            throw new TimeoutException("Value not applied in time: " + model.getLabel());
        }
    }

    @Override
    public <T> void write(final ValueModel<T> model, final T value) {
        final Object from = source;
        queue.execute(() -> model.update(value, from));
    }
}
