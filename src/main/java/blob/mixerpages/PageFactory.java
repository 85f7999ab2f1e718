/*
 * Maps numeric handler ids to the screens and taps of several mixer features. Each call builds a
 * new instance, and any id not listed falls through to the inherited factory.
 */
package blob.mixerpages;

import blob.handler.Handler;
import blob.app.LauncherScreen;
import blob.rackmenu.ResizeMenuTap;
import blob.routing3.OutputRouting;
import blob.routing3.RoutingModule;
import blob.routing3.SourceSetupScreen;
import blob.services.ScreenServices;
import blob.sendtap.SendEqTap;
import blob.usb.UsbModule;
import blob.wlive.WLivePage;

public final class PageFactory extends ScreenServices {

  public PageFactory(LauncherScreen game) {
    super(game);
  }

  @Override
  public final <T extends Handler<?, ?, ?>> T createHandler(int id) {
    switch (id) {
      case 26:
        return (T) new ResizeMenuTap(launcher);
      case 13:
        return (T) new SendEqTap(launcher, getContext());
      case 75:
        return (T) new FirmwareGatedPage(launcher);
      case 100:
        return (T) new SourceSetupScreen(launcher);
      case 104:
        return (T) new OutputRouting(launcher);
      case 107:
        return (T) new UsbModule(launcher);
      case 108:
        return (T) new WLivePage(launcher);
      case 109:
        return (T) new RoutingModule(launcher);

      default:
        return super.createHandler(id);
    }
  }
}
