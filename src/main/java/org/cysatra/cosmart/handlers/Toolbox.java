/*
 * Holds one ConfigUI reference, which stays null until setConfigUI supplies one.
 */
package org.cysatra.cosmart.handlers;

public class Toolbox {
	private ConfigUI configUI = null;
	
	public void setConfigUI(ConfigUI configUI) {
		this.configUI = configUI;
	}
	
	public ConfigUI getConfigUI() {
		return configUI;
	}
}
