package blob.preset;

import blob.project.Project;

/**
 * The effect presets of a project's console, kept among the project's parts.
 */
public final class FxPresetList {
    public final Project project;

    public FxPresetList(Project project) {
        this.project = project;
    }
}
