/*
 * Downloads a Windows installer into the temp folder and writes a batch script that waits for the
 * app's processes to exit, runs the installer against the current install directory, and
 * relaunches the app. It then starts that script and exits the JVM, so performUpdate does not
 * return once the script is launched. The install directory is two levels above the located jar,
 * and the relaunched program is the first mixing-station*.exe listed there. If that directory is
 * not writable, cmd.exe is started through ShellExecuteA with the runas verb so Windows asks for
 * elevation; otherwise a plain child process runs the script.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.codec.StringCodec;
import blob.af.FileUtils;
import blob.util.Strings;
import blob.exitdialog.UpdateDialog;
import blob.model.CdnInfo;
import blob.jar.JarVerifier;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.ShellAPI;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.win32.StdCallLibrary;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class WindowsUpdater extends Updater {
  @Override
  public void performUpdate(UpdateDialog dialog, String version) throws IOException {

    File tempFolder = new File(System.getProperty("java.io.tmpdir"));

    final File installer = freshFile(tempFolder, "mixing-station-installer.exe");
    final File scriptToExecute = freshFile(tempFolder, "mixing-station-update.bat");
    final File batchLog = freshFile(tempFolder, "mixing-station-update-log.txt");

    // A URISyntaxException leaves this null, so both failure kinds end in the same IOException
    // below.
    URI jarLocation = null;
    try {
      jarLocation = JarVerifier.locateJar();
    } catch (URISyntaxException e) {
      // checked in next step
    }

    if (jarLocation == null) {
      throw new IOException("Could not update - jar not found");
    }
    // The jar's directory's parent, e.g. a jar at <install>\lib\app.jar gives <install>.
    final File installDirectory =
        new File(jarLocation).getParentFile().getParentFile();

    File runningExe;

    File workingdir = installDirectory;

    // Take the first matching executable.
    File[] installCandidates =
        workingdir.listFiles(
            (filedir, name) ->
                name.endsWith(".exe") && name.startsWith("mixing-station") ? true : false);
    // listFiles returns null when the path is not a readable directory.
    if (installCandidates == null || installCandidates.length == 0) {
      throw new IOException("Did not find executable in: " + workingdir.getAbsolutePath());
    }

    // File.listFiles guarantees no order, so with several matches the chosen executable depends on
    // the file system.
    runningExe = installCandidates[0];

    // The same decoded identifier selects the CDN entry and names the attachment to download.
    final CdnInfo info =
        apiClient.getCdnInfo(StringCodec.decode("okzkpi-uvcvkqp-re", -2));

    apiClient.downloadAttachment(
        info,
        StringCodec.decode("okzkpi-uvcvkqp-re", -2),
        version,
        "windows",
        installer,
        dialog);

    // Pass the installation folder to the installer.
    String preserveInstallDirArg =
        "INSTALLDIR=" + "\"" + "\"" + installDirectory.getAbsolutePath() + "\"" + "\"";

    // If the destination is not writable, we can't install without admin. The updater will prompt
    // for credentials.
    boolean requiresAdminActivation = !Files.isWritable(installDirectory.toPath());

    List<String> scriptLines = new ArrayList<>();
    scriptLines.add("@echo off");
    scriptLines.add("echo Waiting for mixing station to close...");
    // findstr exits with 0 while any task line contains mixing-station, so the loop polls every 5
    // seconds until every such process has closed.
    scriptLines.add("timeout /nobreak /T 5");
    scriptLines.add(":CLOSELOOP");
    scriptLines.add("tasklist | findstr \"mixing-station\"");
    scriptLines.add("if %ERRORLEVEL% EQU 0 (");
    scriptLines.add("    timeout /nobreak /T 5");
    scriptLines.add("    goto :CLOSELOOP");
    scriptLines.add(")");

    // We store the update log and show it in notepad to the user if the update fails
    scriptLines.add("echo \"Running updater...\"");
    // Runs the installer with -passive, writing its log to batchLog and passing the install
    // directory.
    scriptLines.add(
        "\"" + installer.getAbsolutePath() + "\"" + " -passive -l \"" + batchLog.getAbsolutePath() + "\"" + " \"" + preserveInstallDirArg + "\"");

    // After a failed install the log opens in notepad, but the script still deletes the installer
    // and restarts the app.
    scriptLines.add("if %ERRORLEVEL% NEQ 0 (");
    scriptLines.add("  echo Update failed - restarting mixing station");
    scriptLines.add(
        "  start \"\" notepad " + "\"" + batchLog.getAbsolutePath() + "\"");
    scriptLines.add(")");

    scriptLines.add("del " + "\"" + installer.getAbsolutePath() + "\" ");
    scriptLines.add("echo Restarting app...");
    scriptLines.add("@REM Windows 11 22H2 has a bug, preventing runas to work correctly, so let's use the fallback");
    scriptLines.add("@REM in case this fails");
    // Relaunches through runas with a changed trust level so an elevated script does not start the
    // app elevated; on success the script exits, otherwise it falls through to a plain start.
    scriptLines.add("runas /trustlevel:0x20000 " + "\"" + runningExe.getAbsolutePath() + "\"");
    scriptLines.add("echo %ERRORLEVEL%");
    scriptLines.add("if %ERRORLEVEL% EQU 0 (");
    scriptLines.add("  echo Changing trustlevel succeeded");
    scriptLines.add("  exit");
    scriptLines.add(")");
    scriptLines.add("start \"\" " + "\"" + runningExe.getAbsolutePath() + "\"\r\n");
    // Lines are joined with CRLF, the line ending cmd.exe batch files use.
    FileUtils.writeText(scriptToExecute, Strings.join("\r\n", scriptLines));

    if (requiresAdminActivation) {
      final long tag =
          Shell32.INSTANCE.ShellExecuteA(
              null,
              "runas",
              "cmd.exe",
              "/c \"" + scriptToExecute.getAbsolutePath() + "\"",
              null,
              1 /*SW_SHOWNORMAL*/);
      // ShellExecute reports success with a value above 32.
      if (tag <= 32) {
        throw new IOException("Running updater failed: " + Kernel32.INSTANCE.GetLastError());
      }
      System.exit(0);
    } else {
      ProcessBuilder b =
          new ProcessBuilder("cmd.exe", "/c", scriptToExecute.getAbsolutePath())
              .directory(tempFolder)
              .redirectOutput(ProcessBuilder.Redirect.INHERIT)
              .redirectError(ProcessBuilder.Redirect.INHERIT);
      // The child is not waited for; the JVM exits at once so the script's close loop can proceed.
      Process p = b.start();
      System.exit(0);
    }
  }

  // Direct binding to shell32's ShellExecuteA.
  public interface Shell32 extends ShellAPI, StdCallLibrary {
    Shell32 INSTANCE = Native.load("shell32", Shell32.class);

    long ShellExecuteA(
        WinDef.HWND hwnd, String lpOperation, String lpFile, String lpParameters, String lpDirectory, int iShowCmd);
  }
}
