package blob.sensitivity;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.spectrum.PeakSource;

/**
 * Turns per-band levels into integer gains that grow while a band keeps rising and reset or decay
 * once it falls.
 */
public final class PeakTracker implements ChangeListener<float[]>, PeakSource {
  public int[] gains;
  public float[] prevLevels;
  public float[] trend;
  private int topBand;
  public float average;
  private int stableFrames = 0;
  float sensitivity = 0.05f;
  public final ParamFactory<Float> sensitivityProp;
  public final SensitivityListener listener = new SensitivityListener();
  public ValueModel<float[]> output;

  /**
   * Construct a PeakTracker
   * @param sensitivityProp controller for adjusting the sensitivity of the detector
   */
  public PeakTracker(ParamFactory<Float> sensitivityProp) {
    this.sensitivityProp = sensitivityProp;
    listener.setSensitivity(sensitivityProp.getValue());
    sensitivityProp.addListener(listener);
  }

  @Override
  public int getTopBand() {
    return topBand;
  }

  @Override
  public void dataChanged(final float[] levels, Object source) {
    // Starts below any real level so the first band always becomes the top band.
    float topLevel = Integer.MIN_VALUE;
    int topBand = 0;
    float sum = 0;

    for (int band = 0; band < levels.length; band++) {
      // Take current band's level
      final float level = levels[band];
      // gains, prevLevels and trend must be at least as long as levels; none are sized here.
      final float waitTime = prevLevels[band];
      final float trend = this.trend[band];
      
      // Check if we're heading to a peak or a trough
      final float levelTrend = level - waitTime;
      // Range from the average to our level
      final float avgDiff = level - average;

      // True when we start falling
      if (levelTrend <= 0) {
        // check if we're close to the average
        boolean outside = avgDiff <= 0.1f;
        if (outside) {
          // reset all energy if we're at the trough
          gains[band] = 0;
        } else {
          // if we're not at the trough,
          // just decay the leftover energy
          gains[band]--;
        }
      } else {
        // accumulate energy while the trend is not falling
        if (trend >= 0) {
          final int gain = gains[band];
          // The cast truncates; e.g. trend 10 and sensitivity 0.05 give gain + 1.5, stored as gain
          // + 1.
          gains[band] = (int) (gain + (1 + trend * sensitivity));
        }
      }

      // Smoothed trend, to avoid drastic shifts
      final float trend2 = trend * 0.9f + levelTrend * 0.1f;
      this.trend[band] = trend2;

      prevLevels[band] = level;

      if (level > topLevel) {
        topLevel = level;
        topBand = band;
      }
      sum += level;
    }
    // track how many times the top peak has held
    if (topBand == this.topBand) {
      // Compares against the previous frame's top band, before this.topBand is replaced below.
      stableFrames++;
    } else {
      stableFrames = 0;
    }
    // if the main top-peak persists, boost its energy
    if (stableFrames > 45 && trend[this.topBand] >= 0) {
      gains[this.topBand] += 2;
    }
    this.topBand = topBand;

    // Empty levels divides by zero and sets average to NaN.
    average = sum / levels.length;
  }

  /**
   * Applies sensitivity changes to the tracker
   */
  final class SensitivityListener implements ChangeListener<Float> {
    public void dataChanged(Float value, Object source) {
      setSensitivity(value);
    }

    public void setSensitivity(Float v) {
      // Set without synchronization, from the sensitivity parameter's listener.
      PeakTracker.this.sensitivity = v;
    }
  }
}
