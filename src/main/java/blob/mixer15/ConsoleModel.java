package blob.mixer15;

import blob.device.DeviceSpec;
import blob.panel.DefaultPanel;
import blob.qp.MixerSettings;
import blob.routing5.Route;

/**
 * The channel layout of a console of this family, by its number in {@link ConsoleModels}: its
 * input channels as the track group the routing rules give preamp, gate and source route
 * ({@code master}), its FX returns ({@code bus}), its mix buses ({@code send}, the group whose bus
 * mode picks mix, group or matrix), its FX buses ({@code aux}), its subgroups ({@code output}) and
 * its main bus ({@code fader}). The input counts are the consoles' published mic inputs (32, 24);
 * both take the larger console's published bus figures: 16 mix buses, 4 FX buses and returns, 4
 * subgroups. No file gives the groups' console names, so a track's paths carry the group names
 * above ({@code /master/1/level}). Every track sends to the mix and FX buses.
 */
public final class ConsoleModel extends MixerSettings {
	private final ConsoleModels.Model model;

	public ConsoleModel(int variant) {
		model = ConsoleModels.all().get(variant);
		master.length = model.inputs;
		bus.length = 4;
		send.length = 16;
		aux.length = 4;
		output.length = 4;
		fader.length = 1;
		mixCount = send.length;
		inCount = model.inputs;
		routes.add(new Route(send));
		routes.add(new Route(aux));
	}

	@Override
	public DeviceSpec createSpec() {
		return new DefaultPanel();
	}

	@Override
	public String getModelName() {
		return model.name;
	}
}
