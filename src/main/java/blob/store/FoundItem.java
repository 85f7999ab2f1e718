package blob.store;

import blob.controls.ControlEntry;
import blob.mix.ServiceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A device found by its id: the service context it runs in, and its controls.
 */
public class FoundItem {
    public final List<ControlEntry> controls = new ArrayList<>();
    private final ServiceContext context;

    public FoundItem(ServiceContext context) {
        this.context = context;
    }

    public ServiceContext getContext() {
        return context;
    }

    /**
     * The control with the given id, or null.
     */
    public ControlEntry findControl(String id) {
        for (ControlEntry control : controls) {
            if (control.id.equals(id)) return control;
        }
        return null;
    }
}
