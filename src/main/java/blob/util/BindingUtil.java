package blob.util;

import blob.model2.ValueModel;

/**
 * Joins boolean values of one channel so that they act as one selection.
 */
public final class BindingUtil {
    private BindingUtil() {
    }

    /**
     * Links the flags so that at most one is on: turning one on turns the others off.
     */
    public static void link(final ValueModel<Boolean>[] flags) {
        for (final ValueModel<Boolean> flag : flags) {
            flag.addListener((value, source) -> {
                if (Boolean.TRUE.equals(value)) {
                    for (final ValueModel<Boolean> other : flags) {
                        if (other != flag && Boolean.TRUE.equals(other.getValue())) {
                            other.update(Boolean.FALSE, source);
                        }
                    }
                }
            });
        }
    }
}
