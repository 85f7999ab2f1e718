package blob.filter;

/**
 * A filter of a channel's input: its name and whether it is switched in.
 */
public interface Filter {

    String name();

    boolean isActive();
}
