/*
 * Lists each given peripheral as a tree row, with a child row for each of its functions and that
 * function's pin, and marks conflicts in red. refresh clears the tree and rebuilds it entirely
 * from its arguments. A resize listener on the parent records the view's width in a static field
 * for other code to read.
 */
package org.cysatra.pin.config.view;

import java.util.Collection;
import java.util.List;

import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.Peripheral;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * The configured peripherals with their functions and the pins they take; a peripheral in
 * conflict, and each function on a pin that another connected function takes, show in red.
 */
public class ConfigurationView extends ViewPart
{
    public static final String ID = "org.cysatra.pinConfig.view.ConfigurationView";

    /** The width of the view, beside which the chip editor stands. */
    public static int sumWidth;

    private Tree tree;

    public void createPartControl(final Composite parent)
    {
        // FULL_SELECTION makes a selected row highlight across both columns.
        tree = new Tree(parent, SWT.FULL_SELECTION);
        tree.setHeaderVisible(true);
        for (String name : new String[] {"Peripheral / Function", "Pin"})
        {
            TreeColumn column = new TreeColumn(tree, SWT.NONE);
            column.setText(name);
            column.setWidth(140);
        }
        parent.addControlListener(new ControlAdapter() {
            public void controlResized(ControlEvent e)
            {
                // Set on each resize of the parent, so it stays zero until the first resize event.
                sumWidth = parent.getSize().x;
            }
        });
    }

    public void refresh(List<Peripheral> peripherals, Collection<String> conflicts)
    {
        tree.removeAll();
        // A system color belongs to the display, so one lookup serves every row and nothing here
        // disposes it.
        Color red = tree.getDisplay().getSystemColor(SWT.COLOR_RED);
        for (Peripheral peripheral : peripherals)
        {
            TreeItem item = new TreeItem(tree, SWT.NONE);
            // Matched by name, so conflicts must hold names exactly as getName returns them.
            boolean conflict = conflicts.contains(peripheral.getName());
            item.setText(peripheral.getName() + (conflict ? " (conflict)" : ""));
            if (conflict)
                item.setForeground(red);
            for (Function function : peripheral.getFunctions())
            {
                TreeItem child = new TreeItem(item, SWT.NONE);
                // The pin cell is the pin's number and name, for example "23 PB.2".
                child.setText(new String[] {function.getName(), function.getPin().getId() + " " + function.getPin().getName()});
                // A function turns red when any other function on its pin is connected, whether or
                // not this one is. Further matches only set red again.
                for (Function other : function.getPin().getFunctions())
                    if (other != function && other.isConnected())
                        child.setForeground(red);
            }
            item.setExpanded(true);
        }
    }

    public void setFocus()
    {
        tree.setFocus();
    }
}
