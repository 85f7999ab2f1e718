/*
 * Adds follow behaviour on top of ExtendedRouting, where three boolean preferences tie the mixer's
 * and the app's selection state together. createFollowSettings supplies a StatusControls object.
 * onLoad registers the followSettings object with the lock after the parent has loaded.
 * applySettings pushes the stored preference values into it. buildFollowOptions offers the same
 * three keys in the preferences, and FX rows use FollowRow.
 */
package blob.nj;

import blob.mixer20.ChannelState;
import blob.device.DeviceTable;
import blob.panel4.StatusControls;
import blob.nm.FollowModel;
import blob.nn.ChannelTable;
import blob.nn.FollowRow;
import blob.preferences.PreferenceItem;

import java.util.List;

public class FollowRouting extends ExtendedRouting {
   public FollowRouting(FollowModel device) {
      super(device);
   }

   @Override
   public void onLoad(blob.edit.EditContext editContext) {
      super.onLoad(editContext);
      // Registration comes after super.onLoad, so the parent's load work is done first.
      this.lock.register(this.followSettings);
   }

   @Override
   public final ChannelState createFollowSettings() {
      return new StatusControls(this);
   }

   @Override
   public final void applySettings(blob.edit.EditContext editContext) {
      super.applySettings(editContext);
      // Offline edits skip the push entirely. Each key defaults to false when unset, and the key
      // strings must match the ones listed in buildFollowOptions or the stored choice is never
      // read.
      if (!editContext.settings.offline) {
         boolean enabled = editContext.properties.getBoolean("followChSelect", false);
         this.followSettings.getRtaFollow().update(enabled, this);
         enabled = editContext.properties.getBoolean("mixerFollowChSelect", false);
         this.followSettings.getChFollowSoloState().update(enabled, this);
         enabled = editContext.properties.getBoolean("followMixSelect", false);
         this.followSettings.getSoloFollowSofState().update(enabled, this);
      }
   }

   @Override
   public final List<PreferenceItem> buildFollowOptions() {
      // The parent's list is extended in place, so its options come first, followed by the three
      // follow keys.
      List<PreferenceItem> options;
      (options = super.buildFollowOptions()).add(new PreferenceItem("followChSelect", "Follow Mixer CH select", "Follow the currently selected channel of the mixer"));
      options.add(new PreferenceItem("mixerFollowChSelect", "Mixer follow App CH", "The mixer channel selection follows the app channel selection"));
      options.add(new PreferenceItem("followMixSelect", "Follow SoF select", "Follow the current sends on fader on the mixer"));
      return options;
   }

   @Override
   public final DeviceTable<?> createFxProcessor() {
      return new ChannelTable(this, FollowRow::new);
   }
}
