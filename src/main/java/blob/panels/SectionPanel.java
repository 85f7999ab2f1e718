package blob.panels;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * Base for panels of setting sections; the subclass adds the sections and gives their layout.
 */
abstract
public class SectionPanel extends Effect
{
    public
    SectionPanel(ScreenManager scrnMngr)
    {
        super(scrnMngr);
    }
}
