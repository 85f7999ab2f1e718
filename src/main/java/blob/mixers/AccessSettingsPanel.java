/*
 * Settings panel for one mixer entry: it shows the mixer's name and lets the user pick an access
 * mode (full, one monitor mix, or a custom set of mixes), a connection mode and a host address.
 * updateFromServer must run first, because it stores the MixerEntry, creates one selection model
 * per mix and wires them into the nested AccessModeSelector. save() then writes the edited values
 * back into that same entry. buildLayout rebuilds the whole layout tree from the current
 * visibility of each widget, and getSize measures through it. MixSelectionDialog edits the per-mix
 * models through FreezableBinding wrappers; in exclusive mode it keeps only one mix selected.
 */
package blob.mixers;

import blob.control.FreezableBinding;
import blob.control.NegationConverter;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.chart.Chart;
import blob.options.Option;
import blob.effect.Effect;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.api.ApiException;
import blob.param.ParamFactory;
import blob.geometry.PointF;
import blob.textinput.TextPrompt;
import blob.act.TextLabel;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.FlowLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.util.ChannelMap;
import blob.catalog.Brand;
import blob.mixer.MixerModel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.options.OptionButton;
import blob.fontcache.TextRenderer;
import blob.stage.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.settings7.MixerEntry;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

import java.util.ArrayList;
import java.util.List;

public
class AccessSettingsPanel extends Effect
{
    private final Chart modeIcon = new Chart(context);
    private final TextLabel descriptionLabel = new TextLabel(context, "");
    private final TextLabel accessModeTitle = new TextLabel(context, "Access Mode", 1);
    private final AccessModeSelector modeSelector = new AccessModeSelector(context);
    private final TextLabel mixerIpTitle = new TextLabel(context, "Mixer IP / Hostname", 1);
    private final TextPrompt mixerIpField = new TextPrompt(context, "Mixer IP / Hostname");
    private final TextLabel connectionModeTitle = new TextLabel(context, "Connection Mode", 1);
    private final Button directConnectToggle = new Button(context, "Direct connect");
    private final Button searchToggle = new Button(context, "Search");

    /**
     * True means full access; selectedChannels saves it as the single value -1, and
     * updateFromServer reads a stored [-1] back as true.
     */
    protected final ValueModel<Boolean> allMixesSelected = ParamFactory.create(false);

    private final ValueModel<String> mixerAddress = ParamFactory.create("");
    /**
     * True matches search mode: save copies it into serverInfo.search, buildLayout hides the
     * address field when it is true, and searchToggle is bound to it directly while
     * directConnectToggle is bound to its negation.
     */
    private final ValueModel<Boolean> useDirectConnect = ParamFactory.create(false);
    /**
     * One model per entry of channelNames, at the same index; both arrays are replaced on every
     * updateFromServer call.
     */
    private ValueModel<Boolean>[] channelSelected;
    private Option<String>[] channelNames;
    /**
     * The entry that save() writes into; it stays null until updateFromServer has run.
     */
    private MixerEntry serverInfo;

    public
    AccessSettingsPanel(ScreenManager scrnMngr)
    {
        super(scrnMngr);
        addChild(modeIcon);
        descriptionLabel.setSizeIndex(TextRenderer.mediumSize);
        descriptionLabel.setHeight(40f * Dimens.dp);
        addChild(descriptionLabel);
        addChild(accessModeTitle);
        addChild(modeSelector);
        addChild(mixerIpTitle);
        mixerIpField.setHeight(40f * Dimens.dp);
        mixerIpField.setWidth(250f * Dimens.dp);
        mixerIpField.bind(mixerAddress);
        addChild(mixerIpField);
        directConnectToggle.bind(new NegationConverter(useDirectConnect));
        searchToggle.bind(useDirectConnect);
        addChild(connectionModeTitle);
        addChild(directConnectToggle);
        addChild(searchToggle);
        mixerAddress.addListener((value, source) -> {
            // updateFromServer copies the stored host with a null source, so that update is
            // skipped here; an update from any other source turns useDirectConnect off, which
            // keeps the address field shown.
            if (source == null)
                return;

            useDirectConnect.update(Boolean.FALSE, this);
        });
        useDirectConnect.addListener((value, source) -> {
            // Relayout only once the panel has a width
            if (boundsWidth <= 0.f)
                return;

            // buildLayout adds or drops the address column depending on useDirectConnect, so every
            // change of that value needs a new layout pass.
            onBoundsChanged();
        });
    }

