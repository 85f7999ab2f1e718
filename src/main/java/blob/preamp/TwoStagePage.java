/*
 * Lays out controls for the two-stage preamp model as two stage groups inside one outer list. Each
 * group stacks a header block, made of a label, a chart and that stage's controls, followed by an
 * output knob. The first group also has a button at the top. Package-visible fields are bound by
 * PreampPage, while the charts and labels stay private and are not bound.
 */
package blob.preamp;

import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.button.Button;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.clrouting.Dimens;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.effect.Effect;

public final class TwoStagePage extends Effect {
  /**
   * Although it is a button, PreampPage binds it to the block's enabled parameter.
   */
  final Button stage1Gain = new Button.Unlabeled(context);
  private final Chart stage1Input = new Chart(context);
  private final TextLabel stage1Label = new TextLabel(context, "Stage-1");
  final Chooser stage1Mode = new Chooser(context, "Mode");
  final ArcKnob stage1Source = new ArcKnob(context);
  private final Chart stage2Input = new Chart(context);
  private final TextLabel stage2Label = new TextLabel(context, "Stage-2");
  final Chooser stage2Mode = new Chooser(context, "Mode");
  final Button hiDriveToggle = new Button(context, "HiDrive");
  final ArcKnob stage2Source = new ArcKnob(context);
  /**
   * PreampPage binds stage1Output to the "hfl" parameter and stage2Output to the common level
   * parameter.
   */
  final ArcKnob stage1Output = new ArcKnob(context);
  final ArcKnob stage2Output = new ArcKnob(context);

  public TwoStagePage(ScreenManager c1) {
    super(c1);
    addChild(stage1Gain);
    addChild(stage1Input);
    addChild(stage1Label);
    addChild(stage1Source);
    addChild(stage1Mode);
    addChild(stage2Input);
    addChild(stage2Label);
    addChild(stage2Mode);
    addChild(hiDriveToggle);
    addChild(stage2Source);
    addChild(stage2Output);
    addChild(stage1Output);
  }

  @Override public final LayoutNode buildLayout() {
    // Outer list holding the two stage groups, each of which is a list itself.
    var root = new ListLayout(0, Dimens.spacing);
    ListBuilder stage1Column;
    (stage1Column = new ListBuilder(0, Dimens.spacing)).addChild(
        stage1Gain);
    {
      ListBuilder stage1Controls;
      (stage1Controls = new ListBuilder(0, Dimens.spacing)).addChild(
          stage1Mode);
      stage1Controls.addChild(stage1Source);
      // CompositeLayout joins the label, the chart and the controls list into one node that forms
      // the stage header.
      stage1Column.addChild(new CompositeLayout(stage1Label,
          stage1Input,
          stage1Controls.getLayout()).getLayout());
    }
    // The output knob follows the header block and ends the first group.
    stage1Column.addChild(stage1Output);
    root.addChild(stage1Column.getLayout());
    {
      ListBuilder stage2Column = new ListBuilder(0, Dimens.spacing);
      ListBuilder stage2Controls;
      (stage2Controls = new ListBuilder(0, Dimens.spacing)).addChild(
          stage2Source);
      stage2Controls.addChild(stage2Mode);
      stage2Controls.addChild(hiDriveToggle);
      stage2Column.addChild(new CompositeLayout(stage2Label,
          stage2Input,
          stage2Controls.getLayout()).getLayout());
      stage2Column.addChild(stage2Output);
      root.addChild(stage2Column.getLayout());
    }
    return root.getLayout();
  }
}
