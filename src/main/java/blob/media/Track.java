package blob.media;

/**
 * A track that a player offers for playing, shown by its title.
 */
public interface Track {
    String getTitle();
}
