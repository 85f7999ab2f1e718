/*
 * Position, size and identity queries shared by channels and segments, so the splitting code
 * handles both alike.
 */
package blob.routing5;

public interface Routable {

    int getOffset();

    int getColumn();

    int getRow();

    int getLength();

    boolean isStereo();

    Routable getParent();

    int getIndex();

    String getName();

}
