package blob.account;

/**
 * Lets a sign-in flow re-run a pending request or abandon it.
 */
public interface RetryAction {
    void retry();

    void cancelled();
}
