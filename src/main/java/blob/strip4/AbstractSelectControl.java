package blob.strip4;

import blob.readout.Readout;
import blob.stage.ScreenManager;
import blob.strip8.StripItem;
import blob.strip8.StripLayout;

/**
 * Base for controls that show a channel processor as a tagged readout.
 */
public abstract class AbstractSelectControl extends AbstractKnobControl<Readout> {

    protected AbstractSelectControl(StripItem part, StripLayout sl) {
        super(part, sl);
    }

    protected final Readout createReadout(ScreenManager scm) {
        return new Readout(scm);
    }
}
