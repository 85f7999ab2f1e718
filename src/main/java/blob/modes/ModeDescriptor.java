/*
 * Describes one display mode: an id, a rank, a label, a test for whether a channel offers the
 * mode, and a factory for its panel. Static factories build the fixed modes as anonymous
 * subclasses. Modes built from a string key test availability by looking the key up in the
 * channel's blocks, and they keep the node found in resolved. Equality and hashing cover id, rank,
 * label, key and properties, but not the check, the sort order or the resolved node. sortByOrder
 * reorders the first run of keyed descriptors to follow a label list.
 */
package blob.modes;

import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.rule.Label;
import blob.meter.MeterLayout;
import blob.tree4.ParameterNode;
import blob.panels.ConfigPanel;
import blob.panels.DynamicsPanel;
import blob.panels.FramedPanel;
import blob.panels.GatePanel;
import blob.panels.GraphicEqPanel;
import blob.panels.IndexedPanel;
import blob.panels.ItemStripPanel;
import blob.panels.LimiterPanel;
import blob.panels.Panel;
import blob.panels.SendsPanel;
import blob.dw.ParamIds;
import blob.stage.ScreenManager;

import blob.tree4.TypedKey;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Descriptor for a display mode.
 * Provides utility functions for menu structure and mode instantiations.
 */
public abstract class ModeDescriptor
{

  /**
   * Checks whether a mode is available for a given {@link Channel}.
   */
  public interface FeatureCheck
  {
    boolean hasFeature(Channel c);
  }

  public final int modeId;
  public final int rank;
  public final FeatureCheck featureCheck;
  public final String label;
  /**
   * Set by sortByOrder to the index of the matching label, or to Integer.MAX_VALUE when no label
   * matches.
   */
  public int sortOrder;
  /**
   * Compared deeply in equals. Among these factories only indexed sets it, storing the insert
   * index under "idx".
   */
  public ApplicationContext properties;

  /**
   * Null for descriptors built with an explicit FeatureCheck. sortByOrder treats a null key as the
   * end of the keyed run.
   */
  public String key;
  /**
   * Holds the node found for the last channel checked, or null if that channel lacked the key.
   */
  public ParameterNode resolved;

  public ModeDescriptor(int modeId, int rank, String label, FeatureCheck featureCheck)
  {
    this.modeId = modeId;
    this.rank = rank;
    this.label = label;
    this.key = null;
    this.featureCheck = featureCheck;
  }

  // Available when the channel resolves the key; the resolved node is kept.
  public ModeDescriptor(int modeId, int rank, String label, String key)
  {
    this.modeId = modeId;
    this.rank = rank;
    this.label = label;
    this.key = key;
    // The lambda assigns resolved before comparing, so a failed lookup also clears the node kept
    // from an earlier channel.
    this.featureCheck = c -> (resolved = c.blocks.find(key)) != null;
  }

  /**
   * Available when the channel resolves the key's name.
   */
  public ModeDescriptor(int modeId, int rank, String label, TypedKey<?> key)
  {
    this(modeId, rank, label, key.name);
  }

