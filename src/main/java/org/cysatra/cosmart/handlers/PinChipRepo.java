/*
 * Builds the list of known chips from a built-in table of part and package names.
 */
package org.cysatra.cosmart.handlers;

public class PinChipRepo {

	// part, package
	private String[][] pinChipTbl = {
			{"NUC140VE3AN", "LQFP100"},
	};

	public PartNumber[] listPinChips() {
		PartNumber[] list = new PartNumber[pinChipTbl.length];
		int i = 0;
		for (String[] pinChip : pinChipTbl) {
			// Column 0 holds the part name and column 1 the package.
			list[i++] = new PartNumber(pinChip[0], pinChip[1]);
		}
		
		return list;
	}
}
