/*
 * Imports a zipped package from a file: it unpacks the package into a fixed temp folder, detects
 * whether the contents are a preset, a theme, a backup or a settings package, and imports them
 * accordingly, reporting success or failure in dialogs. Settings packages need a console model;
 * without a connected player, the user picks one first and the import continues in the picker
 * callback. A name clash opens a dialog that either retries with replace or asks for a new name
 * through PopupBuilder and then retries. These callbacks read the unpacked folder later, and it is
 * cleared only when the next unpack begins.
 */
package blob.ui3;

import blob.backup.BackupImporter;
import blob.effect.EffectBase;
import blob.context.Context;
import blob.device.BaseDevice;
import blob.af.FileUtils;
import blob.naming.NameExistsException;
import blob.ui2.ModelPicker;
import blob.preset.Preset;
import blob.preset.PresetImporter;
import blob.stage.ScreenManager;
import blob.mix.MixService;
import blob.settings.ImportResult;
import blob.settings.SettingsPackageImporter;
import blob.storage.AppFolder;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import blob.storage.ZipUtil;
import blob.theme.Theme;
import blob.themeio.ThemeImporter;
import blob.toast.Toast;
import blob.validate.Validator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SettingsImporter
{
    /**
     * extensionWithDot is built from extension once, when the class loads, so later changes to
     * extension don't reach it.
     */
    public static String extension = "msz", extensionWithDot = "." + extension;
    /**
     * When true, importFile leaves the zip file in place.
     */
    public boolean cancelled = false;
    private final ScreenManager context;
    /**
     * The storage provider of services, taken once in the constructor.
     */
    private final StorageManager settings;
    private final MixService services;

    public SettingsImporter(ScreenManager context, MixService services)
    {
        this.context = context;
        this.services = services;
        settings = services.storageProvider;
    }

    /**
     * @param file
     *            The zipped settings package.
     * @param action
     *            Name to import the settings under, or null.
     */
    public final void importFile(File file, String action)
    {
        if (!file.exists())
        {
            showError("File not found " + file.getName());
            return;
        }

        try (FileInputStream fis = new FileInputStream(file))
        {
            unpackAndImport(fis, action);
            // Dispatched once unpackAndImport returns, including after failures that it reported
            // in its own dialogs.
            services.bus.dispatch(10, action, this);
        }
        catch (IOException e)
        {
            showError(e.getMessage());
        }
        finally
        {
            // The zip is deleted whether or not the import worked, unless the import was
            // cancelled; a failed delete gets its own error dialog.
            if (!cancelled && file.exists() && !file.delete()) showError("Could not delete zip");
        }
    }

    private void unpackAndImport(InputStream in, String action)
    {
        // Always the same folder under the system temp directory, so each unpack replaces the
        // last.
        File tmp = new File(new File(System.getProperty("java.io.tmpdir")), "unpack");
        try
        {
            if (!tmp.exists() && !tmp.mkdir()) throw new IOException("Could not create tmp dir");
            // Leftovers of an earlier import are removed before unzipping, so detection sees only
            // this package.
            if (tmp.exists() && !FileUtils.deleteContents(tmp)) throw new IOException("Could not clean tmp dir");

            try
            {
                ZipUtil.unzip(in, tmp);
            }
            catch (IOException e)
            {
                showError("Could not unpack data: " + e.getMessage());
                // A failed unzip ends the import after its own error dialog, without reaching the
                // outer catch.
                return;
            }
            // A preset is checked before a theme and a backup, and anything else is treated as a
            // settings package.
            if (PresetImporter.isPreset(tmp))
            {
                final Preset p = PresetImporter.from(services.storageProvider.getStorage()).importFrom(tmp);
                showSuccess(context, p.typeName, p.getName());
            }
            else if (ThemeImporter.isTheme(tmp))
            {
                final Theme p = new ThemeImporter(services.storageProvider.getStorage()).importFrom(tmp);
                showSuccess(context, "Theme", p.getName());
            }
            else if (BackupImporter.isBackup(tmp))
            {
                // After restoring, the device reloads its settings; if reloading fails, the import
                // stops before the success dialog.
                BackupImporter.restore(settings, tmp);

                try
                {
                    services.device.load();
                }
                catch (IOException e)
                {
                    showError("Could not load settings: " + e.getMessage());
                    return;
                }
                showSuccess(context, "Backup", "Backup");
            }
            else
            {
                importUnpacked(tmp, action);
            }
        }
        catch (IOException e)
        {
            showError(e.getMessage());
        }
    }

    private void importUnpacked(File tmpDir, String action) throws StorageException
    {
        final MixService player = new Context(context).mixService;
        // A null player means no console, so the import waits for the picker's choice and runs in
        // its callback.
        if (player.player == null)
        {
            // No console connected, let the user pick a model first
            new ModelPicker(context, (model, device) ->
            {
                try
                {
                    importWithProfile(tmpDir, action, model, device);
                }
                catch (IOException e)
                {
                    showError(e.getMessage());
                }
            }).show();
        }
        else
        {
            // With a player, its context and model are used directly.
            importWithProfile(tmpDir, action, player.player.getContext(), player.player.model);
        }
    }

    private void importWithProfile(File tmpDir, String action, final EffectBase model, final BaseDevice device) throws StorageException
    {
        // The target folder depends on the chosen device.
        final AppFolder profileStorage = services.storageProvider.getStorage().folderFor(device);
        final SettingsPackageImporter importer = new SettingsPackageImporter(profileStorage, services.device, services.project);
        // When a name is given, the package is first imported under that name; a clash is ignored
        // here and handled by applyImport.
        if (action != null)
        {
            try
            {
                importer.importAs(new AppFolder(tmpDir), action, true);
            }
            catch (IOException e)
            {
                showError(e.getMessage());
                return;
            }
            catch (NameExistsException e)
            {
                // Continue to import
            }
        }
        // Always runs without replace first, so clashes reach the dialog in applyImport.
        applyImport(tmpDir, model, importer, false);
    }

    private void applyImport(final File tmpDir, final EffectBase model, final SettingsPackageImporter importer, boolean replace)
    {
        final ImportResult result;
        try
        {
            result = importer.importAll(new AppFolder(tmpDir), replace);
        }
        catch (IOException e)
        {
            showError("Could not import settings: " + e.getMessage());
            return;
        }
        catch (NameExistsException e)
        {
            // On a clash, Yes repeats the import with replace and No asks for another name.
            final MessageDialog dialog = new MessageDialog(context, e.getMessage() + "\nOverwrite existing?");
            dialog.setTitle("Name already exists");
            dialog.setPositiveButton("Yes", c -> applyImport(tmpDir, model, importer, true));
            dialog.setCancelButton("No, rename", c ->
            {
                final AppFolder unpacked = new AppFolder(tmpDir);
                final ImportResult nonEmpty;
                try
                {
                    // Reads the package info so its name can be suggested in the rename dialog.
                    nonEmpty = importer.readInfo(unpacked);
                }
                catch (IOException e1)
                {
                    showError(e1.getMessage());
                    return;
                }
                final PopupBuilder builder = new PopupBuilder(context, context.game.appBridge);
                for (Validator v : SettingsPackageImporter.nameValidators())
                {
                    builder.addItem(v);
                }
                builder.title = "Import settings as";
                builder.message = nonEmpty.name;
                // Returning true closes the rename dialog; on failure the error is shown as a
                // toast and false is returned, so the dialog is not closed.
                builder.build(s ->
                {
                    try
                    {
                        importer.importAs(unpacked, s, false);
                        // After renaming, importAll runs again without replace; a new clash brings
                        // the dialog back.
                        applyImport(tmpDir, model, importer, false);
                        return true;
                    }
                    catch (NameExistsException | IOException e2)
                    {
                        Toast.show(context, e2.getMessage(), 0);
                        return false;
                    }
                });
            });
            dialog.show();
            return;
        }

        // A model mismatch still imports the settings but adds a warning to the message.
        boolean typeIsEqual = result.modelId == model.model.getModelId();
        String info = "Settings " + result.name + " imported into " + model.name;
        if (!typeIsEqual)
        {
            info += "\nWarning: Console model doesn't match, some features might not work";
        }
        final MessageDialog dialog = new MessageDialog(context, info);
        dialog.setTitle("Settings import");
        dialog.setPositiveButton("Ok", null);
        dialog.show();
    }

    private void showError(String message)
    {
        showFailure(context, message);
    }

    private static void showFailure(ScreenManager c, String message)
    {
        MessageDialog.showError(c, "Import failed", message).show();
    }

    public static void showSuccess(ScreenManager context, String type, String message)
    {
        final PopupBase dialog = new MessageDialog(context, message + " imported successfully").setPositiveButton("Ok", null).setTitle("File import: " + type);
        // Persistent, so autoClose leaves the success dialog open.
        dialog.persistent = true;
        dialog.show();
    }
}
