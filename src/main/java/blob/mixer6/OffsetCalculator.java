/*
 * Computes a chain of offsets, each built on the one before it, whose gaps grow with the device's
 * channel count. The count is read again on every call, so every offset moves if that count
 * changes. ProcessorFactory returns this object attached to the AutoMicMixer model.
 */
package blob.mixer6;

import blob.device.MixerDevice;
import blob.model.ParameterSet;

public final class OffsetCalculator extends ParameterSet {
   private final MixerDevice model;

   public OffsetCalculator(MixerDevice device) {
      this.model = device;
   }

   public final int getBaseOffset() {
      return 4097 + this.model.getChannelCount();
   }

   private int computeBaseOffset() {
      return this.getBaseOffset() + 1 + 1 + 1 + 1;
   }

   public final int getInputOffset(int i) {
      return this.computeBaseOffset() + 1 + i;
   }

   public final int getMixerOffset() {
      // With a channel count of 8, the base is 4105 and computeBaseOffset is 4109, so this returns
      // 4109 + 1 + 8 = 4118.
      return this.getInputOffset(this.model.getChannelCount());
   }

   private int computeMixerOffset() {
      return this.getMixerOffset() + 1 + 1;
   }

   public final int getMixOffset(int j) {
      return this.computeMixerOffset() + 1 + j;
   }

   public final int getExtraOffset(int i2) {
      return this.getFinalOffset() + 1 + i2;
   }

   public final int getOutputOffset(int j) {
      return this.getMixOffset(this.model.getChannelCount()) + j;
   }

   public final int getEndOffset() {
      return this.getOutputOffset(this.model.getChannelCount());
   }

   private int computeMeterOffset() {
      return this.getEndOffset() + 1 + 4;
   }

   public final int getFinalOffset() {
      return this.computeMeterOffset() + this.model.getChannelCount();
   }
}
