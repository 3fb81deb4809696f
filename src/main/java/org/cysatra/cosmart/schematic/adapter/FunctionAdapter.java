/*
 * EMF adapter that reacts when a Function's CONNECTED flag flips and updates the MCU widget. It
 * first resets the function's pin to its original status. Then it marks the pin as conflicting or
 * configured, depending on how many of the pin's functions are connected. Last, it sets the status
 * of each peripheral linked to that pin and registers or clears the peripheral's conflict with the
 * Controller.
 */
package org.cysatra.cosmart.schematic.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Pin;
import org.cysatra.mcu.ui.widget.MCUWidget;
import org.cysatra.pin.config.controller.Controller;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

public class FunctionAdapter extends AdapterImpl{

	/**
	 * Set once by the constructor and used for every status update, so it must be non-null before
	 * any notification arrives.
	 */
	MCUWidget widget = null;
	public FunctionAdapter( MCUWidget widget){
		this.widget = widget;
	}	
	
	@Override
	public void notifyChanged(Notification notification) {		
		// Every feature other than CONNECTED falls through to default and is ignored.
		switch (notification.getFeatureID(Function.class)) {
		case Function.CONNECTED:
			boolean oldBoolean = notification.getOldBooleanValue();
			boolean newBoolean = notification.getNewBooleanValue();
			// Only a real flip triggers the refresh; setting the flag to the value it already has
			// changes nothing.
			if( newBoolean != oldBoolean){
				Function function = (Function) notification.getNotifier();
				List<Function> connectedFunctions 
					= countConnectedFunctions( function);
				
				// 如果有同一个pin被选中多个功能
				// 设置PIN 的Configured状态
				widget.setOriginalStatus( function.getPin().getId());
				
				// 先设置PIN的状态,再设置Peripherl的状态
				if( connectedFunctions.size() > 1){
					// Two or more connected functions on one pin count as a conflict. The tooltip
					// maps each function's peripheral name, or the key "null" when there is none,
					// to the function name. If two functions share a peripheral name, only the
					// last one is kept.
					Map<String, String> toolTip = new HashMap<String, String>();
					for( Function f: connectedFunctions){
						Peripheral peripheral = f.getPeripheral();
						if( peripheral == null ){
							toolTip.put("null",f.getName());
						} else {
							toolTip.put(f.getPeripheral().getName(),f.getName());
						}
					}
					
					widget.setConflictStatus( function.getPin().getId(), toolTip);
				} else {
					// With one connected function this marks its pin configured. With none the
					// loop does nothing, so the pin keeps the original status set above.
					for( Function f: connectedFunctions){
						String peripheral = null ;
						if ( f.getPeripheral() != null && !"".equals(f.getPeripheral())){
							peripheral = f.getPeripheral().getName();
						}
						widget.setConfiguredStatus( f.getPin().getId(), 
								peripheral, f.getName());
					}					
				}
				
				// 设置 pin 所相关的 Peripheral 的状态
				// 状态值: 0 未选择, 1 已选择, 2 冲突
				List<Peripheral> peripherals 
					= getPeripherals( function.getPin());
				// The list has one entry per function on the pin, so a peripheral can be visited
				// more than once, and null entries are skipped.
				for( Peripheral peripheral: peripherals){	
					if( peripheral != null ){
						
						if( peripheral.isSelected() == false ){
							widget.setPeripheralStatus( peripheral.getName(), 
									MCUWidget.ORIGINAL);
						}else {	
							// CONFLICT and a registered conflict; otherwise CONFIGURED and the
							// conflict is cleared.
							if( isConflicted(peripheral)){
								widget.setPeripheralStatus( peripheral.getName(), 
										MCUWidget.CONFLICT);
								Controller.getDefault()
									.produceConflict(peripheral.getName());
								
							} else {
								widget.setPeripheralStatus( peripheral.getName(), 
										MCUWidget.CONFIGURED);
								Controller.getDefault()
									.eleminateConflict(peripheral.getName());
								
							}
						}
					}
				}
				
			} 
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Collects the peripheral of every function on the pin in order, keeping duplicates and nulls.
	 */
	private List<Peripheral> getPeripherals(Pin pin) {
		List<Peripheral> peripherals = new ArrayList<Peripheral>();
		for( Function function: pin.getFunctions()){
			peripherals.add(function.getPeripheral());
		}
		return peripherals;
	}
	
	/**
	 * True as soon as any function of the peripheral is connected on a pin that has two or more
	 * connected functions.
	 */
	private boolean isConflicted(Peripheral peripheral){
		for( Function function: peripheral.getFunctions() ){
			if ( isConflicted(function)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Check whether the given function is conflict with other function
	 * connected on the same pin.
	 * @param function
	 * @return
	 */
	private boolean isConflicted(Function function){
		List<Function> connectedFunctions 
			= countConnectedFunctions( function);
		
		// The contains check limits this to connected functions. Example: a pin has A and B
		// connected and C not; A returns true, C returns false.
		if( connectedFunctions.size() > 1 && 
				connectedFunctions.contains(function)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Return a list of functions which are connected and linked to the given function's pin
	 * @param function
	 * @return
	 */
	private List<Function> countConnectedFunctions(Function function){
		return countConnectedFunctions(function.getPin());
	}
	
	/**
	 * 返回与Pin有关系的并且是被选择的 Function 列表
	 * @return
	 */
	private List<Function> countConnectedFunctions(Pin pin ){
		List<Function> connectedFunctions = new ArrayList<Function>();
		for( Function function: pin.getFunctions()){
			if( function.isConnected()){
				connectedFunctions.add(function);
			}
		}
		return connectedFunctions;
	}
	
}
