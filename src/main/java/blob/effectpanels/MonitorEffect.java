package blob.effectpanels;

import blob.layout4.ItemListPanel;
import blob.button.Button;
import blob.layout6.DockLayout;
import blob.layout6.LayoutBase;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.items.ItemView;
import blob.monitor.MonitorSlot;
import blob.stage.ScreenManager;
import blob.slots.SlotRef;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

public final class MonitorEffect extends ItemListPanel {
    public MonitorEffect(ScreenManager c) {
        super(c);
    }

    @Override
    public final ItemView createItem(int index) {
        return new MonitorSection(context);
    }

    static final class MonitorSection
            extends ItemView.Base {
        private final Button monitorControl = new Button.Unlabeled(context);

        public MonitorSection(ScreenManager c) {
            super(c);

            addChild(this.monitorControl);
        }

        @Override
        public final void bind(SlotRef rt, Attachable des) {
            super.bind(rt, des);

            // The slot index comes from the bound reference; the slot there must be a MonitorSlot.
            MonitorSlot da = (MonitorSlot) this.model.config.slots[rt.index];
            this.monitorControl.bind(da.active);
        }

        @Override
        public final LayoutBase createContent() {
            DockLayout dl = new DockLayout(Dimens.SPACING);

            SpacedLayout dl2;
            (dl2 = new ListBuilder(0, Dimens.SPACING)).addChild(this.monitorControl);

            dl.setLeft(dl2.getLayout());
            dl.center = this.content;

            return dl.getLayout();
        }
    }
}
