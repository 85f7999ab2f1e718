package blob.scenes;

import blob.presets.PresetBank;

/**
 * The scenes a show's cues recall, listed like the presets of a bank, with the editing of the cue
 * list: adding a scene as a cue, moving and removing cues.
 */
public interface SceneList extends PresetBank {
    /**
     * Adds the scene as a cue at the given position of the cue list.
     */
    void addCue(int sceneIndex, int cueIndex);

    void moveCue(int from, int to);

    void removeCue(int cueIndex);

    int cueCount();
}
