package blob.mapper;

import blob.channel.Channel;
import blob.device.ChannelIndexer;
import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 * The channel mapper object of the console's model: the ids of its patch and routing parameters,
 * and of each channel's own entry.
 */
public abstract class ChannelMapper extends ModelAccessor {
   public ChannelMapper(ConsoleModel model) {
      super(model);
   }

   public abstract int getChannelId(Channel channel, int j, int j2, ChannelIndexer indexer);

   public abstract int getMapId();

   public abstract int getInputPatchId();

   public abstract int getOutputPatchId();

   public abstract int getInsertSendId();

   public abstract int getInsertReturnId();

   public abstract int getDirectOutId();

   public abstract int getTieLineId();

   public abstract int getMonitorPatchId();

   public abstract int getOutputMapId();

   /**
    * The address of the model's data block under the id, as its value there gives it.
    */
   public final String allocate(int id) {
      return stringAt(id);
   }
}
