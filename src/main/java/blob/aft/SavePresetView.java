/*
 * Popup that names and saves a library entry through a LibraryStore, either as a new entry or over
 * an existing one. The constructor applies the store's validators to the name field and binds the
 * field to nameModel. When the existing entry is already saved, it also prefills the name and sets
 * an overwrite title. Pressing Save runs SavePresetAction, which picks overwrite or save based on
 * overwriteMode and closes the popup. Stores that need no name trigger that action as soon as the
 * popup is shown.
 */
package blob.aft;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.button.IndexedButton;
import blob.textinput.TextPrompt;
import blob.act.TextLabel;
import blob.frame.Frame;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.model2.ValueModel;
import blob.validate.Validator;
import blob.param.ParamFactory;
import blob.xg.LibraryEntry;
import blob.xg.LibraryStore;

public final class SavePresetView extends PopupBase
{
    private final LibraryStore saver;
    private final ValueModel<String> nameModel;

    private final TextLabel nameLabel;
    private final TextPrompt nameField;
    public final IndexedButton saveButton;

    public final LibraryEntry existing;
    /**
     * Set by the caller before saving; when true, the action overwrites existing instead of saving
     * under an id.
     */
    public boolean overwriteMode;

    public SavePresetView(ScreenManager manager, LibraryEntry existing, LibraryStore saver)
    {
        super(manager);
        nameModel = ParamFactory.create("");
        nameLabel = new TextLabel(context, "Name", 1);
        nameField = new TextPrompt(context, "Name");
        saveButton = new IndexedButton(context, "Save", 0);

        this.saver = saver;
        this.existing = existing;

        for (Validator v : saver.getValidators())
        {
            nameField.addFilter(v);
        }

        nameField.bind(nameModel);

        // An unsaved existing entry is treated like a new one for display, with an empty name and
        // a type-based title, but its id is still passed on save.
        if (existing != null && existing.isSaved())
        {
            nameModel.update(existing.getLabel().getValue(), this);
            setTitle("Overwrite " + existing.getDisplayName());
        }
        else
        {
            setTitle("New " + saver.getTypeName());
        }

        saveButton.target = new SavePresetAction();

        addChild(nameLabel);
        addChild(nameField);
        addChild(saveButton);
    }

    @Override
    public void show()
    {
        super.show();
        // Without a name to enter, save straight away
        if (!saver.isNameRequired())
        {
            // Runs the same action the Save button uses, so an automatic save takes exactly the
            // path of a manual one.
            saveButton.target.onClick(0);
            hide();
        }
    }

    @Override
    public float computeHeight(float available, float width)
    {
        // Fixed at five unit rows, whatever the width.
        return Dimens.unitHeight * 5f;
    }

    @Override
    public void layoutContent(float x, float y, float width, float height)
    {
        SpacedLayout list = new ListBuilder(4, Dimens.gap);
        list.sizeMode = 1;
        list.addChild(nameLabel);
        list.addChild(nameField);
        // An empty frame between the name field and the button acts as a spacer.
        list.addChild(new Frame(context));
        list.addChild(saveButton);

        list.getLayout();
        list.layout(x, y, width, height);
    }

    final class SavePresetAction implements Attachable
    {

        @Override
        public void onClick(int id)
        {
            // Stays -1 when there is no existing entry; otherwise the entry's id is passed to
            // save.
            int entryId = -1;
            if (existing != null)
            {
                entryId = existing.getId();
            }

            // Overwrite also passes the current name, so a rename and an overwrite happen in one
            // call.
            if (overwriteMode)
            {
                saver.overwrite(existing, nameModel.getValue());
            }
            else{
                saver.save(entryId, nameModel.getValue());
            }

            hide();
        }

    }
}
