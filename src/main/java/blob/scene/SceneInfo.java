/*
 * A mutable record of a saved scene's name, file name and time.
 */
package blob.scene;

public final class SceneInfo {

	public String name;
	public String fileName;
	public long time;

	public SceneInfo(String name, long time, String fileName) {
		this.name = name;
		this.time = time;
		this.fileName = fileName;
	}

}
