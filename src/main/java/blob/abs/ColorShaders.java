/*
 * Compiles the shader programs and the small texture shared by every color-picker widget, and
 * frees them together. All programs use the same vertex shader with a different fragment shader;
 * the two extended programs for the HSV and RGB strips are built only when extended is set. The
 * texture is a 2x2 white image with repeat wrapping that widgets pass to their grids with a
 * shader. dispose releases each item the constructor created.
 */
package blob.abs;

import blob.graphics.Colors;
import blob.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import blob.handle.ShaderHandle;
import blob.program.ShaderProgramImpl;
import blob.shader.ShaderException;
import blob.shader.ShaderProgramLoader;

import blob.scene2.Disposable;

public final class ColorShaders implements Disposable {

	private final ShaderProgramLoader shaderLoader;

	/**
	 * Fixed to true, so the HSV and RGB programs are always compiled and always disposed.
	 */
	private final boolean extended = true;

	ShaderHandle paletteShader;
	ShaderHandle verticalBarShader;

	ShaderHandle hsvShader;
	ShaderHandle rgbShader;

	ShaderHandle checkerboardShader;

	Texture texture;

	public ColorShaders(ShaderProgramLoader loader) throws ShaderException {
		this.shaderLoader = loader;
		// A failed compile throws ShaderException out of the constructor, leaving any program
		// compiled before it undisposed.
		paletteShader = new ShaderHandle(shaderLoader.compileProgram("color/default.vert", "color/palette.frag", true), ShaderProgramImpl::new);
		verticalBarShader = new ShaderHandle(shaderLoader.compileProgram("color/default.vert", "color/verticalBar.frag", true), ShaderProgramImpl::new);
		checkerboardShader = new ShaderHandle(shaderLoader.compileProgram("color/default.vert", "color/checkerboard.frag", true), ShaderProgramImpl::new);
		if (extended) {
			hsvShader = new ShaderHandle(shaderLoader.compileProgram("color/default.vert", "color/hsv.frag", true), ShaderProgramImpl::new);
			rgbShader = new ShaderHandle(shaderLoader.compileProgram("color/default.vert", "color/rgb.frag", true), ShaderProgramImpl::new);
		}

		// A plain white 2x2 image fills the whole surface, so the color comes entirely from the
		// fragment shader.
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGB888);
		pixmap.setColor(Colors.WHITE);
		int color = pixmap.colorValue;

		pixmap.drawRect(0, 0, 2, 2, color);

		texture = new Texture(pixmap);
		Texture.TextureWrap wrapMode = Texture.TextureWrap.Repeat;
		texture.setWrap(wrapMode, wrapMode);
		// The pixmap is freed as soon as the texture has been built from it.
		pixmap.dispose();
	}

	@Override
	public final void dispose() {
		texture.dispose();
		paletteShader.program.dispose();
		verticalBarShader.program.dispose();
		checkerboardShader.program.dispose();
		// Uses the same flag as the constructor so only compiled programs are disposed.
		if (extended) {
			hsvShader.program.dispose();
			rgbShader.program.dispose();
		}
	}
}
