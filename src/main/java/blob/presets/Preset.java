package blob.presets;

import blob.model2.ValueModel;

/**
 * One slot of a preset bank: where it sits, the number it is shown under, its name, and whether a
 * preset is stored in it.
 */
public interface Preset {
    int getSlot();

    /**
     * The position by which slots are sorted.
     */
    int getOrder();

    String getNumber();

    String getName();

    ValueModel<String> getNameModel();

    boolean isFilled();
}
