package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.settings7.MixerEntry;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With the second of two usable interfaces set as the override on the network page, the search
 * list of a kept console shows that interface's address as its own, the one the search and the
 * diagnostics page use. It needs a machine with two such interfaces (or a network namespace with
 * two, as `unshare -n` and a veth pair give).
 */
class SearchListOwnAddressTest {
	@TempDir
	Path home;

	@Test
	void theSearchListShowsTheAddressOfTheOverriddenInterface() throws Throwable {
		final List<InterfaceInfo> usable = NetworkUtils.listInterfaces(false).stream().filter(NetworkUtils::isUsable).toList();
		assumeTrue(usable.size() > 1, "one usable network interface");
		final int port = ProgramProcess.freePort();
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				program.app.app.device.nic = usable.get(1).name;
				final MixerEntry entry = new MixerEntry();
				entry.id = 21;
				entry.host = "127.0.0.1";
				entry.options.put("txP", port);
				entry.options.put("rxP", ProgramProcess.freePort());
				program.app.app.device.mixerHistory.save(entry);
				((blob.mixer5.MixerScreen) program.screens.current).onEvent(3, null, null);
				return null;
			});
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Connect")));
			program.onUi(() -> program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "Continue in trial mode")));
			program.waitFor(() -> ProgramWindow.find(program.root(), ConnectionPanel.class) != null
				&& ProgramWindow.find(program.root(), ConnectionPanel.class).statusField.label.getText().startsWith("Own IP: "));
			assertEquals("Own IP: " + NetworkUtils.formatIpv4(NetworkUtils.bytesToInt(usable.get(1).address)),
					program.onUi(() -> ProgramWindow.find(program.root(), ConnectionPanel.class).statusField.label.getText()));
		});
	}
}
