package blob.surface;

import blob.bound.BoundedParameter;
import blob.model2.ValueModel;
import blob.tree4.ParameterNode;
import blob.tree4.TypedKey;

/**
 * The monitor outputs of a console that solo signals go to.
 */
public interface SoloControls extends ParameterNode {

    Monitor[] getChannels();

    /**
     * One monitor output; a range it does not have is null.
     */
    public interface Monitor extends ParameterNode {

        BoundedParameter getPrimaryRange();

        BoundedParameter getSecondaryRange();

        default BoundedParameter getPrimary() {
            return getPrimaryRange();
        }

        default BoundedParameter getSecondary() {
            return getSecondaryRange();
        }

        default <T> ValueModel<T> getSetting(TypedKey<T> key) {
            return getProperty(key);
        }

        default <T> ValueModel<T> getOption(TypedKey<T> key) {
            return getProperty(key);
        }
    }
}
