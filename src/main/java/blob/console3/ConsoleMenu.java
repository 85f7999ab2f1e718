/*
 * Builds the console's main menu. After the superclass items, it adds a "Play/Rec" entry only when
 * the connected console's output routing has at least one USB slot, and then always adds "Mixer
 * Setup".
 */
package blob.console3;

import blob.context.Context;
import blob.menu.Handles;
import blob.mixer20.ChannelController;
import blob.mixmenu.MainMenu;
import blob.routing11.OutputRouting;
import blob.stage.ScreenManager;

public class ConsoleMenu extends MainMenu {
    /**
     * The output routing of the connected console, registered on its connection as "outRouting";
     * null while no console is connected.
     */
    private final OutputRouting mix = outRouting(host);

    public ConsoleMenu(ScreenManager screenManager) {
        super(screenManager);
    }

    /**
     * Finds the active player through a Context on the host. With no player the result is null;
     * otherwise the connection child "outRouting" is cast to OutputRouting.
     */
    private static OutputRouting outRouting(ScreenManager host) {
        ChannelController<?> player = new Context(host).mixService.getPlayer();
        return player == null ? null : (OutputRouting) player.connection.findChild("outRouting");
    }

    @Override
    public void addAutomix(Handles handles) {
        super.addAutomix(handles);
        if (this.mix != null && this.mix.usbSlots.length > 0) {
            handles.addItem(28, "Play/Rec", "usb_stick", 2);
        }
        handles.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
    }
}
