/*
 * Serves routes that read and change the connected mixer's parameters by path. Most routes resolve
 * the path through bridge.findChild into a ParameterNode. getExposedNode accepts that node only
 * when its attribute chain passes isEndOfChain. getValueNode also requires a value property, and
 * getConverter requires a style used to normalize or denormalize. Values are read and written
 * through one shared FieldAccessor in 'val' or 'norm' format. Login checks the name and password
 * against the player's automation users, and a match binds the state machine to this controller.
 */
package blob.api2;

import blob.subscription2.FieldAccessor;
import blob.binding.ConsoleBinder;
import blob.style.ColorValue;
import blob.data.ChannelArchitecture;
import blob.data.DataCategories;
import blob.data.DataDefinitions;
import blob.data.DataPaths;
import blob.data.DefinitionsForPaths;
import blob.data.ValueDto;
import blob.api.ApiException;
import blob.apv.NotFoundError;
import blob.mixer18.ParamNode;
import blob.math.FloatUtil;
import blob.params.ParameterDef;
import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.apo.Exchange;
import blob.router.Param;
import blob.router.Route;
import blob.account2.Credentials;
import blob.account2.Result;
import blob.account2.UserList;
import blob.tree4.ParameterNode;
import blob.websocket.SignalSinks;
import lombok.SneakyThrows;

public final class MixerApi extends ControllerBase {

	/**
	 * Shared by getValue and setValue; it does the format-specific reading and writing of a node's
	 * value property.
	 */
	private final FieldAccessor valueStore = new FieldAccessor();

	@Route(path = "Returns all data categories.", type = DataCategories.class)
	public final ApiResponse getDataCategories(ApiRequest request) {
		var dto = new DataCategories(ParamNode.buildTree());
		return request.respond().ok(dto);
	}

	@Route(path = "Returns the security details about this mixer", type = UserList.class)
	public final ApiResponse getSecurity(ApiRequest request) {
		var player = dataModel.player;
		if(player == null) {
			requireConsole();
		}

		var dto = new UserList();
		// When the player has no automation, the user list is returned empty.
		if(player.automation != null) {
			for(var user : player.automation.getUsers(player.config)) {
				dto.users.add(user.getName());
			}
		}
		return request.respond().ok(dto);
	}

	@Route(path = "Logs in to the mixer using the given credentials.", type = Result.class)
	public final ApiResponse login(ApiRequest request, Credentials loginReq) {
		var player = dataModel.player;
		if(player == null) {
			requireConsole();
		}

		var dto = new Result();
		if(player.automation != null) {
			// Only the first user whose name equals the requested one is checked. The loop breaks
			// after it whether or not the password matched, so an unknown user or a wrong password
			// leaves success false.
			for(var user : player.automation.getUsers(player.config)) {
				if(!user.getName().equals(loginReq.user)) {
					continue;
				}
				if(player.automation.checkPassword(loginReq.password, user)) {
					dto.success = true;
					ConsoleBinder.bind(dataModel.stateMachine, this);
				}
				break;
			}
		}
		return request.respond().ok(dto);
	}

	@Route(path = "Returns details about the channel architecture of this mixer.", type = ChannelArchitecture.class)
	public final ApiResponse getChannelArchitecture(ApiRequest request) {
		requireConsole();
		return request.respond().ok(new ChannelArchitecture(console));
	}

	@Route(path = "Returns all signal sinks which can be used as mix target for the channels", type = SignalSinks.class)
	public final ApiResponse getSignalSinks(ApiRequest request) {
		requireConsole();
		var dto = new SignalSinks(console.buildSnapshot());
		return request.respond().ok(dto);
	}

	@Route(path = "Returns all data paths available for the current mixer", type = DataPaths.class)
	public final ApiResponse getDataPaths(ApiRequest request) {
		requireConsole();

		// DataPaths is built from bridge on the data model's message queue. await blocks this
		// request thread until it is ready, unlike getSubPath, which builds from the node
		// directly.
		var data = dataModel.msgQueue.supply(() -> new DataPaths(bridge));
		var dto = data.await();
		return request.respond().ok(dto);
	}

	@Route(path = "Returns a sub-path", type = DataPaths.class)
	public final ApiResponse getSubPath(ApiRequest request,
	                                    @Param(value = "path") String search) {
		requireConsole();

		var parent = getExposedNode(search);
		var dto = new DataPaths(parent);
		return request.respond().ok(dto);
	}

	@Deprecated
	@Route(path = "Returns the data definitions for the given path",
			type = DataDefinitions.class, enabled = true)
	public final ApiResponse getDefinitionForPath(ApiRequest request,
	                                              @Param(value = "path") String search) {
		requireConsole();

		var dto = new DataDefinitions();
		// getValueNode guarantees a non-null value property here, so the definition is added under
		// the path exactly as requested.
		var paramNode = getValueNode(search).getValueProperty();
		dto.add(search, paramNode);
		return request.respond().ok(dto);
	}

