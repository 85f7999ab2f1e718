package blob.spectrum;

/**
 * Source of the band that currently holds the highest level of a spectrum.
 */
public interface PeakSource {
    int getTopBand();
}
