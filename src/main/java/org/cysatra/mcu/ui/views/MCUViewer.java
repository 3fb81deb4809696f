package org.cysatra.mcu.ui.views;

import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.mcu.ui.widget.MCUWidget;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows a schematic's chip in an MCUWidget and turns the user's clicks into model changes.
 */
public class MCUViewer
{
    private final MCUWidget widget;

    private Schematic input;

    private boolean listening;

    public MCUViewer(Composite parent)
    {
        widget = new MCUWidget(parent, SWT.NONE);
    }

    public MCUWidget getWidget()
    {
        return widget;
    }

    public void setInput(Schematic schematic)
    {
        input = schematic;
        // Only the first chip is shown, and a null schematic clears the widget.
        widget.setChip(schematic == null ? null : schematic.getChips().get(0));
    }

    /**
     * A click on a peripheral toggles its selection; the model's adapters do the rest.
     */
    public void initListeners()
    {
        // Guards against a second mouse listener, which would toggle each click twice and cancel
        // it out.
        if (listening)
            return;
        listening = true;
        widget.addMouseListener(new MouseAdapter() {
            public void mouseUp(MouseEvent e)
            {
                String name = widget.getPeripheralAt(e.x, e.y);
                // Only left clicks on a peripheral box count. A press elsewhere starts a drag in
                // MCUWidget instead.
                if (e.button != 1 || name == null || input == null)
                    return;
                Peripheral peripheral = input.getChips().get(0).getIndex().getPeripheral(name);
                peripheral.setSelected(!peripheral.isSelected());
            }
        });
    }
}
