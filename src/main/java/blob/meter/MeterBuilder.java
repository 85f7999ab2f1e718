package blob.meter;

import blob.section.SectionBuilder;

/**
 * Base of the builders that make the meter section of a strip from the module they are given.
 */
public abstract class MeterBuilder<M> extends SectionBuilder<MeterSet, M> {
    /**
     * Whether the meters start switched on.
     */
    public boolean enabled;

    public MeterBuilder(M module) {
        super(module);
    }

    public abstract MeterSet build();
}
