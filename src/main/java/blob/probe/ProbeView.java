/*
 * Loads canvas elements from the layout's zone for the current orientation: mode 2 in landscape, 1
 * otherwise. Elements are reloaded when the orientation changes or the canvas is empty, then the
 * base class does its own bounds handling.
 */
package blob.probe;

import blob.editor2.ArrangeCanvas;
import blob.editor2.Layout;
import blob.editor2.SnapGrid;
import blob.stage.ScreenManager;

public final class ProbeView extends ArrangeCanvas
  {
  /**
   * Starts false, so a first portrait pass reloads only because the canvas has no children yet.
   */
  private boolean lastActive = false;

  private final Layout layout;

  public ProbeView(final ScreenManager context, final Layout layout)
    {
    super(context, new SnapGrid());
    
    this.layout = layout;

    // A read-only layout locks input from construction on.
    this.inputLocked = layout.settings.readonly;
    }
  
  @Override
  public final void onBoundsChanged()
    {
    final boolean isActive = this.layoutContext().landscape;

    // Reload the elements when the state changes or nothing is loaded yet.
    if (this.lastActive != isActive || this.children.isEmpty())
      {
      final int mode = isActive ? 2 : 1;
      
      this.loadElements(this.layout.zoneFor(mode));
      
      this.lastActive = isActive;
      }
    
    // Runs after any reload, so the base class handles bounds with the new elements in place.
    super.onBoundsChanged();
    }
  }
