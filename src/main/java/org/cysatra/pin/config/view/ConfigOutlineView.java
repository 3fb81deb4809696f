/*
 * Shows, in one SWT tree, a node for each catalog of the schematic's first chip that has at least
 * one selected peripheral, with those peripherals as its children. Each refresh rebuilds the tree
 * from scratch.
 */
package org.cysatra.pin.config.view;

import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Schematic;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * The outline of the configuration: the selected peripherals by catalog.
 */
public class ConfigOutlineView extends ViewPart
{
    public static final String ID = "org.cysatra.pinConfig.view.ConfigOutlineView";

    private Tree tree;

    public void createPartControl(Composite parent)
    {
        // The tree exists only after createPartControl, so refresh and setFocus depend on it
        // having run.
        tree = new Tree(parent, SWT.NONE);
    }

    /** @param schematic null empties the outline */
    public void refresh(Schematic schematic)
    {
        tree.removeAll();
        if (schematic == null)
            return;
        // Only the first chip's catalogs are listed.
        for (Catalog catalog : schematic.getChips().get(0).getCatalogs())
        {
            // Made lazily on the first selected peripheral, so a catalog with nothing selected
            // leaves no empty node.
            TreeItem item = null;
            for (Peripheral peripheral : catalog.getPeripherals())
            {
                if (!peripheral.isSelected())
                    continue;
                if (item == null)
                {
                    item = new TreeItem(tree, SWT.NONE);
                    item.setText(catalog.getName());
                }
                new TreeItem(item, SWT.NONE).setText(peripheral.getName());
            }
            // Expanded after its children exist, so every listed peripheral shows without a click.
            if (item != null)
                item.setExpanded(true);
        }
    }

    public void setFocus()
    {
        tree.setFocus();
    }
}
