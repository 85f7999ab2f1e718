package blob.handler;

import blob.project.Project;
import blob.values.ValueHandler;

/**
 * The value requests of a project's console.
 */
public final class ProjectValueHandler extends ValueHandler {

    public ProjectValueHandler(Project project) {
        super(project);
    }
}
