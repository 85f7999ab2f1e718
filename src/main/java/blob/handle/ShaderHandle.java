package blob.handle;

import blob.program.ShaderProgramImpl;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.function.Function;

/**
 * A compiled shader program, with the program object made for it by the given factory.
 */
public final class ShaderHandle {
	public final ShaderProgram program;
	public final ShaderProgramImpl impl;

	public ShaderHandle(ShaderProgram program, Function<ShaderProgram, ? extends ShaderProgramImpl> factory) {
		this.program = program;
		this.impl = factory.apply(program);
	}
}
