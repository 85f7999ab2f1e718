/*
 * Screen for one insert effect of the selected strip, picked by insertIndex from setArgs or saved
 * state. getTitle resolves the index into insertEffect and returns its name. onShow then binds
 * that effect into the InsertPanel. The panel shows a bypass toggle, a routing gear, a status
 * panel, a meter and the effect's chain slot. It rebinds the chain and meter on each parameter
 * change reported through its GuardedHandler.
 */
package blob.effects;

import blob.channel2.WidgetBase;
import blob.model2.ValueModel;
import blob.block.BlockIndex;
import blob.devices.DeviceBlock;
import blob.button.Button;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.editors.FxRackPage;
import blob.processing.Processor;
import blob.listener.GuardedHandler;
import blob.layout4.LayoutHolder;
import blob.iconbutton.PopupButton;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.util.Pair;
import blob.params.Parameter;
import blob.channelpopup.RoutingPanel;
import blob.config.ApplicationContext;
import blob.panel.StatusPanel;
import blob.tree4.ParameterNode;
import blob.tree.NodePaths;
import blob.tree4.ValueListener;
import blob.clrouting.Dimens;

public final class InsertModule extends ParamScreen
{

    private int insertIndex;

    private Processor insertEffect;

    public InsertModule(LauncherScreen manager, int id)
    {
        super(manager, 68, id);
    }

    @Override
    public final void setArgs(int... args)
    {
        // Only the first argument is used; an empty call keeps the current index.
        if (args.length > 0)
            this.insertIndex = args[0];
    }

    @Override
    protected final int headerFlags()
    {
        return 0;
    }

    @Override
    protected final String getTitle()
    {
        Processor[] effects = this.selectedStrip.getProcessors();
        // An out-of-range index leaves insertEffect as it was; while it is null the title falls
        // back to "Insert".
        if (this.insertIndex >= 0 && this.insertIndex < effects.length)
        {
            this.insertEffect = effects[this.insertIndex];
        }
        
        final String effectName;
        if (this.insertEffect == null)
            effectName = "Insert";
        else
            effectName = this.insertEffect.getDescriptor().name();
        return effectName;
    }

    @Override
    public final void restoreState(ApplicationContext instanceState)
    {
        // The index is saved and restored under "idx", with 0 when it is absent.
        this.insertIndex = instanceState.getInt("idx", 0);
    }

    @Override
    public final void saveState(ApplicationContext outState)
    {
        outState.putInt("idx", this.insertIndex);
    }

    @Override
    public final void onShow()
    {
        super.onShow();
        // Without a resolved effect the panel is left unbound.
        if (this.insertEffect == null)
            return;
        
        ((InsertPanel) this.content).bindEffect(this.insertEffect);
    }

    @Override
    public final void buildMenu(Handles menu)
    {
        this.addResizeItem(menu);
        super.buildMenu(menu);
    }

    @Override
    protected final int slotType()
    {
        return 4096;
    }

    @Override
    protected final WidgetBase createPanel()
    {
        return new InsertPanel(this.screenManager);
    }

    public static final class InsertPanel extends WidgetBase implements ValueListener
    {
        private final Button bypassToggle = new Button.Indicator(this.context);

        private final PopupButton gearButton = new PopupButton(this.context, "gear", "");

        private final FxRackPage meter = new FxRackPage(this.context);

        private final StatusPanel sends = new StatusPanel(this.context);

        private final Chart routeLabel = new Chart(this.context);

        private Processor effectRef;

        private final LayoutHolder chainFx;

        GuardedHandler routeControl;

        public InsertPanel(ScreenManager manager)
        {
            super(manager);
            // The chain holder is built with the panel's dataKey, taken right after the base
            // constructor.
            this.chainFx = new LayoutHolder(manager, this.dataKey);
            this.chainFx.shown = true;

            this.gearButton.label.setEnabled(false);

            this.addChild(this.routeLabel);
            this.addChild(this.bypassToggle);
            this.addChild(this.gearButton);
            this.addChild(this.meter);
            this.addChild(this.chainFx);
            this.addChild(this.sends);

            this.meter.longPressMode = true;
            // The meter is made twice its default width.
            this.meter.setWidth(this.meter.getSize().x * 2.0F);

            this.gearButton.action = actionId ->
            {
                // Opens routing for the current effectRef, which is null until bindEffect has run.
                new RoutingPanel(manager, this.effectRef, this.dataKey).show();
            };
        }

