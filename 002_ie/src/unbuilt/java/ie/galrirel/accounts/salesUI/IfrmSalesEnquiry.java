/*
 * Adds a right-click popup menu to the sales enquiry table and, for the selected row, looks up the
 * sales ledger entry and its customer so the user can view, print or email the related document or
 * open a ledger detail dialog. The constructor hands the enquiry panel to the base form, builds
 * the menu, then attaches the mouse listener. On a right-click the listener selects the clicked
 * row if needed, relabels and enables the document submenu for that row, and shows the popup. Each
 * handler reads the table selection again when it runs. Instances come only from the static
 * factory because the constructor is private.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessSalesTransactionEnquiry;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.common.ifrmMailForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 *
 * Title:  Sales Enquiry Form Controller
 * Description:  Load up the Panel & modify some of the method
 * inherited from the base form
 */
public class IfrmSalesEnquiry extends IfrmEnquiry
{
	private JMenuItem mniDocket;
	private JMenuItem mniEmail;
	private JMenuItem mniPrintDocket;
	private JMenuItem mniView;
	private JMenu mnuDocument;
	/**
	 * Holds the Document submenu and the View Details item; the submenu's three item labels are
	 * rewritten by setupPopUpMenu before each display.
	 */
	private JPopupMenu popup;

