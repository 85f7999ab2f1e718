/*
 * Screen services for the console setup, built from a launcher root.
 */
package blob.basic;

import blob.app.LauncherScreen;
import blob.services.ScreenServices;

public final class BasicConsoleModel extends ScreenServices {
   public BasicConsoleModel(LauncherScreen root) {
      super(root);
   }
}
