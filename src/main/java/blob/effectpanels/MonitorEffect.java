/*
 * Lists monitor editors, one per item, each with a single button bound to a monitor slot's active
 * value. createItem ignores the index and returns a fresh editor. attach then picks the slot by
 * the attached reference's index from the rack. Each editor's layout puts the button on the left
 * and the header in the centre.
 */
package blob.effectpanels;

import blob.layout4.ItemListPanel;
import blob.button.Button;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.items.EffectItem;
import blob.monitor.MonitorSlot;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.slots.SlotRef;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

public final class MonitorEffect extends ItemListPanel {
    public MonitorEffect(ScreenManager c) {
        super(c);
    }

    @Override
    public final EffectItem createItem(int index) {
        // The index is not used here; the slot is chosen later, in attach.
        return new MonitorSection(context);
    }

    static final class MonitorSection
            extends EffectItem.Editor {
        private final Button monitorControl = new Button.Unlabeled(context);

        public MonitorSection(ScreenManager c) {
            super(c);

            addChild(this.monitorControl);
        }

        @Override
        public final void attach(SlotRef rt, Attachable des) {
            super.attach(rt, des);

            // The slot is read after super.attach, and the rack slot at rt.index must be a
            // MonitorSlot or the cast throws.
            MonitorSlot da = (MonitorSlot) this.editContext.rack.slots[rt.index];
            this.monitorControl.bind(da.active);
        }

        @Override
        public final LayoutNode buildEditor() {
            DockLayout dl = new DockLayout(Dimens.SPACING);

            SpacedLayout dl2;
            (dl2 = new ListBuilder(0, Dimens.SPACING)).addChild(this.monitorControl);

            dl.setLeft(dl2.getLayout());
            // The header fills the space left over by the button column.
            dl.center = this.header;

            return dl.getLayout();
        }
    }
}
