package blob.dto;

import blob.assign.Assignment;

import java.util.ArrayList;
import java.util.List;

/**
 * Body that sets the members of an IDCA.
 */
public final class DcaRequest {
	public List<Assignment> members = new ArrayList<>();
}
