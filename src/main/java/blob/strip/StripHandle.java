package blob.strip;

import blob.param.ParamFactory;
import blob.session.StripState;

/**
 * The input state of one channel strip as the console reports it; listeners are told each new
 * state.
 */
public class StripHandle extends ParamFactory<StripState> {

    public StripHandle(StripState state) {
        super(state);
    }

    public StripState getState() {
        return getValue();
    }
}
