package blob.channel;

/**
 * Tells a track linker which parameters of a strip to leave unlinked.
 */
public interface LinkFilter extends ItemFilter
{
}
