package blob.scene;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Gives access to the {@link Restorer} used for loading scenes.
 */
public interface Session {

	void close() throws IOException, TimeoutException;

	/**
	 * Gives the restorer for loading scenes.
	 */
	Restorer restorer();

}
