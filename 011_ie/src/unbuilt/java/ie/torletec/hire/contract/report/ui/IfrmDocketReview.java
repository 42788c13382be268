package ie.torletec.hire.contract.report.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
import ie.galrirel.PointOfHireUI.HireCounterDocketPropertyFactory;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.rptProFormaReturn;
import ie.galrirel.beans.BeanDateRange;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.contract.report.HireDocket;
import ie.torletec.hire.contract.report.HireDocketReportProcess;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ImagingException;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.hire.report.DMReportContext;
import ie.torletec.hire.report.DMReportTemplate;
import ie.torletec.hire.report.DMTemplateException;
import ie.torletec.hire.report.DMTemplateVariableException;
import ie.torletec.hire.report.ui.DMReportPreviewer;
import ie.torletec.hire.ws.proxy.ImagingProxy;
import ie.torletec.util.Escaper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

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

public class IfrmDocketReview extends DCSInternalFrame {

	

	protected static final Log log = LogFactory.getLog(DCSInternalFrame.class);

	protected DCSTableModel _docketTM = null;

	protected ImagingBarcode _barcode = null;

	private String sqlRoot =
	        "select h.dat, h.tim, o.username, h.cust || ' - ' || c.nam, "
	        + " h.doc_type, h.doc_number, h.location, h.image_ref_id "
	        + " from hmhead h, operator o, cust c where o.cod=h.operator "
	        + " and c.depot=h.depot "
	        + " and c.cod=h.cust ";

	public IfrmDocketReview() {
		super();

		initComponents();
		init();
	}

	public IfrmDocketReview(ImagingBarcode bc) {
		super();

		initComponents();
		init();
		// Set after init, so it applies to programmatic printDocket calls and previews. The Print
		// menu clears it and looks it up per docket instead.
		_barcode = bc;
	}

	/**
	 * The flag's value is unused. This constructor skips setting the date range to the operating
	 * date.
	 */
	public IfrmDocketReview(boolean overriden) {
		super();

		initComponents();
		init(false);
	}

	private void init() {
		init(true);
	}

