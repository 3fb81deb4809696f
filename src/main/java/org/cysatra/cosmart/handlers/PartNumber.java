/*
 * Pairs a chip part name with its package name, both fixed at construction, and prints them
 * together.
 */
package org.cysatra.cosmart.handlers;

public class PartNumber {
	private String partName;
	private String packageName;
	
	public PartNumber(String partName, String packageName) {
		this.partName = partName;
		this.packageName = packageName;
	}
	
	public String getPartName() {
		return partName;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	@Override
	public String toString() {
		// For example, part NUC140VE3AN with package LQFP100 prints as "NUC140VE3AN (LQFP100)".
		return getPartName() + " (" + getPackageName() + ")";
	}
}
