/*
 * Creates a MixerFactory for each channel, all sharing one ChannelLayout rule table. The table is
 * built from the app's device after app.prepare(). The path factory handed to each strip gives
 * ParameterPaths when the app is detailed and CurrentChannelPaths otherwise.
 */
package blob.mixer24;

import blob.app.MixerApp;
import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.oscpath.ParameterPaths;
import blob.oscpath.CurrentChannelPaths;
import blob.model.StripModel;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;

public final class MixerModule extends SlotBuilder<StripModel<?>> {
    private final RuleTable rules;
    private final boolean showDetails;

    public MixerModule(MixerApp app, ControllerSettings settings) {
        super(app, settings);
        // Read once here, so every strip built later uses the detail setting in force when the
        // module was constructed.
        showDetails = app.isDetailed();
        BaseDevice dev = app.device;
        // Runs before the rule table is built from the device.
        app.prepare();
        this.rules = new ChannelLayout(dev);
    }

    @Override
    public final NodeBuilder<StripModel<?>> createElement(Channel source) {
        return new MixerFactory(this, source, this.rules, pathSource -> {
            if (showDetails) {
                return new ParameterPaths(pathSource);
            } else return new CurrentChannelPaths(pathSource);
        });
    }
}
