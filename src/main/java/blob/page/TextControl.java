package blob.page;

import blob.model2.ValueModel;
import blob.param.TextBinding;
import blob.sections.HeaderSection;

/**
 * A header whose title is an editable text, with the index of what it shows.
 */
public class TextControl extends HeaderSection {
    public TextBinding<String> binding;
    public ValueModel<Integer> indexParam;

    public final void setBinding(final TextBinding<String> binding) {
        this.binding = binding;
    }

    public final void setIndexParam(final ValueModel<Integer> indexParam) {
        this.indexParam = indexParam;
    }
}
