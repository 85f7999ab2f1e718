package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import blob.button.Button;
import blob.chart.FilterBank;
import blob.eqlabel.PathCodec;
import blob.settings7.MixerEntry;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ParameterOuterClass.Parameter;

/**
 * The PEQ screen (11) of the program's window connected to the HD console stand-in: the first
 * input's input filters are the Filters dialog's rows, so a tap on the first row's switch turns
 * the high-pass filter on at the console, which passes it on to the test's own client.
 */
class HdInputFiltersTest {
	private static final String HPF = PathCodec.encodeParams("enPPCSwitchMessage", PathCodec.keyFor(0, 0), "enInputHighPassFltIn");

	@TempDir
	Path home;
	private final HdConsoleConnectTest.StandIn standIn = new HdConsoleConnectTest.StandIn();
	private final CompletableFuture<ConsoleValue> heard = new CompletableFuture<>();

	@AfterEach
	void stop() throws Exception {
		standIn.stop();
	}

	@Test
	void theFiltersDialogSwitchesTheHighPassFilter() throws Throwable {
		standIn.start();
		ProgramWindow.run(home, -1, program -> {
			final MidasHdConnection console = standIn.connect(HPF);
			console.listener = new MessageListener() {
				@Override
				public void onParameter(Parameter parameter) {
					if (parameter.getKey().equals(HPF))
						heard.complete(parameter.getValue());
				}

				@Override
				public void onBytes(byte[] data) {
				}
			};
			new SubscriptionRequester(console).onIdentify(HPF);
			final MixerEntry entry = new MixerEntry();
			entry.host = "127.0.0.1";
			program.connect(22, entry);
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Filters")));
			program.onUi(() -> {
				final var cards = program.screens.game.getStage().router.cards;
				program.tap(ProgramWindow.find(ProgramWindow.find(cards.get(cards.size() - 1), FilterBank.class), Button.Toggle.class));
				return null;
			});
			assertEquals(1, heard.get(60, TimeUnit.SECONDS).getInt32());
		});
	}
}
