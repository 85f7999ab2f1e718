package blob.series;

import blob.hosttypeother.UnknownFamily;

/**
 * The family of console type 19, which this build does not hold.
 */
public final class QscSeries extends UnknownFamily
{

  public QscSeries()
  {
    super(19);
  }

}
