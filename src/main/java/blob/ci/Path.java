package blob.ci;

import blob.api.ApiException;

/**
 * The address of an action: the mixer, the control on it and the action's name, written as
 * "mixer/control/action". The action name may be empty.
 */
public final class Path {
    public final String mixerId;
    public final String controlId;
    public String actionName;

    public Path(String mixerId, String controlId, String actionName) {
        this.mixerId = mixerId;
        this.controlId = controlId;
        this.actionName = actionName;
    }

    /**
     * Reads a path written by {@link #toPath()}.
     *
     * @throws ApiException with status 400 when the text has no mixer and control part
     */
    public Path(String path) throws ApiException {
        int first = path.indexOf('/');
        int last = path.lastIndexOf('/');
        if (first <= 0 || last == first) {
            throw new ApiException("Invalid action path: " + path, 400);
        }
        this.mixerId = path.substring(0, first);
        this.controlId = path.substring(first + 1, last);
        this.actionName = path.substring(last + 1);
    }

    public String toPath() {
        return mixerId + "/" + controlId + "/" + actionName;
    }

    public String build() {
        return toPath();
    }
}
