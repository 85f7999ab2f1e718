package blob.hash;

/**
 * The id under which a source table keeps a source name.
 */
public final class NameHash {

    private NameHash() {
    }

    public static int hash(final String name) {
        return name.hashCode();
    }
}
