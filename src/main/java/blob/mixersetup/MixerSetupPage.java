/*
 * Main menu variant whose automix hook adds a single Mixer Setup item to the handles it is given.
 */
package blob.mixersetup;

import blob.mixmenu.MainMenu;
import blob.stage.ScreenManager;
import blob.menu.Handles;

public final class MixerSetupPage extends MainMenu {
   public MixerSetupPage(ScreenManager context) {
      super(context);
   }

   @Override
   public final void addAutomix(Handles handles) {
      handles.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
   }
}
