/*
 * Builds the overview's six column widgets once in the constructor and attaches them to the
 * overview screen. On each bounds change, five of them are laid out as a weighted row and the
 * overlay column is docked on the right. The status widget comes from the processor factory held
 * by the app context; the others are built directly with the mixer's player controller.
 */
package blob.channel2;

import blob.effects.OverviewScreen;
import blob.meter.SelectionListener;
import blob.copypaste.ProcessorFactory;
import blob.context.Context;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;

/**
 * The main Overview panel. Lays out six column widgets: five in a weighted
 * row and an overlay column docked on the right.
 */
public final class ScenePanel extends blob.effect.Effect {
    public final WidgetBase statusWidget;
    public final WidgetBase inventoryWidget;
    public final WidgetBase mapWidget;
    public final ChoiceWidget choiceWidget;
    public final WidgetBase overlayWidget;
    public final WidgetBase toolbarWidget;

    public ScenePanel(ScreenManager c, OverviewScreen m) {
        super(c);
        Context f = new Context(c);
        // The app context is expected to be a LicenseContext; any other type fails this cast with
        // a ClassCastException.
        ProcessorFactory sp = ((blob.license.LicenseContext) f.app.getContext()).processors;
        ChannelController m2 = f.mixService.player;

        statusWidget = sp.createChannelView(c);
        inventoryWidget = new GateView<>(c, m2);
        mapWidget = new DynamicView<>(c, m2);
        toolbarWidget = new EqualizerView<>(c);
        choiceWidget = new ChoiceWidget(c);
        overlayWidget = new OverlayPanel(c, m2);

        statusWidget.attach(m);
        inventoryWidget.attach(m);
        toolbarWidget.attach(m);
        mapWidget.attach(m);

        // The choice widget is not attached. Its item instead gets a selection listener, set
        // before any view exists, so each grid or chip row made later takes it over.
        choiceWidget.item.setListener(new SelectionListener(c, 1));
        overlayWidget.attach(m);

        addChild(statusWidget);
        addChild(inventoryWidget);
        addChild(toolbarWidget);
        addChild(mapWidget);
        addChild(choiceWidget);
        addChild(overlayWidget);
    }

    @Override
    public final void onBoundsChanged() {
        float gap = blob.clrouting.Dimens.spacing;
        float stripWidth = blob.clrouting.Dimens.barWidth + blob.clrouting.Dimens.unit * 4;

        blob.layout6.DockLayout dock = new blob.layout6.DockLayout(0);

        // Fixed-size strip / overlay panels
        statusWidget.setWidth(stripWidth);
        overlayWidget.setWidth(stripWidth);

        // ---- Main row — weighted column widgets ----
        blob.layout6.Group main = layoutContext().group(1);
        main.spacing = gap;

        main.addChild(statusWidget, 0.18f);
        main.addChild(inventoryWidget, 0.20f);
        main.addChild(toolbarWidget, 0.40f);
        main.addChild(mapWidget, 0.20f);
        main.addChild(choiceWidget, 0.20f);

        for (blob.scene2.LayoutNode c : main.getChildren()) c.setHeight(-1.0f);

        dock.center = main.build();
        // Overlay column docked on the right
        blob.layout6.Extractor right = new blob.layout6.Extractor(overlayWidget).setInset(0);
        // The dock itself has zero spacing, so this inset is the only gap between the main row and
        // the overlay column.
        right.insetBefore = gap;
        dock.setRight(right.getLayout());

        // ---- Full layout ----
        dock.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
