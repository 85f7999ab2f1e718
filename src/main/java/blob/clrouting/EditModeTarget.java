package blob.clrouting;

/**
 * A view that can be switched into and out of edit mode.
 */
public interface EditModeTarget {
    void setEditMode(boolean editMode);
}
