/*
 * Builds a single-selection table with one row per data entry, each row a String[] spread across
 * the four columns. OK or a double-click stores the chosen row, calls showUI, then closes. Because
 * the dialog does not block, a subclass reads the choice in showUI through the getters, which
 * index the row with ChipsDataOption constants.
 */
package org.cysatra.mcu.ui.views;

import org.cysatra.cosmart.database.ChipsDataOption;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Lists the chips, a row {manufacturer, series, family, chip} each, and hands the chosen one to
 * showUI on OK. open() does not wait for the user.
 */
public class SelectChipDialog extends Dialog
{
    private static final String[] COLUMNS = {"Manufacturer", "Series", "Family", "Chip"};

    /**
     * Table rows are added in this order, so a table selection index is also an index into this
     * array.
     */
    private final Object[] data;

    private Table table;

    private String[] selected;

    public SelectChipDialog(IWorkbenchWindow window, Object[] data)
    {
        super(window.getShell());
        this.data = data;
        // open() returns at once, so the choice cannot be read after it; it reaches showUI
        // instead.
        setBlockOnOpen(false);
    }

    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText("Select Chip");
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        table = new Table(area, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        GridData layoutData = new GridData(GridData.FILL_BOTH);
        layoutData.heightHint = 240;
        table.setLayoutData(layoutData);
        for (String column : COLUMNS)
            new TableColumn(table, SWT.NONE).setText(column);
        for (Object row : data)
            new TableItem(table, SWT.NONE).setText((String[]) row);
        // Columns are packed after the rows are in, so each width fits its longest entry.
        for (TableColumn column : table.getColumns())
            column.pack();
        table.addSelectionListener(new SelectionAdapter() {
            // A double-click or Enter on a row acts as OK.
            public void widgetDefaultSelected(SelectionEvent e)
            {
                okPressed();
            }
        });
        return area;
    }

    protected void okPressed()
    {
        int index = table.getSelectionIndex();
        // With no row chosen, OK does nothing and the dialog stays open.
        if (index < 0)
            return;
        // The row is stored before showUI runs and before super.okPressed closes the dialog, so
        // the getters answer during showUI.
        selected = (String[]) data[index];
        showUI();
        super.okPressed();
    }

    /** Called with the selection on OK, before the dialog closes. */
    public void showUI()
    {
    }

    public String getSelectedManufactureName()
    {
        // Null until a row has been confirmed.
        return selected == null ? null : selected[ChipsDataOption.MANUFACTURER];
    }

    public String getSelectedSeriesName()
    {
        return selected == null ? null : selected[ChipsDataOption.SERIES];
    }

    public String getSelectedFamilyName()
    {
        return selected == null ? null : selected[ChipsDataOption.FAMILY];
    }

    public String getSelectedChipName()
    {
        return selected == null ? null : selected[ChipsDataOption.CHIP];
    }
}
