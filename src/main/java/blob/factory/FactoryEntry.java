package blob.factory;

import blob.stage.ScreenManager;

/**
 * Builds the view of one processing slot: its icon, its kind, whether it opens expanded, and the
 * node it makes for a screen.
 */
public abstract class FactoryEntry<T> {
   public final String icon;

   public final byte kind;

   public boolean expanded;

   public FactoryEntry(String icon) {
      this(icon, (byte) 0);
   }

   public FactoryEntry(String icon, byte kind) {
      this.icon = icon;
      this.kind = kind;
   }

   public abstract T create(ScreenManager context);
}
