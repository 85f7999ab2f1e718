package blob.preset;

import blob.anim.ResourcePaths;
import blob.mixer20.ChannelController;
import blob.project.Project;

/**
 * The presets of a project's console, kept among the project's parts, bound to the controller
 * and the paths under which the console keeps them.
 */
public final class PresetList {
    public final Project project;
    public ChannelController<?> controller;
    public ResourcePaths paths;

    public PresetList(Project project) {
        this.project = project;
    }

    public void bind(ChannelController<?> controller, ResourcePaths paths) {
        this.controller = controller;
        this.paths = paths;
    }
}
