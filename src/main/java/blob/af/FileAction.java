/*
 * Callback run on a single file that may throw IOException.
 */
package blob.af;

import java.io.File;
import java.io.IOException;

@FunctionalInterface
public interface FileAction {
	void exec(File f) throws IOException;
}
