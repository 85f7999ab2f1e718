package blob.program;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The program side of a shader handle: the compiled program that draws with it is bound and given
 * its uniforms through this.
 */
public class ShaderProgramImpl {
	public final ShaderProgram program;

	public ShaderProgramImpl(ShaderProgram program) {
		this.program = program;
	}

	public void bind() {
		program.bind();
	}
}
