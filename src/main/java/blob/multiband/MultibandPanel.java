package blob.multiband;

import blob.button.Button;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.knob.Knob;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.state.MultibandState;

import java.util.ArrayList;
import java.util.List;

/**
 * The bands of a multiband module side by side: each band has its on switch, frequency and gain.
 */
public class MultibandPanel extends Effect {
    private final List<BandView> views = new ArrayList<>();

    public MultibandPanel(ScreenManager context) {
        super(context);
    }

    /**
     * Shows the bands of the processed block, making or dropping band views to match their count.
     */
    public void processBands(MultibandState.Band[] bands, Object frame, int numSamples, Object context) {
        while (views.size() > bands.length) {
            BandView view = views.remove(views.size() - 1);
            removeChild(view);
            view.dispose();
        }
        while (views.size() < bands.length) {
            BandView view = new BandView(this.context, views.size() + 1);
            views.add(view);
            addChild(view);
        }
        for (int i = 0; i < bands.length; i++) {
            views.get(i).bind(bands[i]);
        }
        if (boundsWidth > 0f) onBoundsChanged();
    }

    @Override
    public LayoutNode buildLayout() {
        ListLayout row = new ListLayout(0, Dimens.spacing);
        for (BandView view : views) {
            row.addChild(view);
        }
        return row.getLayout();
    }

    /**
     * The controls of one band.
     */
    static final class BandView extends Effect {
        final Button enabled;
        final Knob frequency;
        final Knob gain;

        BandView(ScreenManager context, int number) {
            super(context);
            enabled = new Button(context, "Band " + number);
            frequency = new Knob(context);
            gain = new Knob(context);
            addChild(enabled);
            addChild(frequency);
            addChild(gain);
        }

        void bind(MultibandState.Band band) {
            enabled.bind(band.enabled);
            frequency.bind(band.frequency);
            gain.bind(band.gain);
        }

        @Override
        public LayoutNode buildLayout() {
            ListBuilder column = new ListBuilder(0, Dimens.spacing);
            column.addChild(enabled);
            column.addChild(frequency);
            column.addChild(gain);
            return column.getLayout();
        }
    }
}
