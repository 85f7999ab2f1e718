/*
 * Counts activations of a tree node: the first acquire calls onActivate, and the release that
 * brings the count back to zero calls onDetach. Subclasses supply rebuild, which runs through
 * refresh. Reading the children of an inactive node triggers a refresh. The two flags keep
 * refresh, acquire and release from re-entering on the same node.
 */
package blob.tree4;

import java.util.List;

public abstract class ActivatableNode extends ControlBase {
  private int depth = 0;
  protected boolean refreshing = false;
  protected boolean updating = false;

  protected final void refresh() {
    // A refresh started while one is already running returns at once.
    if (refreshing) return;
    refreshing = true;
    rebuild();
    refreshing = false;
  }

  protected abstract void rebuild();

  protected abstract void onActivate();

  protected abstract void onDetach();

  protected abstract void onReset();

  @Override
  public final void acquire(int requests) {
    synchronized (this) {
      // Calls that arrive while acquire, release or refresh is already running on this node are
      // dropped, not counted.
      if (updating || refreshing) return;
      updating = true;
      if (depth == 0) {
        onActivate();
      }
      depth++;
      super.acquire(requests);
      updating = false;
    }
  }

  @Override
  public final void reset() {
    // Drops the count straight to zero, then detaches, without matching releases.
    depth = 0;
    onDetach();
    onReset();
  }

  @Override
  public final void release(int requests) {
    synchronized (this) {
      if (updating || refreshing) return;
      updating = true;
      super.release(requests);
      // depth never drops below zero, and a release with depth already at zero still calls
      // onDetach.
      if (depth > 0) {
        depth--;
      }
      if (depth == 0) {
        onDetach();
      }
      updating = false;
    }
  }

  @Override
  public final void invalidate() {
    // Invalidating an inactive node is ignored.
    if (depth != 0) {
      super.invalidate();
    }
  }

  @Override
  public final List<ParameterNode> getChildren() {
    synchronized (this) {
      if (depth == 0) {
        refresh();
      }
      return super.getChildren();
    }
  }
}
