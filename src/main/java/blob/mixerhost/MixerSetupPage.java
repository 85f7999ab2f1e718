/*
 * Main menu that appends a Mixer Setup item with id 35 after the inherited automix entries, and
 * answers that id by showing screen 61.
 */
package blob.mixerhost;

import blob.mixmenu.MainMenu;
import blob.menu.Handles;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Main menu that adds a "Mixer Setup" entry.
 */
public final class MixerSetupPage extends MainMenu
{

  public MixerSetupPage(ScreenManager ctx)
  {
    super(ctx);
  }

  @Override
  public final void addAutomix(Handles ac)
  {
    super.addAutomix(ac);
    final int menuId = 35;
    ac.addItem(menuId, "Mixer Setup", "wing_ch_0005", 2);
  }

  @Override
  public final boolean onEvent(int id, Widget source)
  {
    switch (id)
    {
    case 35:
      host.showNow(host.getScreen(61));
      return true;
    default:
      break;
    }
    // Ids other than 35 fall through to the base handler.
    return super.onEvent(id, source);
  }

}
