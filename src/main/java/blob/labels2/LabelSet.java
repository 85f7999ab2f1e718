/*
 * Turns one stored value into labels of the form code/format/value, where each accessor fixes its
 * own format number and all of them share code 68, so nameLabel() with value 5 gives "68/6/5". The
 * nested NullLabelSet is built with value 0. It returns null for the name and type labels and
 * moves the other six to format numbers 15 to 20.
 */
package blob.labels2;

public class LabelSet extends LabelBase {
	public LabelSet(int value) {
		super(value);
	}
	
	public String nameLabel() {
		return this.format(6);
	}
	
	public String typeLabel() {
		return this.format(8);
	}
	
	public String sizeLabel() {
		return this.format(9);
	}
	
	public String dateLabel() {
		return this.format(10);
	}
	
	public String attrLabel() {
		return this.format(11);
	}
	
	public String modeLabel() {
		return this.format(12);
	}
	
	public String statusLabel() {
		return this.format(13);
	}

	public String flagsLabel() {
		return this.format(14);
	}
	
	@Override
	public final int code() {
		return 68;
	}
	
	/**
	 * Example: sizeLabel() here yields "68/15/0", where the parent would give "68/9/value".
	 */
	public static final class NullLabelSet extends LabelSet {
		public NullLabelSet() {
			super(0);
		}
		
		@Override
		public final String nameLabel() {
			return null;
		}
		
		@Override
		public final String typeLabel() {
			return null;
		}
		
		@Override
		public final String sizeLabel() {
			return this.format(15);
		}
		
		@Override
		public final String dateLabel() {
			return this.format(16);
		}
		
		@Override
		public final String attrLabel() {
			return this.format(17);
		}
		
		@Override
		public final String modeLabel() {
			return this.format(18);
		} 
		
		@Override
		public final String statusLabel() {
			return this.format(19);
		}
		
		@Override
		public final String flagsLabel() {
			return this.format(20);
		}
	}
}
