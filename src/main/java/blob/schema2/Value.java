/*
 * One decoded property element, tied to its owning instance and repeat index.
 */
package blob.schema2;

public final class Value{
    public final Instance owner;
    public Property property;
    public Object data;
    public int index;

    public Value(Instance owner){
        this.owner=owner;
    }
}