    /**
     * Loads the panel from a stored entry and the mixer's description, then resets and rewires the
     * mix selection. Connection-mode widgets show only when the mixer reports connection modes.
     * Access-mode widgets show only when it has at least one mix.
     */
    public
    void updateFromServer(MixerEntry mixerSettings, MixerModel mixerDescription)
    {
        final MixerModel mixerDescr;

        serverInfo = mixerSettings;
        mixerDescr = mixerDescription;
        {
            final Brand brand = mixerDescr.getBrand();
            if (brand == null)
                descriptionLabel.setText(mixerDescr.getName());
            else
                descriptionLabel.setText(brand.name + " " + mixerDescr.getName());
        }
        if (mixerDescription.hasConnectionModes())
        {
            useDirectConnect.update(Boolean.valueOf(mixerSettings.host == null || mixerSettings.search), null);
            searchToggle.setVisible(true);
            directConnectToggle.setVisible(true);
            connectionModeTitle.setVisible(true);
        }
        else
        {
            directConnectToggle.setVisible(false);
            searchToggle.setVisible(false);
            connectionModeTitle.setVisible(false);
            useDirectConnect.update(Boolean.FALSE, this);
        }
        // A null host leaves the address field unchanged. The null source keeps the mixerAddress
        // listener from switching the connection mode.
        if (mixerSettings.host != null)
            mixerAddress.update(mixerSettings.host, null);

        // LIST OF ALL CHANNELS
        channelNames = mixerDescr.getMixes();
        // Each model starts unselected; the saved selection is applied below.
        channelSelected = new ValueModel[channelNames.length];
        for (int a = 0; a < channelSelected.length; a += 1)
            channelSelected[a] = ParamFactory.create(false);

        // Without mixes the method returns before wiring the selector, so modeSelector.fullAccess
        // stays null, save() skips its selection check, and the selector's dispose has nothing to
        // unregister.
        if (channelNames.length == 0)
        {
            modeSelector.setVisible(false);
            accessModeTitle.setVisible(false);
            allMixesSelected.update(true, this);
            return;
        }

        // DETERMINE SELECTION
        if (!mixerSettings.mixes.isEmpty())
        {
            // An empty stored list never reaches this check, so it leaves allMixesSelected at its
            // current value and every mix unselected; a list holding only -1 means full access.
            if (mixerSettings.mixes.size() == 1
                    && mixerSettings.mixes.get(0) == -1)
            {
                allMixesSelected.update(true, this);
            }
            else
            {
                allMixesSelected.update(false, this);
                {
                    final ChannelMap channelMap;

                    channelMap = new ChannelMap();
                    channelMap.setEntries(channelNames);
                    for (Integer index : mixerSettings.mixes)
                    {
                        // findIndex turns a stored value (a mix id, or a position when the mix had
                        // no id) into a position in channelNames; a result outside 0..length-1 is
                        // dropped, so unknown values are ignored.
                        index = channelMap.findIndex(index);
                        if (index < 0 || index >= channelNames.length)
                            continue;

                        channelSelected[index].update(true, this);
                    }
                }
            }
        }

        // The selector reads these shared models directly, and its listener on each of them
        // re-runs updateButtons whenever any selection changes.
        modeSelector.channelNames = channelNames;
        modeSelector.fullAccess = allMixesSelected;
        modeSelector.mixSelected = channelSelected;
        allMixesSelected.addListener(modeSelector);
        for (ValueModel<Boolean> selection : channelSelected)
            selection.addListener(modeSelector);
        modeSelector.updateButtons();
    }

