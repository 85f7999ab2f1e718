/*
 * Fixed input port catalog with four groups built once in the constructor: Analog with 32 nodes,
 * AES with 4, MADI with 64 and Expansion with 64. Each group is tagged with a group number from 0
 * to 3 and a short prefix. The same group list is returned for every service id, applying nodes or
 * ranges does nothing, groups gives null, and a single Input marker at 0 is offered.
 */
package blob.dmixports;

import blob.mixer23.MixerChannel;
import blob.mixer20.ChannelController;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.AutomationView;
import blob.node2.Snapshot;

public final class PortCatalog extends AutomationView.AutomationBase<ChannelController<?>>
{
  private final GroupList<SignalNode> portGroups = new GroupList<>();


  public PortCatalog(MixerChannel channel)
  {
    super(channel);

    final NodeGroup<SignalNode> analog = new NodeGroup<>("Analog", 0, "In"); //$NON-NLS-1$ //$NON-NLS-2$

    for (int i = 0; i < 32; i++)
    {
      // Node indexes start at 0 while labels start at 1: node 0 is labelled 1 and node 31 is
      // labelled 32.
      analog.nodes.add(new SignalNode(i, String.valueOf(i + 1)));
    }

    portGroups.addGroup(analog);

    final NodeGroup<SignalNode> aes = new NodeGroup<>("AES", 1, "AES"); //$NON-NLS-1$ //$NON-NLS-2$

    for (int i = 0; i < 4; i++)
    {
      aes.nodes.add(new SignalNode(i, "AES " + (i + 1))); //$NON-NLS-1$
    }

    portGroups.addGroup(aes);

    final NodeGroup<SignalNode> madi = new NodeGroup<>("MADI", 2, "M"); //$NON-NLS-1$ //$NON-NLS-2$

    for (int i = 0; i < 64; i++)
    {
      madi.nodes.add(new SignalNode(i, String.valueOf(i + 1)));
    }

    portGroups.addGroup(madi);

    final NodeGroup<SignalNode> expansion = new NodeGroup<>("Expansion", 3, "EX"); //$NON-NLS-1$ //$NON-NLS-2$

    for (int i = 0; i < 64; i++)
    {
      expansion.nodes.add(new SignalNode(i, String.valueOf(i + 1)));
    }

    portGroups.addGroup(expansion);
  }


  @Override
  public final void applyNode(NodeGroup<BoundNode> group, BoundNode node, Batch batch)
  {
  }


  @Override
  public final void applyRange(Range parameter, Object value)
  {
  }


  @Override
  public final GroupList<SignalNode> nodesAt(int serviceId)
  {
    return portGroups;
  }


  @Override
  public final GroupList<BoundNode> groups()
  {
    return null;
  }


  @Override
  public final Snapshot.Marker[] markers()
  {
    // A new one-element array is made on each call.
    return new Snapshot.Marker[] { new Snapshot.Marker(0, "Input") }; //$NON-NLS-1$
  }
}
