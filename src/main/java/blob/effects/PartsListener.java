package blob.effects;

/**
 * Told when the visible parts of a strip change, so the owner can lay them out again.
 */
public interface PartsListener
{
    void onPartsChanged( boolean long_ );
}
