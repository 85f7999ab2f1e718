/*
 * Builds a send Matrix with the default layout: one enable flag, then one formatted send per
 * element of the matrix's sends array, all using the bus router's send format.
 */
package blob.busbuild;

import blob.block.BlockBuilder;
import blob.channel.Matrix;
import blob.busnode.NodeBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Send matrix builder.
 */
public final class MatrixBuilder extends BlockBuilder<Matrix, NodeBase<?, ?>> {

	/**
	 * Instantiate.
	 */
	public MatrixBuilder(NodeBase<?, ?> owner) {
		super(owner);
	}

	/**
	 * Build component, one send per matrix slot.
	 */
	public final Matrix buildMatrix() {
		Matrix self = new Matrix(Matrix.defaultLayout);
		self.setEnabled(bindFlag(
			this.owner.params.matrixEnableParam(), false));
		// The loop bound comes from the matrix itself, so the list length matches the layout's
		// send count.
		List entries = new ArrayList<>();
		for (int i = 0; i < self.sends.length; i++) {
			entries.add(bindFormatted(
				this.owner.params.matrixSendParam(i),
				this.controller.busRouter.sendFormat));
		}
		self.setSends(entries);
		self.attach((Object) null);
		return self;
	}
}
