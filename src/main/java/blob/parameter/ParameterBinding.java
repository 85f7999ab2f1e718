package blob.parameter;

import blob.handler2.HandlerRegistry;
import blob.mixer6.ParamIds;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.paramtypes.DbParam;

import java.util.List;

/**
 * The bindings of one analogue input of a stage console: its gain, pad and phantom power, each
 * bound at {@code <model name>/<parameter id>} in the session's registry and kept with the
 * engine's bindings. The gain is on the console's published preamp range, +5 dB to +60 dB of
 * analogue input gain in 1 dB steps (dLive and Avantis alike), starting at +5 dB.
 */
public final class ParameterBinding {
   public static final DbParam GAIN = new DbParam("Gain", 5.0f, 60.0f, 1.0f, 0);
   public final ParamIds ids;
   public final ValueModel<Float> gain;
   public final ValueModel<Boolean> pad;
   public final ValueModel<Boolean> phantom;
   /**
    * The strip selected on the stage when the binding was made.
    */
   public final ValueModel<Integer> selection;

   public ParameterBinding(ParamIds ids, HandlerRegistry session, List<ValueModel<?>> history, ValueModel<Integer> selection) {
      this.ids = ids;
      this.selection = selection;
      final ParamBuilder builder = new ParamBuilder(session);
      final String address = ids.getName() + "/";
      gain = builder.rangeParam(address + ids.getGainId(), GAIN);
      pad = builder.bind(address + ids.getPadId(), false);
      phantom = builder.bind(address + ids.getPhantomPowerId(), false);
      for (ValueModel<?> model : new ValueModel<?>[] {gain, pad, phantom}) {
         session.onRemoved(model);
         history.add(model);
      }
   }
}