    /**
     * Writes the edited state into the entry given to updateFromServer, which must have run first.
     * It refuses to save a limited access mode with no mix selected by throwing ApiException. The
     * host is written even in search mode, and the old mix list is replaced rather than merged. It
     * calls onStateChanged last.
     */
    public final
    void save() throws ApiException
    {
        // REQUIRE AT LEAST ONE CHANNEL
        if (modeSelector.fullAccess != null
                && !modeSelector.fullAccess.getValue()
                && modeSelector.countSelected() <= 0)
            throw new ApiException();

        serverInfo.search = this.useDirectConnect.getValue();
        serverInfo.host = this.mixerAddress.getValue();
        serverInfo.mixes.clear();
        serverInfo.mixes.addAll(selectedChannels());

        onStateChanged();
    }

    /**
     * Empty hook that runs after every successful save; subclasses override it to react to the
     * stored change.
     */
    public
    void onStateChanged()
    {}


    /**
     * Builds the mix list in the form save() stores. With allMixesSelected false, selections
     * [false, true, true], an id of 12 on mix 1 and no id on mix 2, the result is [12, 2]. Mixes
     * with an id contribute that id, and mixes without one contribute their position.
     */
    protected final
    List<Integer> selectedChannels()
    {
        final List<Integer> list;

        // -1 stands for all mixes
        list = new ArrayList<>();
        if (this.allMixesSelected.getValue())
        {
            list.add(-1);
            return list;
        }
        for (int a = 0; a < channelSelected.length; a += 1)
        {
            if (!channelSelected[a].getValue())
                continue;

            if (channelNames[a].hasValue())
                list.add(channelNames[a].id);
            else
                list.add(a);
        }
        // An empty selection is stored as [-1], the same as full access.
        if (list.isEmpty())
            list.add(-1);

        return list;
    }

    /**
     * Rebuilt from scratch on each call. The description comes first. The access-mode column is
     * added only while modeSelector is visible, and the connection-mode column only while
     * connectionModeTitle is visible. The address row follows, holding the address column only
     * outside search mode. The whole block sits in an 8 dp inset and is paired with modeIcon.
     */
    @Override
    public final
    LayoutNode buildLayout()
    {
        ListBuilder darkBlock;
        ListBuilder titleColumn;
        SpacedLayout mixerIpRow;
        ListBuilder mixerIpColumn;
        ListBuilder selectModeColumn;
        ListLayout selectModeRow;
        Extractor mainPanel;

        darkBlock = new ListBuilder(0, Dimens.dp);
        darkBlock.crossAlignment = 1;
        darkBlock.addChild(descriptionLabel);
        titleColumn = new ListBuilder(0, 20f * Dimens.dp);
        titleColumn.crossAlignment = 1;
        if (modeSelector.isVisible())
        {
            ListBuilder selectModeColumn2;

            selectModeColumn2 = new ListBuilder(0, Dimens.dp);
            selectModeColumn2.crossAlignment = 1;
            selectModeColumn2.addChild(accessModeTitle);
            selectModeColumn2.addChild(modeSelector);
            selectModeColumn2.getLayout();
            titleColumn.addChild(selectModeColumn2);
        }
        mixerIpRow = layoutContext().spaced(1, 2, 20f * Dimens.dp);
        mixerIpRow.crossAlignment = 1;
        selectModeColumn = new ListBuilder(0, 0.f);
        selectModeColumn.crossAlignment = 1;
        selectModeColumn.addChild(connectionModeTitle);
        selectModeRow = new ListLayout(2, 2f * Dimens.dp);
        directConnectToggle.setWidth(Dimens.itemWidth * 1.2f);
        searchToggle.setWidth(Dimens.itemWidth * 1.2f);
        selectModeRow.addChild(directConnectToggle);
        selectModeRow.addChild(searchToggle);
        selectModeColumn.addChild(selectModeRow.getLayout());
        if (connectionModeTitle.isVisible())
            titleColumn.addChild(selectModeColumn.getLayout());
        // The address widgets' visibility is set here, so a change to useDirectConnect takes
        // effect only when the layout is built again.
        if (useDirectConnect.getValue())
        {
            mixerIpTitle.setVisible(false);
            mixerIpField.setVisible(false);
        }
        else
        {
            mixerIpTitle.setVisible(true);
            mixerIpField.setVisible(true);

            mixerIpColumn = new ListBuilder(0, 0.f);
            mixerIpColumn.crossAlignment = 1;
            mixerIpColumn.addChild(mixerIpTitle);
            mixerIpColumn.addChild(mixerIpField);
            mixerIpColumn.getLayout();
            mixerIpRow.addChild(mixerIpColumn);
        }

        // The hook also runs in search mode, with an empty row and the hidden field's size.
        extendAddressRow(mixerIpRow, mixerIpField.getSize());
        titleColumn.addChild(mixerIpRow.getLayout());

        mainPanel = new Extractor();

        mainPanel.setInset(8f * Dimens.dp);
        mainPanel.content = titleColumn.getLayout();
        mainPanel.getLayout();
        darkBlock.addChild(new PairLayout(mainPanel.getLayout(), modeIcon));

        return darkBlock.getLayout();
    }

