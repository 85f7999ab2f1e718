package blob.source;

import blob.model.Described;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A type of action that a mixer session offers: its name, the label shown for it, and its kind.
 */
public class MixerItem implements Described {

    /**
     * Marks a field that holds the kinds of action a control accepts.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Tag {
    }

    public final String name;
    public final String label;
    public final int type;

    public MixerItem(String name, String label, int type) {
        this.name = name;
        this.label = label;
        this.type = type;
    }

    @Override
    public String getDisplayName() {
        return label;
    }
}
