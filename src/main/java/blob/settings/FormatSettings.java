package blob.settings;

import blob.format.FormatCatalog;
import blob.style.ColorValue;

/**
 * The value scales of a console that has slots, aux rows and type rows: the scales of those rows
 * besides the common ones.
 */
public class FormatSettings extends FormatCatalog {
    public ColorValue trimFormat;
    public ColorValue phaseFormat;
    public ColorValue slotLevelFormat;
    public ColorValue spareLevelFormat;
    public ColorValue auxInFormat;
    public ColorValue auxOutFormat;
    public ColorValue lowTypeFormat;
    public ColorValue highTypeFormat;

    public FormatSettings(Object owner) {
        super(owner);
    }
}
