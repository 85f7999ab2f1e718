/*
 * Popup for editing one delay value in three units: milliseconds, meters and feet. Each of the
 * three number fields binds to the same float model through a converter. Milliseconds use a delay
 * converter built from the model's style, and the feet and meter converters wrap that converter.
 * Layout stacks three rows, each pairing a caption label with its field.
 */
package blob.ui3;

import blob.layout6.SpacedLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.style.ColorValue;

public final class DelaySettingsPanel extends PopupBase {

    private final blob.act.TextLabel timeOption = new blob.act.TextLabel(context, "Time");
    private final blob.act.TextLabel meterOption = new blob.act.TextLabel(context, "Meters");
    private final blob.act.TextLabel feetOption = new blob.act.TextLabel(context, "Feet");
    private final blob.field.NumberField delayMs = new blob.field.NumberField(context, "Delay in ms");
    private final blob.field.NumberField distanceM
            = new blob.field.NumberField(context, "Distance in m");
    private final blob.field.NumberField distanceFt = new blob.field.NumberField(context, "Distance in feet");

    public DelaySettingsPanel(ScreenManager screens) {
        super(screens);
        setTitle("Delay");

        // The fields are made editable before they are added. The caption labels are added as
        // plain children and are paired with their fields only in layoutContent.
        delayMs.editable = true;
        distanceM.editable = true;
        distanceFt.editable = true;

        addChild(delayMs);
        addChild(distanceM);
        addChild(distanceFt);
        addChild(feetOption);
        addChild(meterOption);
        addChild(timeOption);

    }

    public final void bind(ValueModel<Float> delayModel) {
        ColorValue state = delayModel.getStyle();
        // One delay converter is shared, and the feet and meter converters wrap it, so all three
        // fields derive from the same style.
        blob.convert.DelayConverter conv = new blob.convert.DelayConverter(state);
        delayMs.bind(delayModel, conv);
        distanceFt.bind(delayModel, new blob.convert.FeetConverter(conv));
        distanceM.bind(delayModel, new blob.convert.MeterConverter(conv));
    }

    @Override
    public final float fitWidth(float maxWidth) {
        return blob.clrouting.Dimens.cellWidth * 3.5f;
    }

    @Override
    protected final float computeHeight(float width, float maxHeigh) {
        return blob.clrouting.Dimens.rowHeight * 4;
    }

    @Override
    protected final void layoutContent(float x, float y, float w, float ht) {
        // The outer list and every row are built fresh on each layout pass, so repeated calls
        // never add children to an earlier layout. computeHeight reserves four row heights for
        // these three rows.
        SpacedLayout b = new ListBuilder(4, blob.clrouting.Dimens.spacing);
        b.sizeMode = 1;

        // Each field takes two cells of the 3.5-cell popup width, leaving the rest of its row for
        // the caption and spacing.
        delayMs.setWidth(blob.clrouting.Dimens.cellWidth * 2);
        distanceM.setWidth(blob.clrouting.Dimens.cellWidth * 2);
        distanceFt.setWidth(blob.clrouting.Dimens.cellWidth * 2);

        SpacedLayout row1 = new ListLayout(0, blob.clrouting.Dimens.spacing);
        row1.addChild(timeOption);
        row1.addChild(delayMs);

        b.addChild(row1.getLayout());

        SpacedLayout row2 = new ListLayout(0, blob.clrouting.Dimens.spacing);
        row2.addChild(meterOption);
        row2.addChild(distanceM);

        b.addChild(row2.getLayout());

        SpacedLayout row3 = new ListLayout(0, blob.clrouting.Dimens.spacing);
        row3.addChild(feetOption);
        row3.addChild(distanceFt);

        b.addChild(row3.getLayout());

        b.getLayout().layout(x, y, w, ht);
    }

}
