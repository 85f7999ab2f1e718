/*
 * Reverb Stage reuses ReverbHall's layout, with only the reported name changed.
 */
package blob.effects8;

public final class ReverbStage extends ReverbHall {

  public ReverbStage(MultiEffect p) {
    super(p);
  }

  @Override
  public final String getName() {
    return "Reverb Stage";
  }

}
