package blob.el;

/**
 * Keys under which an effect stores its child nodes and its shared properties.
 */
public final class Flags {
    /** The sections (bands, channels) of an effect. */
    public static final String SECTIONS = "sections";
    /** The default node of an effect. */
    public static final String DEFAULT = "default";
    /** A list of typed child nodes. */
    public static final String TYPED = "typed";
    /** Child nodes nested below a parent node. */
    public static final String NESTED = "nested";
    /** The bypass switch of a section. */
    public static final String BYPASS = "bypass";
    /** The tap tempo shared by all delays. */
    public static final String GLOBAL_TAP = "globalTap";

    private Flags() {
    }
}
