package blob.api2;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.apv.NotFoundError;
import blob.channel.Channel;
import blob.data.ChannelArchitecture;
import blob.router.Param;
import blob.router.Route;

/**
 * The channel that is selected in the app: reads it, and selects another by its index or name.
 */
public final class UiModule extends ControllerBase {

	@Route(path = "Get selected channel", description = "Returns the channel that is currently selected in the app, or nothing if none is.",
			type = ChannelArchitecture.Strip.class)
	final ApiResponse getSelectedChannel(ApiRequest request) {
		requireConsole();
		Channel selected = dataModel.channelState.channelSelect.getValue();
		for (int i = 0; i < console.strips.length; i++) {
			if (console.strips[i] == selected) {
				return request.respond().ok(new ChannelArchitecture.Strip(i, selected));
			}
		}
		return request.respond().ok(null);
	}

	@Route(path = "Select channel", description = "Selects the channel with the given strip index or name in the app.")
	final ApiResponse selectChannel(ApiRequest request, @Param("nameOrIndex") String nameOrIndex) {
		requireConsole();
		Channel channel = findChannel(nameOrIndex);
		if (channel == null) {
			throw new NotFoundError("No channel found for " + nameOrIndex);
		}
		dataModel.msgQueue.post(() -> dataModel.channelState.channelSelect.update(channel, this));
		return request.empty();
	}

	private Channel findChannel(String nameOrIndex) {
		Channel[] strips = console.strips;
		if (nameOrIndex.matches("[0-9]+")) {
			int index = Integer.parseInt(nameOrIndex);
			return index < strips.length ? strips[index] : null;
		}
		for (Channel strip : strips) {
			if (nameOrIndex.equals(strip.getName()) || nameOrIndex.equals(strip.toString())) {
				return strip;
			}
		}
		return null;
	}
}
