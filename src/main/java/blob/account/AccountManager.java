/*
 * Runs the account-related server requests and turns their results into screens, imports and
 * browser redirects. Each public method hands a request and a result handler to RequestRunner,
 * which wraps the handler in a ProgressCallback. That wrapper shows a waiting popup for the life
 * of the call, reports network and API errors in dialogs, and on a 401 or 403 reply opens the
 * login panel; after a successful sign-in it re-executes the same request with itself as the
 * callback. Downloads are written to a fixed temporary file in the storage provider's temp
 * directory, and uploads return a redirect that is opened in the browser.
 */
package blob.account;

import blob.platform.host.Browser;
import blob.theme.Theme;
import blob.legacy.ThemeStore;
import blob.licenses.PurchaseLicensePage;
import blob.settings2.SettingsPage;
import blob.util.ListUtil;
import blob.util.Strings;
import blob.collect.TypedList;
import blob.af.FileUtils;
import blob.license.LicenseStore;
import blob.ui3.ChoicePopup;
import blob.ui3.ExportPopup.TempFileCleaner;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.ui3.SettingsImporter;
import blob.ui3.TextPopup;
import blob.ame.LoginPanel;
import blob.stage.ScreenManager;
import blob.license.LicenseExpiredException;
import blob.files.Filenames;
import blob.api.ApiException;
import blob.api.AppApi;
import blob.api.AsyncCall;
import blob.model.Backup;
import blob.model.BackupList;
import blob.model.Redirect;
import blob.model.Resource;
import blob.licensemodel.License;
import blob.licensemodel.LicenseResponse;
import blob.toast.Toast;
import blob.themeio.ThemeImporter;
import blob.preset.PresetImporter;
import blob.preset.PresetResult;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import blob.mix.MixService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.List;

public final class AccountManager {
    /**
     * Taken from session.helper at construction; downloadLicense calls session.helper directly
     * instead of this field.
     */
    public final AppApi api;
    final ScreenManager context;
    final MixService session;

    private final RequestRunner runner;

    public AccountManager(ScreenManager context, MixService session) {
        this.context = context;
        this.session = session;
        this.api = session.helper;
        // Every request in this class goes through this runner, so all of them share the progress
        // popup and the sign-in-and-retry handling of ProgressCallback.
        runner = new RequestRunner(this);
    }

    public void showAccount() {
        // The verified session yields the user shown on the account screen; a 401 or 403 reply
        // sends the user through sign-in first and then repeats the check.
        runner.run(this.api::verifySession,
                user -> new AccountScreen(context, user, this).show());
    }

    public void showLicenses(PurchaseLicensePage store) {
        runner.run(this.api::getLicenses,
                result -> {
                    List<License> licenses = result.items;
                    // Filters the fetched list in place, keeping only licenses whose app name the
                    // store accepts through hasLicense; the same store is then given to the screen
                    // as its LicenseStore.
                    ListUtil.removeIf(licenses, it -> !store.hasLicense(it.app.name));
                    new LicenseListScreen(context, this, licenses, store).show();
                });
    }

    public void downloadLicense(String uid, LicenseStore store) {
        // Fetches the license packs for one license id; uid is appended to the path exactly as
        // given.
        runner.run(() -> session.helper.get("/licenses/download/" + uid,
                        LicenseResponse.class),
                result -> {
                    // Each pack is applied on its own, so a failing pack shows an error dialog and
                    // the loop still goes on with the remaining packs.
                    for (String pack : result.licenses) {
                        try {
                            store.applyLicense(pack);
                        } catch (IOException | CertificateException | LicenseExpiredException e) {
                            MessageDialog.showError(context, "Import failed", e.getMessage()).show();
                        }
                    }
                });
    }

    public void downloadBackup(long id, File dest) {
        // The downloaded file goes straight to SettingsImporter with no display name, unlike the
        // resource downloads below.
        runner.run(() -> api.downloadBackup(id, dest),
                file -> new SettingsImporter(context, session).importFile(file, null));
    }

