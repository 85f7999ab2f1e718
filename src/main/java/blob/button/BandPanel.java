package blob.button;

import blob.base.AppScope;
import blob.host.HostConnection;
import blob.model.ModelProvider;
import blob.stage.ScreenManager;

/**
 * The link of the strips of a mix panel to the host: their click actions, carried out on the
 * mixer's service and the bands of its mix engine.
 */
public final class BandPanel extends HostConnection {
    public BandPanel(AppScope.Mixer mixer, ModelProvider bands, ScreenManager screens) {
        super(mixer.service, bands, screens);
    }
}
