package blob.compressor;

import blob.tree4.TypedKey;
import blob.model2.ValueModel;
import blob.processing.Processor;
import blob.sidechain.KeySourceList;
import blob.state.ProcessorState;

/**
 * A dynamics processor beyond the plain compressor (expander, de-esser, ducker): threshold,
 * ratio, knee, times and attenuation, a sidechain and keyed extra parameters.
 */
public class ExtendedCompressor extends Processor {
   public ProcessorState state;
   public final int kind;
   private KeySourceList sidechain;

   public ExtendedCompressor(ProcessorState state, int kind) {
      this.state = state;
      this.kind = kind;
   }

   public void setSidechain(KeySourceList sidechain) {
      this.sidechain = sidechain;
   }

   public void setEnabled(ValueModel<Boolean> enabled) {
      this.enabled = enabled;
   }

   public void setThreshold(ValueModel<Float> threshold) {
      putParam("threshold", threshold);
   }

   public void setRatio(ValueModel<Float> ratio) {
      putParam("ratio", ratio);
   }

   public void setKnee(ValueModel<Float> knee) {
      putParam("knee", knee);
   }

   public void setAttack(ValueModel<Float> attack) {
      putParam("attack", attack);
   }

   public void setHold(ValueModel<Float> hold) {
      putParam("hold", hold);
   }

   public void setRelease(ValueModel<Float> release) {
      putParam("release", release);
   }

   public void setAttenuation(ValueModel<Float> attenuation) {
      putParam("attenuation", attenuation);
   }

   public <T> void setParam(TypedKey<T> key, ValueModel<T> param) {
      putParam(key.name, param);
   }
}
