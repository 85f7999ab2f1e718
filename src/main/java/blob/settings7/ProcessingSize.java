package blob.settings7;

/**
 * The processing view size part of the user settings, saved under "processingSize"; no field of it
 * is read in this tree.
 */
public final class ProcessingSize {

}
