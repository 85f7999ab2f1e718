package blob.sensitivity;

import blob.style.ColorValue;
import blob.model2.ValueModel;
import blob.effect.EffectHost;

import java.util.List;

/**
 * Every 600 ms, lowers the host level mapped to each band whose gain is above 32 and did not drop
 * since the last pass. Callers set levels, bandIndex and lastValues to tracker.gains.length before
 * use.
 */
public final class SensitivityWorker implements Runnable {
  public final PeakTracker tracker;
  public Thread thread;
  public boolean running = false;
  public float[] levels;
  public int[] bandIndex = new int[0];
  public EffectHost source;
  public int[] lastValues = new int[0];

  public SensitivityWorker(PeakTracker tracker) {
    this.tracker = tracker;
  }

  /**
   * Maps each tracked band to the index of the nearest entry in the
   * host's level values.
   */
  public void assignBands(EffectHost host) {
    source = host;
    // Needs at least two entries and ascending values; the pointer only ever moves forward one
    // step per band.
    float[] levels = host.getLevelValues();
    int pointer = 0;
    float start = levels[pointer];
    float end = levels[pointer + 1];

    for (int i = 0; i < tracker.gains.length; i++) {
      // Reads the field, not the local host array; the bands must be in ascending order for the
      // forward-only pointer.
      float freq = this.levels[i];
      // distance from the lower bound of the current range
      float fromLower = freq - start;
      // distance to the upper bound of the current range
      float fromUpper = end - freq;

      // if our value is beyond the upper range...
      if (fromUpper < 0) {
        // Advances at most one range per band, so a band that skips several ranges maps to a
        // nearer-but-wrong index.
        pointer++;
        // prevent over-extending
        if (pointer >= levels.length - 1) {
          // Clamps to the last pair, so frequencies above the top value map to the final index.
          pointer = levels.length - 2;
        }
        // move up to next range
        start = levels[pointer];
        end = levels[pointer + 1];
        fromLower = freq - start;
        fromUpper = end - freq;
      }

      // Check which bound we're closest to
      if (fromLower < fromUpper) {
        // A tie goes to the upper bound; e.g. start 100, end 200, freq 150 gives pointer + 1.
        bandIndex[i] = pointer;
      } else {
        bandIndex[i] = pointer + 1;
      }
    }
  }

  public void stop() {
    if (thread == null) {
      return;
    }
    // Cleared before interrupting so a loop that has just woken also exits.
    running = false;
    thread.interrupt();
    thread = null;
  }

  public void run() {
    while (running) {
      try {
        Thread.sleep(600);
      } catch (InterruptedException e) {
        // An interrupt during the sleep ends the loop even if running is still true.
        break;
      }
      List<ValueModel<Float>> levels = source.getLevels();
      // lower the level of each band whose tracked gain is high and not falling
      for (int tgt = 0; tgt < tracker.gains.length; tgt++) {
        int value = tracker.gains[tgt];
        int diff = value - lastValues[tgt];
        
        if (value > 32 && diff >= 0) {
          // map value to graph frequency
          ValueModel pf = levels.get(bandIndex[tgt]);
          ColorValue style = pf.getStyle();
          float normal = style.normalize((Float) pf.getValue());
          float offset = Math.max(0, normal - style.step);
          offset = style.clamp(offset);
          // Passing this as the origin lets listeners tell these updates from user edits.
          pf.update(style.denormalize(offset), this);
        }
        
        // Stored for every band, so the next pass compares against this pass regardless of whether
        // it adjusted.
        lastValues[tgt] = value;
      }
    }
  }

}
