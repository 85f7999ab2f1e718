/*
 * Shows the active cue list in show mode. The screen has a heading, the preset list, and a side
 * column with an optional show-mode button menu above a list of menu items for the selected cue.
 * onShow creates a ShowModeContent once, binds it to the cue list and show, and listens to the
 * show's show-mode model when there is one. Each change of that model re-reads the cue list and
 * rebuilds the content. Inside the content, the cue list's active index picks the cue, and
 * CueBinding refreshes the item list whenever that cue is renamed. onClose removes the page
 * listener and disposes the content.
 */
package blob.cuelist;

import blob.button.Button;
import blob.choice.ChoiceOption;
import blob.control.IntToggleProperty;
import blob.heading.CueListHeading;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.panels.ResizablePanel;
import blob.acu.LayoutPanel;
import blob.presetview.PresetListView;
import blob.aft.SavePresetView;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.shows.Cue;
import blob.shows.CueList;
import blob.shows.Show;
import blob.tabs.Tab;
import blob.model.Described;
import blob.aqo.MainThreadTask;
import blob.clrouting.Dimens;
import blob.widget.Widget;
import blob.widgets.ItemList;

import java.util.ArrayList;
import java.util.List;

public final class ShowModePage extends ShowPage
        implements ChangeListener {

    private ShowModeContent content;
    private ValueModel<Integer> activeCue;

    public ShowModePage(LauncherScreen parent) {
        super(parent, 57);
    }

    @Override
    public void onShow() {
        screenManager.showMessage(null);

        // ShowPage.onShow fills show, cueList and options, or navigates back and returns early
        // when there is no show.
        super.onShow();
        if (cueList == null)
            return;

        // The content is kept across onShow calls until onClose disposes it, so tabs are only
        // built when it is created.
        if (content == null) {
            Tab[] s;
            s = buildTabs();
            content = new ShowModeContent(screenManager, s);
        }

        activeCue = show.getShowMode();
        if (activeCue != null)
            activeCue.addListener(this);
        content.bind(cueList, show);
        screenManager.activate(content);
    }

    @Override
    public void buildMenu(Handles actions) {
        // "New" is only offered when the cue list allows creating entries.
        if (cueList != null
                && cueList.canCreate())
            actions.addItem(0, "New",
                    "new", 0);
    }

    @Override
    public boolean handleAction(int id, Widget view) {
        switch (id) {
            case 0:
                // With pending changes, "New" commits them instead of opening the save view.
                if (cueList.hasPending()) {
                    cueList.commit(null);
                    return true;
                }
                new SavePresetView(screenManager, null,
                        cueList)
                        .show();
                return true;
        }
        return false;
    }

    @Override
    public void onClose() {
        if (activeCue != null)
            activeCue.removeListener(this);

        if (content != null) {
            content.dispose();
            content = null;
        }
    }

    @Override
    public void dataChanged(Object value,
                            Object source) {
        final Integer cue = (Integer) value;
        // After a mode change, the cue list is re-read from the show. The old content is disposed
        // and replaced by a new one with freshly built tabs, bound to that list.
        new MainThreadTask(
                () -> {
                    cueList = show.getCueList();

                    content.dispose();
                    screenManager.setTitle(cueList.getName());

                    Tab[] s;
                    s = buildTabs();
                    content = new ShowModeContent(screenManager, s);
                    content.bind(cueList, show);

                    screenManager.activate(content);
                })
                .runOrPost();
    }

    static final class ShowModeContent
            extends ResizablePanel
            implements IndexedCallback, ChangeListener {

        private final CueListHeading cueListHeader = new CueListHeading(context);
        /**
         * The list gets this panel as its callback, so menu actions on its rows arrive in accept.
         */
        private final ItemList<CueItem> cueView = new ItemList<>(context, this);
        private final PresetListView presetList = new PresetListView(context);
        private final ShowModeMenu menu = new ShowModeMenu(context);

        private Show show;
        private CueList cueList;
        private ValueModel<Integer> activeCueIndex;
        /**
         * CueBinding is an inner class and reads this panel's cueList when it rebuilds the items.
         */
        private final CueBinding cueBinding = new CueBinding(cueView);

        public ShowModeContent(ScreenManager manager, Tab[] tabs) {
            super(manager, tabs);
            addChild(presetList);
            addChild(cueListHeader);
            addChild(cueView);
            addChild(menu);
        }

        public void bind(CueList cueList,
                         Show show) {
            this.show = show;
            this.cueList = cueList;

            // populate hides the menu when the show has no show-mode model.
            menu.populate(show.getShowMode());
            cueListHeader.setCueList(cueList);
            presetList.bind(cueList);

            activeCueIndex = cueList.getActiveIndex();
            // Later changes of the active index reselect the cue through dataChanged.
            activeCueIndex.addListener(this);

            // The current index is applied at once; an index outside the list leaves the previous
            // cue binding in place.
            selectCue(activeCueIndex.getValue());
        }

        @Override
        public void dispose() {
            super.dispose();
            // Removes the listeners that bind and bindCue added.
            activeCueIndex.removeListener(this);
            cueBinding.unbind();
        }

        @Override
        public void layoutChildren(float r,
                                  float t, float b, float l) {
            DockLayout layout;
            LayoutNode panel;
            (layout = new DockLayout(Dimens.spacing)).anchorMode = 1;
            layout.setTop(cueListHeader);
            layout.center = presetList;

            SpacedLayout panel2 = new ListBuilder(0, Dimens.spacing);
            if (menu.isVisible())
                panel2.addChild(menu);
            cueView.wrapContent();
            cueView.setWeight(-1f);
            panel2.addChild(cueView);

            layout.setRight(panel2.getLayout());
            panel = layout.getLayout();
            panel.layout(r, t, b, l);
        }

        /**
         * Keeps the cue view in sync with the name of the selected cue.
         */
        final class CueBinding
                implements ChangeListener {

            private Cue selectedCue;
            private ValueModel<String> cueValueBinding;
            private final ItemList<CueItem> cueItems;

            private CueBinding(ItemList<CueItem> cueItems) {
                this.cueItems = cueItems;
            }

            /**
             * Detaches from the previous cue's name model before listening to the new one, so only
             * renames of the current cue refresh the list.
             */
            public void bindCue(Cue cue) {
                unbind();
                selectedCue = cue;
                cueValueBinding = selectedCue.getNameModel();
                cueValueBinding.addListener(this);

                refreshLabel();
            }

            private void unbind() {
                if (cueValueBinding != null)
                    cueValueBinding.removeListener(this);
            }

            private void refreshLabel() {
                // Items come from PresetListView.buildMenu for the current cue list and cue, and
                // the cue itself is then set as current.
                cueItems.setItems(PresetListView.buildMenu(
                        cueList, selectedCue));
                cueItems.setCurrent(new CueItem(selectedCue));
            }

            @Override
            public void dataChanged(Object newValue, Object source) {
                String value = (String) newValue;
                // Any rename rebuilds the items and the current entry; the new name value itself
                // is not used.
                refreshLabel();
            }
        }

        /**
         * Selects the designated cue.
         */
        private void selectCue(Integer index) {
            // Out-of-range indices are ignored; for example, -1 with three cues returns without
            // touching the bound cue.
            if (index < 0 || index >= cueList.size())
                return;
            Cue cue = cueList.get(index);
            cueBinding.bindCue(cue);
        }

        @Override
        public void accept(int id, Object param) {
            // Row values are CueItems, so the menu id is forwarded to the preset list together
            // with the cue the row wraps.
            Row<CueItem> row = (Row<CueItem>) param;
            presetList.onMenuAction(id, row.value.cue);
        }

        @Override
        public void dataChanged(Object value, Object source) {
            selectCue((Integer) value);
        }

    }

    /**
     * Adapts a cue for the item list by showing its current name.
     */
    static final class CueItem
            implements Described {
        public final Cue cue;

        public CueItem(Cue cue) {
            this.cue = cue;
        }

        @Override
        public String getDisplayName() {
            return cue.getName();
        }
    }

    /**
     * Panel titled "Show mode" with one button per option of the show-mode model's style, each
     * bound through IntToggleProperty to the model and that option's value.
     */
    static final class ShowModeMenu extends LayoutPanel {

        private final List<Button> items = new ArrayList<>();

        public ShowModeMenu(ScreenManager manager) {
            super(manager, "Show mode", 1);
        }

        public void populate(ValueModel<Integer> b) {
            if (b == null) {
                setVisible(false);
                return;
            }
            (new MainThreadTask(
                    () -> {
                        ChoiceOption[] items1;
                        items1 = b.getStyle().getOptions();

                        // The earlier buttons are removed as children before the new ones are
                        // added.
                        removeChildren(items);
                        for (ChoiceOption option : items1) {
                            Button l;
                            (l = new Button(context, option.getLabel()))
                                    .bind(new IntToggleProperty(b, option.value));
                            items.add(l);
                            addChild(l);
                        }

                        // A new layout is only requested once the panel has bounds.
                        if (boundsWidth > 0f)
                            requestLayout();
                    }))
                    .postAndWait();
        }
    }
}
