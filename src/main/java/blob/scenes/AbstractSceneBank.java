package blob.scenes;

import java.util.List;

/**
 * Base of a console's scene bank, with the steps to the scene after or before a given one.
 */
public abstract class AbstractSceneBank {

    /**
     * The first entry, in list order, whose index is above the given one; null when there is none.
     */
    public static SceneEntry findNext(List<? extends SceneEntry> entries, int index) {
        for (SceneEntry entry : entries) {
            if (entry.getIndex() > index) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The last entry, in list order, whose index is below the given one; null when there is none.
     */
    public static SceneEntry findPrevious(List<? extends SceneEntry> entries, int index) {
        SceneEntry previous = null;
        for (SceneEntry entry : entries) {
            if (entry.getIndex() < index) {
                previous = entry;
            }
        }
        return previous;
    }
}
