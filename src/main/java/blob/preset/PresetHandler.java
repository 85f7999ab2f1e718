/*
 * Selection listener over a preset library that turns taps and long presses on library rows into
 * load, save, overwrite and delete dialogs. Subclasses supply the names and the actual load, save
 * and delete actions. This class decides which dialog to show and calls those hooks from the
 * dialog callbacks. Saving is refused with a toast when the offline flag is set.
 */
package blob.preset;

import blob.util.Strings;
import blob.table.SelectionListener;
import blob.rows.Row;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBuilder;
import blob.stage.ScreenManager;
import blob.library.LibraryBank;
import blob.library.LibrarySlot;
import blob.text.TextFilter;
import blob.toast.Toast;

public abstract class PresetHandler implements SelectionListener {
   protected final LibraryBank presetBank;
   private final ScreenManager context;
   /**
    * When true, a confirmed save shows a toast instead of calling savePresetAs.
    */
   private final boolean offline;

   public PresetHandler(LibraryBank bank, ScreenManager screens, boolean offline) {
      this.presetBank = bank;
      this.context = screens;
      this.offline = offline;
   }

   protected abstract String defaultPresetName();

   protected abstract String defaultSaveName();

   protected abstract String presetNameOf(LibrarySlot slot);

   protected abstract void loadPreset(LibrarySlot slot);

   protected abstract void savePresetAs(LibrarySlot slot, String name);

   protected abstract void deletePreset(LibrarySlot slot);

   /**
    * Builds a save dialog with a text filter. For an existing slot, it is titled Overwrite preset,
    * prefilled with the subclass's name for that slot, and shows the slot's current name as its
    * message. For a new slot, it is prefilled with the default save name.
    */
   private void showPresetDialog(final LibrarySlot entry, boolean isExisting) {
      final PopupBuilder dialog;
      (dialog = new PopupBuilder(this.context, this.context.game.appBridge)).addIcon(16);
      dialog.setFilter(new TextFilter());
      if (isExisting) {
         dialog.detail = this.presetNameOf(entry);
         dialog.title = "Overwrite preset";
         dialog.message = entry.name.getValue();
      } else {
         dialog.detail = this.defaultSaveName();
         dialog.title = "Save preset";
      }

      // The confirm callback rejects a name without text by showing a toast and returning false.
      // When offline, it shows a toast and returns true without saving. Otherwise it saves the
      // slot under the entered name and returns true.
      dialog.setOnConfirm(name -> {
         if (!Strings.hasText(name)) {
            Toast.show(this.context,
                    "Name can't be empty", 0);
            return false;
         } else if (PresetHandler.this.offline) {
            // saving needs a live mixer connection
            Toast.show(this.context,
                    "You must be connected to a mixer", 0);
            return true;
         } else {
            PresetHandler.this.savePresetAs(entry, name);
            return true;
         }
      });
   }

   /**
    * A tap on a named slot opens a Save/Delete choice. Choice 0 opens the overwrite dialog; choice
    * 1 asks for confirmation before calling deletePreset. Taps on unnamed slots do nothing.
    */
   @Override
   public final void onItemSelected(int ix, Object item) {
      Row row;
      LibrarySlot entry;
      if ((entry = (LibrarySlot)(row = (Row)item).value).hasName()) {
         ChoicePopup popup = new ChoicePopup(this.context, "Preset " + entry.name.getValue(), new String[]{"Save", "Delete"}, choice -> {
            if (choice == 0) {
               this.showPresetDialog(entry, true);
            } else if (choice == 1) {
               String pname = entry.name.getValue();
               MessageDialog dialog = new MessageDialog(this.context);
               dialog.setTitle("Delete Preset");
               dialog.setMessage("Delete preset " + pname + "?");
               dialog.setPositiveButton("Yes", which -> {
                  this.deletePreset(entry);
               });
               dialog.setCancelButton("No", null);
               dialog.show();
            }
         });
         popup.show();
      }
   }

   @Override
   public final void onItemAction(int ix, int prev, Object item) {
      Row row = (Row)item;
   }

   /**
    * A long press on a named slot asks whether to load it, and loadPreset runs only on Yes. On an
    * unnamed slot, it opens the new-preset save dialog instead.
    */
   @Override
   public final void onItemLongPress(int ix, Object item) {
      Row row = (Row)item;
      LibrarySlot entry;
      if ((entry = (LibrarySlot)row.value).hasName()) {
         MessageDialog dialog = new MessageDialog(this.context, this.defaultPresetName());
         dialog.setTitle("Load preset " + entry.name.getValue() + "?");
         dialog.setPositiveButton("Yes", which -> {
            this.loadPreset(entry);
         });
         dialog.setCancelButton("No", null);
         dialog.show();
      } else {
         this.showPresetDialog(entry, false);
      }

   }
}
