package blob.lookup;

/**
 * An item that can be found by its uuid among the saved parts of a session.
 */
public interface FoundItem {
   String getUuid();

   String getTypeName();
}