    /**
     * The size of the panel's layout, as the popup that holds it measures it.
     */
    @Override
    public
    PointF getSize()
    {
        // Builds a whole new layout tree on every call, so measuring costs as much as laying out.
        return buildLayout().getSize();
    }

    /**
     * Empty hook that subclasses can override to add widgets to the address row after the address
     * column. In search mode that column is absent.
     */
    protected
    void extendAddressRow(SpacedLayout layout, PointF textFieldDim)
    {

    }

    /**
     * Popup listing one button per mix plus a Save button. Button index, channelButtons index and
     * pendingSelections index all refer to the same mix. The opener must fill pendingSelections
     * before the dialog is clicked. applySelections ends the dialog.
     */
    static final
    class MixSelectionDialog extends PopupBase implements Attachable
    {
        final IndexedButton saveButton;
        final IndexedButton[] channelButtons;
        private final ScrollPane channelList;
        /**
         * One binding per mix, added in channel order by AccessModeSelector.onClick.
         */
        final List<FreezableBinding<Boolean>> pendingSelections;
        /**
         * Filled only in exclusive mode, one observer per pending selection and in the same order,
         * which dispose relies on when pairing them.
         */
        final List<ChannelObserver> observers;
        /**
         * Set by the opener before the dialog is shown; true for personal monitoring, where one
         * click picks the mix and closes the dialog.
         */
        boolean exclusiveMode;

        public
        MixSelectionDialog(ScreenManager scrnMngr, Option<String>[] channelNames)
        {
            super(scrnMngr);

            this.saveButton = new IndexedButton(scrnMngr, "Save", 0);
            this.channelButtons = new IndexedButton[channelNames.length];
            this.channelList = new VerticalScroller(scrnMngr);
            this.pendingSelections = new ArrayList<>();
            this.observers = new ArrayList<>();

            for (int a = 0; a < this.channelButtons.length; a += 1)
            {
                final IndexedButton channelButton;

                // The button's index is its position a, so onClick(index) finds the matching
                // binding in pendingSelections.
                channelButton = new IndexedButton(scrnMngr, channelNames[a].getLabel(), a);
                channelButton.target = this;
                channelList.addChild(channelButton);
                channelButtons[a] = channelButton;
            }
            // The Save button's own index is ignored; it only commits the selection.
            this.saveButton.target = (int index) -> {
                this.applySelections();
            };

            addChild(channelList);
            addChild(saveButton);
        }

