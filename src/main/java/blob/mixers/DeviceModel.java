package blob.mixers;

import blob.mixer.MixOutput;
import blob.mixer.MixerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A console model of a family as the settings lists see it: its model id and its hardware
 * variants.
 */
public final class DeviceModel {
   public final MixerModel model;

   public DeviceModel(MixerModel model) {
      this.model = model;
   }

   public int typeId() {
      return model.getModelId();
   }

   public List<ModelVariant> variants() {
      List<ModelVariant> variants = new ArrayList<>();
      for (MixOutput output : model.getOutputs()) {
         variants.add(new ModelVariant(model, output.number, output.name));
      }
      return variants;
   }

   /**
    * The variant of that number, or null if the model has none.
    */
   public ModelVariant variant(int number) {
      for (ModelVariant variant : variants()) {
         if (variant.variant == number) return variant;
      }
      return null;
   }
}
