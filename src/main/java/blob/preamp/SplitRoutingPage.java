/*
 * Lays out the controls for the split preamp model: a bypass toggle and a mode chooser in one row,
 * and two level knobs in a second row beneath. The controls are package-visible so PreampPage can
 * bind them to the preamp block's parameters.
 */
package blob.preamp;

import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.button.Button;
import blob.editors.Chooser;
import blob.clrouting.Dimens;
import blob.knob.ArcKnob;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.effect.Effect;

public final class SplitRoutingPage extends Effect {
  final ArcKnob channelA = new ArcKnob(context);
  final ArcKnob channelB = new ArcKnob(context);
  final Button bypassToggle = new Button.Unlabeled(context);
  final Chooser modeSelector = new Chooser(context, "Mode");

  public SplitRoutingPage(ScreenManager c1) {
    super(c1);
    addChild(channelB);
    addChild(channelA);
    addChild(modeSelector);
    addChild(bypassToggle);
  }

  @Override public final LayoutNode buildLayout() {
    var root = new ListBuilder(0, Dimens.spacing);
    {
      ListLayout bypassRow;
      (bypassRow = new ListLayout(0, Dimens.spacing)).addChild(
          bypassToggle);
      bypassRow.addChild(modeSelector);
      root.addChild(bypassRow.getLayout());
    }
    {
      ListLayout channelRow;
      (channelRow = new ListLayout(0, Dimens.spacing)).addChild(
          channelB);
      channelRow.addChild(channelA);
      root.addChild(channelRow.getLayout());
    }
    return root.getLayout();
  }
}
