package blob.settings7;

/**
 * The analyzer part of the user settings, saved under "rta"; no field of it is read in this tree.
 */
public final class RtaSettings {

}
