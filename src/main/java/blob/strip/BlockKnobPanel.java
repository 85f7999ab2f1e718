package blob.strip;

import blob.act.TextLabel;
import blob.block.BlockIndex;
import blob.knob.Knob;
import blob.layout4.AbstractLayout;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.sink.ModuleSink;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The panel of a processing block shown as a title over a row of knobs: one knob for each number
 * value of the block, in the block's order, up to the panel's knob count.
 */
public abstract class BlockKnobPanel extends AbstractLayout {
    private final TextLabel title;
    private final Knob[] knobs;

    protected BlockKnobPanel(ScreenManager context, String title, int knobCount) {
        super(context);
        this.title = new TextLabel(context, title);
        this.knobs = new Knob[knobCount];
        addChild(this.title);
        for (int i = 0; i < knobCount; i++) {
            knobs[i] = new Knob(context);
            addChild(knobs[i]);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindModules(BlockIndex<?> blocks, ModuleSink sink, int index, ChannelController<?> controller) {
        List<Map.Entry<String, ValueModel<?>>> values = new ArrayList<>();
        for (Map.Entry<String, ValueModel<?>> entry : blocks.getParams().entrySet()) {
            if (entry.getValue().getValue() instanceof Float) values.add(entry);
        }
        for (int i = 0; i < knobs.length; i++) {
            if (i < values.size()) {
                knobs[i].bindLabeled((ValueModel<Float>) values.get(i).getValue(), values.get(i).getKey());
                knobs[i].setVisible(true);
            } else {
                knobs[i].setVisible(false);
            }
        }
    }

    @Override
    public void onBoundsChanged() {
        float titleHeight = boundsHeight / 5;
        title.layout(boundsX, boundsY, boundsWidth, titleHeight);
        if (knobs.length == 0) return;
        float width = boundsWidth / knobs.length;
        for (int i = 0; i < knobs.length; i++) {
            knobs[i].layout(boundsX + i * width, boundsY + titleHeight, width, boundsHeight - titleHeight);
        }
    }
}
