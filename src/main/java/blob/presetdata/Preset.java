package blob.presetdata;

/**
 * A stored set of values for a section of an effect, known by its name.
 */
public class Preset {
    public final String name;

    public Preset(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
