package blob.scene;

import blob.storage.AppFolder;

import java.io.IOException;

/**
 * The state of a console scene, written into a folder under a name.
 */
public interface SceneData {

	void save(AppFolder folder, String name) throws IOException;
}
