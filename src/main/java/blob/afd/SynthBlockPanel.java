package blob.afd;

import blob.stage.ScreenManager;
import blob.strip.BlockKnobPanel;

/**
 * The panel of a synth voice block: its values on a row of knobs.
 */
public final class SynthBlockPanel extends BlockKnobPanel {
    public SynthBlockPanel(ScreenManager context) {
        super(context, "Synth", 6);
    }
}
