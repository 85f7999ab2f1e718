/*
 * Supplies fixed numeric parameter ids for a channel-mapping model by returning one constant for
 * each patch or map kind, and passes the console model up to ChannelMapper. Only the channel id is
 * computed, from a base, a caller offset and the indexer's slot for the channel.
 */
package blob.mixer6;

import blob.channel.Channel;
import blob.device.ChannelIndexer;
import blob.mapper.ChannelMapper;
import blob.model.ConsoleModel;

public final class ChannelMapperIds extends ChannelMapper {
   public ChannelMapperIds(ConsoleModel model) {
      super(model);
   }

   @Override
   public final int getChannelId(Channel channel, int j, int j2, ChannelIndexer indexer) {
      // The result is base 4284 plus offset j2 plus the indexer slot, so j2 = 2 with slot 5 gives
      // 4291.
      return 4284 + j2 + indexer.getIndex(channel, j);
   }

   @Override
   public final int getMapId() {
      return 4214;
   }

   @Override
   public final int getInputPatchId() {
      return 4201;
   }

   @Override
   public final int getOutputPatchId() {
      return 4215;
   }

   @Override
   public final int getInsertSendId() {
      return 4216;
   }

   @Override
   public final int getInsertReturnId() {
      return 4217;
   }

   @Override
   public final int getDirectOutId() {
      return 4218;
   }

   @Override
   public final int getTieLineId() {
      return 4219;
   }

   @Override
   public final int getMonitorPatchId() {
      return 4220;
   }

   @Override
   public final int getOutputMapId() {
      return 4202;
   }
}
