package blob.files;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 * The library file manager object of the console's model; its values by id are the paths of the
 * library files.
 */
public final class LibraryFileManager extends ModelAccessor {

    public LibraryFileManager(ConsoleModel model) {
        super(model);
    }

    public String getString(int id) {
        return stringAt(id);
    }
}
