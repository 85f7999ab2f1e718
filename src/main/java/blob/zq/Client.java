package blob.zq;

/**
 * A remote client that asks a console for access.
 */
public interface Client
{
}
