package org.cysatra.cosmart.multipages.ui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * An editor that shows a report as a table: the pins information or the modules information.
 */
public class ReportPage extends Page
{
    public static final String PINS_ID = "org.cysatra.cosmart.multipages.pinsInformation";
    public static final String MODULES_ID = "org.cysatra.cosmart.multipages.modulesInformation";

    private Table table;

    public void createPartControl(Composite parent)
    {
        table = new Table(parent, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
    }

    /** Shows these rows under these column names; no rows and no columns empty the page. */
    public void setRows(String[] columns, List<String[]> rows)
    {
        // Rows are removed first, then every old column is disposed, so columns do not pile up
        // across calls.
        table.removeAll();
        for (TableColumn column : table.getColumns())
            column.dispose();
        for (String column : columns)
            new TableColumn(table, SWT.NONE).setText(column);
        for (String[] row : rows)
            new TableItem(table, SWT.NONE).setText(row);
        for (TableColumn column : table.getColumns())
            column.pack();
    }

    public void setFocus()
    {
        table.setFocus();
    }
}
