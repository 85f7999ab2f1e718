package blob.items;

import blob.act.TextLabel;
import blob.clrouting.Attachable;
import blob.effect.Effect;
import blob.processing.ProcessContext;
import blob.scene2.LayoutNode;
import blob.slots.SlotRef;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * An item of an effect list, bound to a slot of the effect rack; the view it is attached with is
 * told of its clicks.
 */
public abstract class EffectItem extends Effect implements Attachable {
    protected SlotRef frame;
    protected Attachable view;

    public EffectItem(ScreenManager context) {
        super(context);
    }

    public void attach(SlotRef frame, Attachable view) {
        this.frame = frame;
        this.view = view;
    }

    @Override
    public void onClick(int id) {
        if (view != null) view.onClick(frame == null ? id : frame.index);
    }

    /**
     * An item that edits the effect of its slot: a header with the effect's name, and the editor's
     * own controls laid out by buildEditor. The list sets the context of the rack before it
     * attaches the item.
     */
    public abstract static class Editor extends EffectItem {
        public ProcessContext<?> editContext;
        protected final TextLabel header = new TextLabel(context, "");

        public Editor(ScreenManager context) {
            super(context);
            addChild(header);
        }

        public final void add(Widget control) {
            addChild(control);
        }

        public abstract LayoutNode buildEditor();

        @Override
        public LayoutNode buildLayout() {
            return buildEditor();
        }
    }
}
