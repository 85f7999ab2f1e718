/*
 * Reads vertex and fragment sources from lib/shaders, adjusts their version directive and compiles
 * them into ShaderProgram objects. On its first call, loadDefault decides whether modern shaders
 * are supported from the GL shading language version and a launch flag. That result, kept in
 * shadersSupported, also decides whether compileProgram rewrites sources into legacy GLSL when
 * asked. If the modern default shader fails to compile, an analytics event is sent, support is
 * turned off and the legacy shader is loaded instead. Before loadDefault runs, shadersSupported is
 * false, so compileProgram with boilerEdge set rewrites to legacy.
 */
package blob.shader;

import blob.analytics.Analytics;
import blob.analytics.AnalyticsEvent;
import com.badlogic.gdx.Gdx;
import blob.fontcache.AssetLocator;
import blob.settings.LaunchFlags;
import blob.platform.Platform;
import blob.util.Strings;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Handles shader loading and compilation and GLES 2.0 vs 3.0 compatibility.
 */
public final class ShaderProgramLoader {
	private String glVersion = "";
	private boolean versionChecked = false;
	public boolean shadersSupported;

	public ShaderProgram loadDefault() throws ShaderException {
		if (!versionChecked) {
			boolean supported = true;
			// With no GL20 context, support stays true. A version containing GLSL ES 1. or 2., or
			// starting with 1. or 2., turns it off unless it names the Nvidia Cg compiler; e.g.
			// "OpenGL ES GLSL ES 3.00" stays supported.
			if (Gdx.graphics.getGL20() != null) {
				glVersion = Gdx.graphics.getGL20().glGetString(GL20.GL_SHADING_LANGUAGE_VERSION);

				if (glVersion != null) {
					if (glVersion.toLowerCase().contains("nvidia via cg compiler")) {
						supported = true; // Cg compiler
					} else if (glVersion.contains("GLSL ES 1.") || glVersion.contains("GLSL ES 2.")) {
						supported = false;
					} else if (glVersion.startsWith("1.") || glVersion.startsWith("2.")) {
						supported = false;
					}
				}
			}

			// The legacyShaders launch flag turns support off whatever the detection found.
			if (LaunchFlags.getBoolean("legacyShaders", false)) {
				supported = false;
			}

			versionChecked = true;
			shadersSupported = supported;
		}

		if (shadersSupported) {
			try {
				return loadShader("shapes", false);
			} catch (ShaderException e) {
				Analytics.getInstance().track(new AnalyticsEvent("screen", "shader")
					.put("gles200", String.valueOf(shadersSupported))
					.put("shaderVersion", glVersion)
					.put("error", e.getMessage())
				);
				// Support stays off from here on, so later boilerEdge compiles are rewritten to
				// legacy.
				shadersSupported = false; // bork it
			}
		}

		// Used when support is off or the modern shader failed; any failure here reaches the
		// caller.
		return loadShader("legacyShapes", false);
	}

	/**
	 * Load program appropriate for current shader version.
	 */
	public ShaderProgram loadShader(String shaderName, boolean smoothLines) throws ShaderException {
		return compileProgram(shaderName + ".vert", shaderName + ".frag", smoothLines);
	}

	/**
	 * Load and compile program.
	 *
	 * @param boilerEdge convert vertex and fragment shader to legacy GLSL when modern shaders are not supported
	 */
	public ShaderProgram compileProgram(String vertex, String fragment, boolean boilerEdge) throws ShaderException {
		final String vert = AssetLocator.resolveAsset("lib/shaders/" + vertex).readString("UTF-8");
		final String frag = AssetLocator.resolveAsset("lib/shaders/" + fragment).readString("UTF-8");

		String vertShader = normalizeVersion(vert);
		String fragShader = normalizeVersion(frag);
		// The legacy rewrite runs only when the caller asks for it and support is off.
		if (boilerEdge && !shadersSupported) {
			vertShader = toLegacyVertex(vertShader);
			fragShader = toLegacyFragment(fragShader);
		}

		final ShaderProgram program = new ShaderProgram(vertShader, fragShader);
		if (!program.isCompiled()) {
			// The error ends with the first line of each processed source, usually its version
			// directive.
			String shaderVersion = vertShader.split("\n")[0] + ", " + fragShader.split("\n")[0];
			throw new ShaderException("Compilation failed. Version: " + glVersion + ", shader: " + vertex + ", " + fragment + ":\n" + program.getLog() + "\n" + shaderVersion);
		}
		return program;
	}

	private static String toLegacyFragment(String shader) {
		shader = shader.replace("out vec4 fragColor;", "");
		// Replaces fragColor only where non-word characters or the start of the text surround it,
		// e.g. " fragColor = c;" becomes " gl_FragColor = c;".
		shader = Strings.replaceAll("(^|[\\W]+)fragColor([\\W]+)", "$1gl_FragColor$2", shader);
		shader = Strings.replaceAll("^in ", "varying ", shader);
		shader = Strings.replaceAll("^#version.+$", "", shader);
		// Rewrites every texture( call that starts at a word boundary.
		shader = Strings.replaceAll("\\btexture\\(", "texture2D(", shader);

		return shader;
	}

	private static String toLegacyVertex(String shader) {
		shader = Strings.replaceAll("^in ", "attribute ", shader);
		shader = Strings.replaceAll("^out ", "varying ", shader);
		shader = Strings.replaceAll("^#version.+$", "", shader);
		return shader;
	}

	/**
	 * Only sources starting with #version change, and only on a core profile, where the first
	 * directive becomes #version 330 core.
	 */
	private static String normalizeVersion(String shader) {
		if (!shader.startsWith("#version")) {
			return shader;
		}

		if (Platform.isCoreProfile()) {
			return shader.replaceFirst("#version.+", "#version 330 core");
		}

		return shader;
	}

}
