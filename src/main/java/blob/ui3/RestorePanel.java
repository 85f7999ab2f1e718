/*
 * Holds the screen manager, the mix service and an account manager built from them;
 * BackupExportSource also reads the last two. showRestoreDialog opens a Restore from popup. Choice
 * 1 calls the app bridge's addPanel, and any other choice restores a backup through the account
 * manager.
 */
package blob.ui3;

public final class RestorePanel {

    public final blob.stage.ScreenManager context;

    final blob.mix.MixService store;

    final blob.account.AccountManager manager;

    public RestorePanel(blob.stage.ScreenManager screens) {
        context = screens;
        blob.context.Context c = new blob.context.Context(screens);
        store = c.mixService;
        manager = new blob.account.AccountManager(context, c.mixService);
    }

    public final void showRestoreDialog() {
        new ExportPopup(context, "Restore from", (source) -> {
            if (source == 1) {
                context.game.appBridge.addPanel(context);
            } else {
                manager.restoreBackup();
            }
        }).show();
    }

}
