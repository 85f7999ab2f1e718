/*
 * Opens an on-screen keyboard on Windows. It runs a bundled PowerShell script when that resource
 * exists, and otherwise falls back to the system osk command.
 */
package blob.ui2;

import blob.af.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class OnScreenKeyboard {
    public static void launchOnScreenKeyboard() {
        URL scriptUrl = OnScreenKeyboard.class.getClassLoader().getResource("taptip.ps1");
        if (scriptUrl == null) {
            try {
                Runtime.getRuntime().exec("cmd /c osk");
            } catch (IOException ignored) {

            }
            return;
        }

        try(InputStream in = scriptUrl.openStream()) {
            String script = FileUtils.readStreamText(in);

            // PowerShell's -EncodedCommand expects Base64 of UTF-16LE text, so the script is
            // encoded that way before it is passed on.
            String scriptEncoded = Base64.getEncoder().encodeToString(script.getBytes(StandardCharsets.UTF_16LE));

            new ProcessBuilder("powershell.exe", "-EncodedCommand", scriptEncoded).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
