/*
 * Main menu for this console. It adds three matrix buttons and, after the base automix items,
 * three more buttons. onEvent turns each of these button ids into an immediate jump to a fixed
 * screen through host and passes any other id up to MainMenu.
 */
package blob.mixer3;

import blob.menu.Handles;
import blob.mixmenu.MainMenu;
import blob.fontcache.Constants;
import blob.stage.ScreenManager;
import blob.widget.Widget;

public final class MenuSetup extends MainMenu
{

    public MenuSetup(ScreenManager screens)
    {
        super(screens);
    }




    @Override
    public void addMatrixItems(Handles buttons)
    {
            // Each id added here has a matching case in onEvent. An id without one would fall
            // through to MainMenu.onEvent.
            buttons.addItem(52, "Sources", Constants.EMPTY, 0);
            buttons.addItem(1000, "Channels", Constants.EMPTY, 0);
            buttons.addItem(20, "Outputs", Constants.EMPTY, 0);
    }


    @Override
    public void addAutomix(Handles buttons)
    {
        // The base automix items are added first, so these three follow them.
        super.addAutomix(buttons);

        buttons.addItem(28, "USB Player", "usb_stick", 2);
        buttons.addItem(51, "WLive", "card", 2);
        buttons.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
    }



    @Override
    public boolean onEvent(int id, Widget view)
    {
        // Example: pressing id 51 shows screen 108 at once and returns true, which marks the event
        // as handled.
        switch(id)
        {
            case 35:
                host.showNow(host.getScreen(75));
                return true;

            case 51:
                host.showNow(host.getScreen(108));
                return true;

            case 28:
                host.showNow(host.getScreen(107));
                return true;

            case 52:
                host.showNow(host.getScreen(100));
                return true;

            case 1000:
                host.showNow(host.getScreen(109));
                return true;

            case 20:
                host.showNow(host.getScreen(104));
                return true;


            default:
                return super.onEvent(id, view);
        }
    }
}