	/**
	 * Default Constructor
	 * 
	 * Call the super constructor with the sales enquiry panel, then build the
	 * popup menu and attach it to the table
	 */
	private IfrmSalesEnquiry()
	{
		// The panel must reach the base constructor before initComponents and the listener run,
		// because both use inherited members such as pack and getTable.
		super(new pnlSalesEnquiry());
		
		initComponents();

		getTable().addMouseListener( new MyMouseListener() );
	}
	
	
	/**
	 * Sole way to create the form, since the constructor is private.
	 */
	public static IfrmSalesEnquiry newIFrame()
	{
		return new IfrmSalesEnquiry();
	}

	
	private void initComponents()
	{
		popup = new JPopupMenu();

		mnuDocument = new JMenu();

		mniDocket = new JMenuItem();
		mniPrintDocket = new JMenuItem();
		mniEmail = new JMenuItem();

		mniView = new JMenuItem();

		mnuDocument.setText("Document");

		mniDocket.setText("View/Print Docket");
		mniDocket.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mniDocketActionPerformed(evt);
			}
		});

		mnuDocument.add(mniDocket);

		mniPrintDocket.setText("Print Docket");
		mniPrintDocket.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mniPrintDocketActionPerformed(evt);
			}
		});

		mnuDocument.add(mniPrintDocket);
		mniEmail.setText("Email Docket");
		mniEmail.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mniEmailActionPerformed(evt);
			}
		});

		mnuDocument.add(mniEmail);
		popup.add(mnuDocument);

		mniView.setText("View Details");
		mniView.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mniViewActionPerformed(evt);
			}
		});

		popup.add(mniView);

		pack();
	} //GEN-END:initComponents

	private void mniViewActionPerformed(ActionEvent evt) 
	{
		handleViewSLedger();
	}

	private void mniEmailActionPerformed(ActionEvent evt)
	{
		handleEmailDocument();
	}

	private void mniPrintDocketActionPerformed(ActionEvent evt)
	{
		handlePrintDocument();
	}

	private void mniDocketActionPerformed(ActionEvent evt)
	{
		handleViewDocument();
	}

	// ////////////////////////////////////////////////////
	// Mouse Listener
	// ////////////////////////////////////////////////////

	private class MyMouseListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			// rowAtPoint gives -1 for a click below the last row, and the >= 0 test keeps that
			// value out of setRowSelectionInterval.
			int clickedRow = getTable().rowAtPoint(e.getPoint());
			if (SwingUtilities.isRightMouseButton(e) && clickedRow >= 0
				&& !getTable().isRowSelected(clickedRow))
			{
				// A right-click on an unselected row replaces the selection with that row, so the
				// menu acts on the row under the pointer. A right-click inside the current
				// selection leaves it as it is.
				getTable().setRowSelectionInterval(clickedRow, clickedRow);
			}
			// The popup appears only when exactly one row is selected, so a right-click inside a
			// multi-row selection shows nothing.
			if (SwingUtilities.isRightMouseButton(e)
				&& (getTable().getSelectedRowCount() == 1))
			{
				setupPopUpMenu(getTable().getSelectedRow());
				popup.show(getTable(), e.getX(), e.getY());
			}
		}
	}

	private void setupPopUpMenu(int row)
	{
		// The cast assumes the enquiry process behind this form is a
		// ProcessSalesTransactionEnquiry.
		ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry) thisEnquiry.getEnquiryProcess();
		int docType = salesEnquiry.getDocumentType(row);
		String docName = SalesType.getDescription(docType);
		// Labels follow the row's type: a description D gives "View D", "Print D" and "Email D".
		mniDocket.setText("View " + docName);
		mniPrintDocket.setText("Print " + docName);
		mniEmail.setText("Email " + docName);
		// Documents only exist for invoices (2) and credit notes (12)
		mnuDocument.setEnabled(docType == 2
			|| docType == 12);
	}

	/**
	 * Resolves the selected row to its ledger entry and customer, loads the document and calls
	 * previewPDF(700, 900). Type 2 uses the plain getInvoice overload, type 12 passes "CR", and
	 * any other type does nothing.
	 */
	public void handleViewDocument()
	{
		rptInvoice rpt = new rptInvoice();
		int row = getTable().getSelectedRow();
		ProcessSalesTransactionEnquiry salesEnquiry = ((ProcessSalesTransactionEnquiry) thisEnquiry.getEnquiryProcess());
		Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
		Customer cust = Customer.findbyLocationCust(
			myItem.getDepot(),
			myItem.getCod());

		// The location is a short widened to int, and the docket number is the ledger reference
		// converted to int.
		int location = new Short(myItem.getLocation()).intValue();

		Integer typ = new Integer(myItem.getTyp());
		int docket = new Integer(myItem.getRef()).intValue();
		if (typ.equals(new Integer(2)))
		{
			rpt.getInvoice(location, cust.getCod(), docket);
			rpt.previewPDF(700,900);
		}
		else if (typ.equals(new Integer(12)))
		{
			rpt.getInvoice("CR", location, cust.getCod(), docket);
			rpt.previewPDF(700,900);
		}
	}

	/**
	 * Follows the same lookup and type branching as handleViewDocument, but ends with
	 * printPDF(true) instead of a preview.
	 */
	public void handlePrintDocument()
	{
		rptInvoice rpt = new rptInvoice();
		int row = getTable().getSelectedRow();
		ProcessSalesTransactionEnquiry salesEnquiry = ((ProcessSalesTransactionEnquiry) thisEnquiry.getEnquiryProcess());
		Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
		Customer cust = Customer.findbyLocationCust(
			myItem.getDepot(),
			myItem.getCod());

		int location = new Short(myItem.getLocation()).intValue();

		Integer typ = new Integer(myItem.getTyp());
		int docket = new Integer(myItem.getRef()).intValue();
		if (typ.equals(new Integer(2)))
		{
			rpt.getInvoice(location, cust.getCod(), docket);
			rpt.printPDF(true);
		}
		else if (typ.equals(new Integer(12)))
		{
			rpt.getInvoice("CR", location, cust.getCod(), docket);
			rpt.printPDF(true);
		}
	}

	/**
	 * Checks no type, unlike view and print. savePDF receives the ledger entry and customer and
	 * returns a file name, which is attached to a new mail form.
	 */
	public void handleEmailDocument()
	{
		int row = getTable().getSelectedRow();
		ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry) thisEnquiry.getEnquiryProcess();
		Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
		Customer cust = Customer.findbyLocationCust(
			myItem.getDepot(),
			myItem.getCod());

		String fileName = rptInvoice.savePDF(myItem, cust);

		ifrmMailForm newMail = new ifrmMailForm(Helper.getMasterFrame(), true);
		newMail.setInternal(false);
		newMail.addAttachment(fileName);
		newMail.setVisible(true);
	}

    /**
     * Opens the ledger detail dialog for the selected row's entry, passing false to showMe.
     */
    public void handleViewSLedger()
	{
		int row = getTable().getSelectedRow();
		ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry) thisEnquiry.getEnquiryProcess();
		Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
		DlgSalesLedger dlg = new DlgSalesLedger(myItem);
		dlg.showMe(false);
	}
}
