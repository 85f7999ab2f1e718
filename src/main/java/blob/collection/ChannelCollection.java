package blob.collection;

import blob.recording.AutomationRecorder;
import blob.settings.ControllerSettings;
import blob.source.Source;
import blob.source.SourceProvider;

import java.util.Collections;
import java.util.List;

/**
 * A console's user table read as its security: each listed entry is a user account, checked by the
 * entry's own name match, with the table's description as hint and its weight as longest password.
 */
public interface ChannelCollection extends AutomationRecorder, SourceProvider {

    @Override
    default List<? extends User> getUsers(ControllerSettings settings) {
        return getSources();
    }

    @Override
    default boolean checkPassword(String password, User user) {
        return ((Source) user).matches(password);
    }

    @Override
    default String getHint() {
        return getDescription();
    }

    @Override
    default int getMinLength() {
        return 0;
    }

    @Override
    default int getMaxPasswordLength() {
        return getWeight();
    }

    @Override
    default String getPassword() {
        return getCategory();
    }

    @Override
    default void apply(String password, int[] lockedIds) {
        acceptsName(password, lockedIds);
    }

    @Override
    default List<Integer> getLocks(ControllerSettings settings) {
        return Collections.emptyList();
    }
}
