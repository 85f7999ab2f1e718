package blob.preset;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.error.MixerException;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.tree4.ParameterNode;
import blob.walk.FilteredWalker;
import blob.walk.ItemCollector.CollectedItem;

/**
 * Base of the preset modules: the preset data they share, the console whose values they store and
 * apply, and the tracker that tells them of value changes while they apply.
 */
public class PresetModule {
   protected final ChannelController<?> controller;
   protected final ChangeTracker changeTracker;
   protected final ApplicationContext data;

   public PresetModule(ChannelController<?> controller, ChangeTracker changeTracker) {
      this.controller = controller;
      this.changeTracker = changeTracker;
      this.data = new ApplicationContext();
   }

   public PresetModule(PresetModule parent) {
      this.controller = parent.controller;
      this.changeTracker = parent.changeTracker;
      this.data = parent.data;
   }

   public ApplicationContext getData() {
      return this.data;
   }

   public void read(ApplicationContext context) {
      this.data.entries.clear();
      this.data.putAll(context);
   }

   public FilteredWalker<ParameterNode> createWalker(String presetName) {
      final FilteredWalker<ParameterNode> walker = new FilteredWalker<>();
      walker.prefix = presetName;
      return walker;
   }

   protected final void storeParam(ApplicationContext app, String id, ValueModel<?> type, int flags) throws ApiException {
      if (type == null) {
         return;
      }
      final Object value = type.getValue();
      if (value == null) {
         throw new ApiException("No value for " + id);
      }
      app.putValue(id, value);
   }

   protected final void applyParam(CollectedItem<ParameterNode> item, ApplicationContext preset) throws ApiException {
      this.applyParam(item, preset, (value, style) -> value);
   }

   protected final void applyParam(CollectedItem<ParameterNode> item, ApplicationContext preset, ValueMapper mapper) throws ApiException {
      final ValueModel model = item.node.getValueProperty();
      final Object raw = preset.getValue(item.path);
      if (model == null || raw == null) {
         return;
      }
      Object value = raw;
      if (raw instanceof Number) {
         final float mapped;
         try {
            mapped = mapper.process(((Number) raw).floatValue(), model.getStyle());
         } catch (MixerException e) {
            throw e instanceof ApiException ? (ApiException) e : new ApiException(e.getMessage());
         }
         final Object current = model.getValue();
         value = convert(mapped, current != null ? current : raw);
      }
      model.update(value, this);
   }

   private static Object convert(float value, Object like) {
      if (like instanceof Integer) {
         return Math.round(value);
      } else if (like instanceof Long) {
         return (long) Math.round(value);
      } else if (like instanceof Double) {
         return (double) value;
      } else if (like instanceof Boolean) {
         return value != 0.0F;
      }
      return value;
   }

   /** Maps a stored value before it is written to a parameter of the given style. */
   public interface ValueMapper {
      float process(float value, ColorValue style) throws MixerException;
   }
}
