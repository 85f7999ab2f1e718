package blob.mixmenu;

import blob.menu.Handles;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The mixer's main menu: its entries and the pages they open. Consoles extend it with their own
 * matrix and automix entries.
 */
public class MainMenu
{

    protected final ScreenManager host;

    public MainMenu(ScreenManager host)
    {
        this.host = host;
    }

    public void addMenuItems(Handles menu)
    {
        menu.addItem(27, "Layers", "layers", 0);
        menu.addItem(58, "Mix Presets", "preset", 0);
        addMatrixItems(menu);
        addAutomix(menu);
        menu.addItem(5, "App", "gear", 0);
    }

    public void addMatrixItems(Handles buttons)
    {
    }

    public void addAutomix(Handles buttons)
    {
    }

    public boolean handleMenuAction(int id, Widget source)
    {
        return onEvent(id, source);
    }

    public boolean onEvent(int id, Widget view)
    {
        switch (id)
        {
            case 27:
                host.showNow(host.getScreen(19));
                return true;

            case 5:
                host.showNow(host.getScreen(15));
                return true;

            case 58:
                host.showNow(host.getScreen(id));
                return true;

            default:
                return false;
        }
    }
}
