package blob.ja;

import blob.settings.ControllerSettings;

/**
 * The options of a session with a console whose strips come in pairs: the strips of each of its
 * sections, each by its pair and its side within the pair.
 */
public class MixerConfig extends ControllerSettings
{
    public Strip[] channels = new Strip[0];
    public Strip[] stereo = new Strip[0];
    public Strip[] fxReturns = new Strip[0];
    public Strip[] groups = new Strip[0];
    public Strip[] mixes = new Strip[0];
    public Strip[] mixAux = new Strip[0];
    public Strip[] matrices = new Strip[0];

    /**
     * A strip of a section: its name, the pair it belongs to and its side, 0 left and 1 right.
     */
    public static final class Strip
    {
        public final String name;
        public final int pair;
        public final int side;

        public Strip(String name, int pair, int side)
        {
            this.name = name;
            this.pair = pair;
            this.side = side;
        }
    }
}
