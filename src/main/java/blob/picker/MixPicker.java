package blob.picker;

import blob.button.Button;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.layout6.FlowLayout;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the channels of a mix: one toggle per strip of the controller, named after the strip and
 * bound to the cell of the same index.
 */
public class MixPicker extends Effect {
    private final ChannelController<?> controller;
    private final List<Button> toggles = new ArrayList<>();

    public MixPicker(ScreenManager context, ChannelController<?> controller) {
        super(context);
        this.controller = controller;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setCells(ValueModel[] cells) {
        for (Button toggle : toggles) {
            toggle.bind(null);
            removeChild(toggle);
        }
        toggles.clear();
        for (int i = 0; i < cells.length; i++) {
            Button toggle = new Button(context, String.valueOf(controller.strips[i]));
            toggle.setSize(Dimens.cellWidth, Dimens.rowHeight);
            toggle.bind(cells[i]);
            toggles.add(toggle);
            addChild(toggle);
        }
        if (boundsWidth > 0) onBoundsChanged();
    }

    @Override
    public void onBoundsChanged() {
        FlowLayout grid = new FlowLayout();
        for (Button toggle : toggles) grid.addChild(toggle);
        grid.wrap(boundsWidth);
        grid.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
