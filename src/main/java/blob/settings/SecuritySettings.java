package blob.settings;

import java.util.List;

/**
 * The security of a console: its password, the longest password it takes, and applying a new
 * password together with the ids of the buses it locks, and the locks that hold for a set of
 * channels.
 */
public interface SecuritySettings {
    int getMaxPasswordLength();

    String getPassword();

    void apply(String password, int[] lockedIds);

    /**
     * The locks that hold for the channels the settings are limited to; empty when none does.
     */
    List<Integer> getLocks(ControllerSettings channels);
}
