/*
 * Builds label strings for the channel that an owning NodeBuilder stands for. Nearly every method
 * passes two fixed constants, the result of channelIndex and sometimes a fourth value to
 * CoordText's static quad helper. Element type 8 swaps the constant pair in several methods, and
 * in stripLabel also the fourth value. channelIndex turns the owner's per-type index into one
 * absolute number, using the owner's MixerLayout gap for type 4, and mapByType does the same for
 * the target group of a send. Two nested LabelSet classes serve further labels for a channel
 * number fixed when they are made, and many items return null.
 */
package blob.labels3;

import blob.anim.LabelSet;
import blob.anim.LabelSource;
import blob.mixer9.MixerLayout;
import blob.group.ChannelGroup;
import blob.text.CoordText;
import blob.tree3.NodeBuilder;

public final class ChannelLabels extends CoordText implements LabelSource {
   /**
    * Read on every call rather than cached, so labels follow the owner's current element type and
    * index; a null owner makes any method that reads it throw NullPointerException.
    */
   private final NodeBuilder<?> owner;

   public ChannelLabels(NodeBuilder<?> owner) {
      this.owner = owner;
   }

   @Override
   public final String nameLabel() {
      // Type 8 puts a 1 before the channel number and every other type a 0, so type 0 at index 5
      // gives "#chName/0/5" and type 8 at index 5 gives "#chName/1/5"; when channelIndex is -1 the
      // string ends in "/-1".
      return this.owner.element.type == 8?"#chName/1/" + this.channelIndex():"#chName/0/" + this.channelIndex();
   }

   @Override
   public final String colorLabel() {
      // Same type-8 switch as nameLabel, but the digit follows the channel number, so type 0 at
      // index 5 gives "#chCol/5/0".
      return this.owner.element.type == 8?"#chCol/" + this.channelIndex() + "/1":"#chCol/" + this.channelIndex() + "/0";
   }

   @Override
   public final String stripLabel() {
      // Type 8 changes both the constant pair and the fourth value, which is 0 there and 24 for
      // every other type.
      return this.owner.element.type == 8?quad(2597, 2579, this.channelIndex(), 0):quad(2579, 2560, this.channelIndex(), 24);
   }

   @Override
   public final String muteLabel() {
      // Here only the constant pair depends on type 8, and the fourth value stays 0.
      return this.owner.element.type == 8?quad(2595, 2576, this.channelIndex(), 0):quad(2581, 2562, this.channelIndex(), 0);
   }

   @Override
   public final String soloLabel() {
      // Solo and pan use one constant pair for all element types, with 24 as the fourth value,
      // like the non-type-8 stripLabel.
      return quad(2582, 2563, this.channelIndex(), 24);
   }

   @Override
   public final String panLabel() {
      return quad(2580, 2561, this.channelIndex(), 24);
   }

   @Override
   public final String fxLabel() {
      return this.owner.element.type == 8?quad(3329, 3310, this.channelIndex(), 0):quad(3328, 3309, this.channelIndex(), 0);
   }

   @Override
   public final String inputLabel() {
      return quad(515, 525, this.channelIndex(), 0);
   }

   @Override
   public final String outputLabel() {
      return quad(516, 526, this.channelIndex(), 0);
   }

   @Override
   public final String routeLabelA() {
      return quad(769, 772, this.channelIndex(), 0);
   }

   @Override
   public final String routeLabelB() {
      return quad(768, 771, this.channelIndex(), 0);
   }

   @Override
   public final String routeLabelC() {
      return quad(770, 773, this.channelIndex(), 0);
   }

   @Override
   public final String sendLevelLabel(ChannelGroup group, int index, int slot) {
      // The fourth value is the send target from mapByType, so a group with channelId 2 and index
      // 3 gives 28 + 6 = 34; the four send methods share this mapping and differ only in their
      // constant pair.
      int target = this.mapByType(group, index);
      return quad(2579, 2560, this.channelIndex(), target);
   }

   @Override
   public final String sendPanLabel(ChannelGroup group, int index, int slot) {
      int target = this.mapByType(group, index);
      return quad(2582, 2563, this.channelIndex(), target);
   }

   @Override
   public final String sendMuteLabel(ChannelGroup group, int index) {
      int target = this.mapByType(group, index);
      return quad(2580, 2561, this.channelIndex(), target);
   }

   @Override
   public final String sendSoloLabel(ChannelGroup group, int index, int slot) {
      int target = this.mapByType(group, index);
      return quad(2583, 2564, this.channelIndex(), target);
   }

   @Override
   public final String busLabel() {
      return quad(5121, 5125, this.channelIndex(), 0);
   }

   @Override
   public final String busAltLabel() {
      return quad(5120, 5124, this.channelIndex(), 0);
   }

   @Override
   public final String bankLabelA() {
      return quad(1024, 1035, this.channelIndex(), 0);
   }

   @Override
   public final String bankLabelB() {
      return quad(1026, 1037, this.channelIndex(), 0);
   }

