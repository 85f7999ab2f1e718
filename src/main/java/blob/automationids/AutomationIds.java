package blob.automationids;

import blob.processing.ParamType;

/**
 * Builds the keys that automation records a parameter under: its name, its channel index and its
 * kind.
 */
public final class AutomationIds {
    private AutomationIds() {
    }

    public static String create(String name, int index, ParamType type) {
        return name + "/" + index + "/" + type.name().toLowerCase();
    }
}
