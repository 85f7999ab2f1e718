package blob.nu;

import blob.ar.TcpTransport;
import blob.channel.Channel;
import blob.framing2.FrameCodec;
import blob.nj.MixerRouting;
import blob.stats.StatsDecoder;
import blob.util.MenuHost;
import blob.zh.SendQueue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the meter blocks a routing controller's console streams. Each subscription goes out on the
 * meter channel of the connection's send queue, which repeats it while it runs, until it is dropped;
 * a block names the subscription and carries one level a subscribed channel, in order, which is
 * read into the channel's meter before the attached targets are told.
 * <p>Layout: a subscription is the id and then each index as 32-bit big-endian ints; a block is the
 * 32-bit id and then a 16-bit big-endian level in 1/256 dB for each index.
 */
public final class RoutingDecoder extends StatsDecoder {
   private static final int METER_CHANNEL = 3;

   private final MixerRouting controller;
   private final SendQueue queue;
   private final Map<Integer, int[]> subscriptions = new HashMap<>();
   private final Map<Integer, byte[]> requests = new HashMap<>();
   private final List<MenuHost> targets = new ArrayList<>();

   public RoutingDecoder(MixerRouting controller, TcpTransport socket, SendQueue queue) {
      this.controller = controller;
      this.queue = queue;
   }

   @Override
   public void subscribe(int id, int... indices) {
      ByteBuffer payload = ByteBuffer.allocate(4 + 4 * indices.length);
      payload.putInt(id);
      for (int index : indices) {
         payload.putInt(index);
      }
      byte[] body = FrameCodec.encodeBytes(payload.array());
      byte[] request = new byte[2 + body.length];
      FrameCodec.writeEscape(request, 0, METER_CHANNEL);
      System.arraycopy(body, 0, request, 2, body.length);
      synchronized (subscriptions) {
         byte[] previous = requests.put(id, request);
         if (previous != null) {
            queue.dequeue(previous);
         }
         subscriptions.put(id, indices.clone());
         queue.enqueue(request);
      }
   }

   @Override
   public void unsubscribe(int id, int... indices) {
      synchronized (subscriptions) {
         byte[] request = requests.remove(id);
         if (request != null) {
            queue.dequeue(request);
         }
         subscriptions.remove(id);
      }
   }

   @Override
   public void reset() {
      synchronized (subscriptions) {
         for (byte[] request : requests.values()) {
            queue.dequeue(request);
         }
         requests.clear();
         subscriptions.clear();
      }
   }

   @Override
   public void dispose() {
      reset();
   }

   @Override
   public void attach(MenuHost target) {
      synchronized (targets) {
         targets.add(target);
      }
   }

   @Override
   public void detach(MenuHost target) {
      synchronized (targets) {
         targets.remove(target);
      }
   }

   @Override
   public void decode(byte[] data) {
      if (data.length < 4) {
         return;
      }
      ByteBuffer block = ByteBuffer.wrap(data);
      int[] indices;
      synchronized (subscriptions) {
         indices = subscriptions.get(block.getInt());
      }
      if (indices == null) {
         return;
      }
      Channel[] strips = controller.strips;
      for (int index : indices) {
         if (block.remaining() < 2) {
            break;
         }
         float level = block.getShort() / 256f;
         if (strips != null && index >= 0 && index < strips.length && strips[index].primary != null) {
            strips[index].primary.setLevel(level, this);
         }
      }
      synchronized (targets) {
         for (MenuHost target : targets) {
            target.exec();
         }
      }
   }
}