	private void init(boolean setDate) {
		if (setDate) {
			beanDateRange.setDate(SystemInfo.getOperatingDate());
		}

		pack();
		// The packed size becomes the minimum, so the window cannot shrink below its laid-out
		// controls.
		setMinimumSize(getSize());
		setResizable(true);

		JMenuItem mniPrint = new JMenuItem();
		JMenuItem mniPreview = new JMenuItem();

		// Set up pop-up menu

		mniPrint.setText("Print");
		mniPrint.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				mniPrintActionPerformed(evt);
			}
		});
		mnuPopup.add(mniPrint);

		mniPreview.setText("Preview");
		mniPreview.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				mniPreviewActionPerformed(evt);
			}
		});
		mnuPopup.add(mniPreview);
	}

	/**
	 * Get the table model for the Dockets
	 * 
	 * Override this to provide a different Table Model
	 */
	protected DCSTableModel getTM() {
		String[] headings = { "Date", "Time", "Operator", "Customer",
		        "Doc Type", "Doc Ref" };
		Class[] types = { Date.class, Date.class, String.class, String.class,
		        String.class, Integer.class };

		// Shadow column "dd" holds a DocketDescriptor for each row. The print and preview handlers
		// read it from shadow column 0.
		return new DCSTableModel(headings, types, new String[] { "dd" },
		        new Class[] { DocketDescriptor.class });
	}

	private void initComponents() {
		mnuPopup = new JPopupMenu();
		pnlSearch = new JPanel();
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		beanDateRange = new BeanDateRange();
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
		jPanel2.add(jPanel1, gridBagConstraints);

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

		tblDockets.setAutoCreateRowSorter(true);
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

	private void mniPreviewActionPerformed(ActionEvent evt) {
		printMode = PREVIEW;

		// Pull out the document type, the doc-no and the document location
		// (branch)
		// Get the name for the report and load in the template.

		// Now grab the document details from the table

		int sel = tblDockets.getSelectedRow();

		if (sel != -1) {

			// The table has a row sorter, so the view row must be converted before reading the
			// model's shadow column.
			sel = tblDockets.convertRowIndexToModel(sel);

			DocketDescriptor dd = (DocketDescriptor) _docketTM
			        .getShadowValueAt(sel, 0);
			// Rate prompt values: 1 prints rates and 2 omits them. Calls that skip the prompt pass
			// 0 through printCounterDocket(dd, prn).
			int promptStatus = 1;
			if (SystemConfiguration.isUsingPromptForRates()) {
				if (Helper.msgBoxYesNo(this, "Print Rates?", "Rates") == JOptionPane.YES_OPTION) {
					promptStatus = 1;
				} else {
					promptStatus = 2;
				}
				printCounterDocket(dd, null, promptStatus);
			} else {
				printCounterDocket(dd, null);
			}

		}
	}

	private void mniPrintActionPerformed(ActionEvent evt) {

		printMode = PRINT;
		// Clear any previous barcode so handlePrintDocket looks it up
		// from the docket's image reference
		_barcode = null;
		try {
			this.handlePrintDocket();
		} finally {
			_barcode = null;
		}

	}

	private void tblDocketsMouseClicked(MouseEvent evt) {// GEN-FIRST:event_tblDocketsMouseClicked
		// A right click (BUTTON3) opens the Print/Preview menu.
		if (evt.getButton() == evt.BUTTON3) {
			mnuPopup.show(tblDockets, evt.getX(), evt.getY());
		}
	}// GEN-LAST:event_tblDocketsMouseClicked

	private void beanDateRangePropertyChange(PropertyChangeEvent evt) {// GEN-FIRST:event_beanDateRangePropertyChange
		if (beanDateRange.getPropertyName().equals(evt.getPropertyName())) {
			// The date range has been changed. Update the docket display
			handleUpdateDockets((Date) evt.getOldValue(),
			        (Date) evt.getNewValue(), beanCustomerSearch1.getCustomer());
		}
	}// GEN-LAST:event_beanDateRangePropertyChange

	private void beanCustomerSearch1PropertyChange(PropertyChangeEvent evt) {// GEN-FIRST:event_beanCustomerSearch1PropertyChange
		if (evt.getPropertyName().equals("Customer")) {
			Object o = evt.getNewValue();

			handleUpdateDockets(beanDateRange.getStartDate(), beanDateRange
			        .getEndDate(), (Customer) o);
		}
	}// GEN-LAST:event_beanCustomerSearch1PropertyChange

	/**
	 * Get the sql query used to retrieve the data for the dockets.
	 * 
	 * @return the root sql query
	 */
	protected String getSqlRoot() {
		return sqlRoot;
	}

	/**
	 * Set the sql query used to retrieve the data for the dockets.
	 * 
	 * @param sql select from hmhead etc ...
	 */
	protected void setSqlRoot(String sql) {
		this.sqlRoot = sql;
	}

	/*
	 * Handle the updating of the docket table. This should be called every time
	 * the filters change (dates or customer)
	 */
	private void handleUpdateDockets(Date d1, Date d2, Customer customer) {
		// Update the table model to show these docs
		System.out.println("Range : " + d1 + " to " + d2);

		DCSSwingWorker wrk = new DCSSwingWorker() {

			private DCSTableModel tm = null;

			public Object nonGui() {

				StringBuilder sql = new StringBuilder(getSqlRoot());

				// Both bounds are inclusive and either can be omitted. A null customer shows
				// dockets for all customers.
				if (d1 != null) {
					sql.append(" and h.dat>='").append(Helper.formatUKDate(d1))
					        .append("'");
				}
				if (d2 != null) {
					sql.append(" and h.dat<='").append(Helper.formatUKDate(d2))
					        .append("'");
				}
				// The customer filter matches both depot and code, because cust rows are keyed by
				// the pair (see the join in sqlRoot).
				if (customer != null) {
					sql.append(" and h.depot = " + customer.getDepot());
					sql.append(" and h.cust = '"
					        + Escaper.escaped(customer.getCod()) + "'");
				}
				Connection c = DBConnection.getConnection();
				PreparedStatement s = null;
				ResultSet r = null;

				tm = getTM();

				try {
					s = c.prepareStatement(sql.append(
					        " order by h.dat desc, h.tim desc").toString());
					r = s.executeQuery();

					while (r.next()) {
						// The row is sized by getTM's column count. An override must keep these
						// six leading columns in this order.
						Object data[] = new Object[tm.getColumnCount()];

						// Column 0 is the date
						data[0] = r.getDate(1);
						// Column 1 is the time
						data[1] = r.getTime(2);
						// Column 2 is the operator name
						data[2] = r.getString(3);
						// Column 3 is the customer name
						data[3] = r.getString(4);
						// Column 4 is the doc type

						DocketDescriptor dd = new DocketDescriptor();
						dd._docType = r.getInt(5);

						switch (dd._docType) {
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
						case 17:
							data[4] = "Rev Off Hire";
							break;
						default:
							// Unknown types are still listed, showing their raw number.
							data[4] = "??? (" + r.getInt(5) + ")";
							break;
						}
						// Column 5 is the doc reference & descriptor
						dd._docNo = r.getInt(6);
						data[5] = dd._docNo;

						// Handle the information ...
						// Get the location
						dd._location = r.getInt(7);

						// Get the image reference
						Object ir = r.getObject(8);

						// A null image_ref_id leaves _imageRefId null, which later skips the
						// imaging lookup. toString and parseInt accept any numeric type the driver
						// returns.
						if (ir != null) {
							dd._imageRefId = Integer.parseInt(ir.toString());
						}

						tm.addDataRow(data, new Object[] { dd });

					}

				} catch (SQLException e) {
					log.error("Error retrieving docket data", e);

					return null;
				} finally {
					Helper.close(r);
					Helper.close(s);
				}

				return null;
			}

			public void postGui() {
				// The worker publishes the finished model as a "model" property change. The
				// listener below then installs it on the table.
				firePropertyChange("model", null, tm);
			}
		};

		wrk.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				if ("model".equals(evt.getPropertyName())) {
					_docketTM = (DCSTableModel) evt.getNewValue();
					// setModel rebuilds the table's columns from the new model, which drops any
					// renderer set earlier. The HH:mm renderer therefore has to be installed again
					// after every model swap.
					tblDockets.setModel(_docketTM);
					// Set time field to show HH:mm
					tblDockets.getColumnModel().getColumn(1).setCellRenderer(
					        new TimeCellRenderer());
				}
			}
		});

		wrk.go();
	}

	/*
	 * This is used to render the time column in a more friendly format
	 */
	private static final SimpleDateFormat DF = new SimpleDateFormat("HH:mm");

	class TimeCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
		        Object value, boolean isSelected, boolean hasFocus, int row,
		        int column) {
			if (value != null) {
				value = DF.format((Date) value);
			}
			return super.getTableCellRendererComponent(table, value,
			        isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Identifies an hmhead row by type, number and location. _imageRefId stays null when the
	 * docket has no image.
	 */
	public static class DocketDescriptor {
		int _docNo;
		int _docType;
		int _location;
		Integer _imageRefId = null;

		public DocketDescriptor() {
			super();
		}

		public DocketDescriptor(int doc_no, int doc_type, int location) {
			_docNo = doc_no;
			_docType = doc_type;
			_location = location;
		}
	}

	protected JPopupMenu mnuPopup;

	private JPanel pnlSearch;

	private JPanel jPanel2;

	private JPanel jPanel1;

	protected BeanDateRange beanDateRange;

	private JPanel jPanel3;

	private JLabel jLabel1;

	private beanCustomerSearch beanCustomerSearch1;

	private JLabel jLabel2;

	private JPanel pnlDetails;

	private JScrollPane jScrollPane1;

	protected JTable tblDockets;

	public final int PREVIEW = 0;

	public final int PRINT = 1;

	private int printMode = PRINT;

	/**
	 * Handles the printing of the docket that has been selected. First, get the
	 * information for this docket table and then call printDocket.
	 */
	private void handlePrintDocket() {

		int sel = tblDockets.getSelectedRow();

		if (sel != -1) {

			// The table has a row sorter, so the view row must be converted before reading the
			// model's shadow column.
			sel = tblDockets.convertRowIndexToModel(sel);

			DocketDescriptor dd = (DocketDescriptor) _docketTM
			        .getShadowValueAt(sel, 0);

			// If there is not a barcode reference and there is an image
			// reference then we
			// must go to the imaging server to get it
			
			if ((_barcode == null) &&
				(dd._imageRefId != null) &&
				(SystemConfiguration.isPOHImagingActive())) {
				try {
					_barcode = ImagingProxy.getInstance().getBarcodeById(
					        dd._imageRefId);
				} catch (ImagingException e) {
					throw new WrappedException(e);
				}
			}
			int promptStatus = 1;
			if (SystemConfiguration.isUsingPromptForRates()) {
				if (Helper.msgBoxYesNo(this, "Print Rates?", "Rates") == JOptionPane.YES_OPTION) {
					promptStatus = 1;
				} else {
					promptStatus = 2;
				}
				printDocket(dd, promptStatus);
			} else {
				printDocket(dd);
			}
		}
	}

	/**
	 * Print the specified document. The document is specified by the values in
	 * the DocketDescriptor dd
	 */
	private void printDocket(DocketDescriptor dd) {

		Prynter printer = getPrinter();

		// Print old style docket
		printCounterDocket(dd, printer);
	}

	/**
	 * Print the specified document. The document is specified by the values in
	 * the DocketDescriptor dd
	 */
	private void printDocket(DocketDescriptor dd, int promptStatus) {

		Prynter printer = getPrinter();

		// Print old style docket
		printCounterDocket(dd, printer, promptStatus);
	}

	/**
	 * Preview the document specified by its type, number and location.
	 */
	public void previewDocket(Integer type, Integer document, Integer location) {
		printMode = PREVIEW;
		printDocket(type, document, location);
	}

	/**
	 * Print the document specified by its type, number and location.
	 */
	public void printDocket(Integer type, Integer document, Integer location) {
		DocketDescriptor dd = new DocketDescriptor();
		dd._docNo = document;
		dd._docType = type;
		dd._location = location;

		this.printDocket(dd);
	}

    /**
     * Preview the document specified by its type, number and location.
     */
    public void previewDocket(Integer type, Integer document, Integer location, int promptStatus) {
        printMode = PREVIEW;
        printDocket(type, document, location, promptStatus);
    }

    /**
     * Print the document specified by its type, number and location.
     */
    public void printDocket(Integer type, Integer document, Integer location, int promptStatus) {
        DocketDescriptor dd = new DocketDescriptor();
        dd._docNo = document;
        dd._docType = type;
        dd._location = location;
        Prynter printer = getPrinter();
        printCounterDocket(dd, printer, promptStatus);
    }

	/**
	 * May return null, which sends print requests to a PDF preview.
	 */
	private static Prynter getPrinter() {
		Prynter printer = ApplicationProperties.PRINTER.getValue();

		return printer;
	}

	private DocumentReport getDocumentReport(DocketDescriptor dd) {
		return new DocumentReport(getHmhead(dd));
	}

	/**
	 * Retrieve the specified hmhead
	 * 
	 * @param dd the descriptor of the hire document.
	 * @return the selected Hmhead
	 */
	public Hmhead getHmhead(DocketDescriptor dd) {
		HashMap key = new HashMap();
		// Key types must match the hmhead key: doc_type and location as Short, doc_number as
		// Integer. The short casts keep only the low 16 bits.
		key.put("doc_type", Short.valueOf((short) dd._docType));
		key.put("location", Short.valueOf((short) dd._location));
		key.put("doc_number", dd._docNo);

		Hmhead head = null;
		try {
			log.debug("Searching for document " + dd._docNo + " type: "
			        + dd._docType + " location: " + dd._location);
			head = Hmhead.findbyPK(key);
		} catch (JDataNotFoundException jd) {
			Helper.msgBoxE(Helper.getMasterFrame(),
			        "The document could not be found!", "Error!");
		}
		return head;

	}

	////////////////////////////// Context Functions //////////////////////////////

	private HireDocketReportProcess _enq = null;

	/*
	 * Print the counter docket with the default prompt status.
	 */
	private void printCounterDocket(DocketDescriptor dd, Prynter prn) {
		printCounterDocket(dd, prn, 0);
	}

	/*
	 * Print the counter docket.
	 */
	private void printCounterDocket(DocketDescriptor dd, Prynter prn, int promptStatus) {

        log.info("Printing docket " + dd._docNo + ", " + dd._docType + ", " + dd._location + " , " + promptStatus);
		// Determine the report name and content
		String repName = null;
		// Each docket type maps to a template name. Types 7 and 17 load differently cased names,
		// "OffHire" and "Offhire". Type 6 (Deletion) appears in the table but has no template, so
		// it gets the unsupported message and nothing is printed.
		switch (dd._docType) {
		case 1:
			repName = "HireDocket";
			break;
		case 2:
			repName = "Return";
			break;
		case 3:
			repName = "Delivery";
			break;
		case 4:
			repName = "Changeover";
			break;
		case 5:
			repName = "Adjustment";
			break;
		case 7:
			repName = "OffHire";
			break;
		case 17:
			repName = "Offhire";
			break;
		default:
			Helper.msgBoxE(this, "Docket type (" + dd._docType
			        + ") not supported", "Unsupported Docket");
			return;
		}

		DMReportTemplate rep = null;

		try {
			rep = DMReportTemplate.load(repName);
		} catch (DMTemplateException e) {
			log.error("Error loading template", e);
			throw new JDataRuntimeException("Error loading template", e);
		}

		// Set up the context

		HireDocket docket = null;
		// This flag is read again below to choose the params source, so both reads must agree.
		// _enq is kept between calls and reset so that earlier enquiry values are cleared.
		if (SystemConfiguration.isUsingHireDocket()) {
			log.info("Using hire_docket");
			if (_enq == null) {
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
			// promptStatus reaches only this Java HireDocket path. The hire_docket enquiry above
			// ignores it.
			docket = new HireDocket(dd._location, dd._docType, dd._docNo,promptStatus);
		}

		// Set goodies ...

		DMReportContext cxt = DMReportContext.getContext();
		// The context is fetched, not created here, so it is cleared first. Otherwise params or
		// variables from an earlier docket could be reused.
		cxt.clear();
		cxt.setStrictVariableHandling(false);
		if (SystemConfiguration.isUsingHireDocket()) {
			cxt.setParams((DCSTableModel) _enq.getTM());
		} else {
			cxt.setParams(docket.getModel());
		}
		cxt.setTemplate(rep);

		// Set up the properties
		// Declare property factory
		HireCounterDocketPropertyFactory props = new HireCounterDocketPropertyFactory();
		// Type 17 has already loaded the "Offhire" template above. Renaming here changes only the
		// description passed to the property factory, not the template used.
		if (dd._docType == 17) {
			repName = "Rev OffHire";
		}
		props.addReportDesc(repName, dd._docNo);

		try {
			if (_barcode != null) {
				props.addBarcode(_barcode.getReference());
			}
			cxt.setVariables(props.getPropertyMap());
		} catch (DMTemplateVariableException e) {
			throw new WrappedException(e);
		}

		// Now check the printer reference - if its null then set up for
		// preview

		if (printMode == PRINT) {

			if (prn != null) {
                // A printer whose model is not "LASER" gets the rendered template text written
                // directly to its device path. A "LASER" printer gets a PDF built from the Hmhead
                // instead.
                if (! prn.getModel().equals("LASER")) {
					// Will do old style docket
					log.info("Printing to printer '" + prn.getDevice() + "'");
					// Direct to printer
					FileWriter prnOut = null;
					try {
						prnOut = new FileWriter(prn.getDevice());
						prnOut.write(rep.render());
					} catch (IOException e) {
						Messages.error("Printer "
						        + prn.getDevice()
						        + " is not accessible!\n"
						        + "Please ensure it is set up correctly and accessible from this computer.");
					} finally {
						if (prnOut != null) {
							try {
								prnOut.close();
							} catch (IOException e) {
								Helper.errorMessageLogged(Helper
								        .getMasterFrame(), e, "Error");
							}
						}
					}
				} else {
					DocumentReport report = getDocumentReport(dd);
					report.setBarcode(_barcode);

					// We need to check for a Return Report design specific
					// (we print the Return report which is PDF if pro forma
					if (repName.equals("Return")
					        && SystemConfiguration.isProFormaReturn()) {
						rptProFormaReturn proForma = getHmhead(dd).getProFormaReturnReport();

						if (proForma.foundProFormaReturn()) {
							proForma.printPDF(false);
						} else {
							report.printPDF(false);
						}

					} else {
						// Will do PDF docket
						report.printPDF(false);
					}
				}
			} else {
				// No printer supplied ... preview instead
				DocumentReport report = getDocumentReport(dd);

				if (repName.equals("Return")
				        && SystemConfiguration.isProFormaReturn()) {
					rptProFormaReturn proForma = getHmhead(dd).getProFormaReturnReport();

					if (proForma.foundProFormaReturn()) {
						// Preview pro forma return
						proForma.previewPDF();
					} else {
						report.previewPDF();
					}
				} else {
					// Preview document
					report.previewPDF();
				}
			}
		} else {
			Prynter printer = getPrinter();
			if (printer != null) {

                if (printer.getModel().equals("LASER")) {
					// Preview using Jasper report
					DocumentReport report = getDocumentReport(dd);

					if (repName.equals("Return")
					        && SystemConfiguration.isProFormaReturn()) {
						rptProFormaReturn proForma = getHmhead(dd).getProFormaReturnReport();

						if (proForma.foundProFormaReturn()) {
							// Preview pro forma return
							proForma.previewPDF();
						} else {
							report.previewPDF();
						}
					} else {
						report.previewPDF();
					}
				} else {
					// For a non-"LASER" printer, the preview shows the same rendered template text
					// that printing would send to the device.
					DMReportPreviewer preview = new DMReportPreviewer();
					preview.setText(rep.render());
					preview.showMe(false);
				}
			} else {

				// No printer supplied ... preview instead
				DocumentReport report = getDocumentReport(dd);

				if (repName.equals("Return")
				        && SystemConfiguration.isProFormaReturn()) {

					rptProFormaReturn proForma = getHmhead(dd).getProFormaReturnReport();

					if (proForma.foundProFormaReturn()) {
						// Preview pro forma return
						proForma.previewPDF();
					} else {
						report.previewPDF();
					}

				} else {
					report.previewPDF();
				}
			}

		}

		// Set the print mode back to its default - PRINT
		printMode = PRINT;
	}

}
