package blob.output;

import blob.parts.ParamBuilder;

/**
 * Base of the builders that make the output section of a strip for the strip builder that owns
 * them.
 */
public abstract class OutputBuilder<O> extends ParamBuilder<OutputSection, O> {

    public OutputBuilder(O owner) {
        super(owner);
    }

    public abstract OutputSection createSection();

    /**
     * The section, as the node builder asks for its extra block.
     */
    public OutputSection build() {
        return createSection();
    }
}
