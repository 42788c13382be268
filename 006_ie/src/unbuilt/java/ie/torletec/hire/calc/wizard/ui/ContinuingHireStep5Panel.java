/*
 * Shows a list of invoice headers as a table, with a read-only total, a print button and handlers
 * for the table panel's edit and delete actions. setInvoices sorts the list, builds a
 * BeanTableModel from getColumns and fixes the column widths. Edit opens the selected invoice in a
 * business document editor. Delete does not change the table itself: it fires a "remove_invoice"
 * property change for each selected invoice and leaves the removal to listeners. Print builds a
 * report from whatever model the table holds at that moment, off the event thread, and previews it
 * afterwards.
 */
package ie.torletec.hire.calc.wizard.ui;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessInvoiceWithoutComplete;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Icons;
import ie.galrirel.common.TableModelReportable;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.jasper.DefaultReportProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ContinuingHireStep5Panel extends javax.swing.JPanel implements ActionListener
{
	private PanelDetailsTable details;
	private JButton jButton1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JFormattedTextField totalInvoices;

    /**
     * Hides the table panel's "new" action because invoices only arrive through setInvoices. The
     * panel then registers itself as the table panel's single action listener; if one is already
     * registered, construction fails with an unchecked exception.
     */
    public ContinuingHireStep5Panel()
    {
        initComponents();
        details.setNewVisible(false);
		try 
		{
			details.addActionListener(this);
		} 
		catch (TooManyListenersException ex) 
		{
			throw new RuntimeException(ex);
		}
    }
    
    /**
     * Icon-only action for the toolbar button; each click starts a fresh Preview worker, so no
     * report state carries over between prints.
     */
    private class Print extends AbstractAction
    {
    	public Print()
    	{
    		putValue(SMALL_ICON, Icons.PRINTER_SMALL);
    	}

		public void actionPerformed(ActionEvent e) 
		{
			new Preview().go();
		}
    }
    
    /**
     * The report field is shared between the two phases: nonGui fills it and postGui reads it, so
     * postGui depends on nonGui having run first.
     */
    private class Preview extends DCSSwingWorker
    {
    	private TableModelReportable r;
    	
		public Void nonGui() 
		{
			// An empty parameter map, so the report prints no selection criteria above the rows.
			r = new TableModelReportable(details.getModel(), new HashMap());
			DefaultReportProperties p = new DefaultReportProperties();
			p.put("ReportTitle", "Continuing Hire Calculation");
			r.setProperties(p);
			return null;
		}
		
		public void postGui()
		{
			r.preview();
		}
    }
    
    /**
     * Sorts the caller's list in place using its elements' natural ordering before wrapping it.
     * The width settings below address columns by index, so they must stay in step with the order
     * in getColumns: adding or reordering a column there shifts which column each setting hits.
     */
    public void setInvoices(WrappedList w)
    {
    	Collections.sort(w);

    	BeanTableModel b = new BeanTableModel(w, getColumns());
		details.setModel(b);
		
        // With auto-resize off, the min and max widths below hold, and a wide table scrolls
        // sideways instead of squeezing the columns together.
        details.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        details.getTable().getColumnModel().getColumn(0).setMaxWidth(60); //'Location'
        details.getTable().getColumnModel().getColumn(1).setMaxWidth(60); //'Customer'
        details.getTable().getColumnModel().getColumn(2).setMinWidth(150); //'Name'
        details.getTable().getColumnModel().getColumn(3).setMinWidth(125); //'Site'
        details.getTable().getColumnModel().getColumn(4).setMaxWidth(60); //'Contract'
        details.getTable().getColumnModel().getColumn(5).setMaxWidth(60); //'Order No'
        details.getTable().getColumnModel().getColumn(6).setMaxWidth(60); //'Amount'
        details.getTable().getColumnModel().getColumn(7).setMaxWidth(60); //'Vat'
        details.getTable().getColumnModel().getColumn(8).setMaxWidth(60); //'Total'
    }
    
    public void setInvoiceTotal(BigDecimal b)
    {
    	totalInvoices.setValue(b);
    }

	/**
	 * Dispatches on the action command sent by the details panel; any command other than the two
	 * handled here is ignored.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getActionCommand() == "EDIT")
		{
			Ihead head = (Ihead)((BeanTableModel)details.getModel()).getBean(details.getSelectedRow());
			ProcessInvoiceWithoutComplete p = new ProcessInvoiceWithoutComplete();
			p.setDocument(head);
			ifrmBusinessDocumentEditor i = ifrmBusinessDocumentEditor.newIFrame(p);
			i.showMe(false);
		}
		else if(e.getActionCommand() == "DELETE")
		{
			JTable t = details.getTable();
			int[] rows = t.getSelectedRows();
			BeanTableModel b = (BeanTableModel)details.getModel();
			t.getRowSorter();

			// Walks the selected rows from last to first. If a listener removes rows during the
			// loop, the lower indices still to be visited stay valid.
			for(int j = rows.length-1; j > -1; j--)
			{
				int i = rows[j];
				// Converts each view row to its model row, so the correct bean is found even when
				// the table is sorted.
				Ihead head = (Ihead)b.getBean(t.convertRowIndexToModel(i));
				// Old value null, new value the invoice; the listener decides how to drop it and
				// whether to update the total.
				firePropertyChange("remove_invoice", null, head);
			}	
		}
	}

	/**
	 * Maps each column header to the bean property read for it; insertion order is the column
	 * order that setInvoices relies on.
	 */
	public LinkedMap getColumns() 
    {
    	LinkedMap map = new LinkedMap();
    	map.put("Location","location");
    	map.put("Customer","customer");
    	map.put("Name", "customerName");
    	map.put("Site", "siteName");
    	map.put("Contract", "contract");
    	map.put("Order No", "orderNo");
    	map.put("Amount", "goods");
    	map.put("Vat", "vat");
    	map.put("Total", "tot");
    	return map;
    }
    
    /**
     * Lays out the table in the centre, the total right-aligned along the bottom and the print
     * button at top left.
     */
    private void initComponents() 
    {
    	this.details = new PanelDetailsTable();
    	this.jPanel1 = new JPanel();
    	this.jPanel3 = new JPanel();
    	this.jLabel1 = new JLabel();
    	// Building the field from a BigDecimal sample makes it hold BigDecimal values, starting at
    	// 0.00 until setInvoiceTotal is called.
    	this.totalInvoices = new JFormattedTextField(new BigDecimal("0.00"));
    	this.jPanel2 = new JPanel();
    	this.jButton1 = new JButton();

    	this.setLayout(new BorderLayout());

    	add(details, BorderLayout.CENTER);

    	this.jPanel1.setLayout(new BorderLayout());

    	this.jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

    	this.jLabel1.setText("Total invoice value:");
    	jPanel3.add(jLabel1);

    	totalInvoices.setColumns(10);
    	totalInvoices.setEditable(false);
    	jPanel3.add(totalInvoices);

    	jPanel1.add(jPanel3, BorderLayout.SOUTH);

    	add(jPanel1, BorderLayout.SOUTH);

    	this.jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

    	this.jButton1.setAction(new Print());
    	this.jButton1.setPreferredSize(new Dimension(24, 24));
    	this.jPanel2.add(jButton1);

    	add(jPanel2, BorderLayout.NORTH);
    }
}
