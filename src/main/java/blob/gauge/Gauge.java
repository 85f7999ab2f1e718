package blob.gauge;

import blob.scale.CurveSegment;

/**
 * Scale of a level meter: its tick values and labels, and its lower, middle and upper zones.
 */
public interface Gauge {
  float[] getTicks();

  String[] getTickLabels();

  CurveSegment.CurveSegmentBuilder getUpperZone();

  CurveSegment.CurveSegmentBuilder getMiddleZone();

  CurveSegment.CurveSegmentBuilder getLowerZone();

  /**
   * The first segment of the scale, where it starts: its lower zone.
   */
  default CurveSegment.CurveSegmentBuilder first() {
    return getLowerZone();
  }

  /**
   * The last segment of the scale, where it ends: its upper zone.
   */
  default CurveSegment.CurveSegmentBuilder last() {
    return getUpperZone();
  }
}
