package blob.channel;

import blob.style.ColorValue;

/**
 * What a level entry is placed against: the fader law of the view that shows it.
 */
public interface LevelContext {
    ColorValue getFormat();
}