  /**
   * Creates the {@link Panel} that represents the mode.
   */
  public abstract Panel createView(ScreenManager ctx);

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if ((obj instanceof ModeDescriptor) == false) return false;
    ModeDescriptor other = (ModeDescriptor) obj;
    // featureCheck is left out, so two descriptors that differ only in their check compare equal.
    return //
        modeId == other.modeId //
            && rank == other.rank //
            && Objects.equals(label, other.label) //
            && Objects.equals(key, other.key) //
            && Objects.deepEquals(properties, other.properties);
  }

  @Override
  public int hashCode()
  {
    // Hashes the same fields that equals compares, so equal descriptors get equal hashes.
    return Objects.hash(modeId, rank, label, key, properties);
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////
  // INSTANCE FACTORIES
  // ///////////////////////////////////////////////////////////////////////////////////////////////
  public static ModeDescriptor overview()
  {
    // Ordinary channels get rank 6. Special channels, which fail the check, report 69 from getRank
    // instead.
    return new ModeDescriptor(8, 6, "OVERVIEW", c -> !c.isSpecial())
    {
      @Override
      public final int getRank(Channel c)
      {
        return c.isSpecial() ? 69 : super.getRank(c);
      }

      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return null;
      }
    };
  }

  public static ModeDescriptor config()
  {
    return new ModeDescriptor(9, 8, "CONFIG", c -> !c.isSpecial())
    {
      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return new ConfigPanel(ctx, this);
      }
    };
  }

  public static ModeDescriptor assignment()
  {
    // Offered when the channel has any routing assignment items, or whenever the channel is
    // special.
    return new ModeDescriptor(69, 8, "ASSIGNMENT", c -> !c.routing.assignments.items.isEmpty() || c.isSpecial())
    {
      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return null;
      }
    };
  }

  public static ModeDescriptor indexed(final int settingsIndex, String name)
  {
    // For example, indexed(1, "INS B") gets key GROUP.key + ".1" and property idx = 1. The two
    // insert modes therefore differ in key and properties, although both use id 68.
    ApplicationContext props = new ApplicationContext();
    props.set("idx", settingsIndex);
    ModeDescriptor m = new ModeDescriptor(68, 8, name, ParamIds.Insert.GROUP.key + "." + settingsIndex)
    {
      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return new IndexedPanel(ctx, this, settingsIndex);
      }
    };
    m.properties = props;
    return m;
  }

  public static ModeDescriptor gate()
  {
    return new ModeDescriptor(10, 8, "GATE", "gate")
    {
      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return new GatePanel<>(ctx, this);
      }
    };
  }

  public static ModeDescriptor equalTo()
  {
    return new ModeDescriptor(11, 8, "EQ", "peq")
    {
      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return new FramedPanel<>(ctx, this);
      }
    };
  }

  public static ModeDescriptor greaterEqual()
  {
    return new ModeDescriptor(40, 8, "EQ", "geq")
    {
      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return new GraphicEqPanel<>(ctx, this);
      }
    };
  }

  public static ModeDescriptor dynamic()
  {
    // The label is read from MeterLayout.label(1) and upper-cased on each call.
    return new ModeDescriptor(12, 8, MeterLayout.label(1).toUpperCase(),
        "dyn")
    {
      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return new DynamicsPanel<>(ctx, this);
      }
    };
  }

  public static ModeDescriptor limiter()
  {
    return new ModeDescriptor(72, 8, "Limiter", ParamIds.Limiter.KEY)
    {
      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return new LimiterPanel<>(ctx, this);
      }
    };
  }

  public static ModeDescriptor sends()
  {
    // Availability comes from Channel.hasSends rather than from a key lookup, so key stays null.
    return new ModeDescriptor(13, 8, "SENDS", Channel::hasSends)
    {
      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return new SendsPanel(ctx, this);
      }
    };
  }

  public static ModeDescriptor main()
  {
    return new ModeDescriptor(14, 8, "MAIN", c -> !c.isSpecial())
    {
      @Override
      public final Panel createView(ScreenManager ctx)
      {
        return new ItemStripPanel(ctx, this);
      }
    };
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////
  // UTILITIES
  // ///////////////////////////////////////////////////////////////////////////////////////////////
  public int getRank(Channel c)
  {
    // Returns the constructor's rank; overview overrides this per channel.
    return rank;
  }

  /**
   * Sort a sublist of descriptors in array using keys ordering in array.
   */
  public static void sortByOrder(List<ModeDescriptor> descriptors, List<Label> labels)
  {
    // Select sublist and set ordering.
    int start = -1;
    int end = -1;
    // Sets start at the first keyed descriptor and end at the first null-keyed one after it; null
    // keys before start are skipped. For example, keys [null, gate, peq, null, dyn] give start 1
    // and end 3.
    for (int i = 0; i < descriptors.size(); i++)
    {
      if (descriptors.get(i).key == null)
      {
        if (start != -1)
        {
          end = i;
          break;
        }
      }
      else
      {
        if (start == -1) start = i;
      }
    }
    // With no keyed descriptor, or with a keyed run that reaches the end of the list, end stays -1
    // and the list is left untouched.
    if (start == -1 || end == -1) return; /* safeguard */
    // subList is a view, so sorting it reorders the caller's list in place; the list must support
    // set.
    List<ModeDescriptor> sublist = descriptors.subList(start, end);
    for (int i = 0; i < sublist.size(); i++)
    {
      ModeDescriptor descriptor = sublist.get(i);
      boolean found = false;
      // Linear search, so with duplicate label texts the lowest index wins.
      for (int o = 0; o < labels.size(); o++)
      {
        if (descriptor.key.equals(labels.get(o).text))
        {
          descriptor.sortOrder = o;
          found = true;
          break;
        }
      }
      // Subtracting in the comparator cannot overflow, because orders lie between 0 and
      // Integer.MAX_VALUE; for example, 0 - MAX_VALUE is -MAX_VALUE.
      if (found == false)
      {
        // Unmatched keys sort after all matched ones, and the stable sort keeps them in their
        // existing relative order.
        descriptor.sortOrder = Integer.MAX_VALUE;
      }
    }
    // sort using the ordering of the keys.
    Collections.sort(sublist, (arg0, arg1) -> arg0.sortOrder - arg1.sortOrder);
  }
}
