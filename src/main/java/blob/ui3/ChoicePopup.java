package blob.ui3;

import blob.choice.OptionList;
import blob.stage.ScreenManager;
import blob.strips.SendTargetMenu;
import blob.clrouting.Attachable;

/**
 * A popup offering a list of option labels; the chosen option is reported to clickHandler.
 */
public class ChoicePopup extends ItemPanel<OptionList>
{
    public ChoicePopup(ScreenManager screenManager)
    {
        super(screenManager, new OptionList(screenManager));
    }

    public ChoicePopup(ScreenManager screenManager, String title, SendTargetMenu.SendMenuListener clickHandler)
    {
        this(screenManager);
        this.clickHandler = clickHandler;
        setTitle(title);
    }

    public ChoicePopup(ScreenManager screenManager, String title, Object[] optionLabels, Attachable clickHandler)
    {
        this(screenManager);
        setTitle(title);
        // Each option is shown by its toString, so a null entry in optionLabels throws here.
        String[] a = new String[optionLabels.length];
        for (int i = 0; i < optionLabels.length; i++)
        {
            a[i] = optionLabels[i].toString();
        }
        setOptions(a, clickHandler);
    }

    /**
     * Sets the options and the callback for the user's choice.
     *
     * @param optionLabels
     *            Options the user can choose from.
     * @param clickHandler
     *            Callback to handle user choice.
     */
    public final void setOptions(String[] optionLabels, Attachable clickHandler)
    {
        // Replaces both the items and the handler; a handler set by an earlier call no longer
        // applies.
        this.content.setItems(optionLabels);
        this.clickHandler = clickHandler;
    }
}
