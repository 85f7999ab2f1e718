package blob.snapshot;

import blob.format.Formats;
import blob.project.Project;
import blob.text.CommandText;

/**
 * The value scales of the project's console, with the destination that its bus mappings take
 * until the console reports one: the first.
 */
public final class ProjectSceneStore extends Formats {
	public final Integer defaultRoute = 0;

	public ProjectSceneStore(Project project, CommandText paramIds) {
		super(project);
	}
}
