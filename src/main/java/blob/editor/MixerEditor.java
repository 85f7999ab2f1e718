package blob.editor;

/**
 * The editing view of a mixer session: what the layout and its controls are built against.
 */
public interface MixerEditor {
}
