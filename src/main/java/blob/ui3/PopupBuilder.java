/*
 * Collects the settings for a text input dialog through chained setters and public fields, then
 * creates, configures and shows the dialog in one call. The validators gathered by addItem,
 * setNameRules, setMaxLength and addIcon are handed to the dialog together as its choices. In
 * open, the optional filter is checked before the confirm callback.
 */
package blob.ui3;

import blob.textinput.TextInputDialog;
import blob.input.TextFilter;
import blob.app.AppBridge;
import blob.stage.ScreenManager;
import blob.clrouting.Extent;
import blob.validate.MaxLengthValidator;
import blob.validate.Validator;

import java.util.ArrayList;
import java.util.List;

public final class PopupBuilder
{
    public String title;
    /**
     * Empty by default, unlike title and detail, which start null.
     */
    public String message = "";
    public String detail;
    public String buttonLabel = "Ok";
    public boolean closeOnClick;
    private final ScreenManager context;
    private Extent closeListener;
    /**
     * Passed to the dialog as one list in build, in the order the items were added.
     */
    private final List<Validator> items = new ArrayList<>();
    private final AppBridge factory;
    private TextFilter filter;

    public PopupBuilder(ScreenManager context, AppBridge factory)
    {
        this.context = context;
        this.factory = factory;
    }

    public final PopupBuilder addIcon(int icon)
    {
        items.add(new MaxLengthValidator(icon));
        return this;
    }

    public final PopupBuilder addItem(Validator item)
    {
        items.add(item);
        return this;
    }

    /**
     * Adds each of the rules a text must keep.
     */
    public final PopupBuilder setNameRules(Validator[] rules)
    {
        for (Validator rule : rules)
        {
            addItem(rule);
        }
        return this;
    }

    /**
     * Limits what can be typed.
     */
    public final PopupBuilder setFilter(TextFilter filter)
    {
        this.filter = filter;
        return this;
    }

    public final PopupBuilder setMaxLength(int length)
    {
        items.add(new MaxLengthValidator(length));
        return this;
    }

    /**
     * Opens the dialog, as open does: the callback takes the confirmed text, and returning true
     * closes the dialog.
     */
    public final PopupBuilder setOnConfirm(TextFilter onConfirm)
    {
        // The dialog is shown here, so the other setters must be called before this one.
        open(onConfirm);
        return this;
    }

    /**
     * Opens the dialog; confirmed text that the filter accepts is handed to the callback.
     */
    public final TextInputDialog open(TextFilter onConfirm)
    {
        final TextFilter accept = filter;
        // The filter is read once, when the dialog opens; null accepts every text, and a false
        // result stops the text before onConfirm runs.
        return build(text -> (accept == null || accept.onTextEntered(text)) && onConfirm.onTextEntered(text));
    }

    public final TextInputDialog build(TextFilter content)
    {
        final TextInputDialog popup = factory.createDialog(context, title, message, detail, buttonLabel);
        popup.setChoices(items);
        popup.setTextFilter(content);
        popup.setCloseListener(closeListener);
        popup.setVisible(closeOnClick);
        // Shown as the last step, after every setting is applied.
        popup.show2();
        return popup;
    }
}
