/*
 * Shows a direct-out panel with one knob and a gear button. Clicking the gear opens a popup built
 * from the controller held in sourceConfig at click time. The popup reads that controller's
 * connection entry for the direct-out setting and lays out its values in a flow layout that fills
 * the whole content area.
 */
package blob.preamp;

import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.clrouting.Dimens;
import blob.settings.ConfigSection;
import blob.abp.LabeledIconButton;
import blob.knob.ArcKnob;
import blob.mixers.FlowLayout;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.acu.LayoutPanel;

public final class DirectOutPage extends LayoutPanel {
  /**
   * Read only when the gear is clicked, so it must be set before then; BusRoutingPage assigns it
   * during channel binding.
   */
  public ChannelController<?> sourceConfig;
  public final ArcKnob outputSelector = new ArcKnob(context);
  private final LabeledIconButton gearHeader = new LabeledIconButton(context, "gear", "");

  public DirectOutPage(ScreenManager c1) {
    super(c1, "Direct Out");
    gearHeader.label.setEnabled(false);
    gearHeader.clickAction = index ->
        new GlobalDirectOutConfig(c1, sourceConfig).show();
    gearHeader.setIconSize(Dimens.iconSize);
    addChild(gearHeader);
    addChild(outputSelector);
  }

  static final class GlobalDirectOutConfig extends PopupBase {
    private final FlowLayout levelSlider;

    public GlobalDirectOutConfig(ScreenManager c1, ChannelController<?> controller) {
      super(c1);
      setTitle("Global Direct Out Config");
      var dirOutConfig = controller.connection
          .get(ChannelSettings.dirOut);
      levelSlider = new FlowLayout(c1,
          ConfigSection.from(dirOutConfig.values()));
      addChild(levelSlider);
    }
    @Override
    public final void layoutContent(float x, float y, float width,
                             float height) {
      levelSlider.setBounds(x, y, width, height);
    }
  }
}
