package blob.effectbase;

import blob.button.Button;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.effects.OverviewScreen;
import blob.layout6.ListLayout;
import blob.mixer20.ChannelController;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The panel of a channel's processing: a header, an on switch, and the input and output panels.
 * Subclasses add widgets through getWidgets and may give their own layout.
 */
public abstract class ChannelEffectPanel extends Effect {
    protected final Chart header;
    protected final Button toggle;
    protected final Effect inputPanel;
    protected final Effect outputPanel;
    protected Channel channel;
    protected ChannelController<?> controller;
    protected OverviewScreen overview;

    public ChannelEffectPanel(ScreenManager context) {
        super(context);
        header = new Chart(context, "header");
        toggle = new Button.Toggle(context);
        inputPanel = new Effect(context);
        outputPanel = new Effect(context);
        addChild(header);
        addChild(toggle);
        addChild(inputPanel);
        addChild(outputPanel);
    }

    public void setOverview(OverviewScreen overview) {
        this.overview = overview;
    }

    public void bind(Channel channel, ChannelController<?> controller) {
        this.channel = channel;
        this.controller = controller;
    }

    public Widget[] getWidgets() {
        return new Widget[]{header, toggle, inputPanel, outputPanel};
    }

    /**
     * The layout of the panel, or null to place the widgets in a row.
     */
    public LayoutNode createLayout() {
        return null;
    }

    @Override
    public LayoutNode buildLayout() {
        LayoutNode layout = createLayout();
        if (layout != null) return layout;
        ListLayout row = new ListLayout(0, Dimens.SPACING);
        for (Widget widget : getWidgets()) row.addChild(widget);
        return row.getLayout();
    }
}