        @Override
        public final
        void onClick(int index)
        {
            final FreezableBinding<Boolean> selection;
            
            // Assumes pendingSelections already holds an entry for every button.
            selection = this.pendingSelections.get(index);
            if (this.exclusiveMode)
            {
                // Only sets the clicked mix; its ChannelObserver then clears the others and closes
                // the dialog, so the button states are not refreshed here.
                selection.update(Boolean.TRUE, null);
            }
            else
            {
                // In non-exclusive mode each click toggles the mix, and the button is updated by
                // hand because no observer is attached.
                selection.update(!selection.getValue(), null);
                this.channelButtons[index].updateState(selection.getValue());
            }
        }

        @Override
        public final
        void dispose()
        {
            super.dispose();
            // Pairs observers[a] with pendingSelections[a]; outside exclusive mode the observer
            // list is empty and the loop does not run.
            for (int a = 0; a < this.observers.size(); a += 1)
            {
                final ValueModel<Boolean> selectionModel;

                selectionModel = this.pendingSelections.get(a);
                selectionModel.removeListener(this.observers.get(a));
            }
            this.observers.clear();
            this.pendingSelections.clear();
        }

        final
        void applySelections()
        {
            // NONE SELECTED ?
            boolean noneSelected;

            noneSelected = true;
            for (ValueModel<Boolean> selectionModel : pendingSelections)
            {
                if (selectionModel.getValue())
                {
                    noneSelected = false;
                    break;
                }
            }
            // Saving with nothing selected selects the first mix, so the dialog never commits an
            // empty selection.
            if (noneSelected)
                pendingSelections.get(0).update(true, this);

            // Each binding is handed the dialog through attach before the popup hides.
            for (FreezableBinding<Boolean> selectionModel : pendingSelections)
                selectionModel.attach(this);

            hide();
        }

        @Override
        public final
        void layoutContent(float boundsX, float boundsY, float boundsWidth, float boundsHeight)
        {
            final FlowLayout channelListLayout;
            DockLayout layout;
            PairLayout listPair;

            // The channel buttons are placed in a flow layout that is paired with the scroll pane
            // holding them.
            channelListLayout = new FlowLayout();

            for (IndexedButton channelButton : channelButtons)
                channelListLayout.addChild(channelButton);

            layout = new DockLayout(Dimens.gap);
            listPair = new PairLayout(channelListLayout.getLayout(), channelList);
            listPair.mirrored = true;
            layout.center = listPair;
            // The Save button is hidden in exclusive mode, and then the list gets the whole area.
            if (saveButton.isVisible())
                layout.setBottom(saveButton);

            layout.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }



        /**
         * Listens to one pending selection in exclusive mode and turns a selection into a
         * single-mix pick.
         */
        final
        class ChannelObserver implements ChangeListener
        {
            private final ValueModel<Boolean> selection;

            ChannelObserver(ValueModel<Boolean> selection)
            {
                this.selection = selection;
            }

            @Override
            public final
            void dataChanged(Object value, Object source)
            {
                // The observer ignores its own resets (source == dialog) and does nothing outside
                // exclusive mode.
                if (source == MixSelectionDialog.this || !exclusiveMode)
                    return;

                // Every other selected mix is cleared with the dialog as source, so the observers
                // of those mixes return early instead of recursing. For example, clicking mix 2
                // while mix 0 is selected clears mix 0 and then commits.
                for (ValueModel model0 : pendingSelections)
                {
                    ValueModel<Boolean> model1 = (ValueModel<Boolean>)model0;

                    if (model1 == selection)
                        continue;

                    if (model1.getValue())
                        model1.update(Boolean.FALSE, MixSelectionDialog.this);
                }
                MixSelectionDialog.this.applySelections();
            }
        }
    }



    /**
     * Shows the three access-mode options (index 0 full, 1 personal monitoring, 2 custom) and
     * reflects the shared fullAccess and per-mix models that updateFromServer assigns. It also
     * shows an error label while limited access has no mix selected. Clicking a limited option
     * opens a MixSelectionDialog over the same models.
     */
    public static final
    class AccessModeSelector extends Effect implements Attachable, ChangeListener
    {
        /**
         * These three fields are null until AccessSettingsPanel.updateFromServer assigns them.
         */
        Option<String>[] channelNames;
        ValueModel<Boolean> fullAccess;
        ValueModel<Boolean>[] mixSelected;

