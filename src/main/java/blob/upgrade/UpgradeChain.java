package blob.upgrade;

import blob.config.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The upgrade steps of one settings kind, run in order of their numbers.
 */
public final class UpgradeChain {
    private final List<UpgradeStep> steps = new ArrayList<>();

    public UpgradeChain add(UpgradeStep step) {
        steps.add(step);
        steps.sort((a, b) -> Integer.compare(a.version, b.version));
        return this;
    }

    /**
     * The number of the last step, 0 without steps.
     */
    public int getVersion() {
        return steps.isEmpty() ? 0 : steps.get(steps.size() - 1).version;
    }

    /**
     * Runs every step numbered above the version the values were saved with.
     */
    public void upgrade(ApplicationContext values, int fromVersion) {
        for (UpgradeStep step : steps) {
            if (step.version > fromVersion) {
                step.apply(values);
            }
        }
    }
}
