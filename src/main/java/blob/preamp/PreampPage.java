/*
 * Edits a preamp block through a chooser bound to the block's model parameter, with a settings
 * area below it whose content depends on the selected model. applyConfig binds the chooser and
 * subscribes to the model value. The first bind and each later change rebuild the settings area
 * inside a MainThreadTask, swapping in a split page, a two-stage page or an empty frame. Each
 * rebuild then requests a relayout and notifies the listener given at construction. dispose
 * removes the subscription.
 */
package blob.preamp;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.clrouting.Dimens;
import blob.frame.Frame;
import blob.dw.ParamIds;
import blob.act.TextLabel;
import blob.scene2.LayoutNode;
import blob.tree4.ControlBase;
import blob.stage.ScreenManager;
import blob.splitparams.SplitParamIds;
import blob.aqo.MainThreadTask;
import blob.callback.ParamUtils;
import blob.widget.Widget;
import blob.effect.Effect;

public final class PreampPage extends Effect implements
                                             ChangeListener {
  private ControlBase preampModel;
  private ValueModel<Integer> modelProperty;
  private final TextLabel modelLabel = new TextLabel(context,
      "Preamp Model");
  private final Chooser preampSelector = new Chooser(context);
  private final Chart preampSwitch = new Chart(context);
  /**
   * The placeholder frame is not added as a child in the constructor; rebuildSettings removes the
   * current widget and adds its replacement.
   */
  private Widget currentSettings = new Frame(context);
  private final PreampChangeListener refreshListener;

  public PreampPage(ScreenManager c1,
                    PreampChangeListener refreshListener) {
    super(c1);
    this.refreshListener = refreshListener;
    addChild(preampSwitch);
    addChild(modelLabel);
    addChild(preampSelector);
  }

  /**
   * A null config only disables the page. Otherwise the config is stored so that rebuildSettings
   * can bind the sub-page's controls to its parameters.
   */
  public final void applyConfig(ControlBase config) {
    if (config == null) {
      setEnabled(false);
      return;
    }
    preampModel = config;
    modelProperty = config.getProperty(ParamIds.model);
    preampSelector.bind(modelProperty);
    modelProperty.addListener(this);
    Integer integer = modelProperty.getValue();
    // Builds the settings area for the current model right away rather than waiting for the first
    // change notification.
    rebuildSettings();
    setEnabled(true);
  }

  @Override public final LayoutNode buildLayout() {
    ListBuilder column;
    (column = new ListBuilder(0, Dimens.spacing)).crossAlignment = 1;
    column.addChild(preampSelector);
    column.addChild(currentSettings);
    return new CompositeLayout(modelLabel, preampSwitch,
        column.getLayout()).getLayout();
  }

  @Override public final void dispose() {
    super.dispose();
    if (modelProperty != null)
      modelProperty.removeListener(this);
  }

  private void rebuildSettings() {
    // The whole swap runs inside one MainThreadTask, so removing the old widget, adding the new
    // one and relaying out are done together.
    new MainThreadTask(() -> {
      removeChild(currentSettings);
      int modelType;
      // A model value of 22 picks the split routing page and 21 the two-stage page. Any other
      // value, for example 0, falls through to the empty frame.
      if ((modelType =
          ParamUtils.intValue(modelProperty)) == 22) {
        var split = new SplitRoutingPage(context);
        var lookup = preampModel;
        var splitTarget = split;
        // Without a stored preampModel, the new sub-page is left unbound and disabled.
        if (lookup == null) {
          splitTarget.setEnabled(false);
        } else {
          splitTarget.bypassToggle.bind(
              lookup.getProperty(ParamIds.enabled));
          splitTarget.channelA.bindSource(lookup.getProperty(ParamIds.level));
          splitTarget.channelB.bindSource(lookup.getProperty(SplitParamIds.secondLevel));
          splitTarget.modeSelector.bind(lookup.getProperty(SplitParamIds.mode));
          splitTarget.setEnabled(true);
        }
        currentSettings = split;
        addChild(currentSettings);
        refreshParent();
      } else if (modelType == 21) {
        var twoStage = new TwoStagePage(context);
        var lookup = preampModel;
        var twoStageTarget = twoStage;

        if (lookup == null) {
          twoStageTarget.setEnabled(false);
        } else {
          // The two-stage page reuses the common enabled and level parameters and binds the rest
          // by short parameter names looked up on the block.
          twoStageTarget.stage1Gain.bind(lookup.getProperty(
              ParamIds.enabled));
          twoStageTarget.stage2Output.bindSource(lookup.getProperty(
              ParamIds.level));
          twoStageTarget.stage1Source.bindSource(lookup.paramByName(
              "s1h"));
          twoStageTarget.stage1Mode.bind(lookup.paramByName("s1t"));
          twoStageTarget.stage2Source.bindSource(lookup.paramByName(
              "s2b"));
          twoStageTarget.stage2Mode.bind(lookup.paramByName("s2t"));
          twoStageTarget.hiDriveToggle.bind(
              lookup.paramByName("s2h"));
          twoStageTarget.stage1Output.bindSource(lookup.paramByName(
              "hfl"));
          twoStageTarget.setEnabled(true);
        }
        currentSettings = twoStage;
        addChild(currentSettings);
        refreshParent();
      } else {
        // Other models get a fresh empty frame, so the previous sub-page does not stay in the
        // tree.
        currentSettings = new Frame(context);
        addChild(currentSettings);
        refreshParent();
      }
    }).runOrPost();
  }

  /**
   * Relays out first, then tells the owner that the content changed so it can resize.
   */
  private void refreshParent() {
    requestLayout();
    refreshListener.onConfigChanged();
  }

  @Override
  public final void dataChanged(Object value,
                                Object source) {
    // Any model change triggers a full rebuild, which reads the model property again.
    Integer integer = (Integer) value;
    rebuildSettings();
  }

  /**
   * Implemented by the hosting page and called after every settings swap.
   */
  public interface PreampChangeListener {
    void onConfigChanged();
  }
}
