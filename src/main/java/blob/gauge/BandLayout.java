package blob.gauge;

/**
 * Gives the filter type of each row of an equalizer.
 */
public interface BandLayout {

  int typeOf(EqChannel channel, int band);

  /**
   * A layout that answers from another one; subclasses change the rows they know.
   */
  class Delegate implements BandLayout {
    protected final BandLayout model;

    public Delegate(BandLayout model) {
      this.model = model;
    }

    @Override
    public int typeOf(EqChannel channel, int band) {
      return model.typeOf(channel, band);
    }
  }
}
