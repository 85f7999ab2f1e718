package blob.popups;

import blob.browser.ItemBrowser;
import blob.button.IndexedButton;
import blob.item.BrowserItem;
import blob.layout6.ListLayout;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.rows.Row;
import blob.stage.ScreenManager;
import blob.textinput.TextPrompt;
import blob.ui3.MessageDialog;

import java.io.IOException;
import java.util.function.Consumer;

/**
 * Saves into an item of a provider: a listed item picked is overwritten once confirmed, a name
 * entered becomes a new item. The item saved goes to the listener.
 */
public final class SaveThemeDialog<T extends BrowserItem> extends ItemBrowser
{
    private final ValueModel<String> nameModel = ParamFactory.create("");
    private final TextPrompt nameField;
    private final IndexedButton saveButton;
    private Consumer<T> onSaved;

    public SaveThemeDialog(ScreenManager screens, ItemProvider provider)
    {
        super(screens, provider);
        nameField = new TextPrompt(context, "Name");
        nameField.bind(nameModel);
        saveButton = new IndexedButton(context, "Save", 0);
        saveButton.target = id -> create(nameModel.getValue());
        setTitle("Save " + provider.getTypeName());
        addChild(nameField);
        addChild(saveButton);
    }

    public void setOnSaved(Consumer<T> onSaved)
    {
        this.onSaved = onSaved;
    }

    @Override
    protected void draw(ListLayout layout, float width)
    {
        layout.addChild(nameField);
        layout.addChild(saveButton);
    }

    @Override
    public void onItemSelected(int index, Row<Option<BrowserItem>> row)
    {
        final BrowserItem item = row.value.getValue();
        new MessageDialog(context, "Overwrite " + item.getName() + "?")
                .setPositiveButton("Yes", id -> overwrite(item))
                .setCancelButton("No", null)
                .setTitle("Overwrite " + itemProvider.getTypeName())
                .show();
    }

    private void overwrite(BrowserItem item)
    {
        try
        {
            itemProvider.overwrite(item);
        }
        catch (IOException e)
        {
            MessageDialog.showError(context, "Error", e.getMessage()).show();
            return;
        }
        saved(item);
    }

    private void create(String name)
    {
        BrowserItem item;
        try
        {
            item = itemProvider.create(name);
        }
        catch (IOException e)
        {
            MessageDialog.showError(context, "Error", e.getMessage()).show();
            return;
        }
        saved(item);
    }

    /**
     * Loads the item saved, as a pick in the browser does, so a saved theme is the one in use.
     */
    @SuppressWarnings("unchecked")
    private void saved(BrowserItem item)
    {
        itemProvider.load(item, this);
        if (onSaved != null)
        {
            onSaved.accept((T) item);
        }
    }
}
