package blob.modes;

/**
 * Takes snapshots of selections.
 */
public final class Selections
{
  private Selections()
  {
  }

  public static SelectionSnapshot snapshot(SelectionSource source)
  {
    return new SelectionSnapshot(source.selectedGroup(), source.selectedMode());
  }
}
