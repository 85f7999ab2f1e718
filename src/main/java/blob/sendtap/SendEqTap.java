/*
 * Sends screen that adds two actions: "Tap EQ" opens a popup editing the connection's parametric
 * EQ, and "Global send tap" opens a ChannelPresetView. The menu item for the EQ appears only when
 * that EQ exists, and the action handler checks again. The popup places a bypass button docked to
 * the left of an EQ panel.
 */
package blob.sendtap;

import blob.mix.MixService;
import blob.button.Button;
import blob.chart.EqPanel;
import blob.dsp.EqSource;
import blob.edit.EditContext;
import blob.effects.SendsScreen;
import blob.ng.ParametricEq;
import blob.fontcache.Constants;
import blob.fx.ChannelContext;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.SpacedLayout;
import blob.layout6.ListBuilder;
import blob.menu.Handles;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;
import blob.context.Context;
import blob.param.ParamFactory;
import blob.aft.ChannelPresetView;
import blob.clrouting.Dimens;
import blob.ui3.PopupBase;
import blob.widget.Widget;

public final class SendEqTap extends SendsScreen {

    public SendEqTap(LauncherScreen app, int mode) {
        super(app, mode);
    }

    @Override
    public final boolean handleAction(int action, Widget source) {
        if (action == 57) {
            ParametricEq effect = controller.connection.find(ChannelContext.EQ);
            // With no EQ, the action is still reported as handled, so it does not fall through to
            // the base screen.
            if (effect == null) return true;

            SendEqNode node = new SendEqNode(screenManager, controller);
            EditContext editContext = ((MixService) service).project;
            // The panel reads the EQ's bypass and units, and the side button toggles the same
            // bypass model.
            EqSource eqSource = new EqSource(effect.getBypass(), effect.getUnits());
            node.eqModule.setSource(eqSource, ParamFactory.create(0));
            node.inputPort.bind(effect.getBypass());
            node.show();
            return true;
        }
        if (action == 5) {
            ChannelPresetView view = new ChannelPresetView(screenManager, channel, controller);
            view.show();
            return true;
        }
        return super.handleAction(action, source);
    }

    @Override
    public final void addMixItems(Handles menu, Handles fx) {
        super.addMixItems(menu, fx);
        if (controller.connection.find(ChannelContext.EQ) != null) {
            fx.addItem(57, "Tap EQ", "eq", 0);
        }
        // Added on every menu build, with no check for an EQ.
        menu.addItem(5, "Global send tap", Constants.EMPTY, 2);
    }

    static final class SendEqNode extends PopupBase {
        final EqPanel eqModule;
        final Button inputPort = new Button.Unlabeled(context);

        public SendEqNode(ScreenManager screens, ChannelController<?> channel) {
            super(screens);

            Context context = new Context(screens);
            setTitle("Send EQ");

            // The mixer config's embedded flag is passed through to the EQ panel.
            boolean enabled = new blob.widgets.AppServices(screens).master.config.mixer.isEmbedded();
            this.eqModule = new EqPanel(screens, channel, enabled);
            addChild(this.eqModule);
            addChild(this.inputPort);
        }

        @Override
        public final float fitWidth(float width) {
            // The popup takes 80% of the offered width and 70% of the offered height.
            return width * 0.8f;
        }

        @Override
        public final float computeHeight(float width, float height) {
            return height * 0.7f;
        }

        @Override
        public final void layoutContent(float x, float y, float width, float height) {
            DockLayout dock = new DockLayout(Dimens.GAP);

            SpacedLayout buttonList;
            (buttonList = new ListBuilder(0, Dimens.GAP)).addChild(this.inputPort);
            dock.setLeft(buttonList.getLayout());

            dock.center = this.eqModule;
            dock.getLayout().layout(x, y, width, height);
        }
    }
}
