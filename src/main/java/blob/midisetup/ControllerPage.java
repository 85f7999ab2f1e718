/*
 * Edits one control of a MIDI device. onShow looks the device up by the stored id, takes the
 * control at controllerIndex from the device's ControlGroup, picks an editor panel by the
 * control's type and activates it; onClose disposes that panel. On back, the screen warns when
 * another control in the same group shares the edited control's title. The index and id are
 * written by saveState and read back by restoreState under the same keys.
 */
package blob.midisetup;

import blob.mix.MixService;
import blob.controls.BaseControl;
import blob.controls.FaderPanel;
import blob.controls.ModePanel;
import blob.controls.OutputPanel;
import blob.controls3.ControlBase;
import blob.controls.OutputControl;
import blob.controls3.ParamControl;
import blob.controls3.RotaryControl;
import blob.ui3.MessageDialog;
import blob.surface.Labeled;
import blob.label.LabelPanel;
import blob.app.LauncherScreen;
import blob.device5.MidiDevice;
import blob.midi3.ControlGroup;
import blob.midi3.MidiDeviceManager;
import blob.stage.ScreenManager;
import blob.screen.Screen;
import blob.config.ApplicationContext;
import blob.toast.Toast;

import java.util.Iterator;

public final class ControllerPage extends Screen {
  private ControlGroup deviceModel;
  private int controllerIndex;
  private String deviceId;
  private ControlBase control;
  private BaseControl editor;
  /**
   * Set only after the user accepts a duplicate title, so the navigateBack from that dialog skips
   * the title check instead of raising the warning again.
   */
  private boolean dirty = false;


  public ControllerPage(LauncherScreen screen, String devId, int controllerIndex) {
    super(screen, 37);
    this.controllerIndex = controllerIndex;
    this.deviceId = devId;
  }

  @Override
  public final boolean onBackPressed() {
    if (!dirty) {

      boolean conflict = false;
      ControlGroup container = deviceModel;
      ControlBase controller = control;
      Iterator iterator = container.controls.iterator();
      while (iterator.hasNext()) {
        ControlBase control = (ControlBase)iterator.next();
        // The comparison is by identity so the edited control itself is skipped; only a second
        // control with an equal title counts as a clash.
        if (control != controller && control.title.equals(controller.title)) {
          // Conflict found
          conflict = true;
          break;
        }
      }
      if (conflict) {
        MessageDialog dialog = new MessageDialog(screenManager);
        dialog.setTitle("Warning");
        dialog.setMessage("Control name is already in use!\nContinue?");
        dialog.setPositiveButton("Yes", i -> {
          dirty = true;
          screenManager.navigateBack();
        });
        dialog.setCancelButton("No", null);
        dialog.show();
        // Returning true keeps the screen open until the user answers the dialog; with no clash,
        // or once dirty is set, false leaves the back press unhandled here.
        return true;
      }
    }
    return false;
  }

  @Override
  public final void restoreState(ApplicationContext data) {
    // The keys must match those written in saveState; the values from the constructor serve as
    // defaults when a key is absent.
    controllerIndex = data.getInt("controllerIndex", controllerIndex);
    deviceId = data.getString("devId", deviceId);
  }

  @Override
  public final void onShow() {
    screenManager.setTitle("Midi Control");
    MidiDeviceManager deviceStore = ((MixService) service).midiDriver;
    if (deviceId == null) {
      screenManager.navigateBack();
      return;
    }
    // A missing device or id just returns to the previous screen.
    MidiDevice device = deviceStore.findDeviceByName(deviceId);
    if (device == null) {
      screenManager.navigateBack();
      return;
    }
    deviceModel = device.persistence;
    control = deviceModel.getControl(controllerIndex);
    if (control == null) {
      Toast.show(screenManager, "Unknown controller: " + String.valueOf(controllerIndex), 0);
      screenManager.abort();
      return;
    }
    ControlBase target = control;
    ScreenManager ctx = screenManager;
    // The first matching instanceof wins, so a control that is both a ParamControl and Labeled
    // gets a FaderPanel; a control of any other type yields null.
    editor = target instanceof ParamControl ? new FaderPanel(ctx) : target instanceof RotaryControl ? new ModePanel(ctx) : target instanceof OutputControl ? new OutputPanel(ctx) : target instanceof Labeled ? new LabelPanel(ctx) : null;
    if (editor == null) {
      Toast.show(screenManager, "No settings for this controller", 0);
      screenManager.navigateBack();
      return;
    }
    screenManager.showMessage("Edit " + control.title);
    // The editor is bound to the control before it is activated.
    editor.bind(control);
    screenManager.activate(editor);
  }

  @Override
  public final void onClose() {
    if (editor != null) {
      editor.dispose();
      editor = null;
    }
  }

  @Override
  public final void saveState(ApplicationContext out) {
    out.putInt("controllerIndex", controllerIndex);
    out.putString("devId", deviceId);
  }

}
