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
    public String message = "";
    public String detail;
    public String buttonLabel = "Ok";
    public boolean closeOnClick;
    private final ScreenManager context;
    private Extent closeListener;
    private final List<Validator> items = new ArrayList<>();
    private final AppBridge factory;

    public PopupBuilder(ScreenManager context, AppBridge factory)
    {
        this.context = context;
        this.factory = factory;
    }

    public final PopupBuilder addIcon(int icon)
    {
        // Each icon value is stored as a MaxLengthValidator among the validators passed to the
        // dialog.
        items.add(new MaxLengthValidator(icon));
        return this;
    }

    public final PopupBuilder addItem(Validator item)
    {
        items.add(item);
        return this;
    }

    /**
     * Opens the dialog before returning it; closeOnClick decides its initial visibility.
     */
    public final TextInputDialog build(TextFilter content)
    {
        final TextInputDialog popup = factory.createDialog(context, title, message, detail, buttonLabel);
        popup.setValidators(items);
        popup.setFilter(content);
        popup.setCloseListener(closeListener);
        popup.setVisible(closeOnClick);
        popup.open();
        return popup;
    }
}