    /**
     * Throws only if the temp file can't be prepared; download failures arrive through the
     * progress callback instead.
     */
    public void downloadTheme(Resource download) throws IOException {
        File dest = tempDownloadFile();
        runner.run(() -> api.downloadSettings(download.id, dest),
                file -> new SettingsImporter(context, session).importFile(file, download.name));
    }

    public void downloadAndImport(Resource download, Runnable onSuccess) throws IOException {
        File dest = tempDownloadFile();
        runner.run(() -> api.downloadPreset(download.id, dest),
                zipOrJson -> {
                    // The file's content, not its name, picks the path: non-JSON data is imported
                    // as a settings archive, and JSON is imported as a preset tied to the resource
                    // id.
                    boolean json = FileUtils.looksLikeJson(zipOrJson);
                    if (!json) {
                        new SettingsImporter(context, session).importFile(zipOrJson, download.name);
                    } else {
                        try {
                            PresetResult result = PresetImporter.from(session.storageProvider.getStorage())
                                    .importPreset(zipOrJson, download.id);
                            SettingsImporter.showSuccess(context, result.name, result.getSummary());
                        } catch (IOException e) {
                            // Returning here skips onSuccess, so a failed preset import never
                            // reports success; the archive path always reaches onSuccess.
                            Toast.show(context, e.getMessage(), 0);
                            return;
                        }
                    }

                    // onSuccess is optional; null is skipped.
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                });
    }

    public void downloadAndImportTheme(Resource download, Runnable onSuccess) throws IOException {
        File dest = tempDownloadFile();
        runner.run(() -> api.downloadTheme(download.id, dest),
                zipOrJson -> {
                    // Same split as downloadAndImport: non-JSON goes to the settings importer and
                    // JSON is loaded as a theme.
                    boolean json = FileUtils.looksLikeJson(zipOrJson);
                    if (!json) {
                        new SettingsImporter(context, session).importFile(zipOrJson, download.name);
                    } else {
                        try {
                            long uid = download.id;
                            File file = zipOrJson;
                            try {
                                // JSON is read with ThemeImporter first; if that throws,
                                // ThemeStore.loadFromFile is tried on the same file.
                                ThemeImporter storage = new ThemeImporter(session.storageProvider.getStorage());
                                Theme theme = storage.importTheme(file, download.id);
                                SettingsImporter.showSuccess(context, "Theme", theme.getName());
                            } catch (IOException e) {
                                try {
                                    ThemeStore storage = new ThemeStore(session.storageProvider.getStorage());
                                    Theme theme = (Theme) storage.loadFromFile(file, uid);
                                    SettingsImporter.showSuccess(context, "Theme", theme.getName());
                                } catch (IOException e1) {
                                    // When both loaders fail, the first loader's exception is
                                    // rethrown, so the toast shows ThemeImporter's message and the
                                    // fallback's error is not shown.
                                    throw e;
                                }
                            }
                        } catch (IOException e) {
                            Toast.show(context, e.getMessage(), 0);
                            return;
                        }
                        // Reached only on the JSON path, after either loader succeeds.
                        MessageDialog dialog = new MessageDialog(context, "Theme has been imported");
                        dialog.setTitle("Success!");
                        dialog.setPositiveButton("Ok", null);
                        dialog.show();
                    }
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                });
    }

    public void importBackup(File file, final TempFileCleaner cleanup) {
        // Uploads the file's bytes with api.stashTheme; the stream is closed once the request
        // returns. On success the returned redirect URL is opened in the browser, and the cleanup
        // hook is run as a Runnable from onError.
        runner.run(() -> {
                    try (FileInputStream inputStream = new FileInputStream(file)) {
                        return api.stashTheme(inputStream);
                    }
                },
                new AsyncCall.Callback<Redirect>() {
                    @Override
                    public void success(Redirect result) {
                        Browser.open(result.targetUrl);
                    }

                    @Override
                    public void onError() {
                        ((Runnable) cleanup).run();
                    }
                });
    }

