package blob.afa;

import blob.aca.DataDiagram;
import blob.stage.ScreenManager;

/**
 * Diagram of a synth voice: the drive of its control against the range, as the data diagram
 * draws them; an editable diagram takes touches.
 */
public final class SynthDiagram extends DataDiagram {
    public SynthDiagram(ScreenManager context, boolean editable) {
        super(context, editable);
    }
}
