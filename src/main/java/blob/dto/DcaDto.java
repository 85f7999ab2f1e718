package blob.dto;

import blob.assign.Assignment;

import java.util.ArrayList;
import java.util.List;

/**
 * One IDCA as the API reports it: its index and the channels it controls.
 */
public final class DcaDto {
	public int index;
	public List<Assignment> members = new ArrayList<>();

	/**
	 * Every IDCA, in list order.
	 */
	public static final class DcaListDto {
		public List<DcaDto> dcas = new ArrayList<>();
	}
}
