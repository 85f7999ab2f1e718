package blob.scene;

import blob.config.ApplicationContext;

import java.io.File;

/**
 * Builds the data of a scene from the current state, under a name and for a file.
 */
public abstract class SceneBuilder {

	public String name;
	public File file;

	public final SceneBuilder withName(String name) {
		this.name = name;
		return this;
	}

	public abstract ApplicationContext build();
}
