package blob.xg;

import blob.model2.ValueModel;

/**
 * An entry of a library: its id, the name it is shown under, its label, and whether anything is
 * saved in it yet.
 */
public interface LibraryEntry {
	int getId();

	String getDisplayName();

	ValueModel<String> getLabel();

	boolean isSaved();
}
