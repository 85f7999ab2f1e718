/*
 * Abstract panel with a top bar (title, status indicator and hint), a centre area that subclasses
 * supply through buildContent, and a DiagnosticPanel docked at the bottom. The diagnostic panel's
 * button registers it on the app's state machine and then disconnects the watcher. When the state
 * machine reaches IDLE, the panel unregisters itself and opens the diagnostics page, passing along
 * the session hint when one was given.
 */
package blob.mixers;

import blob.mix.MixService;
import blob.button.IndexedButton;
import blob.context.Context;
import blob.effect.Effect;
import blob.act.TextLabel;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.settings.DiagnosticsPage;
import blob.fontcache.TextRenderer;
import blob.geometry.PointF;
import blob.stage.ScreenManager;
import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.connection3.TopState;
import blob.status.StatusIndicator;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

abstract
public class ConnectionPanel extends Effect
{
    public final TextLabel nameField = new TextLabel(this.context, "");
    public final StatusIndicator statusField = new StatusIndicator(this.context);
    public final TextLabel hintField = new TextLabel(this.context, "");
    public final DiagnosticPanel diagnosticPanel;

    /**
     * Button-triggered switch from the live connection to the diagnostics page; it listens to the
     * state machine only between its button click and the next IDLE state.
     */
    public static final
    class DiagnosticPanel extends Effect implements Attachable, StateListener
    {
        private final TextLabel headerLabel;
        private final IndexedButton runButton;
        /**
         * Optional address passed on to the diagnostics page; a null value leaves the page's
         * address unchanged.
         */
        private final String sessionHint;

        public
        DiagnosticPanel(ScreenManager scrnMngr, String sessionHint)
        {
            super(scrnMngr);
            this.headerLabel = new TextLabel(scrnMngr, "Connection issues?");
            this.runButton = new IndexedButton(scrnMngr, "Run diagnostic", 0);
            this.sessionHint = sessionHint;
            
            addChild(headerLabel);
            addChild(runButton);
            runButton.target = this;
        }

        /**
         * Only unregisters the state listener; onStateChanged calls it before opening the page so
         * that later events cannot open the page again.
         */
        @Override
        public
        void dispose()
        {
            MixService app;

            app = new Context(context).mixService;
            app.stateMachine.removeListener(this);
        }

        @Override
        public final
        LayoutNode buildLayout()
        {
            SpacedLayout layout;

            runButton.setHeight(Dimens.itemHeight * 0.7f);
            runButton.setWidth(Dimens.itemWidth * 2.f);
            headerLabel.setWidth(Dimens.itemWidth * 2.f);

            layout = new ListBuilder(0, Dimens.gap);
            layout.addChild(headerLabel);
            layout.addChild(runButton);
            return layout.getLayout();
        }

        @Override
        public
        PointF getSize()
        {
            return buildLayout().getSize();
        }

        @Override
        public
        void onClick(int buttonIdx)
        {
            MixService app;

            app = new Context(context).mixService;
            // The listener is added before disconnecting, so the move to IDLE caused by the
            // disconnect is not missed.
            app.stateMachine.addListener(this);
            app.watcher.disconnect();
        }

        @Override
        public
        void onStateChanged(Event event, Object arg)
        {
            // Any state other than IDLE is ignored while the panel waits.
            if (event.change.top == TopState.IDLE)
            {
                DiagnosticsPage page;

                dispose();
                // The screen fetched here must be a DiagnosticsPage, or the cast fails.
                page = (DiagnosticsPage)context.getScreen(54);
                if (sessionHint != null)
                    page.ipProperty.update(sessionHint, page);

                context.showNow(page);
            }
        }
    }



    public
    ConnectionPanel(ScreenManager scrnMngr, String diagSessionHint)
    {
        super(scrnMngr);
        
        nameField.setSizeIndex(TextRenderer.mediumSize);
        nameField.setHeight(40f * Dimens.dp);
        addChild(nameField);

        statusField.setEnabled(true);
        statusField.setHeight(10f * Dimens.dp);
        statusField.setWidth(20f * Dimens.dp);
        addChild(statusField);

        hintField.setSizeIndex(10);
        addChild(hintField);

        this.diagnosticPanel = new DiagnosticPanel(scrnMngr, diagSessionHint);
        addChild(diagnosticPanel);
    }

    // Zum Anzeigen des Titels
    public final
    void setTitle(String title)
    {
        nameField.setText(title);
    }

    protected abstract
    LayoutNode buildContent();

    /**
     * Builds a new layout tree for every bounds change, so buildContent is called again each time.
     */
    @Override
    public
    void onBoundsChanged()
    {
        buildLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    /**
     * The top bar is fixed at 400 dp wide and the dock uses no gap. The topBar variable is reused
     * for the bottom bar, which holds only the diagnostic panel.
     */
    @Override
    public final
    LayoutNode buildLayout()
    {
        DockLayout layout;
        ListBuilder topBar;

        layout = new DockLayout(0f * Dimens.dp);
        topBar = new ListBuilder(0, Dimens.dp);
        topBar.crossAlignment = 2;

        topBar.addChild(nameField);
        topBar.addChild(statusField);
        topBar.addChild(hintField);
        topBar.getLayout();
        topBar.setWidth(400f * Dimens.dp);
        layout.setTop(topBar);
        // Subclasses must return a fresh content layout on each call, since the whole tree is
        // rebuilt whenever it is laid out.
        layout.center = buildContent();
        topBar = new ListBuilder(0, Dimens.dp);
        topBar.addChild(diagnosticPanel);
        topBar.getLayout();
        layout.setBottom(topBar);
        layout.getLayout();
        return layout;
    }
}
