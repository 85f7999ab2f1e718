package blob.strip;

import blob.effect.Effect;
import blob.effect.ParamControl;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;

/**
 * Band filter panels: the module that shows the frequency, gain and width of the selected one of
 * a set of band filters.
 */
public final class BandFilterPanel {
    private BandFilterPanel() {
    }

    /**
     * Shows the filter of the selected band; a change of selection rebinds the knobs.
     */
    public static final class BandFilterModule extends Effect implements ChangeListener<Integer> {
        public final ValueModel<Integer> selectedIndex = ParamFactory.create(0);
        private final BandFilterStrip strip;
        private ParamControl[] presets = new ParamControl[0];
        private ChannelController<?> controller;

        public BandFilterModule(ScreenManager screenManager) {
            super(screenManager);
            this.strip = new BandFilterStrip(screenManager);
            addChild(this.strip);
            this.selectedIndex.addListener(this);
        }

        public void setPresets(ParamControl[] presets, ChannelController<?> controller) {
            this.presets = presets;
            this.controller = controller;
            dataChanged(this.selectedIndex.getValue(), this);
        }

        @Override
        public void dataChanged(Integer index, Object source) {
            if (index != null && index >= 0 && index < this.presets.length) {
                this.strip.bind(this.presets[index], null, this.controller);
            }
        }

        @Override
        public void onBoundsChanged() {
            this.strip.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }
    }
}
