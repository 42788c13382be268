/*
 * Lists hire-counter documents from hmhead, filtered by date range, customer and depot location,
 * and lets the user print, preview, email or relabel the selected rows from a right-click menu.
 * Any change to the filter widgets calls handleUpdateDockets, which runs the query on a
 * DCSSwingWorker and hands the filled DCSTableModel back through a "model" property change. That
 * model carries a hidden shadow column holding one DocketDescriptor per row. Every output path
 * ends in printCounterDocket, which picks a template or an invoice header from the document type
 * and then routes by the shared printMode field, setting it back to PRINT after dispatch. Email
 * saves each selected docket to a file, gathering paths in the attachments list before sending,
 * and the public printDocket, previewDocket and saveDocket overloads let other screens use the
 * same path without the table.
 */
package ie.torletec.hire.contract.report.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
import ie.galrirel.PointOfHireUI.HireCounterDocketPropertyFactory;
import ie.galrirel.Util;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.comparators.DepotCodComparator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.rptInvoiceRetrieveSigned;
import ie.galrirel.accounts.sales.rptProFormaReturn;
import ie.galrirel.beans.BeanDateRange;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.contract.report.FindCustomDotMatrixReport;
import ie.torletec.hire.contract.report.HireDocket;
import ie.torletec.hire.contract.report.HireDocketReportProcess;
import ie.torletec.hire.imaging.BarcodeNotFoundException;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ImagingException;
import ie.torletec.hire.imaging.ReprintBarcodeLabel;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.hire.jobcard.report.DocumentReportRetrieveSignedVersion;
import ie.torletec.hire.report.DMReportContext;
import ie.torletec.hire.report.DMReportTemplate;
import ie.torletec.hire.report.DMTemplateException;
import ie.torletec.hire.report.DMTemplateVariableException;
import ie.torletec.hire.report.ui.DMReportPreviewer;
import ie.torletec.hire.workshop.email.attachment.WorkshopJobAttachmentFactory;
import ie.torletec.hire.ws.proxy.ImagingProxy;
import ie.torletec.util.Escaper;
import ie.torletec.util.barcode.LocalImagingBarcodeGenerator;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>IfrmDocketReview</code> provides a method for re-printing dockets.
 *
 * @see DCSInternalFrame
 *
 */
public class IfrmDocketReview extends DCSInternalFrame {

	/**
	 * Output modes held in printMode; the switch in printCounterDocket branches on these values.
	 */
	public final int 
	PREVIEW = 0,
	PRINT = 1,
	SAVE = 2;
	/**
	 * File paths gathered by SAVE-mode output: the docket PDF or text file, any post-hire
	 * inspection files and the terms file. handleEmailDockets starts a fresh list before each
	 * batch.
	 */
	private List<String> attachments = new ArrayList<String>();

	/**
	 * Values for promptStatus, produced by getPromptStatus and passed on to HireDocket and
	 * DocumentReport. The two-argument printCounterDocket passes 0, which is neither of them.
	 */
	public final int 
	SHOWRATES = 1,
	DONTSHOWRATES = 2 ;

	/**
	 * Shared mode read by printCounterDocket. Callers set it just before the call, and
	 * printCounterDocket sets it back to PRINT after dispatching, so a mode set this way covers
	 * one docket.
	 */
	private int printMode = PRINT;

	/**
	 * Apache logger reference for this class.
	 */
	protected static final Log log = LogFactory.getLog(DCSInternalFrame.class);

	/**
	 * Read once when the frame is built; when true, getDocumentReport builds the signed-version
	 * report instead of the plain one.
	 */
	private boolean isRetrieveSignedVersion = SystemConfiguration.isPODInUse();

	/**
	 * Table model holding the dockets shown.
	 */
	protected DCSTableModel _docketTM = null;

	/**
	 * Allow barcode to be printed on docket.
	 * Set by constructor.
	 */
	protected ImagingBarcode _barcode = null;
	
	/**
	 * Select columns 1 to 8 must stay in the order nonGui reads them: date, time, operator name,
	 * "cust - name", doc_type, doc_number, location, image_ref_id. The text ends inside a where
	 * clause so that nonGui can append " and ..." filters; a replacement set through setSqlRoot
	 * must keep both properties.
	 */
	private String sqlRoot =        "select h.dat, h.tim, o.username, h.cust || ' - ' || c.nam, " +
									" h.doc_type, h.doc_number, h.location, h.image_ref_id " +
									" from hmhead h, operator o, cust c" +
									" where o.cod=h.operator " + 
									" and c.depot=h.depot" +
									" and c.cod=h.cust ";


	/**
	 * Per-call state of printCounterDocket, nulled at its start; a non-null rpt sends the dispatch
	 * switch down the invoice route.
	 */
	private Ihead ihead;
	private rptInvoiceRetrieveSigned rpt = null;





	/**
	 * Creates new IfrmDocketReview.
	 */
	public IfrmDocketReview() {
		super();
		initComponents();
		init();
	}
	
	/**
	 * Creates a new docket review screen.<br>
	 * Passed in barcode is printed on the docket/s.
	 * 
	 * @param bc
	 */
	public IfrmDocketReview(ImagingBarcode bc) {
		// The barcode is set after init. Because assignBarcodeIfPresent leaves a held barcode in
		// place, previews and the public print methods put this barcode on each templated docket
		// until a menu Print clears it.
		super();
		initComponents();
		init();
		_barcode = bc;
	}
	
	/**
	 * Uses init(false), so the date range and depot start unset rather than preset to the
	 * operating date and the user's depot.
	 */
	public IfrmDocketReview(boolean overriden) {
		super();
		initComponents();
		init(false);
	}


	private void init() {
		init(true);
	}