        private final OptionButton fullOption = new OptionButton(context, "wing_ch_0523", "Full");
        private final OptionButton personalOption = new OptionButton(context, "wing_ch_0520", "Personal Monitoring");
        private final OptionButton customOption = new OptionButton(context, "routing", "Custom");
        private final TextLabel errorLabel = new TextLabel(context, "Please select an access mode");
        
        public
        AccessModeSelector(ScreenManager scrnMngr)
        {
            super(scrnMngr);
            this.personalOption.caption.maxLines = 2;
            this.fullOption.listener = this;
            this.personalOption.listener = this;
            this.customOption.listener = this;
            // These indices are the values onClick receives, and onClick uses them to tell the
            // options apart.
            this.fullOption.index = 0;
            this.personalOption.index = 1;
            this.customOption.index = 2;
            this.errorLabel.setStyle("error");
            this.errorLabel.setVisible(false);
            addChild(fullOption);
            addChild(personalOption);
            addChild(customOption);
            addChild(errorLabel);
        }

        @Override
        public final
        void dispose()
        {
            super.dispose();
            // A null fullAccess means the selector was never wired, because the mixer had no
            // mixes, so there are no listeners to remove.
            if (fullAccess == null)
                return;

            fullAccess.removeListener(this);
            for (ValueModel<Boolean> channelModel : mixSelected)
                channelModel.removeListener(this);
        }

        @Override
        public final
        LayoutNode buildLayout()
        {
            final ListLayout topRow;

            // Equal weights, so the three options share the row width evenly.
            this.fullOption.weight = 2f;
            this.personalOption.weight = 2f;
            this.customOption.weight = 2f;
            topRow = new ListLayout(2, Dimens.gap);
            topRow.crossAlignment = 1;
            topRow.addChild(this.fullOption);
            topRow.addChild(this.personalOption);
            topRow.addChild(this.customOption);
            topRow.getLayout();
            topRow.setHeight(Dimens.itemHeight * 1.50f);
            if (errorLabel.isVisible())
            {
                final ListBuilder col;

                col = new ListBuilder(0, 0.f);
                col.crossAlignment = 1;
                col.addChild(topRow);
                col.addChild(errorLabel);
                col.getLayout();
                // The column's height is forced back to the row's height, so showing the error
                // label does not make the selector taller.
                col.setHeight(topRow.getSize().y);
                return col;
            }
            return topRow;
        }

        @Override
        public final
        PointF getSize()
        {
            return buildLayout().getSize();
        }

