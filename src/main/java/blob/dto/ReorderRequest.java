package blob.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of an IDCA reorder: for each new position, the current index of the IDCA that moves there.
 */
public final class ReorderRequest {
	public List<Integer> newIndices = new ArrayList<>();
}