    public void importTheme(File file, final TempFileCleaner cleanup) {
        // Same flow as importBackup, uploading the file through api.stashPreset.
        runner.run(() -> {
                    try (FileInputStream inputStream = new FileInputStream(file)) {
                        return api.stashPreset(inputStream);
                    }
                },
                new AsyncCall.Callback<Redirect>() {
                    @Override
                    public void success(Redirect result) {
                        Browser.open(result.targetUrl);
                    }

                    @Override
                    public void onError() {
                        ((Runnable) cleanup).run();
                    }
                });
    }

    public void importLicenseFile(File file, final TempFileCleaner cleanup) {
        // Same flow as importBackup, uploading the file through api.stashBackup.
        runner.run(() -> {
                    try (FileInputStream inputStream = new FileInputStream(file)) {
                        return api.stashBackup(inputStream);
                    }
                },
                new AsyncCall.Callback<Redirect>() {
                    @Override
                    public void success(Redirect result) {
                        Browser.open(result.targetUrl);
                    }

                    @Override
                    public void onError() {
                        ((Runnable) cleanup).run();
                    }
                });
    }

    public void importArchive(File file, final TempFileCleaner cleanup) {
        // Same flow as importBackup, uploading the file through api.stashSettings.
        runner.run(() -> {
                    try (FileInputStream inputStream = new FileInputStream(file)) {
                        return api.stashSettings(inputStream);
                    }
                },
                new AsyncCall.Callback<Redirect>() {
                    @Override
                    public void success(Redirect result) {
                        Browser.open(result.targetUrl);
                    }

                    @Override
                    public void onError() {
                        ((Runnable) cleanup).run();
                    }
                });
    }

