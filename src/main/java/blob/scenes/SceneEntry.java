package blob.scenes;

import blob.model2.ValueModel;

/**
 * One scene of a scene list: its zero-based index, its name, the label shown for it and whether it
 * is bypassed.
 */
public interface SceneEntry {
    int getIndex();

    ValueModel<String> getName();

    String getLabel();

    boolean isBypassed();
}
