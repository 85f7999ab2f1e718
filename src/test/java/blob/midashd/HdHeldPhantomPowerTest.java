package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.eqlabel.PathCodec;
import blob.executors.BackgroundExecutors;
import blob.platform.DefaultPlatformSupport;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.EventOuterClass.Event;
import serialisation.ParameterEventOuterClass.ParameterEvent;
import serialisation.ParameterOuterClass.Parameter;

/**
 * The first input's phantom power, which the input section registers with
 * {@code registry.register}, is on at the HD console stand-in before the program connects; the
 * connected program shows it on through the data API.
 */
class HdHeldPhantomPowerTest extends ProgramWebTest {
	private static final String PHANTOM = PathCodec.encodeParams("enPPCSwitchMessage", PathCodec.keyFor(0, 0), "enMicSplitPhantomPowerIn");

	private final HdConsoleConnectTest.StandIn standIn = new HdConsoleConnectTest.StandIn();

	@AfterEach
	void stop() throws Exception {
		standIn.stop();
	}

	@Test
	void phantomPowerTheConsoleHoldsShowsInTheProgram() throws Exception {
		standIn.start();
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		standIn.connect(PHANTOM).sendEvent(Event.newBuilder().setParameterEvent(ParameterEvent.newBuilder().addParameters(
				Parameter.newBuilder().setKey(PHANTOM).setValue(ConsoleValue.newBuilder().setInt32(1)))).build());

		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":22,\"ip\":\"127.0.0.1\"}");
		final String on = String.format(VALUE, "true", "val");
		String value = "";
		for (int i = 0; i < 240 && !value.matches(on); i++) {
			Thread.sleep(250);
			value = get("ch.0.input.phantomPower", "val");
		}
		assertTrue(value.matches(on), value);
	}
}
