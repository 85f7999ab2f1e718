/*
 * Detail page for one mixer slot that lets the user pick a setup and edit its settings, with an
 * Apply button shown only while changes are pending. bindSlot casts the slot's block to
 * SqMixerController and wires the panel: freezable bindings over its primary and secondary
 * settings, plus a setup chooser. Choosing a setup rebuilds the settings grid and can write new
 * values into those bindings. Apply passes them to configureSlot and then attaches both bindings.
 */
package blob.slotpage;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.layout6.DockLayout;
import blob.layout6.LayoutBase;
import blob.layout6.ListBuilder;
import blob.button.IndexedButton;
import blob.mixer20.ChannelController;
import blob.editors.Chooser;
import blob.choosers.SettingsGrid;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.control.FreezableBinding;
import blob.scene2.LayoutNode;
import blob.node2.GroupList;
import blob.panelmodel.PanelNode;
import blob.panelmodel.SlotSelection;
import blob.api.ApiException;
import blob.stage.ScreenManager;
import blob.slots.SlotInfo;
import blob.mixer11.SqMixerController;
import blob.toast.Toast;
import blob.effect.Effect;

public final class MixerSettingsPage extends MixerBasePage {
  private final MixerSettingsPanel settingsPanel =
      new MixerSettingsPanel(context);

  public MixerSettingsPage(ScreenManager c1) {
    super(c1);
    addChild(settingsPanel);
  }

  @Override public final void bindSlot(SlotInfo info,
                                       Attachable config) {
    super.bindSlot(info, config);
    // The block at this slot index must be a SqMixerController; any other type throws
    // ClassCastException.
    var mixerSetup = (SqMixerController) controller.fxProcessor.blocks[channelIndex];

    MixerSettingsPanel panel;
    ChannelController<?> device;
    SqMixerController mixerSetup_copy = mixerSetup;
    panel = (settingsPanel);
    device = controller;

    panel.mixerSettings = mixerSetup_copy;
    panel.deviceRef = device;
    panel.gainValue =
        new FreezableBinding<>(mixerSetup_copy.primarySetting);
    panel.trimValue =
        new FreezableBinding<>(mixerSetup_copy.secondarySetting);
    // Trim changes reach syncListener, which re-checks whether Apply should be visible.
    panel.trimValue.addListener(panel.syncListener);
    panel.selectedSetup =
        new FreezableBinding<>(mixerSetup_copy.getParamSource());
    panel.selectedSetup.addListener(panel);
    panel.modeSelector.bind(panel.selectedSetup,
        mixerSetup_copy.getLabels());
    // Fills the grid for the current setup at once; a null source takes the path that keeps the
    // existing binding values.
    panel.onSetupSelected(panel.selectedSetup.getValue(),
        null);
  }

  @Override public final LayoutBase buildPageLayout() {
    var dock = new DockLayout(Dimens.spacing);
    dock.center = settingsPanel;
    dock.setTop(infoLabel);
    return dock.getLayout();
  }

  static final class MixerSettingsPanel extends Effect
      implements Attachable, ChangeListener, SlotSelection {
    final Chooser modeSelector = new Chooser(context, "Mode");
    private final SettingsGrid settingsGrid =
        new SettingsGrid(context);
    ChannelController<?> deviceRef;
    SqMixerController mixerSettings;
    FreezableBinding<Integer> gainValue;
    FreezableBinding<Integer> trimValue;
    final ApplyStateListener syncListener = new ApplyStateListener();
    ValueModel<Integer> selectedSetup;
    private final IndexedButton applyToggle = new IndexedButton(
        context, "Apply", 0);

    public MixerSettingsPanel(ScreenManager c1) {
      super(c1);
      applyToggle.target = this;
      applyToggle.setVisible(false);
      addChild(modeSelector);
      addChild(settingsGrid);
      addChild(applyToggle);
    }

    @Override public final void dispose() {
      super.dispose();
      // With no bound slot the bindings were never created, so there is no listener to remove.
      if (mixerSettings == null) return;
      trimValue.removeListener(syncListener);
    }

    @Override public final LayoutNode buildLayout() {
      ListBuilder column;
      (column = new ListBuilder(0, Dimens.spacing)).addChild(modeSelector);
      column.add(settingsGrid);
      // Apply takes a place in the layout only while it is visible; updateApplyState rebuilds
      // cachedLayout whenever that visibility flips.
      if (applyToggle.isVisible()) {
        column.addChild(applyToggle);
      }
      return column.getLayout();
    }

    public final void onSetupSelected(Integer setup,
                                      Object source) {
      // The old grid content is disposed before any new content is built, including when setup 0
      // disables the grid.
      settingsGrid.dispose();
      // setup must be non-null because it is unboxed here; 0 means no setup and disables the grid.
      if (setup == 0) {
        settingsGrid.setEnabled(false);
        syncListener.updateApplyState();
      } else {
        GroupList panelDef = mixerSettings.buildPanel(setup);
        // Only a choice made in the chooser seeds the bindings from the new panel: gain from the
        // first group's kind, and trim from that group's first node id. Other sources keep the
        // current values and only refresh Apply.
        if (source == modeSelector) {
          var group = panelDef.getGroup(0);
          gainValue.update(Integer.valueOf(group.kind), this);
          trimValue.update(Integer.valueOf(((PanelNode) group.nodes.get(
              0)).id), this);
        } else {
          syncListener.updateApplyState();
        }
        settingsGrid.populate(this, panelDef, deviceRef);
      }
    }

    @Override public final ValueModel<Integer> secondaryValue() {
      return trimValue;
    }

    @Override public final ValueModel<Integer> primaryValue() {
      return gainValue;
    }

    @Override public final String label() {
      return "";
    }

    /**
     * If configureSlot throws ApiException, a toast is shown and the method returns before
     * attaching. On success, both bindings are attached to this panel.
     */
    @Override public final void onClick(int index) {
      try {
        mixerSettings.configureSlot(trimValue.getValue(), gainValue.getValue());
      } catch (ApiException unused) {
        Toast.show(context, "You must " +
            "be connected to a mixer", 0);
        return;
      }
      gainValue.attach(this);
      trimValue.attach(this);
    }

    @Override public final void dataChanged(Object value,
                                            Object source) {
      onSetupSelected((Integer) value, source);
    }

    final class ApplyStateListener implements ChangeListener {

      public final void updateApplyState() {
        // Apply is shown exactly when either binding reports a change. The layout is rebuilt only
        // when visibility actually flips.
        boolean changed = gainValue.isChanged() || trimValue.isChanged();
        if (applyToggle.isVisible() != changed) {
          applyToggle.setVisible(changed);
          cachedLayout = buildLayout();
          onBoundsChanged();
        }
      }

      @Override public final void dataChanged(Object value,
                                              Object source) {
        Integer integer = (Integer) value;
        updateApplyState();
      }
    }
  }
}
