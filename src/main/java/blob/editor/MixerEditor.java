package blob.editor;

/**
 * The editing view of a mixer session: what the layout and its controls are built against.
 */
public interface MixerEditor {

    /**
     * A new instance of the parameter known by the name, or null when the view has none.
     */
    Object create(String name);
}
