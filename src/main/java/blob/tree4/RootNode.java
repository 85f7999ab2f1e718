/*
 * Top of the parameter tree: it holds the controller context and channel state and binds each
 * registered node to them. It also keeps listener entries, each a listener paired with a watched
 * path or "*". Adding or removing an entry acquires or releases the node at its path, or every
 * node for "*". Registering or unregistering a node does the same for the nodes that entries watch
 * under it. Entry changes, listener notification and the acquire or release work run as tasks on
 * the TaskQueue, so they take effect in queue order, not during the call.
 */
package blob.tree4;

import blob.mixer20.ChannelController;
import blob.defer.DeferredList;
import blob.mix.ChannelState;
import blob.async.TaskQueue;
import blob.util.Functions.Visitor;

import java.io.IOException;

public final class RootNode extends ControlBase implements PropertyObservable {
  /**
   * attachEntry and detachEntry are handed to the list as its add and remove callbacks.
   */
  private final DeferredList<Entry> entries = new DeferredList<>(this::attachEntry, this::detachEntry);
  private ChannelController<?> context;
  private ChannelState config;
  private final TaskQueue executor;

  public RootNode(TaskQueue executor) {
    this.executor = executor;
  }

  @Override
  public final void bind(ChannelController<?> context, ChannelState config) {
    // Only the first bind takes effect; later calls keep the existing context and do not rebind
    // the children.
    if (this.context != null) return;
    this.context = context;
    this.config = config;
    super.bind(context, config);
  }

  @Override
  public final ParameterNode getRoot() {
    return this;
  }

  /**
   * The child node under the key's name when it is of the key's type; null otherwise.
   */
  @SuppressWarnings("unchecked")
  public final <T> T get(TypedKey<T> key) {
    ParameterNode node = getChild(key.name);
    // A key without a type matches whatever is under the name, null included, e.g.
    // TypedKey.of("x") returns child "x" or null.
    return key.type == null || key.type.isInstance(node) ? (T) node : null;
  }

  public final ParameterNode get(String name) {
    return getChild(name);
  }

  /**
   * The child node under the key's name when it is of the key's type; the same as {@link #get(TypedKey)}.
   */
  public final <T> T find(TypedKey<T> key) {
    return get(key);
  }

  /**
   * The table registered under the key; the same as {@link #get(TypedKey)}.
   */
  public final <T> T findTable(TypedKey<T> key) {
    return get(key);
  }

  /**
   * The route table registered under the key; the same as {@link #get(TypedKey)}.
   */
  public final <T> T findRouteTable(TypedKey<T> key) {
    return get(key);
  }

  @Override
  public final void setParent(ControlBase parent) {
  }

  @Override
  public final void register(ParameterNode node2, boolean recursive) {
    // A node registered before bind is not bound here.
    if (context != null) {
      node2.bind(context, config);
    }
    // The acquire work below runs later on the executor.
    executor.execute(() -> {
        String nodePath = node2.getPath();
        boolean allFound = false;

        for (Entry entry : entries.items) {
          // A wildcard entry acquires every node visited from the new node with -1, and the path
          // entries are then skipped.
          if (entry.isWildcard()) {
            allFound = true;

            node2.visitAll((descendant, path) -> {
              descendant.acquire(-1);
              return true;
            });

            break;
          }
        }

        if (!allFound) {
          // only the first entry below this node is acquired
          for (Entry entry : entries.items) {
            if (entry.path.startsWith(nodePath)) {
              ParameterNode target = node2.findChild(entry.path.replace(nodePath, ""));
              if (target != null) {
                // Path entries acquire with 0 and wildcard ones with -1, matching attachEntry.
                target.acquire(0);
              }
              break;
            }
          }
        }

        // Recursive registration also notifies the listeners whose paths fall under this node.
        if (recursive) {
          bindEntries(node2, nodePath);
        }
      }
    );
  }

  /**
   * Adds the node under the key's name and registers it with its descendants, so that
   * {@link #get(TypedKey)} finds it.
   */
  public final void register(ParameterNode node, TypedKey<?> key) {
    node.getAttributes().id = key.name;
    attach(node, true);
  }

  @Override
  protected final void unregister(ParameterNode node2, boolean recursive) {
    executor.execute(() -> {
        // Releases with 0, like a path entry, and resets the node; an ActivatableNode's reset also
        // forces its count to zero.
        node2.release(0);
        node2.reset();
        if (recursive) {
          // Listeners under the removed path are told with a null node.
          bindEntries(null, node2.getPath());
        }
      }
    );
  }

  @Override
  protected final void bindEntries(ParameterNode node, String parentPath) {
    executor.execute(() -> {
        // Listeners run with the entries scope open; a runtime exception from one is rethrown
        // wrapped, and the remaining listeners are not called.
        try (DeferredList.Scope ignored = entries.open()) {
          for (Entry entry : entries.items) {
            // Matching is a string prefix test, e.g. an entry on "mix.1" is told of changes under
            // "mix"; wildcard entries are always told.
            if (entry.isWildcard() || entry.path.startsWith(parentPath)) {
              entry.target.onValueChanged(node, parentPath, this);
            }
          }
        } catch (RuntimeException e) {
          throw new RuntimeException(e);
        }
      }
    );
  }

  @Override
  public final void addListener(ValueListener target, String validPath) {
    // The entry is added on the executor, not during this call.
    executor.execute(() -> entries.add(new Entry(target, validPath)));
  }

  final void attachEntry(Entry entry) {
    // A wildcard acquires all descendants with -1; a path entry acquires its node with 0, and a
    // path with no node does nothing.
    if ("*".equals(entry.path)) {
      visitAll((child, fullPath) -> {
        child.acquire(-1);
        return true;
      });
    } else {
      ParameterNode node = findChild(entry.path);
      if (node != null) {
        node.acquire(0);
      }
    }
  }

  @Override
  public final void removeListener(ValueListener target, String validPath) {
    // Removes every entry holding this very listener instance with an equal path.
    executor.execute(() -> entries.removeMatching(entry -> entry.target == target && entry.path.equals(validPath)));
  }

  final void detachEntry(Entry entry) {
    // Mirrors attachEntry with release, so each entry's acquire is undone with the same count.
    if ("*".equals(entry.path)) {
      visitAll((child, fullPath) -> {
        child.release(-1);
        return true;
      });
    } else {
      ParameterNode node = findChild(entry.path);
      if (node != null) {
        node.release(0);
      }
    }
  }

  @Override
  public final void visitPath(Visitor<Boolean, ParameterNode, String> visitor, String currentPath) {
    synchronized (this) {
      // Visits each direct child with the same path string while holding this node's lock.
      for (ParameterNode node : getChildren()) {
        node.visitPath(visitor, currentPath);
      }
    }
  }

  @Override
  public final void runAsync(Runnable task) {
    executor.execute(task);
  }

  static final class Entry {
    final ValueListener target;
    final String path;

    Entry(ValueListener target, String path) {
      this.target = target;
      this.path = path;
    }

    final boolean isWildcard() {
      return "*".equals(path);
    }
  }
}
