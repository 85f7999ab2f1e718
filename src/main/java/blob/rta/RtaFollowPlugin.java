/*
 * Meter layout that only supplies a display name and a short code for RTA follow; everything else
 * comes from MeterLayout.
 */
package blob.rta;

import blob.meter.MeterLayout;

/**
 * Plugin to control RTA follow
 */
public final class RtaFollowPlugin extends MeterLayout {

  @Override
   public final String getDisplayName() {
    return "RTA follow";
  }

  @Override
   public final String getShortCode() {
    return "PAFL";
  }


}
