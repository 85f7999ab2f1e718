package blob.channel;

/**
 * One band of a chart panel as its controls show it: its name, the text of its switch and the
 * values of its two cursors.
 */
public interface BandItem {
    String getLabel();

    String getSwitchValue();

    String getXValue();

    String getYValue();
}
