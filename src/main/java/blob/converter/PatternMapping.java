package blob.converter;

import blob.binding.DerivedBinding;
import blob.model2.ValueModel;
import blob.style.ColorValue;

import java.util.Arrays;

/**
 * Reads several boolean sources as one number: the value of the entry whose pattern the sources
 * match. Writing a number sets the sources to that entry's pattern.
 */
public class PatternMapping extends DerivedBinding<Boolean, Integer> {
    private final ValueModel<Boolean>[] sources;
    private final Entry[] entries;
    private final ColorValue style;

    public PatternMapping(ValueModel<Boolean>[] sources, Entry[] entries, ColorValue style) {
        super(sources[0]);
        this.sources = sources;
        this.entries = entries;
        this.style = style;
    }

    @Override
    public void attach() {
        for (ValueModel<Boolean> s : sources)
            s.addListener(this);
    }

    @Override
    public void detach() {
        for (ValueModel<Boolean> s : sources)
            s.removeListener(this);
    }

    @Override
    public ColorValue getStyle() {
        return style;
    }

    /**
     * The value of the first matching entry, or -1 when no entry matches.
     */
    @Override
    public Integer toView(Boolean ignored) {
        boolean[] current = new boolean[sources.length];
        for (int i = 0; i < sources.length; i++)
            current[i] = Boolean.TRUE.equals(sources[i].getValue());
        for (Entry entry : entries)
            if (Arrays.equals(entry.pattern, current))
                return entry.value;
        return -1;
    }

    @Override
    public void update(Integer value, Object origin) {
        for (Entry entry : entries) {
            if (entry.value == value) {
                for (int i = 0; i < sources.length; i++)
                    sources[i].update(entry.pattern[i], origin);
                return;
            }
        }
    }

    /**
     * A pattern of the sources and the value it stands for.
     */
    public static final class Entry {
        public final boolean[] pattern;
        public final int value;

        public Entry(boolean[] pattern, int value) {
            this.pattern = pattern;
            this.value = value;
        }
    }
}
