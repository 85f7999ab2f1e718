package blob.mixers;

import blob.device.BaseDevice;
import blob.mixer.MixerModel;

/**
 * One hardware variant of a console model: its number within the model and its shown name.
 */
public final class ModelVariant {
   public final MixerModel model;
   public final int variant;
   public final String name;

   public ModelVariant(MixerModel model, int variant, String name) {
      this.model = model;
      this.variant = variant;
      this.name = name;
   }

   /**
    * The device layout of the variant, as the controller of its newest firmware builds it; its id
    * names the variant's profile folder.
    */
   public BaseDevice descriptor() {
      return model.getLatestFirmware(variant).createController().model;
   }
}