        @Override
        public final void setLocked(boolean locked)
        {
            if (chainFx == null)
                return;
            this.chainFx.setLocked(locked);
        }

        @Override
        public final void attach(OverviewScreen screen)
        {
        }

        @Override
        public final void update(Channel oldState, ChannelController<?> newState)
        {
        }

        public final void bindEffect(Processor effect)
        {
            this.effectRef = effect;
            // The handler watches the effect's nodes under its name and "fx" and reports to this
            // panel's onValueChanged; dispose detaches it.
            this.routeControl = new GuardedHandler(NodePaths.of(effect.getName(), "fx"), this);
            this.routeControl.attach(effect);
            this.bypassToggle.bind(effect.enabled);

            // Fill the status panel from the effect and listen to its parameters
            final StatusPanel status = this.sends;
            final ChannelController<?> ctl = this.dataKey;
            status.statusParam = effect.statusParam;
            status.mode = effect.getMode();
            status.statusParam.observable().addListener(status);
            status.parameters = effect.getParameters();
            // A routing entry is looked up only when the effect has parameters.
            if (status.parameters.length > 0)
                status.routing = ctl.getRouting().routeFor(effect);
            // The status panel listens to the status parameter and to each effect parameter, then
            // refreshes once.
            for (Parameter parameter : status.parameters)
                parameter.observable().addListener(status);
            status.refresh();

            // The first onValueChanged binds the chain and meter; layout runs again only if bounds
            // are already set.
            this.onValueChanged(null, null, null);
            if (this.boundsWidth > 0.0F)
                this.onBoundsChanged();
        }

        @Override
        public final void dispose()
        {
            super.dispose();
            if (this.routeControl != null)
            {
                this.routeControl.detach();
                this.routeControl = null;
            }
        }

        @Override
        public final void onBoundsChanged()
        {
            // No layout until dataKey exists.
            if (this.dataKey == null)
                return;
            DockLayout root = new DockLayout(Dimens.margin);
            SpacedLayout leftCol = new ListLayout(0, Dimens.margin);
            this.gearButton.setWidth(Dimens.unit * 0.7F);
            leftCol.addChild(this.bypassToggle);
            leftCol.addChild(this.gearButton);
            leftCol.addChild(this.sends);
            leftCol.addChild(this.meter);
            // Top row pairs the button column with the route label; the chain holder fills the
            // center below.
            root.setTop(new PairLayout(new Extractor(leftCol.getLayout()).getLayout(), this.routeLabel));
            if (this.chainFx != null)
                root.center = this.chainFx;
            // The whole layout is pushed down by one margin.
            root.layout(this.boundsX, this.boundsY + Dimens.margin, this.boundsWidth, this.boundsHeight - Dimens.margin);
        }

        @Override
        public final void onValueChanged(ParameterNode unused, String unused2, Object unused3)
        {
            // Chain and meter are disabled and disposed before rebinding, so no earlier binding
            // survives a change.
            this.chainFx.setEnabled(false);
            this.meter.setEnabled(false);
            this.meter.dispose();
            this.chainFx.dispose();

            Pair chain = this.effectRef.getBinding();
            // An effect without a chain binding leaves the chain and meter disabled.
            if (chain == null)
                return;
            // The pair holds the block index first and its value model second. The meter is bound
            // only when the block at that index is bound.
            BlockIndex slotIndex = (BlockIndex) chain.first;
            this.chainFx.bindItem(this.dataKey.fxProcessor, slotIndex.getIndex(), (ValueModel) chain.second);
            DeviceBlock folder = this.dataKey.fxProcessor.blocks[slotIndex.getIndex()];
            if (folder.isBound())
                this.meter.bindBlock(folder, this.dataKey.fxProcessor);
            this.setEnabled(true);
        }
    }
}
