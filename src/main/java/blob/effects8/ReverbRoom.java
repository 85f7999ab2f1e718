/*
 * Reverb Room reuses ReverbHall's slot layout unchanged, with only its name changed.
 */
package blob.effects8;

public final class ReverbRoom extends ReverbHall {

	public ReverbRoom(MultiEffect p) {
		super(p);
	}

  @Override
  public final String getName() {
    return "Reverb Room";
  }
}
