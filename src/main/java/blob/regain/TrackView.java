package blob.regain;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * The track of a fader panel, with the re-gain band laid over its whole area.
 */
public class TrackView extends Effect {
    public final RegainTrack track;

    public TrackView(ScreenManager context, RegainTrack track) {
        super(context);
        this.track = track;
        addChild(track);
    }
}
