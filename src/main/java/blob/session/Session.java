package blob.session;

import blob.model2.ValueModel;

/**
 * The user settings of the running session: the name of the settings last loaded or saved.
 */
public class Session {
    public final ValueModel<String> currentName;

    public Session(ValueModel<String> currentName) {
        this.currentName = currentName;
    }
}
