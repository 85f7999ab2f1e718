/*
 * Binds FilterSettings to a FilterLayout: a title, two knobs, an enabled toggle and a meter view.
 * bindFrame casts and hands off to bindSettings, which can also be called directly with a typed
 * settings object.
 */
package blob.strip;

import blob.channel.Channel;
import blob.control.IntToggleProperty;
import blob.mixer20.ChannelController;
import blob.layout.FilterLayout;
import blob.panel.ModulePanel;
import blob.stage.ScreenManager;
import blob.settings.FilterSettings;
import blob.tree4.ControlBase;

public final class FilterPanel extends ModulePanel<FilterLayout> {

    public FilterPanel(ScreenManager screenManager) {
        super(screenManager, new FilterLayout(screenManager));
    }

    public final void bindSettings(FilterSettings settings, Channel channel) {
        super.bindModule(settings, channel);
        layout.titleLabel.setText(settings.getTitle());
        layout.amountKnob.bind(settings.amount);
        layout.depthKnob.bind(settings.depth);
        // The enabled setting is shown as a toggle through IntToggleProperty, with 1 and 0 passed
        // as its two values.
        layout.enabledToggle.bindToggle(new IntToggleProperty(settings.enabled, 1, 0));
        layout.meterView.meterSource = settings.meter;
    }

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        // Throws ClassCastException if the ControlBase is not a FilterSettings.
        bindSettings((FilterSettings) controlBase, channel);
    }
}
