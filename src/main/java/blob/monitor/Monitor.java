package blob.monitor;

import blob.presets.PresetBank;

/**
 * The library of a console that a monitor view lists: its presets or shows.
 */
public interface Monitor {

    PresetBank getItems();
}
