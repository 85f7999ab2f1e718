package blob.strips;

/**
 * Widget showing a channel's bus configuration: its mono switch under a "Bus" caption; hidden
 * where the channel has no bus configuration.
 */
public class BusConfigPanel extends blob.effect.Effect {

    private final blob.act.TextLabel titleLabel = new blob.act.TextLabel(context, "Bus");
    private final blob.button.Button monoToggle = new blob.button.Button(context, "Mono");

    public BusConfigPanel(blob.stage.ScreenManager screenManager) {
        super(screenManager);
        addChild(titleLabel);
        addChild(monoToggle);
    }

    /**
     * Binds the mono switch of the channel's "busCfg" settings.
     *
     * @param busCfg the bus configuration node, or null where the channel has none
     */
    public final void bind(blob.tree4.ControlBase busCfg) {
        if (busCfg == null) {
            setVisible(false);
            return;
        }
        monoToggle.bind(busCfg.getProperty(blob.channel5.BusConfigPage.monoParam));
        setVisible(true);
    }

    @Override
    public blob.scene2.LayoutNode buildLayout() {
        final blob.layout6.SpacedLayout column = new blob.layout6.ListLayout(0, blob.clrouting.Dimens.GAP);
        column.addChild(titleLabel);
        column.addChild(monoToggle);
        return column.getLayout();
    }
}
