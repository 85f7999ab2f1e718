/*
 * Carries the PAFL mode, level and enabled bindings; PaflController.createState assigns them after
 * construction, so they are null until then.
 */
package blob.pafl2;

import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.motion.MotionData;

public final class PaflState extends MotionData {

    public ValueModel<Integer> mode;
    public ValueModel<Integer> level;
    public ValueModel<Boolean> enabled;

    public PaflState(final ChannelController<?> owner) {
        super(owner, 62);
    }

}
