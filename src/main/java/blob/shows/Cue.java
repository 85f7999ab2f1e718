package blob.shows;

import blob.presets.Preset;

/**
 * One cue of a cue list, listed like a preset of a bank.
 */
public interface Cue extends Preset {
}
