/*
 * Checked IOException, marked Reportable, thrown when a shader program fails to compile.
 */
package blob.shader;

import blob.errors.Reportable;

import java.io.IOException;

public final class ShaderException extends IOException implements Reportable {
	public ShaderException(String msg) {
		super(msg);
	}
}
