/*
 * Common header: a magic byte that defaults to 0x43, plus the type and flags that encode ORs into
 * one byte.
 */
package blob.apy;

public final class Header
{
    public byte magic = 0x43;
    public byte type;
    public byte flags;
}
