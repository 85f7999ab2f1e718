package blob.errors;

/**
 * Thrown when a group index is outside the groups of the console.
 */
public class GroupNotFoundException extends Exception {

    public GroupNotFoundException() {
        super();
    }
}
