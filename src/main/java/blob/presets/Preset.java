package blob.presets;

import blob.model2.ValueModel;
import blob.xg.LibraryEntry;

/**
 * One slot of a preset bank: where it sits, the number it is shown under, its name, and whether a
 * preset is stored in it.
 */
public interface Preset extends LibraryEntry {
    int getSlot();

    /**
     * The position by which slots are sorted.
     */
    int getOrder();

    String getNumber();

    String getName();

    ValueModel<String> getNameModel();

    boolean isFilled();

    @Override
    default int getId() {
        return getSlot();
    }

    @Override
    default String getDisplayName() {
        return getName();
    }

    @Override
    default ValueModel<String> getLabel() {
        return getNameModel();
    }

    @Override
    default boolean isSaved() {
        return isFilled();
    }
}
