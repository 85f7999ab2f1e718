package blob.session;

import blob.api.ApiException;
import blob.edit.EditContext;
import blob.mixer20.ChannelController;

/**
 * Brings the console's session in line with the project's stored settings, at start and each
 * time the settings change; consoles with nothing to bring over keep this default.
 */
public class SessionSync {

    public void apply(EditContext context, ChannelController<?> controller) throws ApiException {

    }
}
