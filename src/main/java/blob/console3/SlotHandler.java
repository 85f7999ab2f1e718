/*
 * Opens a PresetMixerPanel on the strip at the given index, with the panel's starting index chosen
 * from the module's type code.
 */
package blob.console3;

import blob.mixer20.ChannelController;
import blob.copypaste.ChannelOperation;
import blob.effects.ChannelModule;
import blob.age.PresetMixerPanel;
import blob.stage.ScreenManager;

public class SlotHandler implements ChannelOperation {
    @Override
    public final void run(ScreenManager screenManager, ChannelModule module, int index, ChannelController controller) {
        new PresetMixerPanel(screenManager, controller.strips[index], controller, this.indexFor(module.typeCode)).show();
    }

    /**
     * Type codes 9, 10, 11, 12 and 40 map to 3, 4, 5, 7 and 6 respectively; every other code, for
     * example 0, gives 1.
     */
    public int indexFor(int typeCode) {
        int result;
        switch (typeCode) {
            case 9 -> result = 3;
            case 10 -> result = 4;
            case 11 -> result = 5;
            case 12 -> result = 7;
            case 40 -> result = 6;
            default -> result = 1;
        }
        return result;
    }
}
