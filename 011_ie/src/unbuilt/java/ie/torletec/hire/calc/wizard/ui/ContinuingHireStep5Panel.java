/*
 * A Swing panel that shows a list of invoices in a table with a read-only total, and lets the user
 * open, remove or print them. setInvoices sorts the list, wraps it in a BeanTableModel whose
 * columns come from getColumns, and then sets each column's width by its position. Edit and delete
 * requests from the details table come back through actionPerformed. Edit opens the invoice in a
 * document editor. Delete does not change the model itself; it fires a "remove_invoice" property
 * change for each selected row so that the parent removes it. The toolbar offers a report preview
 * of the whole table and pro-forma printing of the selected invoices.
 */
package ie.torletec.hire.calc.wizard.ui;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.ProcessInvoiceWithoutComplete;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Icons;
import ie.galrirel.common.TableModelReportable;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.RptSalesInvoiceProForma;
import ie.torletec.jasper.DefaultReportProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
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

public class ContinuingHireStep5Panel extends JPanel implements ActionListener
{
	private PanelDetailsTable details;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JFormattedTextField totalInvoices;
	
	/**
	 * Hides the details table's "new" action, because invoices only arrive through setInvoices. It
	 * then registers this panel as the table's action listener, and a TooManyListenersException is
	 * rethrown unchecked so that construction fails rather than leaving edit and delete unwired.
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
	 * An icon-only toolbar action that previews the current table as a report titled "Continuing
	 * Hire Calculation".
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
	 * The field r is set in nonGui and read in postGui, so postGui depends on nonGui having run
	 * first.
	 */
	private class Preview extends DCSSwingWorker
	{
		private TableModelReportable r;
		
		public Void nonGui()
		{
			// The report is built from whatever model the details table holds at that moment.
			r = new TableModelReportable(details.getModel(), new HashMap());
			
			DefaultReportProperties drp = new DefaultReportProperties();
			drp.put("ReportTitle", "Continuing Hire Calculation");
			r.setProperties(drp);
			return null;
		}
		
		public void postGui()
		{
			r.preview();
		}
	}
	
	/**
	 * Sorts the caller's list in place by its natural order before it is wrapped. The width rules
	 * below address columns by index, and indexes 0 to 8 match the nine getColumns entries from
	 * Location to Total. Reordering getColumns therefore moves the widths onto other columns.
	 */
	public void setInvoices(WrappedList invoices)
	{
		Collections.sort(invoices);
		BeanTableModel m = new BeanTableModel(invoices, getColumns());
		details.setModel(m);
		// With auto-resize off, the table keeps these minimum and maximum widths and scrolls
		// sideways instead of squeezing the columns.
		details.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		details.getTable().getColumnModel().getColumn(0).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(1).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(2).setMinWidth(150);
		details.getTable().getColumnModel().getColumn(3).setMinWidth(125);
		details.getTable().getColumnModel().getColumn(4).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(5).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(6).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(7).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(8).setMaxWidth(60);
	}
	
	public void setInvoiceTotal(BigDecimal total)
	{
		totalInvoices.setValue(total);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand() == "EDIT")
		{
			// The selected row's bean is cast to Ihead and loaded into a
			// ProcessInvoiceWithoutComplete, which the editor frame then displays.
			Ihead ih = (Ihead)((BeanTableModel)details.getModel()).getBean(details.getSelectedRow());
			ProcessInvoiceWithoutComplete pi = new ProcessInvoiceWithoutComplete();
			pi.setDocument(ih);
			ifrmBusinessDocumentEditor ifrmED = ifrmBusinessDocumentEditor.newIFrame(pi);
			ifrmED.showMe(false);
		}
		else if (e.getActionCommand() == "DELETE")
		{
			JTable t = details.getTable();
			int[] rows = t.getSelectedRows();
			//remove rows from bottom so that remaining indexes are not shifted.
			BeanTableModel btm = (BeanTableModel)details.getModel();
			
			t.getRowSorter();
			
			for (int i=rows.length-1;i>-1; i--)
			{
				// This maps the view index to the model index, so a sorted view still reaches the
				// right bean; for example, view row 0 may be model row 3.
				int r = t.convertRowIndexToModel(rows[i]);
				
				// The old value is null and the new value is the invoice, so the two always differ
				// and listeners get one event per selected row, last row first.
				Ihead inv = (Ihead)btm.getBean(r);
				
				//Tell the parent to do the delete initiated by model
				firePropertyChange("remove_invoice", null, inv);
			}
		}
	}
	
	/**
	 * Maps each column header to a bean property name, and the insertion order gives the column
	 * order.
	 */
	public LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Location", "location");
		map.put("Customer", "customer");
		map.put("Name", "customerName");
		map.put("Site", "siteName");
		map.put("Contract", "contract");
		map.put("Order No", "orderNo");
		map.put("Amount", "goods");
		map.put("Vat", "vat");
		map.put("Total", "tot");
		return map;
	}
	
	private void initComponents() {
        this.details = new PanelDetailsTable();
        this.jPanel1 = new JPanel();
        this.jPanel3 = new JPanel();
        this.jLabel1 = new JLabel();
        // Starts at 0.00 with a BigDecimal format, and is overwritten only by setInvoiceTotal.
        this.totalInvoices = new JFormattedTextField(new BigDecimal("0.00"));
        this.jPanel2 = new JPanel();
        this.jButton1 = new JButton();
        this.jButton2 = new JButton();
        
        this.setLayout(new BorderLayout());
        add(this.details, BorderLayout.CENTER);
        
        jPanel1.setLayout(new BorderLayout(
        		
        ));
        
        this.jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));
        this.jLabel1.setText("Total invoice value:");
        this.jPanel3.add(this.jLabel1);
        this.totalInvoices.setColumns(10);
        this.totalInvoices.setEditable(false);
        this.jPanel3.add(this.totalInvoices);
        jPanel1.add(jPanel3, BorderLayout.SOUTH);
        this.add(jPanel1, BorderLayout.SOUTH);
        // The layout constant 0 is FlowLayout.LEFT, so the toolbar buttons line up from the left.
        jPanel2.setLayout(new FlowLayout(0));
        jButton1.setAction(new Print());
        jButton1.setPreferredSize(new Dimension(24, 24));
        jPanel2.add(jButton1);

        this.jButton2.setText("Print Selected Invoices");
        this.jButton2.addActionListener(   new ActionListener() { public void actionPerformed(ActionEvent evt) { jButton2ActionPerformed(evt); } }    );
        jPanel2.add(this.jButton2);

        this.add(jPanel2, BorderLayout.NORTH);
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        this.handlePrintSelectedInvoices();
    }

    /**
     * Does nothing when no row is selected. Otherwise each selected row's invoice is loaded into a
     * ProcessInvoiceSimple and printed as a pro-forma invoice, and every invoice in the loop goes
     * through the one PrinterJob created below.
     */
    private void handlePrintSelectedInvoices() {
        int[] rows = this.details.getSelectedRows();
        if (rows.length == 0) {
            return;
        }
        
        DCSReportJasper.getPrintService(true);
        
        PrinterJob pj = PrinterJob.getPrinterJob();
        
        
        for (int i = 0; i < rows.length; ++i) {
            int row = rows[i];
            Ihead ih = (Ihead) ((BeanTableModel)this.details.getModel()).getBean(row);
            ProcessInvoiceSimple pi = new ProcessInvoiceSimple();
            pi.setDocument(ih);
            RptSalesInvoiceProForma rpt = new RptSalesInvoiceProForma(pi);
            rpt.printPDF(false, pj, 2);
        }
    }
}
