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
}
