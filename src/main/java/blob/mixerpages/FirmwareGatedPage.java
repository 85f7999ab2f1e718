/*
 * Setup screen that opens only when the connection finds the general channel settings; otherwise
 * it shows a firmware-update toast and navigates back before the parent's onShow runs.
 */
package blob.mixerpages;

import blob.mixer20.ChannelSettings;
import blob.effects.GeneralSetupScreen;
import blob.app.LauncherScreen;
import blob.toast.Toast;

public final class FirmwareGatedPage extends GeneralSetupScreen {

  public FirmwareGatedPage(LauncherScreen context) {
    super(context);
  }

  @Override
  public final void onShow() {
    if (controller.connection.find(ChannelSettings.general) == null) {
      Toast.show(screenManager, "Update your firmware to use this feature", 1);
      screenManager.navigateBack();
      return;
    }
    super.onShow();
  }
}