   @Override
   public final String bankLabelC() {
      return quad(1027, 1038, this.channelIndex(), 0);
   }

   @Override
   public final String bankLabelD() {
      return quad(1028, 1039, this.channelIndex(), 0);
   }

   @Override
   public final String bankLabelE() {
      return quad(1030, 1041, this.channelIndex(), 0);
   }

   @Override
   public final String bankLabelF() {
      return quad(1029, 1040, this.channelIndex(), 0);
   }

   @Override
   public final LabelSet paramLabels() {
      // channelIndex is evaluated once here and stored in the new set, so a later change to the
      // owner's type or index is not reflected in it; each call builds a fresh object.
      return new ChannelLabels.ParamLabels(this, this.channelIndex());
   }

   @Override
   public final String insertLabel() {
      return quad(1560, 1585, this.channelIndex(), 0);
   }

   @Override
   public final String gainLabel() {
      return quad(1539, 1564, this.channelIndex(), 0);
   }

   @Override
   public final String gainAltLabel() {
      return quad(1540, 1565, this.channelIndex(), 0);
   }

   @Override
   public final String sendLabelA() {
      return quad(1537, 1562, this.channelIndex(), 0);
   }

   @Override
   public final String sendLabelB() {
      return quad(1541, 1566, this.channelIndex(), 0);
   }

   @Override
   public final String sendLabelC() {
      return quad(1546, 1571, this.channelIndex(), 0);
   }

   @Override
   public final String sendLabelD() {
      // There is no string for this item, so the method returns null, as the other null-returning
      // label methods below do.
      return null;
   }

   @Override
   public final String sendLabelE() {
      return null;
   }

   @Override
   public final String sendLabelF() {
      return null;
   }

   @Override
   public final String sendLabelG() {
      return null;
   }

   @Override
   public final String dynAttackLabel() {
      return quad(1547, 1572, this.channelIndex(), 0);
   }

   @Override
   public final String dynReleaseLabel() {
      return quad(1548, 1573, this.channelIndex(), 0);
   }

   @Override
   public final String dynHoldLabel() {
      return null;
   }

   @Override
   public final String dynKneeLabel() {
      return null;
   }

   @Override
   public final String dynRatioLabel() {
      return null;
   }

   @Override
   public final String xoverLowLabel() {
      return quad(1544, 1569, this.channelIndex(), 0);
   }

   @Override
   public final String xoverHighLabel() {
      return quad(1543, 1568, this.channelIndex(), 0);
   }

   @Override
   public final String xoverMidLabel() {
      return null;
   }

   @Override
   public final String xoverAltLabel() {
      return quad(1549, 1574, this.channelIndex(), 0);
   }

   @Override
   public final String eqGainLabel() {
      return null;
   }

   @Override
   public final String eqFreqLabel() {
      return null;
   }

   @Override
   public final String eqLabelA() {
      return quad(1550, 1575, this.channelIndex(), 0);
   }

   @Override
   public final String eqLabelB() {
      return quad(1551, 1576, this.channelIndex(), 0);
   }

   @Override
   public final String eqLabelC() {
      return quad(1552, 1577, this.channelIndex(), 0);
   }

   @Override
   public final String eqLabelD() {
      return quad(1542, 1567, this.channelIndex(), 0);
   }

   @Override
   public final String eqLabelE() {
      return quad(1538, 1563, this.channelIndex(), 0);
   }

   @Override
   public final String eqLabelF() {
      return null;
   }

   @Override
   public final LabelSet shortLabels() {
      return new ChannelLabels.ShortLabels(this, this.channelIndex());
   }

   @Override
   public final String lfoLabel() {
      return quad(1536, 1561, this.channelIndex(), 0);
   }

   @Override
   public final String lfoRateLabel() {
      return null;
   }

   @Override
   public final String lfoDepthLabel() {
      return null;
   }

   @Override
   public final String lfoPhaseLabel() {
      return null;
   }

   @Override
   public final String envLabelA() {
      return quad(1557, 1582, this.channelIndex(), 0);
   }

   @Override
   public final String envLabelB() {
      return quad(1558, 1583, this.channelIndex(), 0);
   }

   @Override
   public final String envLabelC() {
      return quad(1559, 1584, this.channelIndex(), 0);
   }

   @Override
   public final String phaseLabel() {
      return quad(1284, 1289, this.channelIndex(), 0);
   }

   @Override
   public final String bandGainLabel(int band, int slot) {
      // The band number becomes the fourth value, so band 2 yields quad(1281, 1286, channel, 2);
      // the four band methods differ only in their constant pair.
      return quad(1281, 1286, this.channelIndex(), band);
   }

   @Override
   public final String bandFreqLabel(int band, int slot) {
      return quad(1282, 1287, this.channelIndex(), band);
   }

   @Override
   public final String bandTypeLabel(int band, int slot) {
      return quad(1280, 1285, this.channelIndex(), band);
   }

