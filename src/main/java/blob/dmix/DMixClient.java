package blob.dmix;

import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.callback2.Callback;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.frame.FrameException;
import blob.message.KeyValue;
import blob.net.AddressEntry;
import blob.socket.WebSocketTransport;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * WebSocket link to the mixer: each JSON message from the mixer is handed to the registered
 * device key by key, and requests go out as JSON objects.
 */
public final class DMixClient implements Callback
{
  private static final int CONNECT_TIMEOUT = 5000;

  private final ConfigFileWriter json = new ConfigFileWriter();

  public AddressEntry address;

  public DMixDevice device;

  public ApplicationContext request = new ApplicationContext();

  private Socket socket;


  public final void connect(AddressEntry source)
    throws TransportException, ConnectAbortedException
  {
    close();
    address = source;

    final URI uri;
    try
    {
      uri = new URI("ws", null, source.address.getHostAddress(), source.prefixLength, "/", null, null);
    }
    catch (URISyntaxException e)
    {
      throw new TransportException(e.getMessage());
    }

    final Socket s = new Socket(uri);
    socket = s;
    s.connect();
    try
    {
      if (!s.done.await(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS) || !s.isOpen())
      {
        s.disconnect();
        throw new TransportException("Mixer did not answer");
      }
    }
    catch (InterruptedException e)
    {
      s.disconnect();
      throw new ConnectAbortedException();
    }
  }


  public final void register(DMixDevice device)
  {
    this.device = device;
  }


  /**
   * Sends the request as one JSON object; an empty request sends nothing.
   */
  public final void send(ApplicationContext message)
  {
    final Socket s = socket;
    if (s == null || message.size() == 0)
    {
      return;
    }
    try
    {
      s.send(json.toJson(message).getBytes(StandardCharsets.UTF_8));
    }
    catch (FrameException e)
    {
      e.printStackTrace();
    }
  }


  public final void close()
  {
    final Socket s = socket;
    socket = null;
    if (s != null)
    {
      s.disconnect();
    }
  }


  @Override
  public final void invoke()
  {
    close();
  }


  final void receive(String text)
  {
    final DMixDevice target = device;
    if (target == null)
    {
      return;
    }
    final ApplicationContext message;
    try
    {
      message = json.parse(text);
    }
    catch (IOException e)
    {
      return;
    }
    for (Map.Entry<String, ?> entry : message.entries.entrySet())
    {
      final String key = entry.getKey();
      final ApplicationContext child = message.getChild(key);
      final KeyValue keyValue = new KeyValue(key);
      keyValue.value = child != null ? child : message.getValue(key);
      keyValue.args = new Object[] {keyValue.value};
      target.onPacket(keyValue, address.address, address.prefixLength);
    }
  }


  private final class Socket extends WebSocketTransport
  {
    final CountDownLatch done = new CountDownLatch(1);

    Socket(URI uri)
    {
      super(uri);
    }

    @Override
    public void onOpen()
    {
      done.countDown();
    }

    @Override
    public void onBinary(ByteBuffer data)
    {
      final byte[] bytes = new byte[data.remaining()];
      data.get(bytes);
      receive(new String(bytes, StandardCharsets.UTF_8));
    }

    @Override
    public void onText(String message)
    {
      receive(message);
    }

    @Override
    public void onDisconnect(boolean remote)
    {
      done.countDown();
    }

    @Override
    public void onFailure()
    {
      done.countDown();
    }
  }
}
