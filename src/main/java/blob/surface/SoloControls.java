package blob.surface;

import blob.bound.BoundedParameter;
import blob.tree4.Node2;

/**
 * The monitor outputs of a console that solo signals go to.
 */
public interface SoloControls {

    Monitor[] getChannels();

    /**
     * One monitor output; a range it does not have is null.
     */
    public interface Monitor extends Node2 {

        BoundedParameter getPrimaryRange();

        BoundedParameter getSecondaryRange();
    }
}
