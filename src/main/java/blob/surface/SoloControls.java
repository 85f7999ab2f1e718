package blob.surface;

import blob.bound.BoundedParameter;

/**
 * The monitor outputs of a console that solo signals go to.
 */
public interface SoloControls {

    Monitor[] getChannels();

    /**
     * One monitor output; a range it does not have is null.
     */
    public interface Monitor {

        BoundedParameter getPrimaryRange();

        BoundedParameter getSecondaryRange();
    }
}
