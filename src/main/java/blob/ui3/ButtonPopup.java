package blob.ui3;

import blob.act.TextInputField;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

/**
 * A popup showing a text field below its title.
 */
public final class ButtonPopup extends PopupBase
{
    private final TextInputField content;

    /**
     * @param screenManager
     *            Context used to reserve resources.
     * @param title
     *            Title of the popup.
     * @param value
     *            Text shown in the field.
     */
    public ButtonPopup(ScreenManager screenManager, String title, String value)
    {
        super(screenManager);
        setTitle(title);
        content = new TextInputField(screenManager, value);
        addChild(content);
    }

    @Override
    public final float fitWidth(float w)
    {
        // The width is capped at six columns on wide screens and is 90% of the space on narrow
        // ones.
        return Math.min(Dimens.columnWidth * 6, w * 0.9f);
    }

    @Override
    protected final void layoutContent(float menuX, float titleY, float menuWidth, float menuHeight)
    {
        content.setBounds(menuX, titleY, menuWidth, menuHeight);
    }

}
