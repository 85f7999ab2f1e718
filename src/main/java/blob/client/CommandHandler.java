package blob.client;

import blob.mirror.MirrorHandler;
import blob.model2.EditableList;
import blob.model2.ValueModel;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.config.ConfigMapper;
import blob.message.KeyValue;
import blob.mixer20.ChannelController;
import blob.packet.CommandPacket;
import blob.packet.NamedValuePacket;
import blob.packet.Packet;
import blob.packet.PacketHeader;
import blob.handler2.HandlerRegistry;
import blob.zi.AbstractController;

import java.io.IOException;

/**
 * Handler registry for a remote instance connection.
 */
public final class CommandHandler extends HandlerRegistry {

  /** Name used for the exec function (which is not an object property). */
  public static String EXEC_NAME = "exec";

  @Override
  public final void init(AbstractController<?, ?> usb, ChannelController<?> canal) {
    super.init(usb, canal);
  }

  @Override
  public final void dispatch(ValueModel<?> handle, int type) {
    super.onRemoved(handle);
  }

  /**
   * Default response processing for {@link CommandPacket} requests from the remote.
   */
  public final void handleRequest(CommandPacket packet) {
    String commandName = packet.named.name;
    // Exec requests are handed on whole and never reach the data handler lookup.
    if (commandName.equals(EXEC_NAME)) {
      forwardExec(packet, this);
      return;
    }

    EditableList entry;
    // Commands with no registered list are ignored without any reply.
    if ((entry = dataHandlersByName.get(commandName)) == null) {
      return;
    }

    // Action 2 removes the row at index. An index past the end is ignored.
    if (packet.action == 2) {
      if (packet.index < entry.size()) {
        entry.remove(packet.index);
      }
      return;
    }

    if (packet.args.isEmpty()) {
      return;
    }

    // The first argument must be a String holding config text. Its "l" list is applied at index.
    String content = (String) packet.args.get(0).value;
    try {
      ApplicationContext data = new ConfigFileWriter().parse(content);
      ConfigList array = data.getList("l");
      // Action 0 replaces the whole list, while other actions merge the rows in at index.
      if (packet.action == 0) {
        entry.clear();
      }
      entry.getTableModel().setFromConfig(array, packet.index);
    } catch (IOException | ApiException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final ValueModel<?> findModel(KeyValue data) {
    ValueModel<?> handle = handlersByName.get(data.key);
    if (handle != null) {
      Object value = data.value;
      // Any failure from applying the value is swallowed, and the handle is still returned.
      try { applyValue(handle, value, null); } catch (Exception ignored) {}
    }
    return handle;
  }

  /**
   * Sets the value and notifies connected views.
   */
  public static void applyValue(ValueModel handle, Object value, MirrorHandler source) {
    // A null value never overwrites the current one.
    if (value == null) {
      return;
    }
    Object cur = handle.getValue();
    if (cur != null) {
      value.getClass();
      cur.getClass();
    }
    handle.update(value, source);
  }

  @Override
  public final <T> void onAdded(ValueModel<T> node) {
    NamedValuePacket packet = new NamedValuePacket(new PacketHeader());
    packet.name = node.getLabel();
    // setValue puts the raw value in place. A String becomes a Utf8String during size(), before it
    // is written.
    packet.setValue(node.getValue());
    context.send(packet.toBytes());
  }

  @Override
  public final boolean shouldDispatch() {
    return true;
  }

  @Override
  public final void dispatch(String json, Object handle) {
    Packet packet = buildExecRequest(json, handle);
    context.send(packet.toBytes());
  }

  /**
   * Passes the name and data of an exec request to the given registry.
   */
  public static void forwardExec(CommandPacket packet, HandlerRegistry destination) {
    // Both arguments are expected, in this order: the type string, then the data string.
    String type = (String) packet.args.get(0).value;
    String data = (String) packet.args.get(1).value;
    destination.sendString(type, data);
  }


  /**
   * Creates an exec packet from parameters.
   */
  public static CommandPacket buildExecRequest(String type, Object content) {
    CommandPacket packet = new CommandPacket(new PacketHeader());
    packet.setCommandName(EXEC_NAME);
    packet.action = 0;
    // The first argument is the type, and the second is the content serialized to JSON.
    packet.args.add(new NamedValuePacket.TypedValue(type));

    ApplicationContext map;
    try {
      map = ConfigMapper.toContext(content, false);
    } catch (ApiException e) {
      throw new RuntimeException(e);
    }
    String json = new ConfigFileWriter().serialize(map);

    packet.args.add(new NamedValuePacket.TypedValue(json));
    return packet;
  }
}
