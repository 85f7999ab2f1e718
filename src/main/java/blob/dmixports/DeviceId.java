package blob.dmixports;

import java.util.Objects;

/**
 * The device block a console sends in its discovery reply: device id, hardware and firmware ids,
 * port and adapter; two blocks are equal when all of these are.
 */
public final class DeviceId
{
  public final int id;
  public final int hardware;
  public final int firmware;
  public final int port;
  public final long adapter;

  public DeviceId(int id, int hardware, int firmware, int port, long adapter)
  {
    this.id = id;
    this.hardware = hardware;
    this.firmware = firmware;
    this.port = port;
    this.adapter = adapter;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (!(o instanceof DeviceId))
    {
      return false;
    }
    DeviceId other = (DeviceId) o;
    return id == other.id && hardware == other.hardware && firmware == other.firmware
        && port == other.port && adapter == other.adapter;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(id, hardware, firmware, port, adapter);
  }
}
