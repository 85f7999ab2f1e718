package blob.ll;

/**
 * An FX preset of a rack: its name, the FX type it was stored from, and whether the user saved it.
 */
public interface Preset
{
    String getName();

    int getFxType();

    boolean isUser();
}
