/*
 * Edits a filter's key-filter and signal-source settings in one effect panel. bindFilter takes a
 * FilterState and its channel and binds the first key band's frequency and type, the signal tap
 * and the signal source. It also subscribes to the source, so the tap chooser is shown only while
 * the source value is not 0. The More button routes its click to onClick, which opens a
 * KeyFilterPanel popup on the same state; detach drops the source subscription.
 */
package blob.filter;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.layout6.Extractor;
import blob.knob.ArcKnob;
import blob.button.IndexedButton;
import blob.strips.SendTargetMenu;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.channelpopup.KeyFilterPanel;
import blob.context.Context;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.param.FilterState;
import blob.band.KeyBand;
import blob.ui3.PopupBase;

public final class FilterPanel extends Effect implements Attachable, ChangeListener {
    private final ArcKnob keyFreqControl = new ArcKnob(context);
    private final Chooser filterTypeSelector = new Chooser(context, "Filter type");
    private final SendTargetMenu signalSourceSelector = new SendTargetMenu(context, "Signal source");
    private final Chooser signalTapSelector = new Chooser(context, "Signal tap");
    private final IndexedButton moreButton = new IndexedButton(context, "More", 0);
    private final Chart scrollFrame = new Chart(context);
    /**
     * Set by bindFilter and handed to the popup in onClick; stays null until a non-null state is
     * bound.
     */
    public FilterState filterState;
    private Channel sendState;
    /**
     * Signal source model this panel listens to; kept so detach can unsubscribe, and cleared
     * afterwards.
     */
    private ValueModel<Integer> filterTypeBinding;

    public FilterPanel(ScreenManager context) {
        super(context);
        addChild(scrollFrame);
        addChild(moreButton);
        addChild(keyFreqControl);
        addChild(filterTypeSelector);
        addChild(signalTapSelector);
        addChild(signalSourceSelector);
        // Routes the More button's clicks to this panel's onClick.
        moreButton.target = this;
    }

    public final void bindFilter(FilterState filterState, Channel sendModel) {
        FilterPanel _this = this;
        // A null state only hides the panel; earlier fields, bindings and listeners are left as
        // they were.
        if (filterState == null) {
            setVisible(false);
        } else {
            _this.filterState = filterState;
            _this.sendState = sendModel;
            KeyBand[] modifiers = filterState.getKeyFilter().getBands();
            // Only the first band drives the knob and type chooser; with no bands, both of them
            // and the More button are hidden.
            if (modifiers.length > 0) {
                KeyBand keyFreqModifier = modifiers[0];
                _this.keyFreqControl.setModel(keyFreqModifier.getFrequency(), "Key Freq");
                _this.filterTypeSelector.setModel(keyFreqModifier.getType());
                _this.keyFreqControl.setVisible(true);
                _this.filterTypeSelector.setVisible(true);
                _this.moreButton.setVisible(true);
            } else {
                _this.keyFreqControl.setVisible(false);
                _this.filterTypeSelector.setVisible(false);
                _this.moreButton.setVisible(false);
            }
            signalTapSelector.setModel(filterState.getSignalTap());
            filterTypeBinding = filterState.getSignalSource();
            // Registered so dataChanged can update the tap chooser's visibility whenever the
            // source changes.
            filterTypeBinding.addListener(this);
            signalSourceSelector.setTargets(filterTypeBinding, filterState.getSourceOptions());
            // Applies the current source right away, instead of waiting for a change notification.
            setFilterType(filterTypeBinding.getValue());
            _this.setVisible(true);
        }
    }

    @Override
    public final void detach() {
        super.detach();
        if (filterTypeBinding != null) {
            filterTypeBinding.removeListener(this);
            filterTypeBinding = null;
        }
    }

    @Override
    public final LayoutNode buildLayout() {
        // Outer list of three rows: the type chooser with More, the key frequency knob, then the
        // source and tap choosers. Each row comes from a fresh ListBuilder with size mode 2.
        SpacedLayout spacedLayout = new ListLayout(4, Dimens.spacing);
        spacedLayout.sizeMode = 2;
        SpacedLayout spacedListLayout = new ListBuilder(0, Dimens.spacing);
        spacedListLayout.sizeMode = 2;
        spacedListLayout.addChild(filterTypeSelector);
        spacedListLayout.addChild(moreButton);
        spacedLayout.addChild(spacedListLayout.getLayout());
        spacedListLayout = new ListBuilder(0, Dimens.spacing);
        SpacedLayout keyFreqLayout = spacedListLayout;
        spacedListLayout.sizeMode = 2;
        keyFreqLayout.addChild(keyFreqControl);
        spacedLayout.addChild(spacedListLayout.getLayout());
        spacedListLayout = new ListBuilder(0, Dimens.spacing);
        keyFreqLayout = spacedListLayout;
        spacedListLayout.sizeMode = 2;
        keyFreqLayout.addChild(signalSourceSelector);
        keyFreqLayout.addChild(signalTapSelector);
        spacedLayout.addChild(keyFreqLayout.getLayout());
        LayoutNode filterLayout = spacedLayout.getLayout();
        // The row stack is wrapped in an Extractor and paired with scrollFrame to form the panel's
        // final layout.
        Extractor extractor = new Extractor(filterLayout);
        PairLayout keyFreqLayout2 = new PairLayout(extractor.getLayout(), scrollFrame);
        filterLayout = keyFreqLayout2.getLayout();
        return filterLayout;
    }

    @Override
    public final void onClick(int x) {
        // A new Context is created on every click, and only its settings source is passed to the
        // popup.
        Context effectContext = new Context(context);
        KeyFilterPanel effectEditor = new KeyFilterPanel(context, effectContext.settings.source);
        PopupBase view = effectEditor;
        // The popup edits the same channel and filter state this panel holds, so bindFilter must
        // have set both before More is clicked.
        effectEditor.setSource(sendState, filterState);
        view.show();
    }

    // the signal tap only applies when a signal source is selected
    private void setFilterType(Integer type) {
        // For example, a source of 0 hides the tap chooser and 2 shows it.
        signalTapSelector.setVisible(type.intValue() != 0);
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // The new source value is expected as an Integer and goes through the same visibility rule
        // as the initial bind.
        setFilterType((Integer)value);
    }
}
