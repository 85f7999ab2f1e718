package blob.chain;

import blob.channel.Channel;
import blob.curves.CurveView;
import blob.effect.ParamControl;
import blob.expander.ExpanderState;
import blob.mixer20.ChannelController;
import blob.node.NodeBase;
import blob.effect.Effect;
import blob.modules.ModuleState;
import blob.options.Option;
import blob.processing.ProcessContext;
import blob.scene2.LayoutNode;
import blob.sources.Source;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The parts an effect chain editor is built from.
 */
public final class ChainEditor {

    private ChainEditor() {
    }

    /**
     * A section of controls of an effect; a subclass lays its controls out in createLayout, or
     * leaves each of them the whole section.
     */
    public abstract static class Section extends Effect {
        /**
         * The layout createLayout made last; a section that changes its controls makes a new one
         * and calls invalidateLayout.
         */
        protected Widget content;

        public Section(ScreenManager context) {
            super(context);
        }

        public final void add(Widget control) {
            addChild(control);
        }

        /**
         * The layout of the section's controls, or null to give each the whole section.
         */
        public Widget createLayout() {
            return null;
        }

        @Override
        public LayoutNode buildLayout() {
            if (content == null) {
                content = createLayout();
            }
            return content;
        }

        /**
         * Lays the section out again with its current layout.
         */
        public final void invalidateLayout() {
            onBoundsChanged();
        }
    }

    /**
     * A page of the editor for one module: its curve view over the upper two thirds and its
     * sections side by side below. Placed in a processor slot, it shows the slot's parameter
     * control as an expander module.
     */
    public abstract static class Page extends NodeBase<ParamControl> {
        protected final CurveView mainView;
        public final Option<String> settings;

        public Page(ScreenManager screen, Option<String> settings) {
            super(screen);
            this.settings = settings;
            mainView = createMainView(screen, settings);
            addChild(mainView);
        }

        public abstract CurveView createMainView(ScreenManager screen, Option<String> settings);

        /**
         * The sections shown below the curve, left to right.
         */
        public abstract Widget[] createCells();

        public final void add(Widget section) {
            addChild(section);
        }

        /**
         * Binds the curve view to the module; a subclass binds its sections too.
         */
        public void updateProcessor(ModuleState data, Source source, ProcessContext<?> context) {
            mainView.attachSource(source, context);
            mainView.bindModule(data, source, context);
        }

        @Override
        public void bind(ParamControl control, Channel channel, ChannelController<?> controller) {
            updateProcessor(ExpanderState.of(control), null, null);
        }

        @Override
        public void onBoundsChanged() {
            float cellsHeight = boundsHeight / 3f;
            mainView.layout(boundsX, boundsY + cellsHeight, boundsWidth, boundsHeight - cellsHeight);
            Widget[] cells = createCells();
            float width = cells.length == 0 ? 0f : boundsWidth / cells.length;
            for (int i = 0; i < cells.length; i++) {
                cells[i].layout(boundsX + i * width, boundsY, width, cellsHeight);
            }
        }
    }
}
