package blob.tap;

import blob.choice.ChoiceOption;

/**
 * An option of a tap choice: besides label, value and code it carries the tap position in the
 * signal chain, where 4 is before and 5 after the fader.
 */
public class TapOption extends ChoiceOption {
    public static final int PRE_FADER = 4;
    public static final int POST_FADER = 5;

    public final int position;

    public TapOption(String label, int position, int value, int code) {
        super(label, value, code);
        this.position = position;
    }

    /**
     * The option for a tap position, labelled by the position.
     */
    public static TapOption of(int position, int value) {
        return new TapOption(labelOf(position), position, value, position);
    }

    static String labelOf(int position) {
        switch (position) {
            case 0:
                return "In";
            case PRE_FADER:
                return "Pre Fader";
            case POST_FADER:
                return "Post Fader";
            default:
                return "Tap " + position;
        }
    }

    /**
     * Whether the tap lies after the fader.
     */
    public boolean isPost() {
        return position >= POST_FADER;
    }

    /**
     * Whether the tap takes its signal past the input (position 0), so that a change of the input
     * gain reaches it.
     */
    public boolean isActive() {
        return position > 0;
    }
}
