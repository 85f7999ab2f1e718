package blob.store;

import blob.attributes.Attribute;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.validate.Validator;

/**
 * Values that belong to no console parameter, made with the rules their text follows.
 */
public final class Bindings {

    private Bindings() {
    }

    /**
     * A fixed label, such as the name of a group the console does not let the user rename; text
     * typed for it is checked with the given attributes.
     */
    public static ValueModel<String> createLabel(String text, Attribute... attributes) {
        final Validator[] checks = attributes.clone();
        return new ParamFactory<String>(text) {
            @Override
            public Validator[] getChildren() {
                return checks;
            }
        };
    }
}
