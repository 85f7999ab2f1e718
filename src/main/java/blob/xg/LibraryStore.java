package blob.xg;

import blob.validate.Validator;

/**
 * Where library entries are saved: the name of the kind of entry, the checks a name has to pass,
 * and saving a new entry or over an existing one.
 */
public interface LibraryStore {
	String getTypeName();

	Validator[] getValidators();

	/**
	 * False when entries are saved without a name being asked for.
	 */
	boolean isNameRequired();

	/**
	 * Saves under the given id, or as a new entry for id -1.
	 */
	void save(int id, String name);

	void overwrite(LibraryEntry entry, String name);
}
