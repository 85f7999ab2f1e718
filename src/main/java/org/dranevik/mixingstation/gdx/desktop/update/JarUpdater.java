/*
 * Updates a plain-jar install in two processes. This process downloads the update zip, checks its
 * signature against the public key and unpacks it into a fixed temp folder. It then starts
 * Updater.main from the new jar, with the temp folder and install folder as arguments, and waits
 * for it to finish. That child runs UpdateApplier, which copies the unpacked files over the
 * install folder. Once the child exits with status 0, this process launches the new jar and exits.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.storage.ZipUtil;
import blob.model.CdnInfo;
import blob.cli.ArgumentParseException;
import blob.cli.ArgumentParser;
import blob.cli.DefaultArgumentParser;
import blob.cli.Option;
import blob.executors.BackgroundExecutors;
import blob.af.FileUtils;
import blob.jar.JarVerifier;
import blob.jar.JavaLocator;
import blob.logging.Logger;
import blob.exitdialog.UpdateDialog;
import blob.remote.KeySource;
import blob.retry.Retrier;
import blob.codec.StringCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class JarUpdater extends Updater {

    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void performUpdate(final UpdateDialog progress, final String track) throws IOException {

        // get application jar
        URI jarLocation = null;
        try {
            // A syntax error leaves the location null, which becomes the "jar not found"
            // IOException below.
            jarLocation = JarVerifier.locateJar();
        } catch (URISyntaxException ignored) {
        }
        if (jarLocation == null) {
            throw new IOException("Could not update - jar not found");
        }

        // find java binary
        final File javaOrNull = JavaLocator.find();
        if (javaOrNull == null) {
            throw new IOException("Could not find java binary");
        }
        final File java = javaOrNull;

        File jar = new File(jarLocation);
        // The update is copied into this folder by the child process.
        final File installDir = jar.getParentFile();

        // delete old update folder
        final File tmpDir = new File(System.getProperty("java.io.tmpdir"));
        // The same temp folder name is used by Updater.main for its log. It is wiped and recreated
        // here, so nothing from an earlier update is reused.
        final File updateDir = new File(tmpDir, "mixing-station-update");
        if (updateDir.exists()) {
            if (!FileUtils.deleteRecursively(updateDir)) {
                throw new IOException("Could not delete existing update folder: " + updateDir.getAbsolutePath());
            }
        }
        if (!updateDir.mkdir()) {
            throw new IOException("Could not create update folder: " + updateDir.getAbsolutePath());
        }

        // zip file download
        final File tmpFile = new File(updateDir, "update.zip");
        // The same encoded app name is decoded for both the CDN lookup and the download.
        final CdnInfo cdnInfo = apiClient.getCdnInfo(StringCodec.decode("okzkpi-uvcvkqp-re", -2));
        apiClient.downloadApp(cdnInfo, StringCodec.decode("okzkpi-uvcvkqp-re", -2), track, tmpFile, progress);

        // trust but verifying...
        try {
            // Verification runs before extraction, so an update with a bad signature is never
            // unpacked.
            JarVerifier.verify(tmpFile, KeySource.publicKey());
        } catch (CertificateException e) {
            throw new IOException("Update is invalid");
        }

        // extract update
        ZipUtil.unzip(new FileInputStream(tmpFile), updateDir);
        // Removes the zip so it is not among the files later copied into the install folder.
        tmpFile.delete(); // do not care if this fails

        // find new jar because we do not know specific name
        File newJar = new File(updateDir, jar.getName());
        if (!newJar.exists()) {
            // just try to get the jar otherwise
            FilenameFilter filter = (dir, name) -> name.endsWith(".jar");
            File[] filelist = updateDir.listFiles(filter);

            if (filelist == null || filelist.length == 0) {
                throw new IOException("Did not find jar in update: " + updateDir.getAbsolutePath());
            }
            newJar = filelist[0];

            // rename jar name because we also want to start new jar
            jar = new File(jar.getParentFile(), newJar.getName());
        }

        // restart with new jar
        final File finalJar = jar;
        final File finalInstallDir = installDir;
        final File finalUpdateDir = updateDir;
        final File finalNewJar = newJar;
        final File finalJava = java;

        final List<String> arguments = new ArrayList<>();
        final List<String> paths = new ArrayList<>();
        paths.add(finalUpdateDir.getAbsolutePath());
        paths.add(finalInstallDir.getAbsolutePath());

        // If the current jar is not writable, the copy step runs through pkexec.
        if (!finalJar.canWrite()) {
            arguments.add("pkexec");
        }
        // The full command is [pkexec] java -cp newJar …Updater updateDir installDir. The two
        // paths are read by UpdateApplier as source and destination in that order.
        arguments.addAll(Arrays.asList(
                finalJava.getAbsolutePath(),
                "-cp", finalNewJar.getAbsolutePath(),
                "org.dranevik.mixingstation.gdx.desktop.update.Updater"
        ));
        arguments.addAll(paths);

        // run updater, through pkexec if the jar is not writable
        final Process process = new ProcessBuilder(arguments)
                .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .directory(finalNewJar.getParentFile())
                .start();

        try {
            // wait for updater to finish
            int result = process.waitFor();
            if (result != 0) {
                throw new IOException("Updater returned: " + result);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }

        // start the new version
        new ProcessBuilder(
                java.getAbsolutePath(), "-jar", jar.getAbsolutePath()
        ).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();

        // exit after start
        System.exit(0);
    }

    /**
     * Runs in the child process that performUpdate starts through Updater.main.
     */
    final static class UpdateApplier {

        /**
         * Logs the raw arguments, then reads two required positional string options: source
         * folder, then destination folder.
         */
        public static void applyUpdate(final String[] args) {
                Logger.info("Updater", "Started with: ");
                for (String s : args) {
                    Logger.info("Updater", "\t" + s);
                }

                ArgumentParser argParser = new DefaultArgumentParser();
                Option.StringOption valSource = argParser.addStringOption(null, "Source folder");
                valSource.required = true;
                Option.StringOption valDest = argParser.addStringOption(null, "Destination folder");
                valDest.required = true;

                try {
                    argParser.parse(args);
                } catch (ArgumentParseException error) {
                    Logger.error("Updater", error.getMessage());
                    error.printStackTrace();
                    // A bad command line ends the child with status 1, which performUpdate reports
                    // as "Updater returned: 1".
                    System.exit(1);
                }



                final File source = new File(valSource.value);
                // A missing folder logs and returns without copying or throwing, so Updater.main's
                // failure handling is not triggered.
                if (!source.isDirectory()) {
                    Logger.error("Updater", "Source does not exist: " + source.getAbsolutePath());
                    return;
                }

                final File dest = new File(valDest.value);
                if (!dest.isDirectory()) {
                    Logger.error("Updater", "Destination does not exist: " + dest.getAbsolutePath());
                    return;
                }

                Logger.info("Updater", "Source " + source.getAbsolutePath());
                Logger.info("Updater", "Dest " + dest.getAbsolutePath());

                try {

                    // The recursive copy from update folder to install folder runs inside a
                    // Retrier built with 10 and 1000, and passes true to copyDirectory.
                    new Retrier(10, 1000).run(() -> {
                        FileUtils.copyDirectory(source, dest, true);
                        return null;
                    });

                    Logger.info("Updater", "Update completed - closing application after 2 sec");
                    Thread.sleep(2000);

                    Logger.info("Updater", "Closing updater");
                    // Background executors are shut down after a fixed two-second pause. Each is
                    // null-checked because setup may not have created it.
                    if (BackgroundExecutors.service != null) {
                        BackgroundExecutors.service.executor.shutdown();
                    }
                    if (BackgroundExecutors.ResourceLoader != null) {
                        BackgroundExecutors.ResourceLoader.exit();
                    }

                } catch (Throwable thrown) {
                    // passed on unchanged to the caller
                    throw sneakyThrow(thrown);
                }

        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