	/**
	 * cboDepot must be filled before setSelectedItem can select the user's depot. After pack, the
	 * packed size becomes the minimum size. The popup items are added in this order: Print,
	 * Preview, Reprint Barcode Label when imaging is active, then Email.
	 */
	private void init(boolean setDate) {

		cboDepot.init(Depot.class, new String[]{"descr"}, new DepotCodComparator(), true);

		if (setDate) {
			beanDateRange.setDate(SystemInfo.getOperatingDate());

			cboDepot.setSelectedItem(SystemInfo.getDepot());
		
		}


		pack();
		setMinimumSize(getSize());
		setResizable(true);

		final JMenuItem mniPrint = new JMenuItem();
		final JMenuItem mniPreview = new JMenuItem();
		mniPrint.setText("Print");
		mniPrint.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				mniPrintActionPerformed(evt);
			}
		});
		mnuPopup.add(mniPrint);

		mniPreview.setText("Preview");
		mniPreview.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				mniPreviewActionPerformed(evt);
			}
		});
		mnuPopup.add(mniPreview);

		if (SystemConfiguration.isPOHImagingActive()) {
			addBarcodeReprintMenuOption();
		}

		addEmailMenuOption();
		attachmentFilename = null;
	}

	/**
	 * Added only when POH imaging is active (see init), because a barcode label needs imaging
	 * data.
	 */
	private void addBarcodeReprintMenuOption() {
		final JMenuItem mniReprintBarcode = new JMenuItem();

		mniReprintBarcode.setText("Reprint Barcode Label");
		mniReprintBarcode.addActionListener(getActionListener());
		mnuPopup.add(mniReprintBarcode);
	}

	private ActionListener getActionListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mniReprintBarcodeLabelActionPerformed(e);
			}
		};
	}

	private void addEmailMenuOption() {
		final JMenuItem mniEmail = new JMenuItem();
		mniEmail.setText("Email");
		mniEmail.addActionListener(getEmailActionListener());
		mnuPopup.add(mniEmail);
	}

	private ActionListener getEmailActionListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mniEmailActionPerformed(e);
			}
		};
	}

	/**
	 * Get TM.<br>
	 * Creates the docket table model with a shadow column holding the docket descriptor.
	 * @return the new table model
	 */
	protected DCSTableModel getTM() {
		// Six visible columns match data[0] to data[5] filled in nonGui. The extra shadow column
		// "dd" holds the row's DocketDescriptor, and getShadowValueAt(row, 0) reads it back. Each
		// call returns a new empty model.
		final String[] headings = {"Date", "Time", "Operator", "Customer", "Doc Type", "Doc Ref"};
		final Class[] types = {
                                  Date.class, Date.class, String.class, String.class, String.class, Integer.class
                                  };

		return new DCSTableModel(headings,
										types,
										new String[]{"dd"},
										new Class[]{DocketDescriptor.class});
	}




	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// pnlSearch is a one-row grid, so the date/location panel and the customer/depot panel sit
		// side by side.
		mnuPopup = new JPopupMenu();
		pnlSearch = new JPanel();
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		beanDateRange = new BeanDateRange();
		lblDepot = new JLabel();
		cboDepot = new OmniCombo<Depot>();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		beanCustomerSearch1 = new beanCustomerSearch();
		jLabel2 = new JLabel();
		pnlDetails = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblDockets = new JTable();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Docket Reprint");
		pnlSearch.setBorder(BorderFactory.createEtchedBorder());
		pnlSearch.setLayout(new GridLayout(1, 1));

		jPanel2.setLayout(new GridBagLayout());

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		beanDateRange.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanDateRangePropertyChange(evt);
			}
		});

		jPanel1.add(beanDateRange);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel2.add(jPanel1, gridBagConstraints);

		lblDepot.setText("Location");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(lblDepot, gridBagConstraints);

		cboDepot.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				cboDepotItemStateChanged(evt);
			}
		});
		cboDepot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboDepotActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		jPanel2.add(cboDepot, gridBagConstraints);

		pnlSearch.add(jPanel2);

		jPanel3.setLayout(new GridBagLayout());

		jLabel1.setText("Customer");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(jLabel1, gridBagConstraints);

		beanCustomerSearch1.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanCustomerSearch1PropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(beanCustomerSearch1, gridBagConstraints);

		jLabel2.setText("Depot");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(jLabel2, gridBagConstraints);

		pnlSearch.add(jPanel3);

		getContentPane().add(pnlSearch, BorderLayout.NORTH);

		pnlDetails.setBorder(BorderFactory.createTitledBorder("Dockets"));
		pnlDetails.setLayout(new GridBagLayout());

		// With a row sorter the view order can differ from the model order, which is why
		// selections are converted with convertRowIndexToModel before the shadow column is read.
		tblDockets.setAutoCreateRowSorter(true);
		// Only the right button (BUTTON3) opens the popup menu; other clicks just select rows.
		tblDockets.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblDocketsMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblDockets);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlDetails.add(jScrollPane1, gridBagConstraints);

		getContentPane().add(pnlDetails, BorderLayout.CENTER);

		pack();
	}

	private void mniPreviewActionPerformed(final ActionEvent evt) {
		printMode = PREVIEW;
		// getSelectedRow returns -1 when nothing is selected, so the menu does nothing then.
		if (tblDockets.getSelectedRow() != -1) {
			handlePreviewDockets();
		}
	}

	private void handlePreviewDockets() {
		for (DocketDescriptor dd : getSelectedRowsDocketDescriptors()) {
			previewDocket(dd);
		}
	}

	private void previewDocket(DocketDescriptor dd) {
		if (SystemConfiguration.isUsingPromptForRates()) {
			printCounterDocket(dd, null, getPromptStatus());
		} else {
			printCounterDocket(dd, null);
		}
	}

	/**
	 * Asks once per call. The per-docket loops call it for every docket, so a selection of three
	 * dockets gives three prompts.
	 */
	private int getPromptStatus() {
		if (Helper.msgBoxYesNo(this, "Print Rates?", "Rates") == JOptionPane.YES_OPTION) {
			return SHOWRATES;
		} else {
			return DONTSHOWRATES;
		}
	}

	private void mniPrintActionPerformed(final ActionEvent evt) {
		printMode = PRINT;
		//remove any assigned barcode
		//assignBarcodeIfPresent will quit if _barcode is populated
		_barcode = null;
		try {
			handlePrintDocket();
		} finally {
			// The last docket's barcode must not reach a later preview or print of another docket
			_barcode = null;
		}
	}

	/**
	 * Uses only the lead selected row, even when several rows are selected.
	 */
	private void mniReprintBarcodeLabelActionPerformed(final ActionEvent evt) {
		if (tblDockets.getSelectedRow() != -1) {
			DocketDescriptor dd = getSelectedRowsDocketDescriptor();

			final ReprintBarcodeLabel reprintBarcodeLabel = new ReprintBarcodeLabel(dd);
			reprintBarcodeLabel.showReprintDialog();
		}
	}

	private void mniEmailActionPerformed(final ActionEvent evt) {
		if (tblDockets.getSelectedRow() != -1) {		
			handleEmailDockets();
		}
	}

	/**
	 * The first docket's header builds the EmailDocket, so its customer receives every attachment.
	 * Because attachments is not cleared between dockets, each pass walks the whole list, and
	 * "added" keeps each path to one entry. Example: docket A gives [A.pdf, T&C]; docket B makes
	 * it [A.pdf, T&C, B.pdf, T&C]; the email gets A.pdf, T&C and B.pdf once each. emailDocket
	 * stays null only when no row yields a descriptor.
	 */
	private void handleEmailDockets() {
		attachments = new ArrayList<String>();
		int docNumber = 1;
		EmailDocket emailDocket = null;
		List<String> added = new ArrayList<String>();
		for (DocketDescriptor dd : getSelectedRowsDocketDescriptors()) {
			// Assuming the documents are for the same customer!
			if (docNumber==1) {
				emailDocket = new EmailDocket(getHmhead(dd));
			}
			docNumber++;
			saveDocket(dd);
			for (String attachment : attachments) {
				if (!added.contains(attachment)) {
					added.add(attachment);
					emailDocket.addAttachment(attachment);
				}
			}
		}
		if (emailDocket != null) {
			emailDocket.email();
		}
	}

	private void emailTheAttachments(DocketDescriptor dd) {
		EmailDocket emailDocket = new EmailDocket(getHmhead(dd));
		emailDocket.addAttachment(attachments.get(0));
		emailDocket.email();
	}

	/**
	 * Converts the selected view rows to model rows, then reads each row's descriptor from the
	 * shadow column.
	 */
	private List<DocketDescriptor> getSelectedRowsDocketDescriptors() {
		int[] rows = getConvertRowsToModel();
		
		return getDocketDescriptorsFromRows(rows);
	}

	private int[] getConvertRowsToModel() {
		int[] rows = tblDockets.getSelectedRows();
        // Converts in place; the array from getSelectedRows is then reused to hold model indices.
        for (int i = 0; i < rows.length; i++) {
            rows[i] = tblDockets.convertRowIndexToModel(rows[i]);
	    }
		return rows;
	}

	private List<DocketDescriptor> getDocketDescriptorsFromRows(int[] rows) {
		List<DocketDescriptor> docketDescriptors = new ArrayList<DocketDescriptor>();
		for (int i=0;i<rows.length;i++) {
			docketDescriptors.add((DocketDescriptor)_docketTM.getShadowValueAt(rows[i], 0));
		}
		return docketDescriptors;
	}

	private DocketDescriptor getSelectedRowsDocketDescriptor() {
		// The lead selection is also a view index and needs the same conversion before the shadow
		// column is read.
		int sel = tblDockets.convertRowIndexToModel(tblDockets.getSelectedRow());
		return (DocketDescriptor)_docketTM.getShadowValueAt(sel, 0);
	}

	private void tblDocketsMouseClicked(final MouseEvent evt) {
		if(evt.getButton()==MouseEvent.BUTTON3) {
			mnuPopup.show(tblDockets, evt.getX(), evt.getY());
		}
	}

	private void beanDateRangePropertyChange(final PropertyChangeEvent evt) {
		// Reacts only to the date bean's own range property; other events from the bean are
		// ignored. The current customer and depot are passed along, so all three filters apply
		// together.
		if ( beanDateRange.getPropertyName().equals( evt.getPropertyName() )) {

			this.handleUpdateDockets(beanDateRange.getStartDate(), beanDateRange.getEndDate(), 
									beanCustomerSearch1.getCustomer(), cboDepot.getSelectedItem());
		}
	}

	private void beanCustomerSearch1PropertyChange(final PropertyChangeEvent evt) {
		//load if u get a change
		if (evt.getPropertyName().equals("Customer"))
		{
			// Uses the event's new value rather than the bean getter. A null value (a cleared
			// customer) drops the customer filter.
			final Object o = evt.getNewValue();
			this.handleUpdateDockets(beanDateRange.getStartDate(), beanDateRange.getEndDate(), (Customer)o, cboDepot.getSelectedItem());
		}
	}

	private void cboDepotItemStateChanged(final ItemEvent evt) {
		// Item listeners also see a DESELECTED event for the old item, so filtering on SELECTED
		// reloads once per change instead of twice.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			this.handleUpdateDockets(beanDateRange.getStartDate(), beanDateRange.getEndDate(), 
									beanCustomerSearch1.getCustomer(), cboDepot.getSelectedItem());
		}
	}

	private void cboDepotActionPerformed(final ActionEvent evt) {
	}

	/**
	 * Lets subclasses read or replace the base query; see sqlRoot for the shape it must keep.
	 */
	protected String getSqlRoot() {
		return sqlRoot;
	}
	
	protected void setSqlRoot(String sql) {
		sqlRoot = sql;
	}
	
	/**
	 * Loads the matching dockets on a worker thread and sets the table model.
	 * <p>
	 * @param d1 the start date
	 * @param d2 the end date
	 * @param customer 	Customer to search on, may be null.
	 * @param location 	Location to search on, may be null.
	 */
	protected void handleUpdateDockets(final Date d1, final Date d2, final Customer customer, final Depot location)
	{
		System.out.println("Range : " + d1 + " to " + d2);

		final DCSSwingWorker wrk = new DCSSwingWorker()
		{
			//worker reference
			private DCSTableModel tm = null;

			@Override
			public Object nonGui()
			{

				// A null argument skips its filter, and type 17 rows are left out. Example: start
				// date set, no end date, no customer, depot 3 gives "... and h.doc_type != 17 and
				// h.dat>='<UK date>' and h.location = 3 order by h.dat desc, h.tim desc", newest
				// first.
				StringBuilder sql = new StringBuilder(getSqlRoot());
				
				sql.append(" and h.doc_type != 17");
				if (d1 != null) {
					sql.append(" and h.dat>='").append(Helper.formatUKDate(d1)).append("'");
				}
				if (d2 != null) {
					sql.append(" and h.dat<='").append(Helper.formatUKDate(d2)).append("'");
				}
				if (customer != null) {
					// A customer filter matches both depot and code, since a customer code is
					// keyed by depot in the cust join.
					sql.append(" and h.depot = " + customer.getDepot());
					sql.append(" and h.cust = '" + Escaper.escaped(customer.getCod()) + "'");
				}
				if (location != null) {
					sql.append(" and h.location = " + location.getCod());
				}

				//build query results into a table model

				final Connection c = DBConnection.getConnection();
				PreparedStatement s = null;
				ResultSet r = null;
				// The model is created before the try, so a query failure still leaves a model
				// (empty, or holding the rows read so far) for postGui to install.
				tm = getTM();
				try
				{
					s = c.prepareStatement(sql.append(" order by h.dat desc, h.tim desc").toString());
					r = s.executeQuery();

					while (r.next()) {
						final Object[] data = new Object[tm.getColumnCount()];
						// Date and time come from separate columns; TimeCellRenderer later shows
						// column 1 as hours and minutes.
						data[0] = r.getDate(1);
						data[1] = r.getTime(2);
						data[2] = r.getString(3);

						data[3] = r.getString(4);

						final DocketDescriptor dd = new DocketDescriptor();
						dd._docType = r.getInt(5);
						// Maps the numeric type to a display label; an unlisted type shows as "???
						// (n)", for example "??? (9)".
						switch(dd._docType) {
							case 1:
								data[4] = "Contract";
								break;
							case 2:
								data[4] = "Return";
								break;
							case 3:
								data[4] = "Delivery";
								break;
							case 4:
								data[4] = "Changeover";
								break;
							case 5:
								data[4] = "Adjustment";
								break;
							case 6:
								data[4] = "Deletion";
								break;
							case 7:
								data[4] = "Off Hire";
								break;
							case 11:
								data[4] = "Handover";
								break;
							case 12:
								data[4] = "Strike";
								break;
							case 17:
								data[4] = "Rev Off Hire";
								break;
								
							case 8:
								data[4] = "Breakdown";
								break;
							case 118:
								data[4] = "Rev Breakdown";
								break;
							case 128:
								data[4] = "Breakdown Collection";
								break;
							case 138:
								data[4] = "Rev Breakdown Collection";
								break;
								
							case 27:
								data[4] = "Collection";
								break;
							case 20:
								data[4] = "Invoice";
								break;
							case 22:
								data[4] = "Credit Note";
								break;
							case 21:
								data[4] = "Cash Invoice";
								break;
							default:
								data[4] = "??? (" + r.getInt(5) + ")";
						}
						// One read fills both the visible Doc Ref cell and the descriptor. getInt
						// returns 0 for SQL NULL.
						dd._docNo
						= (Integer) (data[5] = r.getInt(6));
						dd._location = r.getInt(7);
						// The image reference is read as Object and parsed from its text, so any
						// numeric column type works. A null leaves _imageRefId null, which makes
						// assignBarcodeIfPresent skip the barcode lookup.
						Object ir = r.getObject(8);
						if (ir!=null)
							dd._imageRefId = Integer.parseInt(ir.toString());

						tm.addDataRow(data, new Object[]{dd});
					}
				}
				catch (SQLException e)
				{
					// Errors are only logged, so the user sees the rows read before the failure,
					// or an empty table.
					log.error("Error retrieving docket data", e);
				}
				finally
				{
					Helper.close(r);
					Helper.close(s);
				}

				// The result travels through the tm field rather than this return value.
				return null;
			}

			// Fires "model" on the worker; the listener added below installs it on the table.
			public void postGui()
			{
				//set the model
				firePropertyChange("model", null, tm);
			}

		};

		//add listener for model completion event
		wrk.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(final PropertyChangeEvent evt)
			{
				if ("model".equals(evt.getPropertyName()))
				{
					// _docketTM is set before setModel so that shadow lookups read the same model
					// the table shows.
					_docketTM = (DCSTableModel) evt.getNewValue();
					tblDockets.setModel(_docketTM);
					
					//	Custom time format for display
					tblDockets.getColumnModel().getColumn(1).setCellRenderer(new TimeCellRenderer());
				}
			}
		});

		//start the worker thread
		wrk.go();
	}

	/**
	 * Pattern for the time column; a time of 14:05:30 displays as "14:05".
	 */
	private static final SimpleDateFormat DF = new SimpleDateFormat("HH:mm");

	/**
	 * Turns the Date value into "HH:mm" text before default rendering; a null value is passed
	 * through and shows as an empty cell.
	 */
	class TimeCellRenderer extends DefaultTableCellRenderer
	{

		@Override
		public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
		{
			if (value != null)
			{
				value = DF.format((Date) value);
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	//enquiry
	private HireDocketReportProcess _enq = null;
	
	private Ihead getIhead(int loc, int docNo, String docType) {
		// The location is narrowed to short as by a cast, so values above 32767 wrap; for example
		// 40000 becomes -25536. Returns null when no invoice header matches.
		short location = Integer.valueOf(loc).shortValue();
		String docNumber = Integer.valueOf(docNo).toString();
		try {
			return Ihead.findbyPK(location, docNumber, docType);
		} catch (JDataNotFoundException ex) {
			return null;
		}
	}	
	
	//Identifies a docket; held in the shadow column of the model
	public static class DocketDescriptor
	{
		public int _docNo = 0;
		public int _docType = 0;
		public int _location = 0;
		public Integer _imageRefId = null;

		public DocketDescriptor()
		{
			super();
		}

		public DocketDescriptor(final int docNo, final int type, final int location)
		{
			super();
			_docNo = docNo;
			_docType = type;
			_location = location;
		}
	}
	
	//Public methods to permit external callers to replicate these
	//functions
		
	/**
	 * Handle print docket.
	 * 
	 * Prints each of the selected dockets, if any are selected.
	 */
	private void handlePrintDocket() {

		if (tblDockets.getSelectedRow() != -1) {
			printDocketsFromSelection();
		}

	}

	private void printDocketsFromSelection() {
		for (DocketDescriptor dd : getSelectedRowsDocketDescriptors()) {
			printDockets(dd);
		}
	}

	private void printDockets(DocketDescriptor dd) {
		// Clears the barcode so each docket in the loop fetches its own, then prompts for rates
		// per docket when configured.
		_barcode = null;
		assignBarcodeIfPresent(dd);
		if (SystemConfiguration.isUsingPromptForRates()) {
			printDocket(dd, getPromptStatus());
		} else {
			printDocket(dd);
		}
	}

	private void assignBarcodeIfPresent(DocketDescriptor dd) {
		// Runs only when no barcode is held. A barcode given to the constructor is therefore kept.
		// A menu Print clears it before each docket, so each docket fetches its own.
		if (_barcode==null && !(dd._imageRefId==null) && SystemConfiguration.isPOHImagingActive()) {
			// Either generates the barcode locally or asks the imaging service through
			// ImagingProxy, depending on configuration.
			if (SystemConfiguration.isUsingLocalBarcodeGeneration()) {
				getBarcodeByIdLocal(dd);
			} else {
				getBarcodeById(dd);
			}
		}
	}

	private void getBarcodeByIdLocal(DocketDescriptor dd) {
		LocalImagingBarcodeGenerator generator = new LocalImagingBarcodeGenerator();
		try {
			_barcode = generator.findImagingBarcodeById(dd._imageRefId);
		} catch (BarcodeNotFoundException ex) {
			Logger.getLogger(IfrmDocketReview.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	private void getBarcodeById(DocketDescriptor dd) {
		try {
			_barcode = ImagingProxy.getInstance().getBarcodeById(dd._imageRefId);
		} catch (ImagingException e) {
			// Wrapped as an unchecked exception, which stops this docket and any later ones in the
			// selection loop.
			throw new WrappedException(e);
		}
	}

	private void printDocket(DocketDescriptor dd) {
		// Uses the configured printer with promptStatus 0, through the two-argument
		// printCounterDocket.
		final Prynter printer = getPrinter();
		printCounterDocket(dd, printer);
	}

	private void saveDocket(DocketDescriptor dd) {
		// In SAVE mode printCounterDocket writes through its own getPrinter result, so the printer
		// passed here does not choose the output.
		printMode = SAVE;
		final Prynter printer = getPrinter();
		printCounterDocket(dd, printer);
	}

	private void printDocket(DocketDescriptor dd, int promptStatus) {
		final Prynter printer = getPrinter();
		printCounterDocket(dd, printer, promptStatus);
	}

	private void saveDocket(DocketDescriptor dd, int promptStatus) {
		printMode = SAVE;
		final Prynter printer = getPrinter();
		printCounterDocket(dd, printer, promptStatus);
	}
	
	public void previewDocket(Integer type, Integer document, Integer location) {
		// Descriptors built from these arguments carry no image reference, so only a barcode
		// already held, for example one passed to the constructor, reaches the docket.
		printMode=PREVIEW;
		printDocket(type, document, location);
	}
	
	public void saveDocket(Integer type, Integer document, Integer location) {
		printMode=SAVE;
		printDocket(type, document, location);
	}
	
	/**
	 * The Integer arguments are unboxed into the descriptor, so a null argument throws
	 * NullPointerException.
	 */
	public void printDocket(Integer type, Integer document, Integer location) {
		DocketDescriptor dd;
		dd = new DocketDescriptor();
		dd._docNo = document;
		dd._docType = type;
		dd._location = location;
		printDocket(dd);
	}

	public void previewDocket(Integer type, Integer document, Integer location, int promptStatus) {
		printMode=PREVIEW;
		printDocket(type, document, location, promptStatus);
	}

	public void saveDocket(Integer type, Integer document, Integer location, int promptStatus) {
		printMode=SAVE;
		printDocket(type, document, location, promptStatus);
	}

	public void saveDocket(Integer type, Integer document, Integer location, int promptStatus, String attachmentFilename) {
		// The name stays set after this call, and later saves through this instance write to it
		// until it is replaced.
		this.attachmentFilename = attachmentFilename;
		printMode=SAVE;
		printDocket(type, document, location, promptStatus);
	}
	
	/**
	 * Runs in whatever printMode the caller set; the overloads above set PREVIEW or SAVE first.
	 */
	public void printDocket(Integer type, Integer document, Integer location, int promptStatus) {
		DocketDescriptor dd;
		dd = new DocketDescriptor();
		dd._docNo = document;
		dd._docType = type;
		dd._location = location;
		final Prynter printer = getPrinter();
		printCounterDocket(dd, printer, promptStatus);
	}	
	
	private static Prynter getPrinter() {
		// The dispatch code checks this value for null and falls back to PDF output when it is
		// null.
		return ApplicationProperties.PRINTER.getValue();
	}
	
	private DocumentReport getDocumentReport(DocketDescriptor dd, int promptStatus) {
        // When proof of delivery is in use, the signed-version report is built instead of the
        // plain one.
        if (isRetrieveSignedVersion) {
            return new DocumentReportRetrieveSignedVersion(getHmhead(dd), promptStatus);
        }
        return new DocumentReport(getHmhead(dd), promptStatus);
    }
	
	public Hmhead getHmhead(DocketDescriptor dd) {
		// doc_type and location go in as Short and doc_number as Integer, matching the key types
		// Hmhead.findbyPK is given. If no document matches, an error box is shown and null is
		// returned.
		HashMap<String, Object> key = new HashMap<String, Object>();
		key.put("doc_type", (short) dd._docType);
		key.put("location", (short) dd._location);
		key.put("doc_number", dd._docNo);

		Hmhead head = null;
		try {
			log.debug("Searching for document " + dd._docNo + " type: " + dd._docType +
					" location: " + dd._location);
			head = Hmhead.findbyPK(key);
		} catch (JDataNotFoundException jd) {
			Helper.msgBoxE(Helper.getMasterFrame(),"The document could not be found!",
							"Error!");
		}
		return head;
	}		
	
	/**
	 * Create a counter docket and direct it to the printer, the preview
	 * or a file, depending on the current print mode.
	 * <p>
	 * Invoices, cash invoices and credit notes are produced from the
	 * invoice header; all other dockets from a loaded template.
	 * <p>For ProFormaReturn see the method in the hmhead class.
	 *
	 * @see Hmhead#getProFormaReturnReport()
	 * @param dd Docket to print
	 * @param prn Printer to print to, may be null
	 */
	private void printCounterDocket(DocketDescriptor dd, final Prynter prn) {
		// Passes promptStatus 0, meaning no rates choice was asked for.
		printCounterDocket(dd, prn, 0);
	}

	private void printCounterDocket(DocketDescriptor dd, final Prynter prn, int promptStatus) {
		log.info("Printing docket " + dd._docNo 
				+ ", " + dd._docType
				+ ", " + dd._location
				+ " , " + promptStatus);
		// Resolves the configured template name for each logical docket name used in the switch
		// below.
		FindCustomDotMatrixReport findCustomReport = new FindCustomDotMatrixReport();
		
		DMReportTemplate rep;
		String repName = null;
		// Cleared on every call so that an invoice from the previous docket cannot route this one
		// down the invoice path.
		ihead = null;
		rpt = null;
		

		
		// Types 20, 21 and 22 load an invoice header with codes "IN", "CA" and "CR"; the others
		// resolve a template name. A type not listed, such as 6, shows an error and returns before
		// dispatch, leaving printMode unchanged.
		switch(dd._docType) {
			case 1:
				repName = findCustomReport.getReportName("HireDocket");
				break;
			case 2:
				repName = findCustomReport.getReportName("Return");
				break;
			case 3:
				repName = findCustomReport.getReportName("Delivery");
				break;
			case 4:
				repName = findCustomReport.getReportName("Changeover");
				break;
			case 5:
				repName = findCustomReport.getReportName("Adjustment");
				break;
			case 7:
				repName = findCustomReport.getReportName("OffHire");
				break;
			case 17:
				repName = findCustomReport.getReportName("Offhire");
				break;
			case 27:
				repName = findCustomReport.getReportName("OffHire");
				break;
			case 20:
				ihead = getIhead(dd._location, dd._docNo, "IN");
				break;
			case 21:
				ihead = getIhead(dd._location, dd._docNo, "CA");
				break;
			case 22:
				ihead = getIhead(dd._location, dd._docNo, "CR");
				break;
			case 11:
				repName = findCustomReport.getReportName("HireDocket");
				break;
			case 12:
				repName = findCustomReport.getReportName("Return");
				break;
			case 8:
				repName = findCustomReport.getReportName("OffHire");
				break;
			case 118:
				repName = findCustomReport.getReportName("OffHire");
				break;
			case 128:
				repName = findCustomReport.getReportName("OffHire");
				break;
			case 138:
				repName = findCustomReport.getReportName("Offhire");
				break;
			default:
				Helper.msgBoxE(this, "Docket type (" + dd._docType + ") not supported", "Unsupported Docket");
				return;
		}
		rep = null;
		if ( ihead == null ){
	
		
			HireDocket docket = null;
			try {
				// A template load failure is rethrown as a runtime exception, ending this docket
				// and any remaining ones in the loop.
				rep = DMReportTemplate.load(repName);
			}
			catch(DMTemplateException e)
			{
				log.error("Error loading template", e);
				throw new JDataRuntimeException("Error loading template", e);
			}

			

			//Hire Docket report selection
			if (SystemConfiguration.isUsingHireDocket()) {
				
				log.info("Using hire_docket");
				
				// Template parameters come either from the HireDocketReportProcess enquiry or from
				// a HireDocket model, chosen by the same setting that selects cxt.setParams below.
				if (_enq==null) {
					_enq = new HireDocketReportProcess();	
				} else {
					_enq.reset();
				}
				_enq.setInt("DocketNo", dd._docNo);
				_enq.setInt("DocketType", dd._docType);
				_enq.setInt("LOCATION", dd._location);
				_enq.runEnquiry();
			} else {
							
				log.info("using java HireDocket");
				docket = new HireDocket(dd._location, dd._docType, dd._docNo, promptStatus);
			}
			// Also called here because table previews and the public methods do not pass through
			// printDockets; a barcode that is already held is kept.
			assignBarcodeIfPresent(dd);
			final DMReportContext cxt = DMReportContext.getContext();
			// The context is shared and reached through a static getter, so it is cleared before
			// this docket's parameters, template and variables are set.
			cxt.clear();
	
			cxt.setStrictVariableHandling(false);
			if (SystemConfiguration.isUsingHireDocket())
				cxt.setParams((DCSTableModel) _enq.getTM());
			else
				cxt.setParams(docket.getModel());	
			//attach the template just loaded
			cxt.setTemplate(rep);
	
	
			final HireCounterDocketPropertyFactory props = new HireCounterDocketPropertyFactory();
			// Only the description given to the property factory changes; the template was already
			// loaded under the configured name.
			if (dd._docType == 17) {
				repName = "Rev OffHire";
			}
			props.addReportDesc(repName, dd._docNo);

			try {
				if (_barcode != null)
				{
					// The barcode reference becomes a template variable only when a barcode is
					// held.
					props.addBarcode(_barcode.getReference());
				}
	
				//set value ref for load
				cxt.setVariables(props.getPropertyMap());
			}
			catch(DMTemplateVariableException e)
			{
				throw new WrappedException(e);
			}
		
		} else {
			// Invoice route: the signed-retrieval invoice report is loaded from the header's type,
			// location, customer and ref.
			rpt = new rptInvoiceRetrieveSigned();
			rpt.setIhead(ihead);
			rpt.getInvoice(ihead.getDocType(), ihead.getLocation(), ihead.getCustomer(), ihead.getRef());
		}

		final Prynter printer = getPrinter();
			switch (printMode) {

			// In PRINT mode the printer passed in decides the output, and a null printer previews
			// instead. PREVIEW and SAVE instead use the configured printer from getPrinter. A
			// LASER model, and any invoice, produce PDF reports; any other docket gets the rendered template text.
			case PRINT:
				if (prn != null){
					if (prn.getModel().equals("LASER") || rpt != null) {
						if (rpt == null) {
							final DocumentReport report;
							report = getDocumentReport(dd, promptStatus);
							report.setBarcode(_barcode);
							// The check compares the resolved template name, so the pro forma
							// return applies only when the lookup for "Return" yields exactly
							// "Return". The pro forma report is used when one is found; otherwise
							// the normal report is used.
							if (repName.equals("Return") && SystemConfiguration.isProFormaReturn()){
								rptProFormaReturn proForma = getHmhead(dd).getProFormaReturnReport();
								if (proForma.foundProFormaReturn()) {
									proForma.printPDF(false, 2);
								} else {
									report.printPDF(false, 2);
								}
							} else {
								report.printPDF(false, 2);
							}
						} else {
							rpt.printPDFInvoice(false, 2);
						}
					} else {
						// Dot-matrix output: the rendered template text is written straight to the
						// printer's device path. An open or write failure shows a message, and a
						// close failure is logged.
						log.info("Printing to printer '" + prn.getDevice() + "'");
						FileWriter prnOut = null;
						try {
							prnOut = new FileWriter(prn.getDevice());
							prnOut.write(rep.render());
						}
						catch(IOException e)
						{
							Messages.error("Printer " + prn.getDevice() + " is not accessible!\nPlease ensure it is set up correctly and accessible from this computer.");
						}
						finally
						{
							if (prnOut != null)
							{
								try
								{
									prnOut.close();
								}
								catch(IOException e)
								{
									Helper.errorMessageLogged(Helper.getMasterFrame(), e, "Error");
								}
							}
						}


					}
				} else {
					if (rpt == null) {
						final DocumentReport report;
						report = getDocumentReport(dd, promptStatus);
						report.setBarcode(_barcode);
						if (repName.equals("Return") && SystemConfiguration.isProFormaReturn()){
							rptProFormaReturn proForma = getHmhead(dd).getProFormaReturnReport();
							if (proForma.foundProFormaReturn()) {
								proForma.previewPDF();
							} else {
								report.previewPDF();
							}
						} else {
							report.previewPDF();
						}
					} else {
						rpt.previewPDF();
					}
				}

				break;
			case PREVIEW:
				// The same LASER-or-invoice test as PRINT decides between a PDF preview and the
				// text previewer for rendered dot-matrix output.
				if (printer != null){

					if (printer.getModel().equals("LASER") || rpt != null) {
						if (rpt == null) {
							final DocumentReport report;
							report = getDocumentReport(dd, promptStatus);
							report.setBarcode(_barcode);
							if (repName.equals("Return") && SystemConfiguration.isProFormaReturn()){
								rptProFormaReturn proForma = getHmhead(dd).getProFormaReturnReport();
								if (proForma.foundProFormaReturn()) {
									proForma.previewPDF();
								} else {
									report.previewPDF();
								}
							} else {
								report.previewPDF();
							}
						} else {
							rpt.previewPDF();
						}
					} else {
						final DMReportPreviewer preview = new DMReportPreviewer();
						preview.setText(rep.render());
						preview.showMe(false);
					}
					
					// When post-hire inspections are created on collection, the latest inspection
					// files for this docket are opened after the docket preview.
					if(SystemConfiguration.createPostHireInspectionOnCollection()){
						WorkshopJobAttachmentFactory factory = new WorkshopJobAttachmentFactory(dd);
						for (String previewFile : factory.getLastPostHireInspectionAttachments()) {
							Util.open(new File(previewFile));
						}
					}
					
				} else {
					if (rpt == null) {
						final DocumentReport report;
						report = getDocumentReport(dd, promptStatus);
						report.setBarcode(_barcode);
						if (repName.equals("Return")&& SystemConfiguration.isProFormaReturn()){
							rptProFormaReturn proForma = getHmhead(dd).getProFormaReturnReport();
							if (proForma.foundProFormaReturn()) {
								proForma.previewPDF();
							} else {
								report.previewPDF();
							}
						} else {
							report.previewPDF();
						}
					} else {
						rpt.previewPDF();
					}
					
					if(SystemConfiguration.createPostHireInspectionOnCollection()){
						WorkshopJobAttachmentFactory factory = new WorkshopJobAttachmentFactory(dd);
						for (String previewFile : factory.getLastPostHireInspectionAttachments()) {
							Util.open(new File(previewFile));
						}
					}
				}
				break;
			case SAVE:
				// Computed before branching so that every save route writes to, and records, the
				// same path.
				String filename = getFilenameFromDocketDescriptor(dd);
				if (printer != null){
					if (printer.getModel().equals("LASER") || rpt != null) {
						if (rpt == null) {
							final DocumentReport report;
							report = getDocumentReport(dd, promptStatus);
							report.setBarcode(_barcode);
							if (repName.equals("Return") && SystemConfiguration.isProFormaReturn()){
								rptProFormaReturn proForma = getHmhead(dd).getProFormaReturnReport();
								if (proForma.foundProFormaReturn()) {
									proForma.savePDF(filename);
								} else {
									report.savePDF(filename);
								}
							} else {
								report.savePDF(filename);
							}
						} else {
							rpt.savePDF(filename, 2);
						}
					} else {
						FileWriter prnOut = null;
						try {
							prnOut = new FileWriter(filename);
							prnOut.write(rep.render());
						}
						catch(IOException e)
						{
							// On a write failure the mode is reset and the method returns early,
							// so this file is not added to attachments.
							Helper.errorMessageLogged(Helper.getMasterFrame(), e, "Error");
							printMode = PRINT;
							return;
						} finally {
							if (prnOut != null) {
								try {
									prnOut.close();
								}
								catch(IOException e) {
									Helper.errorMessageLogged(Helper.getMasterFrame(), e, "Error");
								}
							}
						}
					}
				} else {
					if (rpt == null) {
						final DocumentReport report;
						report = getDocumentReport(dd, promptStatus);
						report.setBarcode(_barcode);
						if (repName.equals("Return") && SystemConfiguration.isProFormaReturn()){
							rptProFormaReturn proForma = getHmhead(dd).getProFormaReturnReport();
							if (proForma.foundProFormaReturn()) {
								proForma.savePDF(filename);
							} else {
								report.savePDF(filename);
							}
						} else {
							report.savePDF(filename);
						}
					} else {
						rpt.savePDF(filename, 2);
					}
				}
				// Recorded for the email batch, followed by any post-hire inspection files and the
				// terms PDF.
				attachments.add(filename);	
				// Add the PostHireInspections, if any
				if(SystemConfiguration.createPostHireInspectionOnCollection()){
					WorkshopJobAttachmentFactory factory = new WorkshopJobAttachmentFactory(dd);
					attachments.addAll(factory.getLastPostHireInspectionAttachments());
				}
				try {
					attachTermsAndConditionsIfAvailable();
				} catch (IOException ex) {
					Logger.getLogger(IfrmDocketReview.class.getName()).log(Level.SEVERE, null, ex);
				}
			break;
			}
		// The next call defaults to PRINT unless its caller sets another mode first.
		printMode = PRINT;
	}

	/**
	 * Classpath resource copied to a fixed local file, which is overwritten on each save.
	 */
	private final String TERMSANDCONDITIONSPDFATTACHMENTRESOURCE 		= "ie/galrirel/report/TermsAndConditions.pdf";
	private final String TERMSANDCONDITIONSPDFATTACHMENTFILENAME 		= "C:\\dcs-java\\EmailSpool\\TermsAndConditions.pdf";
	
	private void attachTermsAndConditionsIfAvailable() throws IOException {
		URL xmlURL = getClass().getClassLoader().getResource(TERMSANDCONDITIONSPDFATTACHMENTRESOURCE);
		// If the resource is not on the classpath, nothing is copied or added.
		if(xmlURL==null){return;}
		File target = new File(TERMSANDCONDITIONSPDFATTACHMENTFILENAME);
		OutputStream fout =  new FileOutputStream(target);
		byte[] buffer = new byte[8192];
		InputStream fin =  xmlURL.openStream();
		int bytesRead;
		// Copies the resource in 8 KB chunks until read returns -1.
		while ( (bytesRead = fin.read(buffer)) != -1) {
			fout.write(buffer, 0, bytesRead);
		}
		fin.close();
		fout.close();
		// The same path is added on every save; handleEmailDockets attaches it only once.
		attachments.add(TERMSANDCONDITIONSPDFATTACHMENTFILENAME);
	}
	
	/**
	 * A name set by the five-argument saveDocket; when null or empty,
	 * getFilenameFromDocketDescriptor builds a name from the docket instead.
	 */
	private String attachmentFilename = null;
	
	private String getFilenameFromDocketDescriptor(DocketDescriptor dd) {

		if (attachmentFilename==null || attachmentFilename.isEmpty()) {
			// Looks up the document header again to get the customer code used in the file name.
			String customerCode = getHmhead(dd).getCust();
			String docTypeDescription = getDocTypeDescription(dd);
		
			// Spaces are stripped from the customer code. For example, customer "AB 12", type 2
			// and docket 345 give "<dcs-java>/EmailSpool/AB12-Return-345.pdf".
			return LocalDirectoryManager.DCSJAVA_EMAILSPOOL_PATH + customerCode.replaceAll(" ", "") + "-" + docTypeDescription + "-" + dd._docNo + ".pdf";
		} else {
			return attachmentFilename;
		}
	}

	/**
	 * These labels differ from the table labels. Types 7 and 17 give "OffHire" and "Offhire",
	 * while breakdown types such as 8 and 128 fall to "Docket"; for example type 128, docket 55
	 * for customer "AB 12" gives "AB12-Docket-55.pdf".
	 */
	private String getDocTypeDescription(DocketDescriptor dd) {

		String docTypeDescription = "";
		
		switch(dd._docType) {
		case 1:
				docTypeDescription = "Contract";
				break;
			case 2:
				docTypeDescription = "Return";
				break;
			case 3:
				docTypeDescription = "Delivery";
				break;
			case 4:
				docTypeDescription = "Changeover";
				break;
			case 5:
				docTypeDescription = "Adjustment";
				break;
			case 7:
				docTypeDescription = "OffHire";
				break;
			case 17:
				docTypeDescription = "Offhire";
				break;
			case 27:
				docTypeDescription = "Collection";
				break;
			case 20:
				docTypeDescription = "Invoice";
				break;
			case 21:
				docTypeDescription = "Cash Invoice";
				break;
			case 22:
				docTypeDescription = "Credit Note";
				break;
			case 11:
				docTypeDescription = "Handover";
				break;
			case 12:
				docTypeDescription = "Strike";
				break;
			default:
				docTypeDescription = "Docket";
		}
		return docTypeDescription;
	}
	
	// Variables declaration
	protected beanCustomerSearch beanCustomerSearch1;
	/**
	 * Protected so that subclasses can read the filter widgets, popup menu and table selection.
	 */
	protected BeanDateRange beanDateRange;
	protected OmniCombo<Depot> cboDepot;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JLabel lblDepot;
	protected JPopupMenu mnuPopup;
	private JPanel pnlDetails;
	private JPanel pnlSearch;
	protected JTable tblDockets;
	// End of variables declaration
}
