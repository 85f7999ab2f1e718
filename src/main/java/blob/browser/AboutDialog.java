package blob.browser;

import blob.context.Context;
import blob.stage.ScreenManager;
import blob.ui3.MessageDialog;

/**
 * Shows which version of the program runs.
 */
public final class AboutDialog extends MessageDialog
{

    public AboutDialog(ScreenManager screens)
    {
        super(screens, "Version " + new Context(screens).launcher.getPlatform().getVersion().label);
        setTitle("About");
        setPositiveButton("Ok", null);
    }
}