        /**
         * Index 0 switches to full access. When some mixes are currently selected it first asks
         * for confirmation, and it does nothing when access is already full. Index 1 or 2 switches
         * to limited access, makes sure at least one mix is selected and opens the mix dialog.
         * Index 1 opens it in exclusive mode.
         */
        @Override
        public final
        void onClick(int index)
        {
            int mixCount;

            // Counted before fullAccess changes, so the count reflects the selection as it was
            // when the option was clicked.
            mixCount = countSelected();
            if (index == 0)
            {
                // FROM OTHER STATE
                if (!fullAccess.getValue())
                {
                    if (mixCount > 0)
                    {
                        MessageDialog msgDlg;

                        msgDlg = new MessageDialog(context, "Your access is currently limited.\nPlease clarify with your FoH engineer first before changing the access mode!\nAre you sure you want to continue?");
                        msgDlg.setTitle("Change access mode?");
                        msgDlg.setPositiveButton("Yes", unused -> {
                            // TO FULL ACCESS
                            fullAccess.update(true, this);
                        });
                        msgDlg.setCancelButton("No", unused -> {});
                        msgDlg.show();
                    }
                    else
                        fullAccess.update(true, this);
                }
                return;
            }

            // FROM FULL ACCESS
            fullAccess.update(false, this);
            // Selecting the first mix assumes at least one mix exists, which holds because the
            // selector is wired only when there are mixes.
            if (mixCount == 0)
                mixSelected[0].update(true, this);
            {
                final MixSelectionDialog dialog;

                dialog = new MixSelectionDialog(context, channelNames);
                if (index == 1)
                    dialog.setTitle("Select your monitor mix");
                else
                    dialog.setTitle("Select the mixes that you want to use");

                // PERSONAL MONITORING
                dialog.exclusiveMode = index == 1;
                if (dialog.exclusiveMode)
                    dialog.saveButton.setVisible(false);
                {
                    {
                        final ValueModel<Boolean>[] checkedArray;
                        int mixCount0;

                        checkedArray = mixSelected;
                        mixCount0 = 0;
                        // In exclusive mode every selected mix after the first is cleared. With
                        // [true, false, true, true] the running count reaches 2 at index 2 and 3
                        // at index 3, so only index 0 stays selected.
                        for (final ValueModel<Boolean> channelModel : checkedArray)
                        {
                            if (channelModel.getValue())
                                ++mixCount0;
                            if (dialog.exclusiveMode
                                && mixCount0 > 1
                                && channelModel.getValue())
                            {
                                channelModel.update(false, dialog);
                            }
                            // Each model is wrapped in a binding, in channel order, so binding a
                            // belongs to button a.
                            dialog.pendingSelections.add(new FreezableBinding<Boolean>(channelModel));
                        }
                    }
                    for (int a = 0; a < dialog.channelButtons.length; a += 1)
                        dialog.channelButtons[a].updateState(dialog.pendingSelections.get(a).getValue());
                }
                // Observers are attached only after the clearing loop above, so those clears
                // cannot trigger applySelections.
                if (dialog.exclusiveMode)
                {
                    for (FreezableBinding<Boolean> selection : dialog.pendingSelections)
                    {
                        final MixSelectionDialog.ChannelObserver channelObserver;

                        channelObserver = dialog.new ChannelObserver(selection);
                        dialog.observers.add(channelObserver);
                        selection.addListener(channelObserver);
                    }
                }
                // DEACTIVATING ALL OPTIONS IS NOT ALLOWED...
                dialog.show();
                dialog.setCloseListener(unused -> {
                    // If the dialog closes with no mix selected, access falls back to full access.
                    if (countSelected() == 0)
                        fullAccess.update(Boolean.TRUE, this);
                });
            }
        }

        /**
         * Full access selects only the Full option and hides the error. Otherwise, exactly one
         * selected mix marks Personal, two or more mark Custom, and none shows the error; for
         * example, 3 selected mixes select Custom.
         */
        public final
        void updateButtons()
        {
            final int mixCount;

            if (fullAccess.getValue())
            {
                this.fullOption.setSelected(true);
                this.personalOption.setSelected(false);
                this.customOption.setSelected(false);
                showError(false);
                return;
            }
            mixCount = countSelected();
            this.fullOption.setSelected(false);
            this.personalOption.setSelected(mixCount == 1);
            this.customOption.setSelected(mixCount > 1);
            showError(mixCount == 0);
        }

        private
        void showError(boolean showError)
        {
            final boolean required;

            required = this.errorLabel.isVisible();
            this.errorLabel.setVisible(showError);
            // A relayout is requested only when the label's visibility actually changes and the
            // selector already has a width, because buildLayout includes the label only while it
            // is visible.
            if (required != showError
                && boundsWidth > 0.f)
            {
                requestLayout();
            }
        }

        /**
         * Needs mixSelected to be set; save() guarantees this by checking fullAccess, which is
         * assigned together with it.
         */
        final
        int countSelected()
        {
            int count;

            count = 0;
            for (final ValueModel<Boolean> channelModel : mixSelected)
            {
                if (channelModel.getValue())
                    ++count;
            }
            return count;
        }

        @Override
        public final
        void dataChanged(Object value, Object source)
        {
            // Registered on fullAccess and on every mix model, so any change to them refreshes the
            // option buttons; the arguments are ignored.
            updateButtons();
        }
    }
}
