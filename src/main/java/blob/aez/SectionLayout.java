/*
 * Header for the synth screens that adds nothing to MainMenu.
 */
package blob.aez;

import blob.mixmenu.MainMenu;
import blob.stage.ScreenManager;

public final class SectionLayout extends MainMenu {

    public SectionLayout(ScreenManager screen)
    {
        super(screen);
    }
}
