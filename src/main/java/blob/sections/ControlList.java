package blob.sections;

import blob.config.ApplicationContext;
import blob.control.ControlNode;
import blob.core.BaseAction;
import blob.editor.MixerEditor;
import blob.math.FloatUtil;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.tracks.Track;

/**
 * The tracks that one mapping of a control drives; the first active track gives the level.
 */
public class ControlList extends blob.slots.ControlList {

   /**
    * Told of the changes of the tracks that configure adds while it is set; the control that owns
    * this mapping sets it while it is open.
    */
   public ChangeListener<Object> feedback;

   /**
    * Adds the track to the ones this mapping drives.
    */
   public void bind(final BaseAction track) {
      add(track);
   }

   /**
    * The first active track, or null.
    */
   public Track getTrack() {
      for (final Track track : this) {
         if (track.isActive()) {
            return track;
         }
      }
      return null;
   }

   /**
    * The level of the first active track, or 0.
    */
   public float getLevel() {
      final Track track = getTrack();
      return track == null ? 0f : track.getLevel();
   }

   /**
    * Whether the level stands in the upper half, as a switch shows it on.
    */
   public boolean isTouched() {
      return getLevel() >= .5f;
   }

   /**
    * Sets every active track to the level, a fraction of its range.
    */
   @SuppressWarnings("unchecked")
   public void setLevel(final float level, final Object source) {
      for (final Track track : this) {
         if (!track.isActive()) {
            continue;
         }
         final ValueModel<Object> model = (ValueModel<Object>) track.getModel();
         final ColorValue color = track.getColorValue();
         final float clamped = FloatUtil.clamp(level);
         // A switch is on in the upper half of the level, as isTouched reads it.
         model.update(model.getValue() instanceof Boolean ? (Object) (clamped >= .5f)
               : color == null ? clamped : color.denormalize(clamped), source);
      }
   }

   /**
    * Moves the level by the steps of a relative encoder value, values above 64 counting down.
    */
   public void applyRelative(final byte value) {
      final int steps = value > 64 ? value - 128 : value;
      final Track track = getTrack();
      final ColorValue color = track == null ? null : track.getColorValue();
      final float step = color == null || color.step <= 0f ? 1f / 127f : color.step;
      setLevel(getLevel() + steps * step, this);
   }

   /**
    * The settings configure reads back: the count, and each track that is a node of the session
    * with its settings under its index.
    */
   public ApplicationContext toConfig() {
      final ApplicationContext config = new ApplicationContext();
      config.put("count", size());
      for (int i = 0; i < size(); i++) {
         if (get(i) instanceof ControlNode) {
            config.putNode(String.valueOf(i), ((ControlNode) get(i)).serialize());
         }
      }
      return config;
   }

   /**
    * Adds the tracks stored in the settings, each made by the editor from its "type" and loaded
    * from its settings; what the editor makes that is no track is skipped.
    */
   @SuppressWarnings("unchecked")
   public void configure(final ApplicationContext config, final MixerEditor editor) {
      final int count = config.getInt("count", 0);
      for (int i = 0; i < count; i++) {
         final ApplicationContext node = config.getNode(String.valueOf(i));
         if (node == null) {
            continue;
         }
         final Object created = editor.create(node.get("type", ""));
         if (created instanceof BaseAction) {
            ((BaseAction) created).load(node);
            add((BaseAction) created);
            final ValueModel<Object> model = (ValueModel<Object>) ((Track) created).getModel();
            if (feedback != null && model != null) {
               model.addListener(feedback);
            }
         }
      }
   }
}
