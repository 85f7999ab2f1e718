/*
 * Launcher screen that starts a one-time background release check when shown and asks the user
 * about any newer release it reports. onShow picks the update track from the device's branch
 * setting and submits a ReleaseChecker with this screen as listener. It then marks the shared
 * UpdateCheckState so later shows skip the check. onReleaseFound compares version codes and offers
 * a dialog that starts the download.
 */
package blob.updater;

import blob.mix.MixService;
import blob.executors.BackgroundExecutors;
import blob.exitdialog.UpdateDialog;
import blob.settings.LaunchFlags;
import blob.host.LauncherUpdateHost;
import blob.integration.DesktopSetup;
import blob.app.LauncherScreen;
import blob.license.LicenseManagerImpl;
import blob.license.StringTable;
import blob.license.LicenseContext;
import blob.mixer5.MixerScreen;
import blob.os.OsInfo;
import blob.menu.ConfirmDialog;
import blob.releases.Release;
import blob.updatecheck.UpdateCheckState;
import blob.service.NamedInterval;

import org.dranevik.mixingstation.gdx.desktop.update.ReleaseChecker;
import org.dranevik.mixingstation.gdx.desktop.update.ReleaseListener;

public final class UpdateChecker extends MixerScreen implements ReleaseListener {
    public UpdateChecker(LauncherScreen mixerBridge) {
        super(mixerBridge);
    }

    @Override
    public final void onShow() {
        String track;
        // The check runs once per process, and only when forceUpdate is set or the current version
        // code is above 0.
        if (!UpdateCheckState.started && (LaunchFlags.getBoolean("forceUpdate", false)
                || ((LauncherScreen) this.app).getPlatform().getVersion().duration > 0L)) {
            MixService game = (MixService) this.service;
            // Branch 0, 1 and 2 map to release, beta and alpha; any other value passes a null
            // track.
            switch (game.device.updateBranch) {
                case 0:
                    track = "release";
                    break;
                case 1:
                    track = "beta";
                    break;
                case 2:
                    track = "alpha";
                    break;
                default:
                    track = null;
                    break;
            }
            String selectedTrack = track;
            LicenseManagerImpl licenseManager = ((LicenseContext) this.context).getController();
            ReleaseChecker task = new ReleaseChecker(game.helper,
                    new LauncherUpdateHost((LauncherScreen) this.app), this, licenseManager,
                    StringTable.otherProductId(), selectedTrack);
            BackgroundExecutors.loader.getExecutor().submit(task);
            // The flag is set after submit, so it stays false if submission throws.
            UpdateCheckState.started = true;
        }
        super.onShow();
        // Desktop setup runs on every show, after the superclass onShow.
        if (OsInfo.needsDesktopSetup()) {
            DesktopSetup.run();
        }
    }

    @Override
    public final void onReleaseFound(final Release info) {
        final NamedInterval newVersion = new NamedInterval(info.version, info.versionCode);
        final NamedInterval current = ((LauncherScreen) this.app).getPlatform().getVersion();
        // Newer means a larger version code: with current 120, a release of 121 shows the dialog
        // and 120 or lower shows nothing unless forceUpdate is set.
        if (newVersion.duration > current.duration || LaunchFlags.getBoolean("forceUpdate", false)) {
            // autoClose is overridden with an empty body, so whatever ConfirmDialog does there is
            // skipped for this dialog.
            ConfirmDialog dialog = new ConfirmDialog(this.screenManager) {
                @Override
                public final void autoClose() {
                }
            };
            dialog.setMessage("An update is available in " + info.track.name + " branch.\nCurrent: " + current + "\nNew: " + newVersion + "\nUpdate now?");
            dialog.setTitle("Update available");
            // Yes opens an update dialog and starts downloading the release's track; No has no
            // handler.
            dialog.setPositiveButton("Yes", choice -> {
                String trackName = info.track.name;
                UpdateDialog updateDialog = new UpdateDialog(this.screenManager);
                updateDialog.show();
                updateDialog.downloadUpdate(trackName);
            });
            dialog.setCancelButton("No", null);
            dialog.show();
        }
    }
}
