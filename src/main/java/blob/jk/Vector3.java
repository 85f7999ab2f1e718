/*
 * Reads three consecutive four-byte ints from a context as x, y and z float components.
 */
package blob.jk;

import blob.buffer.Context;

final class Vector3 {
    public float xComp;
    public float yComp;
    public float zComp;

    public Vector3(Context context) {
        this.xComp = context.readInt();
        this.yComp = context.readInt();
        this.zComp = context.readInt();
    }
}
