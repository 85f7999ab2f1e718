/*
 * Shows a graphic EQ as one header fader for the level plus ten band faders, all bound to an
 * EqBypassProcessor in bind. The node's action listener asks in a dialog whether to reset, and on
 * Yes calls reset on the bound state. The layout is rebuilt from scratch on every bounds change.
 */
package blob.mixer4;

import blob.clrouting.Dimens;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.fader.Fader;
import blob.frame.Frame;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.event.Listener;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.ng.EqBypassProcessor;
import blob.tree4.ControlBase;
import blob.ui3.MessageDialog;

public final class GraphicEqView extends NodeBase<BypassableControl> {
    private final Fader headerControl = new Fader(context);
    /**
     * Ten faders, created and added as children in the constructor; their order here is their
     * order on screen.
     */
    private final Fader[] bandFaders = new Fader[10];
    private EqBypassProcessor eqState;

    public GraphicEqView(ScreenManager context) {
        super(context);
        addChild(headerControl);
        for(int i = 0; i < bandFaders.length; i++) {
            Fader f = new Fader(context);
            bandFaders[i] = f;
            addChild(f);
        }

        setListener(new Listener() {
            @Override
            public final void onAction() {
                // eqState is read only when Yes is pressed, not when the dialog opens, so bind
                // must have run before the user confirms.
                MessageDialog dialog = new MessageDialog(context);
                dialog.setTitle("Reset GEQ");
                dialog.setCancelButton("No", null);
                dialog.setPositiveButton("Yes", button -> {
                    // Here this is the anonymous Listener, because a lambda keeps its enclosing
                    // instance, so reset receives the listener.
                    eqState.reset(this);
                });
                dialog.setMessage("Reset GEQ to default?");
                dialog.show();
            }

            @Override
            public final void onCancel() {
            }
        });
    }

    @Override
    public final void onBoundsChanged() {
        // Rebuilt on each call: the header, then a fresh Frame between header and bands, then the
        // faders in index order, all padded and laid out over the node's bounds.
        SpacedLayout spacedListBuilder = new ListLayout(0, Dimens.spacing * 3.0F);
        spacedListBuilder.addChild(headerControl);
        spacedListBuilder.addChild(new Frame(context));
        Fader[] faders = bandFaders;
        int count = faders.length;

        for (int i = 0; i < count; ++i) {
            Fader faderView = faders[i];
            spacedListBuilder.addChild(faderView);
        }

        LayoutNode geqLayout = new PaddingBox(spacedListBuilder.getLayout()).getLayout();
        geqLayout.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bind(BypassableControl b, Channel m, ChannelController<?> controller) {
        GraphicEqView _this = this;
        _this.eqState = (EqBypassProcessor)b;
        _this.headerControl.setBinding(_this.eqState.level);
        // Fader i is paired with bands.get(i), so the state's band list must hold at least ten
        // entries.
        for(int i = 0; i < _this.bandFaders.length; i++) {
            _this.bandFaders[i].setBinding(_this.eqState.bands.get(i));
        }
    }
}
