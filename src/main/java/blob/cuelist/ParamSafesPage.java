/*
 * Shows the cue list's param safes as a scrollable stack of sections, one per toggle group. Each
 * section has the group's name as a title and a column of toggle fields, and each field is bound
 * to one toggle state and reads "Locked" or "-". onShow takes the groups from the cue list's safes
 * layout and activates a ParamSafesView; onClose disposes it.
 */
package blob.cuelist;

import blob.chart.Chart;
import blob.control.TextSwitch;
import blob.effect.Effect;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.FlowLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.scene2.LayoutNode;
import blob.panels.ResizablePanel;
import blob.routing13.NamedToggle;
import blob.routing13.RoutingLayout;
import blob.routing13.ToggleGroup;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.tabs.Tab;
import blob.clrouting.Dimens;
import blob.widgets.ToggleField;

import java.util.ArrayList;
import java.util.List;

public final class ParamSafesPage
        extends ShowPage {
    private RoutingLayout paramSafes;
    private ParamSafesView view;

    public ParamSafesPage(LauncherScreen parent) {
        super(parent, 58);
    }

    @Override
    public void onShow() {
        screenManager.showMessage("Param safes");

        super.onShow();
        // ShowPage.onShow has already navigated back when there is no show.
        if (cueList == null)
            return;
        paramSafes = cueList.getSafes();
        // A cue list without safes has no groups to show, so the page leaves.
        if (paramSafes == null) {
            screenManager.navigateBack();
            return;
        }

        view = new ParamSafesView(
                screenManager, buildTabs(),
                paramSafes.getGroups());
        screenManager.activate(view);
    }

    @Override
    public void onClose() {
        if (view != null) {
            view.dispose();
            view = null;
        }
    }

    static final class ParamSafeItem extends Effect {

        private final TextLabel title;
        private final Chart toolbar = new Chart(context);
        private final List<ToggleField> parts = new ArrayList<>();

        public ParamSafeItem(ScreenManager manager, ToggleGroup bank) {
            super(manager);
            addChild(toolbar);

            title = new TextLabel(manager, bank.name);

            for (NamedToggle toggle : bank.items) {
                ToggleField part;
                (part = new ToggleField(manager, toggle.label)).toggle.bind(toggle.state);
                part.toggle.textSource.setSource(new TextSwitch(toggle.state, "Locked", "-"));

                parts.add(part);
                addChild(part);
            }

            addChild(title);
        }

        @Override
        public LayoutNode buildLayout() {
            SpacedLayout panel;
            panel = new ListBuilder(0, Dimens.spacing);
            for (ToggleField part : parts)
                panel.addChild(part);

            // The title is sized at twice the base font size, rounded to a whole index.
            title.setSizeIndex(Math.round(Dimens.fontSize * 2f));

            // Stacks the title, the toolbar chart and the list of fields, with fields spaced by
            // Dimens.spacing.
            return new CompositeLayout(title, toolbar, panel.getLayout())
                    .getLayout();
        }
    }

    static final class ParamSafesView
            extends ResizablePanel {

        private final List<ParamSafeItem> rows = new ArrayList<>();
        /**
         * Every section is added to this scroller rather than to the panel itself, and rows keeps
         * the same sections for layout.
         */
        private final ScrollPane header = new VerticalScroller(context);

        public ParamSafesView(ScreenManager manager, Tab[] tabs, ToggleGroup[] banks) {
            super(manager, tabs);
            addChild(header);

            ParamSafeItem item;
            for (ToggleGroup bank : banks) {
                item = new ParamSafeItem(manager, bank);
                header.addChild(item);
                rows.add(item);
            }
        }

        @Override
        public void layoutChildren(float r, float t, float b, float l) {
            FlowLayout panel;
            // Sections are flowed one per row and wrapped to the width b. The fourth layout
            // argument is a fixed large constant instead of l, while the scroller itself receives
            // the real bounds.
            panel = new FlowLayout(1);
            for (ParamSafeItem item : rows)
                panel.addChild(item);
            panel.wrap(b);
            panel.getLayout().layout(r, t, b, 2.1474836E9F);
            header.setBounds(r, t, b, l);
        }
    }
}
