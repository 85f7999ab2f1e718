package blob.fader;

import blob.section.SectionBuilder;

/**
 * Builds the fader section of a channel from the module it is given.
 */
public abstract class FaderSectionBuilder<M> extends SectionBuilder<FaderSection, M> {

    public FaderSectionBuilder(M module) {
        super(module);
    }

    public abstract FaderSection createElements();
}
