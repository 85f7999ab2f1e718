/*
 * Loads shaders by name through one ShaderProgramLoader with smooth lines enabled, and records
 * each program that compiles; failed loads throw and are not recorded.
 */
package blob.shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.ArrayList;
import java.util.List;

public final class ShaderManager {
	public final ShaderProgramLoader loader = new ShaderProgramLoader();
	public final List<ShaderProgram> shaders = new ArrayList<>();

	public ShaderProgram load(String shader) throws ShaderException {
		final ShaderProgram p = loader.loadShader(shader, true);
		shaders.add(p);
		return p;
	}
}
