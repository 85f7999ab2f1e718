package blob.options;

import blob.scenes.SceneList;

/**
 * The editor of a console's show: the scenes its cues can recall, and whether the cue list may be
 * edited.
 */
public interface EditorOptions extends SceneList {
    boolean isEditable();
}
