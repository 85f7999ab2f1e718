/*
 * Popup that shows one swatch per color state of the bound integer property's style and writes the
 * clicked index back to that property. The constructor adds each swatch both to a flow grid used
 * for layout and to the popup as a child. Clicks go through an inner listener that updates the
 * model and then hides the popup. Width is fixed at four cells, and height grows with rows of
 * four.
 */
package blob.ui3;

import blob.clrouting.ClickHandler;
import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.color.ColorState;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.style.ColorValue;

public final class ColorPicker extends PopupBase {

    private final blob.button.IndexedSourcePanel[] swatches;

    private final blob.layout6.FlowLayout swatchGrid = new blob.layout6.FlowLayout();

    private final ValueModel<Integer> colorSetting;

    public ColorPicker(ScreenManager screens, ValueModel<Integer> property) {
        super(screens);
        setTitle("Select color");

        ColorValue style = property.getStyle();
        // The cast requires the style's values to be ColorState; any other array type throws
        // ClassCastException here.
        ColorState[] colors = (ColorState[]) style.getValues();
        swatches = new blob.button.IndexedSourcePanel[colors.length];
        this.colorSetting = property;
        for (int i = 0; i < swatches.length; i++) {
            ColorState state = colors[i];
            blob.button.IndexedSourcePanel item = new blob.button.IndexedSourcePanel(screens, state.value);
            item.bind(ParamFactory.create(state.value, style));
            item.clickListener = new ColorClickListener();

            swatchGrid.addChild(item);
            addChild(item);

            swatches[i] = item;
        }

    }

    final class ColorClickListener implements ClickHandler {

        private ColorClickListener() {
        }

        @Override
        public final void onClick(int index, Object item) {
            Channel ch = (Channel) item;
            if (colorSetting != null) {
                // The index reported by the click is written to the property with this listener as
                // source, and the popup closes after the update.
                colorSetting.update(index, this);
                hide();
            }
        }
    }

    @Override
    public final float fitWidth(float maxWidth) {
        // Four cells and the three gaps between them, matching the rows of four that computeHeight
        // assumes.
        return blob.clrouting.Dimens.cellWidth * 4 + blob.clrouting.Dimens.spacing * 3;
    }

    @Override
    protected final float computeHeight(float width, float maxHeigh) {
        // For example, 9 swatches give ceil(9/4.0) = 3 rows, so the height is 3 row heights plus 2
        // spacings.
        int numRows = (int) Math.ceil(swatches.length / 4.0);
        return blob.clrouting.Dimens.rowHeight * numRows
                + blob.clrouting.Dimens.spacing * (numRows - 1);
    }

    @Override
    protected final void layoutContent(float x, float y, float w, float ht) {
        // Only the grid is laid out; it holds the same panels that were added as popup children.
        swatchGrid.getLayout().layout(x, y, w, ht);
    }

}
