package blob.render;

import blob.handle.ShaderHandle;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * Collects quads (position, depth, packed colour, texture coordinates) and draws them through one
 * shader; {@link #apply} gets the projection matrix after the shader is bound, so a subclass sets
 * its uniforms there.
 */
public abstract class ScreenRenderer {
    private static final int FLOATS_PER_VERTEX = 6;

    public final ShaderHandle handle;
    public Texture texture;

    private final Matrix4 projection = new Matrix4();
    private final float[] vertices;
    private final short[] indices;
    private final Mesh mesh;
    private int vertexCount, indexCount;

    public ScreenRenderer(ShaderHandle handle, int maxVertices, int maxIndices) {
        this.handle = handle;
        vertices = new float[maxVertices * FLOATS_PER_VERTEX];
        indices = new short[maxIndices];
        mesh = new Mesh(false, maxVertices, maxIndices,
                new VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
    }

    public abstract void apply(Matrix4 projTrans);

    /**
     * Makes room for a quad of the given vertex and index counts, dropping the quads not yet
     * drawn where they leave too little; false where the quad is larger than the whole buffer.
     */
    public boolean reserve(int vertexCount, int indexCount) {
        if (this.vertexCount + vertexCount > vertices.length / FLOATS_PER_VERTEX
                || this.indexCount + indexCount > indices.length) {
            this.vertexCount = 0;
            this.indexCount = 0;
        }
        if (vertexCount > vertices.length / FLOATS_PER_VERTEX || indexCount > indices.length) return false;
        // Two triangles over the four corners the caller adds next.
        short first = (short) this.vertexCount;
        indices[this.indexCount++] = first;
        indices[this.indexCount++] = (short) (first + 1);
        indices[this.indexCount++] = (short) (first + 2);
        indices[this.indexCount++] = (short) (first + 2);
        indices[this.indexCount++] = (short) (first + 3);
        indices[this.indexCount++] = first;
        return true;
    }

    /**
     * Takes the projection that the queued quads are drawn under.
     */
    public void prepare(Matrix4 projTrans) {
        projection.set(projTrans);
    }

    public void vertex(float x, float y, float z, float color, float u, float v) {
        int i = vertexCount++ * FLOATS_PER_VERTEX;
        vertices[i] = x;
        vertices[i + 1] = y;
        vertices[i + 2] = z;
        vertices[i + 3] = color;
        vertices[i + 4] = u;
        vertices[i + 5] = v;
    }

    /**
     * Draws the queued quads with the shader and texture, then empties the queue.
     */
    public void render() {
        if (indexCount == 0 || texture == null) return;
        ShaderProgram shader = handle.program;
        shader.bind();
        apply(projection);
        texture.bind(0);
        shader.setUniformi("u_texture", 0);
        mesh.setVertices(vertices, 0, vertexCount * FLOATS_PER_VERTEX);
        mesh.setIndices(indices, 0, indexCount);
        mesh.render(shader, GL20.GL_TRIANGLES, 0, indexCount);
        vertexCount = 0;
        indexCount = 0;
    }
}
