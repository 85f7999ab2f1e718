/*
 * Channel page that combines a bus routing strip, a preamp strip, a bus config panel, a direct-out
 * panel and a preamp model editor. bindChannel hands the channel and controller to each part and
 * looks up the "busCfg" and "preModel" controls by name. The preamp editor calls back through
 * onConfigChanged when its settings area changes, which triggers a relayout once the page has a
 * width.
 */
package blob.sqmixer;

import blob.channelpages.ChannelPage;
import blob.mixer20.ChannelController;
import blob.dw.ParamIds;
import blob.channel.Channel;
import blob.effects.OverviewScreen;
import blob.tree4.ControlBase;
import blob.preamp.DirectOutPage;
import blob.preamp.PreampPage;
import blob.stage.ScreenManager;
import blob.strips.BusConfigPanel;
import blob.strips.BusRoutingStrip;
import blob.strips.PreampStrip;
import blob.widget.Widget;

public class BusRoutingPage extends ChannelPage
                implements PreampPage.PreampChangeListener {
  private final PreampPage preampPanel = new PreampPage(context, this);
  private final BusRoutingStrip busRouting =
      BusRoutingStrip.create(context);
  private final PreampStrip outputPanel = new PreampStrip(context);
  private final BusConfigPanel busSettings =
      new BusConfigPanel(context);
  private final DirectOutPage directOutPanel = new DirectOutPage(
      context);

  public BusRoutingPage(ScreenManager c1) {
    super(c1);
    addChild(preampPanel);
    addChild(busRouting);
    addChild(outputPanel);
    addChild(busSettings);
    addChild(directOutPanel);
  }

  @Override public final void onOverviewChanged(OverviewScreen displayFlags) {
  }

  /**
   * The returned order includes the inherited gauge and backdrop and differs from the order in
   * which the children were added.
   */
  @Override public Widget[] children() {
    return new Widget[]{this.busRouting,
        this.outputPanel,
        this.gauge,
        this.backdrop,
        this.directOutPanel,
        this.busSettings,
        this.preampPanel
    };
  }

  @Override
  public void bindChannel(Channel channel, ChannelController<?> controller) {
    ChannelController<?> controllerCopy = controller;
    super.bindChannel(channel, controller);
    BusRoutingStrip routing = this.busRouting;
    routing.bind(channel, controller, 0);
    outputPanel.bind(channel);

    var direct = this.directOutPanel;
    ChannelController<?> source = controllerCopy;
    Channel channelCopy = channel;
    DirectOutPage directCopy = direct;
    directCopy.sourceConfig = source;
    directCopy.outputSelector.bind(
        channelCopy.outputs.getParam(ParamIds.Output.directOut)
    );
    // The direct-out panel's enabled state follows whether its knob is visible after binding the
    // directOut output parameter.
    boolean hasOutput = directCopy.outputSelector.isVisible();
    directCopy.setEnabled(hasOutput);

    ControlBase busCfg = (ControlBase) channel.controls.find(
        "busCfg");
    busSettings.bind(busCfg);
    ControlBase preModel = (ControlBase) channel.controls.find("preModel");
    // A channel without a "preModel" control disables the preamp editor.
    if (preModel != null) {
      preampPanel.applyConfig(preModel);
    } else {
      preampPanel.setEnabled(false);
    }
  }

  @Override public final void onConfigChanged() {
    // A zero width is taken to mean the page is not laid out yet, so the relayout is skipped.
    if (boundsWidth == 0f) return;
    onBoundsChanged();
  }
}
