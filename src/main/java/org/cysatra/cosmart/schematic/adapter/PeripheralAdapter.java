/*
 * Reacts when a Peripheral's SELECTED flag flips by telling the Controller to refresh the config
 * outline and config views. Selecting also updates the pin statuses and writes the peripheral's
 * configuration. Deselecting first discards the peripheral's configuration and then refreshes both
 * views.
 */
package org.cysatra.cosmart.schematic.adapter;

import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.pin.config.controller.Controller;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

public class PeripheralAdapter extends AdapterImpl {

	@Override
	public void notifyChanged(Notification notification) {		
		switch (notification.getFeatureID(Function.class)) {
		case Peripheral.SELECTED:
			
			boolean oldBoolean = notification.getOldBooleanValue();
			boolean newBoolean = notification.getNewBooleanValue();
			Peripheral peripheral = (Peripheral) notification.getNotifier();
			// Only a real change acts; setting the flag to the value it already has is ignored.
			if( newBoolean != oldBoolean){
				if( newBoolean ){
					notifyConfigViewPeripheralSelected( peripheral );
				} else {
					notifyConfigViewPeripheralDiselected( peripheral );
				}
			} 
			break;
		default:
			break;
		}
		
	}
	
	private void notifyConfigViewPeripheralSelected(Peripheral peripheral){
        Controller.getDefault().updateConfigOutlineView();
        Controller.getDefault().updateConfigView();
        Controller.getDefault().updatePinsStatus(peripheral.getName());
        // Any exception from writeConfig is printed and swallowed. The views have already been
        // refreshed by then.
        try {            
            Controller.getDefault().writeConfig(peripheral.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	private void notifyConfigViewPeripheralDiselected(Peripheral peripheral){
       
        // The discard runs before both refreshes, so the views are rebuilt after the peripheral's
        // settings are gone.
        Controller.getDefault().discardDiselectedPeripherlConf(peripheral.getName());
        Controller.getDefault().updateConfigOutlineView();
        Controller.getDefault().updateConfigView();
    }
	
	

}
