package blob.library;

import blob.model2.ValueModel;

/**
 * An entry of a library by its number, with the model of its title.
 */
public abstract class LibraryEntry implements LibraryItem {
    protected final int number;
    private final ValueModel<String> title;

    protected LibraryEntry(int number, ValueModel<String> title) {
        this.number = number;
        this.title = title;
    }

    @Override
    public int getId() {
        return number;
    }

    public int getNumber() {
        return number;
    }

    public ValueModel<String> getTitle() {
        return title;
    }

    public int getIndex() {
        return number;
    }

    public String getLabel() {
        return String.valueOf(number);
    }

    /**
     * Whether the entry holds data of its own type; none does by default.
     */
    public boolean isDataTypeSet() {
        return false;
    }
}
