package blob.zi;

/**
 * Settings start at level 2 with the given enabled and verbose flags.
 */
public final class Settings {

    public boolean enabled;

    @Tag
    public int level;

    public boolean verbose;

    public Settings(boolean defaultState, boolean verbose) {
        enabled = defaultState;
        level = 2;
        this.verbose = verbose;
    }

    public @interface Tag {
    }
}
