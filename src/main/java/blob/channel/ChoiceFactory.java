package blob.channel;

import blob.choice.ChoiceOption;

/**
 * Builds the options of a band's filter type choice; the option's code is the filter type, its
 * label the type's family.
 */
public final class ChoiceFactory {
    private ChoiceFactory() {
    }

    public static ChoiceOption option(int filterType, int value) {
        return new ChoiceOption(labelOf(filterType), value, filterType);
    }

    static String labelOf(int filterType) {
        switch (filterType) {
            case 0, 1:
                return "Bell";
            case 2, 11, 12, 13, 14, 17, 29, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43:
                return "High Cut";
            case 3, 7, 8, 9, 10, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 30, 31, 32:
                return "Low Cut";
            case 4, 50, 51:
                return "Low Shelf";
            case 5, 52, 53:
                return "High Shelf";
            default:
                return "Type " + filterType;
        }
    }
}
