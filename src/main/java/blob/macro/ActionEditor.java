/*
 * Edits one action of a mixer control, found by a path that carries a mixer id, a control id and
 * an optional action name. onShow parses the path and resolves the mixer and control. It then
 * narrows the editor's item list to types the control accepts, and either loads the named action
 * or creates a new one of a default type. At each failure it navigates back. pathProperty carries
 * the action's name. When it changes, dataChanged swaps in a new action of that type, filled from
 * the old one. onClose has the panel write its values back, then stores the action under its id.
 */
package blob.macro;

import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.SpacedLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.button.Button;
import blob.button.IndexedSourcePanel;
import blob.chart.Chart;
import blob.frame.Frame;
import blob.act.TextLabel;
import blob.layout2.TreeView;
import blob.editors.BaseEditor;
import blob.editors.Chooser;
import blob.catalog.ItemGroup;
import blob.ui3.ColorPicker;
import blob.ui3.ListSelector;
import blob.ui3.PopupBase;
import blob.probe.ActionBoard;
import blob.screen.Screen;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.aqo.MainThreadTask;
import blob.app.LauncherScreen;
import blob.app.App;
import blob.license.LicenseContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.control.ControlNode;
import blob.annotation.Indexed;
import blob.ci.Path;
import blob.store.ActionStore;
import blob.store.FoundItem;
import blob.editor.MixerEditor;
import blob.source.MixerItem;
import blob.source.MixerList;
import blob.controls.ControlEntry;
import blob.param.ParamFactory;
import blob.colors.ColorChoice;
import blob.mix.ServiceContext;
import blob.color.ColorState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActionEditor extends Screen implements ChangeListener
{
    private ActionSettingsPanel settingsPanel;
    private ActionStore actionStore;
    /**
     * The action being edited. dataChanged replaces it whenever the type changes.
     */
    private ControlNode action;
    /**
     * Saved and restored under "actionPath". After a new action is created, it is rebuilt to
     * include that action's id.
     */
    private String actionPath;
    private Path parsedPath;
    /**
     * Holds the current action's name. dataChanged treats the value as a type name passed to
     * createAction.
     */
    private final ValueModel<String> pathProperty = ParamFactory.create("");
    private MixerEditor actionSource;
    /**
     * Control flags handed to the settings panel and its value tree. Any entry equal to 1 enables
     * the feedback label.
     */
    @Indexed.Tag
    private int[] flags;
    /**
     * Item types this control accepts, used by the filter in onShow.
     */
    @MixerItem.Tag
    private int[] typeFilter;

    public ActionEditor(LauncherScreen launcher, String actionPath)
    {
        super(launcher, 34);
        this.actionPath = actionPath;
    }

    @Override
    public final void restoreState(ApplicationContext state)
    {
        // The current path serves as the default when the state holds no saved value.
        this.actionPath = state.getString("actionPath", this.actionPath);
    }

    @Override
    public final void onShow()
    {
        FoundItem found;
        try
        {
            // A path that fails to parse closes the screen at once, so parsedPath stays null and
            // onClose skips its save.
            this.parsedPath = new Path(this.actionPath);
        }
        catch (ApiException ex)
        {
            this.screenManager.navigateBack();
            return;
        }

        if ((found = super.app.finder.find(this.parsedPath.mixerId)) == null)
        {
            this.screenManager.navigateBack();
        }
        else
        {
            ControlEntry entry;
            if ((entry = found.findControl(this.parsedPath.controlId)) == null)
            {
                this.screenManager.navigateBack();
            }
            else
            {
                this.flags = entry.flags;
                this.typeFilter = entry.typeFilter;
                this.actionStore = entry.store;
                ServiceContext serviceContext = found.getContext();
                this.actionSource = ((LicenseContext)super.context).host.createEditor(serviceContext);
                MixerList items = this.actionSource.getItems();
                MixerList candidates = items;
                int[] filter = this.typeFilter;
                // Rejected items are collected first and removed after the loop, so the list is
                // not changed while it is being iterated.
                List rejected = new ArrayList();
                Iterator itemIterator = candidates.iterator();

                // Keep only the items whose type is accepted by one of the control's type filters
                while (itemIterator.hasNext())
                {
                    MixerItem item = (MixerItem)itemIterator.next();
                    boolean accepted = false;
                    int[] types = filter;
                    // An empty filter accepts nothing, so every item ends up removed.
                    int count = filter.length;

                    for (int index = 0; index < count; ++index)
                    {
                        int type = types[index];
                        MixerItem candidate = item;
                        boolean matches;
                        // Filter type 0 accepts item types 3, 2, 0 and 6. Filter types 3 and 2
                        // also accept item type 0, and filter 3 also accepts item type 6. Any
                        // other type needs an exact match. For example, the filter {2} keeps items
                        // of types 2 and 0 and drops type 6.
                        if (type == 0)
                        {
                            matches = candidate.type == 3 || candidate.type == 2 || candidate.type == 0 || candidate.type == 6;
                        }
                        else if ((type == 3 || type == 2) && candidate.type == 0)
                        {
                            matches = true;
                        }
                        else if (type == 3 && candidate.type == 6)
                        {
                            matches = true;
                        }
                        else
                        {
                            matches = candidate.type == type;
                        }

                        if (matches)
                        {
                            accepted = true;
                            break;
                        }
                    }

                    if (!accepted)
                    {
                        rejected.add(item);
                    }
                }

                Iterator rejectedIterator = rejected.iterator();

                while (rejectedIterator.hasNext())
                {
                    MixerItem item = (MixerItem)rejectedIterator.next();
                    candidates.remove(item);
                }

                // candidates, items and actionTypes are one list object, so the list returned by
                // getItems is filtered in place.
                MixerList actionTypes = candidates;
                // A non-empty action name means editing an existing stored action. An empty one
                // means creating a new action.
                if (!this.parsedPath.actionName.isEmpty())
                {
                    this.screenManager.showMessage("Edit Action");
                    String actionName = this.parsedPath.actionName;
                    Iterator storeIterator = entry.store.iterator();

                    // Linear search for the first stored node whose id equals the action name. If
                    // none matches, action becomes null and the screen navigates back.
                    while (true)
                    {
                        if (storeIterator.hasNext())
                        {
                            ControlNode stored;
                            if (!(stored = (ControlNode)storeIterator.next()).getId().equals(actionName))
                            {
                                continue;
                            }

                            this.action = stored;
                            break;
                        }

                        this.action = null;
                        break;
                    }

                    if (this.action == null)
                    {
                        this.screenManager.navigateBack();
                        return;
                    }

                    this.bindAction(this.action);
                }
                else
                {
                    // Creation is refused when the store is already full. For example, with
                    // maxActions 4 and 4 stored, 4 + 1 > 4, so the screen navigates back.
                    if (entry.store.size() + 1 > entry.maxActions)
                    {
                        this.screenManager.navigateBack();
                        return;
                    }

                    this.screenManager.showMessage("New Action");
                    MixerList typeList = actionTypes;
                    String typeName;
                    if (actionTypes.size() == 0)
                    {
                        typeName = null;
                    }
                    else
                    {
                        MixerList searchList = typeList;
                        Iterator typeIterator = searchList.iterator();

                        // Prefers the item named "currentChannel" and otherwise takes the first
                        // remaining item. An empty filtered list yields null.
                        while (true)
                        {
                            if (typeIterator.hasNext())
                            {
                                MixerItem typeItem;
                                if (!(typeItem = (MixerItem)typeIterator.next()).name.equals("currentChannel"))
                                {
                                    continue;
                                }

                                typeName = typeItem.name;
                                break;
                            }

                            typeName = searchList.get(0).name;
                            break;
                        }
                    }

                    String selectedType = typeName;
                    if (typeName == null)
                    {
                        this.screenManager.navigateBack();
                        return;
                    }

                    // createAction can return null for a type it cannot build, which also closes
                    // the screen.
                    this.action = this.actionSource.createAction(selectedType);
                    if (this.action == null)
                    {
                        this.screenManager.navigateBack();
                        return;
                    }

                    this.bindAction(this.action);
                    // The new action is stored, and its id is written into the path. Saved state
                    // therefore reopens it as an edit instead of creating another action.
                    entry.store.add(this.action);
                    this.parsedPath.actionName = this.action.getId();
                    this.actionPath = this.parsedPath.toPath();
                }

                // The panel is built once and reused on later shows.
                if (this.settingsPanel == null)
                {
                    this.settingsPanel = new ActionSettingsPanel(this.screenManager);
                }

                // Runs after bindAction, so the initial name update above happens before this
                // call. onClose calls removeListener(this) on the same model.
                this.pathProperty.accept(this);
                ActionSettingsPanel panel = this.settingsPanel;
                ValueModel pathModel = this.pathProperty;
                MixerList panelTypes = actionTypes;
                ActionSettingsPanel target = panel;
                // The filtered list becomes the panel's action list, and its model links list
                // positions to pathModel.
                panel.actionList = panelTypes;
                ActionSettingsPanel configured = target;
                target.actionListModel = new MixerList.Model(panelTypes, pathModel);
                Chooser selector = configured.typeSelector;
                MixerList.Model model = configured.actionListModel;
                MixerList.Model optionModel;
                // The chooser gets one option per model item, labelled with the item's label and
                // valued by its index. For example, three items give options valued 0, 1 and 2.
                Option[] options = new Option[(optionModel = configured.actionListModel).items.size()];

                for (int index = 0; index < optionModel.items.size(); ++index)
                {
                    options[index] = Option.of(optionModel.items.get(index).label, index);
                }

                selector.bind(model, options);
                // Loads the action's values into the panel before it is activated.
                this.settingsPanel.setAction(this.action, this.flags);
                this.screenManager.activate(this.settingsPanel);
            }
        }
    }

    /**
     * Form for one action's active, type, invert, feedback and color settings, with a value tree
     * and an assign panel. Edits live in local models until dispose writes them back to the
     * action.
     */
    static final class ActionSettingsPanel extends Effect
    {
        private final Button activeCheck = new Button(this.context, "Active");
        private final TextLabel typeLabel = new TextLabel(this.context, "Action type");
        final Chooser typeSelector = new Chooser(this.context)
        {
            @Override
            public final void onTypeSelected(int selected)
            {
                List types = ActionSettingsPanel.this.actionList.getItems();
                ListSelector selector;
                // Choosing an item not found in actionList returns false. Otherwise
                // actionListModel is set to that item's index.
                PopupBase popup = selector = new ListSelector(ActionSettingsPanel.this.context, types, (group, item) -> {
                    int index;
                    if ((index = ActionSettingsPanel.this.actionList.indexOf(item)) < 0)
                    {
                        return false;
                    }
                    else
                    {
                        ActionSettingsPanel.this.actionListModel.update(index, ActionSettingsPanel.this);
                        return true;
                    }
                });
                MixerItem current = ActionSettingsPanel.this.actionList.get(selected);
                ListSelector search = selector;
                int groupIndex = 0;

                // Scans each group for the exact object at the selected index, compared by
                // identity. When found, it selects that group and row and stops. If absent,
                // nothing is pre-selected.
                scan:
                while (groupIndex < search.groups.size())
                {
                    ItemGroup group = (ItemGroup) search.groups.get(groupIndex);
                    int itemIndex = 0;

                    while (true)
                    {
                        if (itemIndex >= group.items.size())
                        {
                            ++groupIndex;
                            continue scan;
                        }

                        if (group.items.get(itemIndex) == current)
                        {
                            search.selectedIndex.update(groupIndex, search);
                            search.listView.select(itemIndex);
                            break scan;
                        }

                        ++itemIndex;
                    }
                }

                popup.setTitle("Action type");
                popup.show();
            }
        };
        private final Button invertCheck = new Button(this.context, "Invert");
        private final TextLabel colorLabel = new TextLabel(this.context, "Color");
        private final IndexedSourcePanel colorSelector = new IndexedSourcePanel(this.context, 0);
        private final TextLabel feedbackLabel = new TextLabel(this.context, "Feedback mode");
        private final Chooser feedbackSelector = new Chooser(this.context, "Feedback mode");
        private final Chart levelSlider = new Chart(this.context);
        private final TreeView valuePanel = new TreeView(this.context);
        /**
         * Set by ActionEditor.onShow to the filtered type list.
         */
        MixerList actionList;
        MixerList.Model actionListModel;
        private ControlNode action;
        private final ActionEditor.AssignValuesPanel assignPanel = new ActionEditor.AssignValuesPanel(this.context);
        /**
         * Replaced on every setAction, so the picker lambda reads this field at click time rather
         * than capturing one model.
         */
        private ValueModel<Integer> colorProperty;
        private final ValueModel<Boolean> invertProperty = ParamFactory.create(Boolean.FALSE);
        private final ValueModel<Boolean> enabledProperty = ParamFactory.create(Boolean.TRUE);
        private final ValueModel<Integer> feedbackModeProperty = ParamFactory.create(Integer.valueOf(0));

        public ActionSettingsPanel(ScreenManager manager)
        {
            super(manager);
            this.addChild(this.levelSlider);
            this.addChild(this.activeCheck);
            this.addChild(this.typeLabel);
            this.addChild(this.typeSelector);
            this.addChild(this.invertCheck);
            this.addChild(this.feedbackSelector);
            this.addChild(this.feedbackLabel);
            this.addChild(this.colorLabel);
            this.addChild(this.colorSelector);
            this.addChild(this.valuePanel);
            this.addChild(this.assignPanel);
            this.colorSelector.clickListener = (index, item) -> {
                ColorPicker picker = new ColorPicker(manager, this.colorProperty);
                picker.show();
            };
        }

        /**
         * Requires a non-null action. flags must not be null because its length is read.
         */
        public final void setAction(ControlNode action, @Indexed.Tag int[] flags)
        {
            this.action = action;
            // Each local model is loaded from the action before its control is bound, so the
            // controls open showing the action's current values.
            this.enabledProperty.update(action.binding.getValue(), this);
            this.activeCheck.bind(this.enabledProperty);
            this.invertProperty.update(Boolean.valueOf(action.isInverted()), this);
            this.invertCheck.bind(this.invertProperty);
            this.feedbackModeProperty.update(Integer.valueOf(action.getFeedbackMode()), this);
            this.feedbackSelector.bind(this.feedbackModeProperty, new String[] {"Any", "Only on", "Only off", "Never"});
            List colors = ColorState.all();
            // An "Inherit" choice is put at index 0, ahead of every color state.
            colors.add(0, new ColorState(-1, -1, "Inherit", "mixer-black", -1, 0));
            this.colorProperty = ParamFactory.create(Integer.valueOf(action.getColor()), new ColorChoice("Color", (ColorState[]) colors.toArray(new ColorState[0])));
            this.colorSelector.bind(this.colorProperty);
            // The value tree is disposed and repopulated for the new action, so rebinding after a
            // type change rebuilds it.
            this.valuePanel.dispose();
            this.valuePanel.populate(action, flags);
            // The feedback label starts disabled and is enabled only if some flag equals 1. For
            // example, flags {0, 1} enable it.
            this.feedbackLabel.setEnabled(false);
            int[] flagList = flags;
            int count = flags.length;

            for (int index = 0; index < count; ++index)
            {
                if ((flagList[index] == 1 ? true : false))
                {
                    this.feedbackLabel.setEnabled(true);
                    break;
                }
            }

            this.assignPanel.setAction(action);
            (new MainThreadTask(() -> {
                // Relayout is skipped while the panel has no positive width.
                if (this.boundsWidth > 0.0F)
                {
                    this.onBoundsChanged();
                }

            })).postAndWait();
        }

        @Override
        public final void dispose()
        {
            // Runs after super.dispose and needs setAction to have been called, since action is
            // dereferenced. ActionEditor.onClose relies on this write-back happening before it
            // stores the action.
            super.dispose();
            this.action.setInverted(this.invertProperty.getValue());
            this.action.setFeedbackMode(this.feedbackModeProperty.getValue());
            this.action.binding.update(this.enabledProperty.getValue(), this);
            this.action.setColor(this.colorProperty.getValue());
        }

        @Override
        public final void onBoundsChanged()
        {
            // Label and control rows are stacked at the top of a dock, and the value tree fills
            // the center. The feedback row is added only while the feedback label is visible.
            float margin = Dimens.margin;
            DockLayout dock = new DockLayout(Dimens.margin);
            SpacedLayout rows = new ListLayout(2, Dimens.margin);
            SpacedLayout activeRow;
            (activeRow = new ListBuilder(0, 0.0F)).sizeMode = 1;
            activeRow.addChild(new Frame(this.context, this.typeLabel));
            activeRow.addChild(this.activeCheck);
            rows.addChild(activeRow.getLayout());
            SpacedLayout typeRow;
            (typeRow = new ListBuilder(0, 0.0F)).sizeMode = 1;
            typeRow.addChild(this.typeLabel);
            typeRow.addChild(this.typeSelector);
            rows.addChild(typeRow.getLayout());
            SpacedLayout invertRow;
            (invertRow = new ListBuilder(0, 0.0F)).sizeMode = 1;
            invertRow.addChild(new Frame(this.context, this.typeLabel));
            invertRow.addChild(this.invertCheck);
            rows.addChild(invertRow.getLayout());
            if (this.feedbackLabel.isVisible())
            {
                SpacedLayout feedbackRow;
                (feedbackRow = new ListBuilder(0, 0.0F)).sizeMode = 1;
                feedbackRow.addChild(this.feedbackLabel);
                feedbackRow.addChild(this.feedbackSelector);
                rows.addChild(feedbackRow.getLayout());
            }

            SpacedLayout colorRow;
            (colorRow = new ListBuilder(0, 0.0F)).sizeMode = 1;
            colorRow.addChild(this.colorLabel);
            colorRow.addChild(this.colorSelector);
            rows.addChild(colorRow.getLayout());
            dock.setTop(rows.getLayout());
            dock.center = this.valuePanel;
            float valueHeight;
            if (this.assignPanel.isVisible())
            {
                // With the assign panel visible, the value tree's height decides placement. At 0
                // the assign panel takes the center. At -1 it is docked at the bottom at 40% of
                // the height, for example 200 of 500. Otherwise the tree and the assign panel
                // share the center in an inner dock.
                if ((valueHeight = this.valuePanel.getSize().y) == 0.0F)
                {
                    dock.center = this.assignPanel;
                }
                else if (valueHeight == -1.0F)
                {
                    this.assignPanel.setHeight(this.boundsHeight * 0.4F);
                    dock.setBottom(this.assignPanel);
                }
                else
                {
                    DockLayout inner;
                    (inner = new DockLayout(Dimens.margin)).setTop(this.valuePanel);
                    inner.center = this.assignPanel;
                    dock.center = inner.getLayout();
                }
            }

            dock.getLayout();
            // Width and height are each reduced by two margins.
            dock.layout(this.boundsX, this.boundsY, this.boundsWidth - margin * 2.0F, this.boundsHeight - margin * 2.0F);
            this.levelSlider.setLayout(rows);
        }
    }

    /**
     * Offers value assignment for an action's targets. It shows an inline ActionBoard when tall
     * enough; otherwise it shows a button that opens one in a BoardHost.
     */
    static final class AssignValuesPanel extends Effect
    {
        ActionBoard valueEditor;
        private final Button assignCheck;
        ControlNode action;

        public AssignValuesPanel(ScreenManager manager)
        {
            super(manager);
            this.assignCheck = new Button(this.context, "Assign values");
            // The lambda reads this.action when clicked, so it follows later setAction calls.
            this.assignCheck.target = (position) -> {
                (new ActionBoard.BoardHost(manager, this.action, false)).show();
            };
            this.addChild(this.assignCheck);
        }

        final void setAction(ControlNode node)
        {
            ControlNode target = node;
            ActionEditor.AssignValuesPanel panel = this;
            this.action = node;
            // Any editor for a previous action is removed before a new one is built.
            if (panel.valueEditor != null)
            {
                panel.removeChild(panel.valueEditor);
                panel.valueEditor = null;
            }

            // An action without targets leaves the panel disabled with no editor, and
            // onBoundsChanged then lays out nothing.
            if (target.getTargets().isEmpty())
            {
                panel.setEnabled(false);
            }
            else
            {
                panel.valueEditor = new ActionBoard(panel.context, target);
                panel.addChild(panel.valueEditor);
                panel.setEnabled(true);
            }
        }

        @Override
        public final void onBoundsChanged()
        {
            if (this.valueEditor == null)
            {
                return;
            }
            else if (this.boundsHeight < Dimens.rowHeight * 200.0F)
            {
                this.valueEditor.setEnabled(false);
                this.assignCheck.setEnabled(true);
                (new PaddingBox(this.assignCheck)).getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
            }
            else
            {
                this.valueEditor.setEnabled(true);
                this.assignCheck.setEnabled(false);
                this.valueEditor.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
            }
        }
    }

    /**
     * In onShow this runs before pathProperty.accept(this).
     */
    private void bindAction(ControlNode node)
    {
        this.pathProperty.update(node.getName(), this);
    }

    @Override
    public final void onClose()
    {
        // Both checks hold only if onShow reached the panel. A screen that navigated back early
        // saves nothing.
        if (this.settingsPanel != null && this.parsedPath != null)
        {
            this.settingsPanel.dispose();
            this.pathProperty.removeListener(this);
            // Runs after the panel's dispose, so the stored action includes the form's edits.
            this.actionStore.put(this.action.getId(), this.action);
        }
    }

    @Override
    public final void saveState(ApplicationContext state)
    {
        state.put("actionPath", this.actionPath);
    }

    @Override
    public final int getMode()
    {
        return 0;
    }

    /**
     * Builds an action of the chosen type and fills it from the old action via copyFrom. It then
     * rebinds the panel, which reloads all form values. An unbuildable type leaves the current
     * action in place.
     */
    @Override
    public final void dataChanged(Object value, Object source)
    {
        String typeName = (String)value;
        ControlNode replacement;
        if ((replacement = this.actionSource.createAction(typeName)) == null)
        {
            return;
        }

        replacement.copyFrom(this.action);
        this.action = replacement;
        this.settingsPanel.setAction(replacement, this.flags);
    }
}