	@Route(path = "Returns the data definitions for the given paths", type = DefinitionsForPaths.class)
	public final ApiResponse getDefinitionsForPaths(ApiRequest request,
	                                                @Param(value = "path") String search) {
		requireConsole();

		var dto = new DefinitionsForPaths();

		// The definitions are taken from the exposed node itself, so the node needs no value
		// property, unlike getDefinitionForPath.
		var parent = getExposedNode(search);
		dto.set(parent);
		return request.respond().ok(dto);
	}

	@Route(path = "Returns the current value at the given path.",
			description = "Format can be 'val' or 'norm' representing the actual value or a normalized value ranging from 0-1",
			type = ValueDto.class)
	public final ApiResponse getValue(ApiRequest request,
	                                  @Param(value = "path") String search,
	                                  @Param(value = "format") String format) {
		var node = getValueNode(search);

		// A missing format defaults to the actual value rather than the normalized one.
		if (format == null) {
			format = "val";
		}
		Object outputValue = null;
		try {
			outputValue = valueStore.getValue(node.getValueProperty(), format);
		} catch (ApiException e) {
			return request.respond().error("Could not access value: " + e.getMessage());
		}

		var reply = new ValueDto(outputValue, format);
		return request.respond().ok(reply);
	}

	@Route(path = "Sets the value at the given path.",
			description = "See 'get' for format parameter description. If the given numeric value isn't supported by the mixer it will be rounded to the closest matching value.",
			type = ValueDto.class)
	public final ApiResponse setValue(ApiRequest request,
	                                  @Param(value = "path") String search,
	                                  @Param(value = "format") String format,
	                                  ValueDto valueDto) {
		var node = getValueNode(search);

		if (format == null) {
			format = "val";
		}
		// The returned printed value is what is echoed back. Per the route description, it can
		// differ from the request when the mixer rounds to its closest supported value.
		var printedValue = valueStore.setValue(node.getValueProperty(), format, valueDto.value);

		if(request instanceof Exchange) {
			// exchange doesn't need a response
			return request.empty();
		}

		var reply = new ValueDto(printedValue, format);
		return request.respond().ok(reply);
	}

	@Route(path = "Converts from normalized to unit format.",
			description = "Converts the given normalized value using the convertion used at the given path to the actual value",
			type = ValueDto.class)
	public final ApiResponse convertToUnit(ApiRequest request,
	                                       @Param(value = "path") String search,
	                                       @Param(value = "val") String unitValue) {
		var conv = getConverter(search);

		// The query value is treated as normalized, rounded with FloatUtil, then denormalized.
		// convertToNormalized rounds after converting instead, so only its normalized result is
		// rounded.
		var normalizedValue = parseFloatValue(unitValue);
		normalizedValue = FloatUtil.round(normalizedValue);

		var converted = conv.denormalize(normalizedValue);

		var reply = new ValueDto(converted, "val");
		return request.respond().ok(reply);
	}

	@Route(path = "Converts from a unit value to a normalized value.",
			description = "Converts the given unit value using the convertion used at the given path to a normalized value",
			type = ValueDto.class)
	public final ApiResponse convertToNormalized(ApiRequest request,
	                                             @Param(value = "path") String search,
	                                             @Param(value = "val") String unitValue) {
		var conv = getConverter(search);

		var unitValueFloat = parseFloatValue(unitValue);
		var converted = conv.normalize(unitValueFloat);
		converted = FloatUtil.round(converted);

		var reply = new ValueDto(converted, "norm");
		return request.respond().ok(reply);
	}

	@SneakyThrows
	private ColorValue getConverter(String search) {
		var node = getValueNode(search);
		var conv = node.getValueProperty().getStyle();
		if (conv == null) {
			throw new ApiException("Value has no converter");
		}
		return conv;
	}

	private ParameterNode getValueNode(String search) {
		var node = getExposedNode(search);
		if(node.getValueProperty() == null) {
			throw new NotFoundError("Path exists has no value assigned");
		}
		return node;
	}

	/**
	 * Checks run in order: console present, node found, node exposed. A missing node and an
	 * unexposed node each throw NotFoundError with their own message.
	 */
	private ParameterNode getExposedNode(String search) {
		requireConsole();

		var parent = bridge.findChild(search);
		if (parent == null) {
			throw new NotFoundError("No data found at path");
		}
		if (!isEndOfChain(parent.getAttributes())) {
			throw new NotFoundError("Path not exposed");
		}
		return parent;
	}

	/**
	 * Follows next links while each def is linked. For A(linked) -> B(linked, next null) it
	 * returns true at B. For an unlinked A, or A(linked) -> B(unlinked), it returns false. So a
	 * path is exposed only if every def from its attributes to the last is linked.
	 */
	private static boolean isEndOfChain(ParameterDef def) {
		while (def.isLinked()) {
			if (def.next == null) {
				// last item in chain
				return true;
			}
			def = def.next;
		}
		return false;
	}

	@SneakyThrows
	private static float parseFloatValue(String value) {
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			throw new ApiException(e.getMessage());
		}
	}
}
