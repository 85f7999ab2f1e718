/*
 * Builds PEQ band and shelving addresses inside one GEQ rack that is fixed at construction. Each
 * method starts from OscPathBuilder.geqPath(rack, ab) and appends a band or shelving suffix.
 */
package blob.oscpath;

import blob.mixerparts2.ChannelRowBuilder;

/**
 * {@link ChannelRowBuilder.RowSource} that builds PEQ band and shelving
 * paths under {@link OscPathBuilder#geqPath(int, int)} for a fixed rack.
 */
public final class GeqPeqPaths implements ChannelRowBuilder.RowSource {

  final OscPathBuilder owner;
  final int rack;

  public GeqPeqPaths(OscPathBuilder ownerPathBuilder, int ownerRack) {
    owner = ownerPathBuilder;
    rack = ownerRack;
  }

  @Override
  public String getGain(int ab, int band) {
    // For example, rack 1, ab 0, band 3 gives "Mixing/GEQRack2,1/AB,0/PEQ/Band,3/Frequency". The
    // next three methods swap the last segment for Gain, Q and Bypass.
    return OscPathBuilder.geqPath(rack, ab) + "/PEQ/Band,"+ band +"/Frequency";
  }

  @Override
  public String getPan(int ab, int band) {
    return OscPathBuilder.geqPath(rack, ab) + "/PEQ/Band,"+ band +"/Gain";
  }

  @Override
  public String getLevel(int ab, int band) {
    return OscPathBuilder.geqPath(rack, ab) + "/PEQ/Band,"+ band +"/Q";
  }

  @Override
  public String getSourceName(int ab, int band) {
    return OscPathBuilder.geqPath(rack, ab) + "/PEQ/Band,"+ band +"/Bypass";
  }

  // --- Low/high shelving paths ---

  @Override
  public String getEdgeGain(int ab) {
    // The edge methods cover the shelving filters. Gain and Level address the low shelf On and Q,
    // while Pan and Name address the high shelf On and Q.
    return OscPathBuilder.geqPath(rack, ab) + "/PEQ/LowShelving/On";
  }

 @Override
 public String getEdgeLevel(int ab) {
    return OscPathBuilder.geqPath(rack, ab) + "/PEQ/LowShelving/Q";
  }

  @Override
  public String getEdgePan(int ab) {
    return OscPathBuilder.geqPath(rack, ab) + "/PEQ/HighShelving/On";
  }

  @Override
  public String getEdgeName(int ab) {
    return OscPathBuilder.geqPath(rack, ab) + "/PEQ/HighShelving/Q";
  }

}
