package blob.pages;

import blob.act.TextLabel;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.layout6.DockLayout;
import blob.layout6.LayoutBase;
import blob.mix.MixService;
import blob.mixer20.ChannelController;
import blob.scene2.LayoutNode;
import blob.slots.SlotInfo;
import blob.stage.ScreenManager;

/**
 * A page of a list of slot pages, bound to one slot of the console.
 */
public abstract class SlotPage extends Effect {

    public SlotPage(ScreenManager context) {
        super(context);
    }

    /**
     * Shows the slot; the listener is told of the page's actions.
     */
    public abstract void bindSlot(SlotInfo info, Attachable listener);

    /**
     * A slot's detail page: a text about the slot, and what a subclass adds around it. The page
     * works on the controller of the session that is open when it is made.
     */
    public static class Detail extends SlotPage {
        protected final ChannelController<?> controller;
        protected final ChannelController<?> currentSession;
        protected final TextLabel infoLabel;
        protected LayoutNode pageLayout;
        protected SlotInfo slot;
        protected Attachable listener;

        public Detail(ScreenManager context) {
            super(context);
            MixService service = (MixService) context.engine.getService();
            this.controller = service != null && service.controller != null ? service.controller.processor : null;
            this.currentSession = controller;
            this.infoLabel = new TextLabel(context, "");
            addChild(infoLabel);
        }

        @Override
        public void bindSlot(SlotInfo info, Attachable listener) {
            this.slot = info;
            this.listener = listener;
            pageLayout = buildPageLayout();
        }

        /**
         * The layout of the page's own part: the slot's text here.
         */
        public LayoutBase buildPageLayout() {
            DockLayout layout = new DockLayout(Dimens.padding);
            layout.center = infoLabel;
            return layout.getLayout();
        }

        @Override
        public LayoutNode buildLayout() {
            if (pageLayout == null) {
                pageLayout = buildPageLayout();
            }
            return pageLayout;
        }
    }
}
