package blob.input;

import blob.model.ParameterSet;

/**
 * The ids of an analogue input's preamp parameters.
 */
public abstract class AnalogueInputParams extends ParameterSet {
    public abstract int getGainId();

    public abstract int getPadId();

    public abstract int getPhantomPowerId();
}
