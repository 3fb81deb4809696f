/*
 * Declares two methods, one taking a ConfigData target and one taking a PartNumber chip.
 */
package org.cysatra.cosmart.handlers;

public class ConfigUI {
	
	public void switchTarget(ConfigData newTarget) {
		
	}
	
	public void switchChip(PartNumber newChipPartNumber) {
		
	}
}
