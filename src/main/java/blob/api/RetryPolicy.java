/*
 * Retry strategy that passes fixed settings to RetryStrategy and marks ApiException and
 * InterruptedException as retryable.
 */
package blob.api;

import blob.retry.RetryStrategy;

public final class RetryPolicy extends RetryStrategy {
    public RetryPolicy() {
        super(10, 1500);
        retryableExceptions.add(ApiException.class);
        retryableExceptions.add(InterruptedException.class);
    }
}