    /**
     * Shows the login panel for a request that received a 401 or 403 reply. On login, the new
     * session id and its end value are stored in settings and saved, the API client switches to
     * the new id, and the pending request runs again through retry. A failed save is only printed,
     * so the new session still takes effect for this run.
     */
    public void signIn(ProgressCallback<?> callback) {
        PopupBase login = new LoginPanel(context, this.api, result -> {
            this.session.settings.sid = result.sid;
            this.session.settings.end = result.end;
            try {
                this.session.settings.save();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.api.setSessionId(result.sid);
            callback.retry();
        });
        // Closing the panel without logging in ends the pending request as interrupted; a close
        // after a successful login does nothing more here.
        login.setCloseListener(loggedIn -> {
            if (!loggedIn) callback.cancelled();
        });
        login.show();
    }

    public void checkout(int tab, Runnable doneCallback) {
        // Loads settings, presets and themes one after another, each as its own request with its
        // own progress popup. Each request starts only from the previous one's success, so any
        // failure stops the chain and the page never opens.
        runner.run(this.api::getSettings,
                licenses -> runner.run(this.api::getPresets,
                        presets -> runner.run(this.api::getThemes, themes -> {
                            SettingsPage settings = new SettingsPage(context, this);
                            settings.tabIndex.update(tab, settings);
                            settings.callback = doneCallback;
                            settings.setData(licenses, presets, themes);
                            settings.show();
                        })));
    }

    public void restoreBackup() {
        runner.run(this.api::getBackups,
                new AsyncCall.Callback<BackupList>() {
                    @Override
                    public void success(BackupList list) {
                        TypedList<String> names = new TypedList<>(String.class, list.items.size());
                        for (Backup backup : list.items) {
                            // Names are added in list order, so the index chosen in the popup maps
                            // straight back to list.items.
                            names.add(backup.name + " " + Strings.formatDate(backup.created));
                        }
                        new ChoicePopup(context, "Restore backup", names.items, index -> {
                            long id = list.items.get(index).id;
                            StorageManager storageProvider = session.storageProvider;
                            try {
                                // The backup goes to a fixed file name in the temp directory and
                                // is imported by downloadBackup; an IOException here is passed to
                                // this callback's onIoError.
                                File dest = new File(storageProvider.tempDir(), Filenames.BACKUP);
                                downloadBackup(id, dest);
                            } catch (IOException e) {
                                onIoError(e);
                            }
                        }).show();
                    }
                });
    }

    /**
     * Returns a fixed-name file in the storage temp directory, deleting any earlier download first
     * so the new download starts at an empty path. A StorageException is wrapped as an
     * IOException, and the file itself is not created here.
     */
    private File tempDownloadFile() throws IOException {
        File tempDir;
        try {
            tempDir = session.storageProvider.tempDir();
        } catch (StorageException e) {
            throw new IOException(e);
        }
        File tmp = new File(tempDir, "download-tmp");
        if (tmp.exists() && !tmp.delete()) {
            throw new IOException("Could not delete tmp file");
        }
        return tmp;
    }

    /**
     * Wraps a caller's callback for one request. It adds a waiting popup between onStart and
     * onFinish, shows a dialog for network errors, API errors and interruptions before forwarding
     * them, and handles 401 and 403 through sign-in instead of forwarding them. It keeps the
     * original work so that retry can run it again with this same wrapper.
     */
    static final class ProgressCallback<T> implements RetryAction, AsyncCall.Callback<T> {
        private final AsyncCall.Work<T> request;
        private final AsyncCall.Callback<T> listener;
        private final AccountManager manager;

        /**
         * Created in onStart and hidden in onFinish, so onFinish must follow onStart; each retried
         * run's onStart replaces it with a new popup.
         */
        private TextPopup dialog;

        private ProgressCallback(AsyncCall.Work<T> request,
                                 AsyncCall.Callback<T> listener,
                                 AccountManager manager) {
            this.request = request;
            this.listener = listener;
            this.manager = manager;
        }

        @Override
        public final void onStart() {
            dialog = new TextPopup(manager.context);
            dialog.setTitle("Connecting...");
            dialog.setLabel("Please wait...");
            dialog.show();

            listener.onStart();
        }

        @Override
        public final void onFinish() {
            dialog.hide();
            listener.onFinish();
        }

        @Override
        public final void success(T result) {
            listener.success(result);
        }

        @Override
        public final void onIoError(IOException e) {
            MessageDialog.showError(manager.context, "Network error", e.getMessage()).show();
            listener.onIoError(e);
        }

        @Override
        public final void onApiError(ApiException e) {
            // Unauthorized or forbidden: ask the user to sign in, then retry the request
            if (e.code == 401 || e.code == 403) {
                // The listener's onApiError is not called here; the outcome comes later either as
                // the retried request's result or, if the login panel is closed, as onInterrupted.
                manager.signIn(this);
            } else {
                MessageDialog.showError(manager.context, "API error", e.getMessage()).show();
                listener.onApiError(e);
            }
        }

        @Override
        public final void onInterrupted() {
            MessageDialog.showError(manager.context, "Canceled", "Canceled").show();
            listener.onInterrupted();
        }

        @Override
        public final void retry() {
            // Re-executes the stored work with this wrapper, so another 401 or 403 opens sign-in
            // again.
            AsyncCall.execute2(request, this);
        }

        @Override
        public final void cancelled() {
            // A cancelled sign-in reaches the listener as an interruption, without the Canceled
            // dialog that onInterrupted shows.
            listener.onInterrupted();
        }
    }

    public static final class RequestRunner {
        private final AccountManager manager;

        protected RequestRunner(AccountManager manager) {
            this.manager = manager;
        }

        public final <T> void run(AsyncCall.Work<T> request, AsyncCall.Callback<T> listener) {
            // A new ProgressCallback is made for each run, so popups and retry state are never
            // shared between requests.
            AsyncCall.execute2(request, new ProgressCallback<>(request, listener, manager));
        }
    }
}
