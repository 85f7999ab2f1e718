package blob.styling;

/**
 * A widget whose look is chosen by an icon style name.
 */
public interface IconStyleable {
    void setIconName(String iconStyle);
}
