/*
 * Keeps a stored per-mixer "sqConType" setting in step with the channel selection. The value is 0
 * when all mixes are selected or more than one channel is, and 1 otherwise. updateFromServer
 * creates the setting binding and subscribes to allMixesSelected. Each change recomputes the
 * value, and onStateChanged attaches the binding.
 */
package blob.sqmixer;

import blob.model2.ChangeListener;
import blob.control.FreezableBinding;
import blob.mixer.MixerModel;
import blob.settings7.MixerEntry;
import blob.mixers.AccessSettingsPanel;
import blob.prefs.StoredSetting;
import blob.stage.ScreenManager;

public final class ConnectionTypePage extends AccessSettingsPanel
  implements ChangeListener {
  private FreezableBinding<Integer> connectionType;

  public ConnectionTypePage(ScreenManager c1) {
    super(c1);
  }

  @Override
  public final void updateFromServer(MixerEntry entry,
                                     MixerModel model) {
    super.updateFromServer(entry, model);
    connectionType = new FreezableBinding<>(new StoredSetting(
        "sqConType", entry.id));
    allMixesSelected.addListener(this);
    updateConnection(allMixesSelected.getValue());
  }

  @Override
  public final void dispose() {
    super.dispose();
    allMixesSelected.removeListener(this);
    updateConnection(allMixesSelected.getValue());
  }

  @Override
  public final void onStateChanged() {
    super.onStateChanged();
    connectionType.attach(this);
  }

  private void updateConnection(Boolean connected) {
    int mode;
    // For example, allMixesSelected false with one selected channel gives 1, and two selected
    // channels give 0. A null value would throw when unboxed.
    if (connected || selectedChannels().size() > 1) {
      mode = 0;
    } else {
      mode = 1;
    }
    connectionType.update(mode, this);
  }

  @Override
  public final void dataChanged(Object value,
                                Object source) {
    Boolean boolean_ = (Boolean) value;
    updateConnection(boolean_);
  }
}