   @Override
   public final String bandQLabel(int band, int slot) {
      return quad(1283, 1288, this.channelIndex(), band);
   }

   @Override
   public final String sendLabelH() {
      return null;
   }

   @Override
   public final String sendLabelI() {
      return null;
   }

   @Override
   public final String extraLabel(int index) {
      return null;
   }

   @Override
   public final String groupLabel() {
      return quad(3840, 3856, this.channelIndex(), 0);
   }

   @Override
   public final String groupLabelAt(int index) {
      // The caller's index becomes the fourth value, where groupLabel fixes it at 0; trackLabelAt
      // and bankLabelAt follow the same pattern.
      return quad(3842, 3858, this.channelIndex(), index);
   }

   @Override
   public final String trackLabelAt(int index) {
      return quad(2596, 2577, this.channelIndex(), index);
   }

   @Override
   public final String bankLabelAt(int index) {
      return quad(2594, 2575, this.channelIndex(), index);
   }

   @Override
   public final String meterLabel() {
      return quad(5376, 5381, this.channelIndex(), 0);
   }

   // Absolute channel number for the owner's element type, or -1 for unsupported types.
   @Override
   public final int channelIndex() {
      // Types 0 and 8 pass the owner's index through, and the others add a fixed base; types 1 to
      // 3 double the index so each channel takes two numbers, so type 1 at index 3 gives 32 + 6 =
      // 38 and type 3 at index 1 gives 66.
      int index = this.owner.index;
      // default sits before cases 6 and 7, but labels match by value, so 6 and 7 still reach their
      // own cases; type 5 and any unlisted type return -1.
      switch(this.owner.element.type) {
      case 0:
      case 8:
         return index;
      case 1:
         return 32 + (index << 1);
      case 2:
         return 108 + (index << 1);
      case 3:
         return 64 + (index << 1);
      case 4:
         // Type 4 goes through mapIndex, so with gap 6 index 4 gives 84 and index 7 gives 80 + 6 +
         // 2 = 88.
         return 80 + this.mapIndex(index);
      default:
         return -1;
      case 6:
         return index + 104;
      case 7:
         return index + 124;
      }
   }

   // Indices past the layout's gap take two slots each.
   private int mapIndex(int index) {
      MixerLayout layout;
      // owner.config must be a MixerLayout or the cast throws ClassCastException. Subtraction
      // binds tighter than the shift, so the term is (index - gap) * 2: with gap 6, index 5 stays
      // 5, index 6 maps to 6 and index 8 maps to 10.
      return index >= (layout = (MixerLayout)this.owner.config).gap?layout.gap + (index - layout.gap << 1):index;
   }

   /**
    * Picks the send target number from the group's channelId, not from this channel's own type;
    * ids 2, 4, 5 and 7 use the index, and any other id returns 32 whatever the index.
    */
   private int mapByType(ChannelGroup group, int index) {
      switch(group.channelId) {
      case 2:
         return 28 + (index << 1);
      default:
         return 32;
      case 4:
         return this.mapIndex(index);
      case 5:
         // The byte cast keeps the low eight bits as a signed value, so indices 0 to 127 pass
         // through while 200 becomes -56.
         return (byte)index;
      case 7:
         return index + 44;
      }
   }

   @Override
   public final String sendLabelJ() {
      return null;
   }

   @Override
   public final String sendLabelK() {
      return null;
   }

   @Override
   public final String sendLabelL() {
      return null;
   }

   @Override
   public final String sendLabelM() {
      return null;
   }

   public static final class ShortLabels implements LabelSet {
      private final int index;
      private final CoordText parent;

      public ShortLabels(ChannelLabels parent, int index) {
         this.parent = parent;
         this.index = index;
      }

      @Override
      public final String primary() {
         // Every ShortLabels method uses 0 as the fourth value, and only the constant pair
         // changes.
         return CoordText.quad(1553, 1578, this.index, 0);
      }

      @Override
      public final String secondary() {
         return CoordText.quad(1554, 1579, this.index, 0);
      }

      @Override
      public final String tertiary() {
         return CoordText.quad(1555, 1580, this.index, 0);
      }

      @Override
      public final String quaternary() {
         return CoordText.quad(1556, 1581, this.index, 0);
      }
   }

   public static final class ParamLabels implements LabelSet {
      private final int index;
      private final CoordText parent;

      public ParamLabels(ChannelLabels parent, int index) {
         this.parent = parent;
         this.index = index;
      }

      @Override
      public final String primary() {
         // primary and quaternary use the three-argument triple helper with no fourth value, while
         // secondary and tertiary pass 0 through quad.
         return CoordText.triple(1031, 1042, this.index);
      }

      @Override
      public final String secondary() {
         return CoordText.quad(1032, 1043, this.index, 0);
      }

      @Override
      public final String tertiary() {
         return CoordText.quad(1033, 1044, this.index, 0);
      }

      @Override
      public final String quaternary() {
         return CoordText.triple(1034, 1045, this.index);
      }
   }
}
