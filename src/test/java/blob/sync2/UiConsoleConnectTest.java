package blob.sync2;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program started with the web API connects by address to the Ui console stand-in on the port
 * the driver connects to (80; skipped where it cannot be bound), which answers as a Ui24 on
 * firmware 1.0. The first input's fader, set on the stand-in by another client before the program
 * connects (position 0.25), reads -30 dB in the program once it has synced; the fader set through
 * the data API (-10 dB, position 0.5) reaches the stand-in's store, which that client asks for.
 */
class UiConsoleConnectTest extends ProgramWebTest {
    private static final int PORT = 80;

    private Process stub;

    @AfterEach
    void stop() throws Exception {
        stub.destroyForcibly().waitFor();
    }

    @Test
    void consoleFaderReachesTheProgramAndAFaderSetThroughTheDataApiReachesTheStandIn() throws Exception {
        stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/UiConsole.java", String.valueOf(PORT)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 240 && stub.isAlive() && !listens(); i++) {
            Thread.sleep(250);
        }
        assumeTrue(listens(), "the stand-in cannot listen on port " + PORT + " here");
        try (Socket other = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
            other.setSoTimeout(250);
            final OutputStream out = other.getOutputStream();
            final BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
            out.write("SETD^i.0.mix^0.25\n".getBytes(StandardCharsets.US_ASCII));
            program.awaitGet(web, "/app/state");
            ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":12,\"ip\":\"127.0.0.1\"}");
            String got = "";
            for (int i = 0; i < 120 && !got.matches(String.format(VALUE, "-30\\.0", "val")); i++) {
                Thread.sleep(250);
                got = get("ch.0.fader.level", "val");
            }
            assertTrue(got.matches(String.format(VALUE, "-30\\.0", "val")), program::output);
            assertTrue(program.awaitGet(web, "/app/mixers/current").contains("\"consoleId\": 12"), program::output);
            final String set = set("ch.0.fader.level", "-10");
            assertTrue(set.matches(String.format(VALUE, "-10\\.0", "val")), set);
            String stored = "";
            for (int i = 0; i < 40 && !"SETD^i.0.mix^0.5".equals(stored); i++) {
                out.write("i.0.mix\n".getBytes(StandardCharsets.US_ASCII));
                try {
                    stored = in.readLine();
                } catch (SocketTimeoutException e) {
                    stored = "";
                }
            }
            assertTrue("SETD^i.0.mix^0.5".equals(stored), stored);
        }
    }

    private static boolean listens() {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
