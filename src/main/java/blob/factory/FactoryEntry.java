package blob.factory;

import blob.stage.ScreenManager;

/**
 * Builds the view of one processing slot: its icon, its kind, whether it opens expanded, whether
 * it edits a side-chain, and the node it makes for a screen.
 */
public abstract class FactoryEntry<T> {
   public final String icon;

   public final byte kind;

   public boolean expanded;

   /**
    * Whether the slot's node edits a side-chain.
    */
   public boolean sidechain;

   public FactoryEntry(String icon) {
      this(icon, (byte) 0);
   }

   public FactoryEntry(String icon, byte kind) {
      this.icon = icon;
      this.kind = kind;
   }

   public abstract T create(ScreenManager context);
}
