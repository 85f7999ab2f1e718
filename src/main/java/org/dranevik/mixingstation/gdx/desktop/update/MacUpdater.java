/*
 * Updates a macOS app bundle in place. It downloads the disk image for the CPU architecture,
 * mounts it and copies the first .app it finds into a staging folder beside the running bundle. It
 * then swaps the bundles by renaming, ejects the volume, starts the new app and exits. The
 * download fills 0–80 of the progress dialog through the listener callback, and the later steps
 * report 85 and 95 directly.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.model.CdnInfo;
import blob.diskimage.DiskImage;
import blob.af.FileUtils;
import blob.jar.JarVerifier;
import blob.http.ProgressListener;
import blob.exitdialog.UpdateDialog;
import blob.codec.StringCodec;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public final class MacUpdater extends Updater implements ProgressListener {

    /**
     * Set at the start of performUpdate so downloadProgressChanged can forward scaled values to
     * the dialog.
     */
    private ProgressListener progress;

    @Override
    public void performUpdate(final UpdateDialog progress, final String track) throws IOException {
        this.progress = progress;

        final File tmpDir = new File(System.getProperty("java.io.tmpdir"));
        // Any leftover image from an earlier run is deleted first.
        final File tmpFile = freshFile(tmpDir, "mixing-station-update.dmg");

        // Get path to the current app's directory
        // E.g. /Applications/Mixing Station PC.app
        URI jarLocation = null;
        try {
            jarLocation = JarVerifier.locateJar();
        } catch (URISyntaxException ignored) {
        }
        if (jarLocation == null) {
            throw new IOException("Could not update - jar not found");
        }
        File currentApp = new File(jarLocation);
        // Walks up from the jar until a folder ending in ".app" is found. For example,
        // /Applications/Mixing Station PC.app/Contents/Java/x.jar stops at the .app folder;
        // reaching the root throws.
        while (!currentApp.getName().endsWith(".app")) {
            currentApp = currentApp.getParentFile();
            if (currentApp == null) {
                throw new IOException("Did not find current app");
            }
        }

        // Download the new .dmg
        final CdnInfo cdnInfo = apiClient.getCdnInfo(StringCodec.decode("okzkpi-uvcvkqp-re", -2));
        String target = "macos";
        // aarch64 machines use the macos-aarch64 target
        String arch = System.getProperty("os.arch");
        // An os.arch of "aarch64", in any case, selects the "macos-aarch64" download; any other
        // value uses "macos".
        if (arch.equalsIgnoreCase("aarch64")) {
            target = "macos-aarch64";
        }
        // Passing this instead of the dialog routes progress through the 0.8 scaling below.
        apiClient.downloadAttachment(cdnInfo, StringCodec.decode("okzkpi-uvcvkqp-re", -2), track, target, tmpFile, this);

        // Mount .dmg
        DiskImage.mount(tmpFile);

        // Find mounted volume
        File volume = DiskImage.findVolume(tmpFile);
        if (volume == null) {
            // When the mounted volume cannot be found, a fixed /Volumes path is tried and its
            // existence is checked next.
            volume = new File("/Volumes/mixing-station-pc");
        }
        progress.downloadProgressChanged(-1, -1, 85);

        // Locate new application inside volume
        final File downloadedAppFolder = volume;
        if (!volume.exists()) {
            throw new IOException("Did not find volume: " + downloadedAppFolder.getAbsolutePath());
        }

        FilenameFilter filter = (dir, name) -> name.endsWith(".app");
        File[] filelist = volume.listFiles(filter);

        if (filelist == null || filelist.length == 0) {
            throw new IOException("Did not find app in volume: " + downloadedAppFolder.getAbsolutePath());
        }
        final File newApplication = filelist[0];

        // Rename current application to free path
        final File applicationsFolder = currentApp.getParentFile();
        final File tempUpdateFolder = new File(applicationsFolder, "mixing-station-update.app");
        final File oldFolder = new File(applicationsFolder, "mixing-station-old.app");

        // Staging and old-app folders left by an earlier run are removed so the copy and renames
        // start clean.
        if (tempUpdateFolder.exists()) {
            if (!FileUtils.deleteRecursively(tempUpdateFolder)) {
                throw new IOException("Could not delete existing update folder: " + tempUpdateFolder.getAbsolutePath());
            }
        }
        if (oldFolder.exists()) {
            if (!FileUtils.deleteRecursively(oldFolder)) {
                throw new IOException("Could not delete old app folder: " + oldFolder.getAbsolutePath());
            }
        }
        if (!tempUpdateFolder.mkdir()) {
            throw new IOException("Could not create update folder: " + tempUpdateFolder.getAbsolutePath());
        }

        // Everything is copied into staging first, so the running bundle is untouched until the
        // renames.
        DirectoryCopier.copyDirectory(newApplication, tempUpdateFolder);
        progress.downloadProgressChanged(-1, -1, 95);

        // The current bundle is moved aside before staging takes its path, since the second rename
        // needs that path free.
        if (!currentApp.renameTo(oldFolder)) {
            throw new IOException("Could not move old app folder: " + currentApp.getAbsolutePath());
        }

        if (!tempUpdateFolder.renameTo(currentApp)) {
            throw new IOException("Could not move update from " + tempUpdateFolder.getAbsolutePath() + " to " + currentApp.getAbsolutePath());
        }
        // The result is ignored; a leftover old folder is removed by the next update.
        FileUtils.deleteRecursively(oldFolder);

        // Neither eject nor relaunch is waited for; "open -n" starts a new instance before this
        // JVM exits.
        new ProcessBuilder("hdiutil", "eject", volume.getAbsolutePath()).directory(new File("/")).start();
        new ProcessBuilder("open", "-n", currentApp.getAbsolutePath()).start();

        System.exit(0);
    }

    @Override
    public void downloadProgressChanged(final long bytesDownloaded, final long bytesTotal, final float percent) {
        // only because we do more after download
        progress.downloadProgressChanged(bytesDownloaded, bytesTotal, Math.round(percent * 0.8f));
    }

}
