package blob.session;

import blob.device.BaseDevice;

/**
 * The session sync of one console model.
 */
public class ModelSessionSync extends SessionSync {
    protected final BaseDevice model;

    public ModelSessionSync(BaseDevice model) {
        this.model = model;
    }
}
