/*
 * Shows the invoices produced by a continuing-hire calculation in a details table, with read-only
 * goods and total value fields, and lets the user preview the table, print or email pro formas for
 * selected invoices, edit one, or ask for selected ones to be removed. A caller fills the panel
 * through setInvoices, setGoodsTotal and setInvoiceTotal. Table selection changes become an
 * "invoice_selection" property event carrying pro forma reports, which the email popup action
 * listens for. Deletion is not done here: each selected invoice is reported as a "remove_invoice"
 * event for a listener to act on. Button commands from the details table arrive through
 * actionPerformed.
 */
package ie.torletec.hire.calc.wizard.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessInvoiceWithoutComplete;
import ie.galrirel.accounts.sales.ProcessProFormaInvoice;
import ie.galrirel.accounts.salesUI.action.EMailProformaInvoiceAction;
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
import ie.torletec.util.localdirectory.LocalDirectoryManager;
import ie.torletec.util.mail.IfrmMailFormAdvanced;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ContinuingHireStep5Panel extends JPanel implements ActionListener {

	/**
	 * After setInvoices this holds a BeanTableModel of Ihead beans, and every handler below casts
	 * the model and its beans on that basis.
	 */
	private PanelDetailsTable details;
	private JFormattedTextField goodsTotal;
	private JButton jButton1;
	private JButton jButton2;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JFormattedTextField totalInvoices;
	
	/**
	 * Customises the details table.
	 */
	public ContinuingHireStep5Panel() 
	{
		// Must come first, because every later step here uses the details panel it creates.
		initComponents();

		details.setNewVisible(false);
		
		this.areWeDisablingTheEditButton();
		
		details.setRoleButtonVisible(true);
		details.setRoleViewText("Email Proforma");
		EMailProformaInvoiceAction emailProformaAction = new EMailProformaInvoiceAction();
		details.getPopup().add(emailProformaAction);
		// The action learns the selection only through the "invoice_selection" events this panel
		// fires, and learns the customer through setCustomer below.
		addPropertyChangeListener("invoice_selection", emailProformaAction);
		details.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				// Ignores intermediate events while a selection is still being dragged, so reports
				// are built once per finished change.
				if(evt.getValueIsAdjusting())	{	return;	}
				int[] rows = details.getSelectedRows();
				if(rows.length == 0)
				{
					// An empty selection publishes an empty Vector, so the action holds no stale
					// reports.
					firePropertyChange("invoice_selection", null, new Vector());
					return;
				}
				
				// Lets check that they are all for the same customer	
				Customer cust = null;
				Collection<RptSalesInvoiceProForma> map = new Vector<RptSalesInvoiceProForma>();
				ProcessProFormaInvoice inv;

				for(int t = 0;t<rows.length;t++)
				{
					// Converts the view row to a model row so a sorted table still maps to the
					// right bean.
					Ihead ih = (Ihead)((BeanTableModel)details.getModel()).getBean(details.getTable().convertRowIndexToModel(rows[t]));
					if(cust == null)
					{
						cust = ih.getMyCustomer();
						emailProformaAction.setCustomer(cust);
					}
					else
					{
						// Mixed customers publish nothing: for rows of customers 7, 7 and 9, two
						// reports are built, then the third row swaps in an empty collection and
						// stops the loop.
						boolean same = ih.getMyCustomer().getId() == cust.getId();
						if(same == false)
						{
							map = new Vector<RptSalesInvoiceProForma>();
							break;
						}
					}

					inv = new ProcessProFormaInvoice();
					inv.setDocument(ih);
					RptSalesInvoiceProForma rpt = new RptSalesInvoiceProForma(inv);
					map.add(rpt);
				}
				// A null old value makes the event fire even when the new collection looks the
				// same as the last one.
				firePropertyChange("invoice_selection", null, map);
			}
		});

		try
		{
			// The checked TooManyListenersException is rethrown unchecked, so the constructor
			// declares no exception.
			details.addActionListener(this);
		}
		catch (TooManyListenersException ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	private void areWeDisablingTheEditButton()
	{
		// Whether the table's edit button shows is decided once, from system configuration, when
		// the panel is built.
		if(SystemConfiguration.doNotAllowEditingOfInvoicesWithinTheCalculation())
		{
			details.setEditVisible(false);
		}
		
		else
		{
			details.setEditVisible(true);
		}
	}

	/**
	 * Drives the icon-only toolbar button, which previews the whole table rather than the
	 * selection.
	 */
	private class Print extends AbstractAction
	{
		public Print()
		{
			putValue(SMALL_ICON, Icons.PRINTER_SMALL);
		}

		public void actionPerformed(ActionEvent evt)
		{
			new Preview().go();
		}		
	}
	
	private class Preview extends DCSSwingWorker
	{
		private TableModelReportable r;

		/**
		 * Builds the reportable from the current table model and stores it in r, which postGui
		 * then previews, so postGui relies on this step having run.
		 */
		public Void nonGui()
		{
			r = new TableModelReportable(details.getModel(), new HashMap());
			DefaultReportProperties dp = new DefaultReportProperties();
			dp.put("ReportTitle", "Continuing Hire Calculation");
			r.setProperties(dp);
			return null;
		}

		public void postGui()
		{
			r.preview();
		}
	}
	
	public void setInvoices(WrappedList bv)
	{
		// Sorts the caller's list in place by the elements' natural order before it backs the
		// model.
		Collections.sort(bv);
		BeanTableModel m = new BeanTableModel(bv, getColumns());
		details.setModel(m);
		// Turning auto-resize off lets the min and max widths below hold instead of columns being
		// stretched to fit; only the first nine of the ten columns get widths.
		details.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		details.getTable().getColumnModel().getColumn(0).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(1).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(2).setMinWidth(200);
		details.getTable().getColumnModel().getColumn(3).setMinWidth(125);
		details.getTable().getColumnModel().getColumn(4).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(5).setMinWidth(150);
		details.getTable().getColumnModel().getColumn(6).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(7).setMaxWidth(60);
		details.getTable().getColumnModel().getColumn(8).setMaxWidth(60);

	}
	
	public void setInvoiceTotal(BigDecimal bd)
	{
		totalInvoices.setValue(bd);
	}

	public void setGoodsTotal(BigDecimal bd)
	{
		goodsTotal.setValue(bd);
	}

	public void actionPerformed(ActionEvent e) 
	{
		if(e.getActionCommand() == "EDIT")
		{
			// Opens the single selected invoice in the document editor through a
			// ProcessInvoiceWithoutComplete.
			Ihead i = (Ihead)((BeanTableModel)details.getModel()).getBean(details.getSelectedRow());
			ProcessInvoiceWithoutComplete p = new ProcessInvoiceWithoutComplete();
			p.setDocument(i);
			ifrmBusinessDocumentEditor f = ifrmBusinessDocumentEditor.newIFrame(p);
			f.showMe(false);
		}
		
		else if(e.getActionCommand() == "DELETE")
		{
			JTable tbl = details.getTable();
			int[] s = tbl.getSelectedRows();
			BeanTableModel m = (BeanTableModel)details.getModel();
			tbl.getRowSorter();
			Ihead i;			
			// Walk the selection backwards so removals don't shift the remaining rows
			for(int t = s.length - 1;t>-1;t--)
			{
				i = (Ihead)m.getBean(tbl.convertRowIndexToModel(s[t]));
				// Only reports the invoice; the model here is unchanged until a listener acts and
				// calls setInvoices again.
				firePropertyChange("remove_invoice", null, i);
			}
		}
		// "ROLES" comes from the role button the constructor labels "Email Proforma".
		if(e.getActionCommand().equals("ROLES"))
		{
			handleEmailProforma();
		}
		
	}

	/**
	 * Keys are column headers and values are Ihead bean property names; setInvoices sizes columns
	 * by position, so reordering entries changes which column gets which width.
	 */
	public LinkedMap getColumns()
	{
		LinkedMap m = new LinkedMap();
		m.put("Location", "location");
		m.put("Customer", "customer");
		m.put("Name", "customerName");
		m.put("Site", "siteName");
		m.put("Contract", "contract");
		m.put("Order No", "orderNo");
		m.put("Amount", "goods");
		m.put("Vat", "vat");
		m.put("Total", "tot");
		m.put("Calendar", "calendar");
		return m;
	}
	
	private void initComponents() {//GEN-BEGIN:initComponents
		details = new PanelDetailsTable();
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		// The 0.00 BigDecimal starting value gives the field its value type for later setValue
		// calls.
		goodsTotal = new JFormattedTextField(new BigDecimal("0.00"));
		jLabel2 = new JLabel();
		totalInvoices = new JFormattedTextField(new BigDecimal("0.00"));
		jPanel2 = new JPanel();
		jButton1 = new JButton();
		jButton2 = new JButton();

		setLayout(new BorderLayout());

		add(details, BorderLayout.CENTER);

		jPanel1.setLayout(new BorderLayout());

		// Alignment 2 is FlowLayout.RIGHT, so the totals sit at the right edge.
		jPanel3.setLayout(new FlowLayout(2));

		jLabel1.setText("Goods value:");
		jPanel3.add(jLabel1);

		goodsTotal.setColumns(10);
		goodsTotal.setEditable(false);
		jPanel3.add(goodsTotal);

		jLabel2.setText("Total value:");
		jPanel3.add(jLabel2);

		totalInvoices.setColumns(10);
		totalInvoices.setEditable(false);
		jPanel3.add(totalInvoices);

		jPanel1.add(jPanel3, BorderLayout.SOUTH);

		add(jPanel1, BorderLayout.SOUTH);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		jButton1.setAction(new Print());
		jButton1.setPreferredSize(new Dimension(24, 24));
		jPanel2.add(jButton1);

		jButton2.setText("Print Selected Invoices");
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jPanel2.add(jButton2);

		add(jPanel2, BorderLayout.NORTH);

	}//GEN-END:initComponents

	private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
		handlePrintSelectedInvoices();
	}//GEN-LAST:event_jButton2ActionPerformed
	
	private void handleEmailProforma()
	{
		// Saves a pro forma PDF for each selected invoice to the spooler path and opens a mail
		// form for the customer with those PDFs attached; nothing happens on an empty selection.
		int[] rows = details.getSelectedRows();
		if(rows.length == 0)
		{
			return;
		}

		// Lets check that they are all for the same customer	
		Customer cust = null;
		List pdfFiles = new Vector();
		Vector invoices = new Vector();
		ProcessProFormaInvoice inv;
		for(int t = 0;t<rows.length;t++)
		{
			Ihead ih = (Ihead)((BeanTableModel)details.getModel()).getBean(rows[t]);
			if(cust == null)
			{
				cust = ih.getMyCustomer();
			}
			else
			{
				boolean same = ih.getMyCustomer().getId() == cust.getId();
				if(same == false)
				{
					// Unlike the selection listener, a mixed-customer selection here leaves
					// silently with no mail form.
					return;	
				}
			}

			inv = new ProcessProFormaInvoice();
			inv.setDocument(ih);
			RptSalesInvoiceProForma rpt = new RptSalesInvoiceProForma(inv);
			// The name is the current time in milliseconds plus ".pdf" under the spooler path.
			String fileName = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH + (new Date()).getTime() + ".pdf";
			try
			{
				rpt.savePDF(fileName);	
			}
			catch(RuntimeException e)
			{
			}
			
			if(fileName != null)
			{
				pdfFiles.add(fileName);	
			}
		}

		if(pdfFiles.size() == 0)
		{
			return;
		}

		IfrmMailFormAdvanced newMail = new IfrmMailFormAdvanced(Helper.getMasterFrame(), true);

		// The customer is the one taken from the first selected row.
		newMail.setCustomer(cust);
		
		newMail.setInternal(false);
		for(int t = 0;t<pdfFiles.size();t++)
		{
			newMail.addAttachment((String)pdfFiles.get(t));
		}
		newMail.setVisible(true);
	}

	
	private void handlePrintSelectedInvoices()
	{
		int[] rows = details.getSelectedRows();
		if(rows.length == 0)
		{
			return;
		}
		
		// The print service is requested once, before the loop, and then each selected invoice is
		// printed as its own pro forma report.
		DCSReportJasper r = new DCSReportJasper();
		r.getPrintService(true);		
		PrinterJob.getPrinterJob();
		
		ProcessProFormaInvoice inv;
		for(int t = 0;t<rows.length;t++)
		{
			Ihead ih = (Ihead)((BeanTableModel)details.getModel()).getBean(rows[t]);
			inv = new ProcessProFormaInvoice();
			inv.setDocument(ih);
			RptSalesInvoiceProForma rpt = new RptSalesInvoiceProForma(inv);
			rpt.printPDF(false, 1);
		}
	}


}
