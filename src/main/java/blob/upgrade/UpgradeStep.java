package blob.upgrade;

import blob.config.ApplicationContext;

import java.util.function.Consumer;

/**
 * One numbered change of stored settings values, run on files saved before that number.
 */
public final class UpgradeStep {
    public final int version;
    private Consumer<ApplicationContext> action;

    public UpgradeStep(int version) {
        this.version = version;
    }

    public UpgradeStep withAction(Consumer<ApplicationContext> action) {
        this.action = action;
        return this;
    }

    public void apply(ApplicationContext values) {
        if (action != null) {
            action.accept(values);
        }
    }
}
