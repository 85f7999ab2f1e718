package blob.account;

/**
 * The features the account's plan unlocks; none until the account server grants them.
 */
public final class AccountFeatures {
    public boolean fx;

    public boolean hasFx() {
        return fx;
    }

    /**
     * Whether the plan unlocks any feature.
     */
    public boolean isSet() {
        return fx;
    }
}
