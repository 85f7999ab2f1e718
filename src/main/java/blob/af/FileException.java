/*
 * IOException subtype with an optional message and no state of its own.
 */
package blob.af;

import java.io.IOException;

public final class FileException extends IOException {
    public FileException() {
        super();
    }

    public FileException(String e) {
        super(e);
    }
}
