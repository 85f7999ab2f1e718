package blob.qv;

import blob.aou.NamedFile;
import blob.param.ParamFactory;
import blob.xg.BasicPresetItem;

// A preset stored in a project folder
public final class PresetEntry extends BasicPresetItem {
	public final NamedFile project;
	public final NamedFile scene;

	public PresetEntry(int id, NamedFile proj, NamedFile scn) {
		// The name starts empty until register fills it.
		super(id, ParamFactory.create(""));
		this.project = proj;
		this.scene = scn;
		register();
	}

	// Locate path of the preset file
	public final String getPresetPath() {
		// The path is relative to presets, and onSceneChanged matches this same proj/ form.
		return "presets/proj/" + project.fileName + "/" + scene.fileName;
	}

	// Set index
	public final void setIndex(int index) {
		this.index = index;
	}

	// Set the name from the project and scene display names
	public final void register() {
		// The display name joins project and scene with a slash.
		name.update(project.title + "/" + scene.title, this);
	}
}
