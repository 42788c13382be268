/*
 * Lists hire documents in a chosen date range and lets the user preview or reprint one. A change
 * to the date range bean starts a background query on a DCSSwingWorker. The worker builds a new
 * table model in which each row carries a hidden DocketDescriptor, and hands the model to the
 * table through a "model" property change. The right-click Print and Preview items read the
 * selected row's descriptor, can ask whether to print rates, and go on to printCounterDocket. That
 * method picks a template by document type and fills a report context from HireDocketReportProcess
 * or HireDocket. It then shows a PDF or text preview, or writes the rendered text to the printer
 * device.
 */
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
import ie.galrirel.beans.BeanDateRange;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.contract.report.HireDocket;
import ie.torletec.hire.contract.report.HireDocketReportProcess;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.hire.report.DMReportContext;
import ie.torletec.hire.report.DMReportTemplate;
import ie.torletec.hire.report.DMTemplateException;
import ie.torletec.hire.report.DMTemplateVariableException;
import ie.torletec.hire.report.ui.DMReportPreviewer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IfrmDocketReview extends DCSInternalFrame {
	/**
	 * Components must exist before init, because init sets the date on beanDateRange, which
	 * initComponents creates.
	 */
	public IfrmDocketReview() {
		initComponents();
		init();
	}

	private void init(){
		beanDateRange.setDate(SystemInfo.getOperatingDate());
		pack();
		// The packed size becomes the minimum, so the frame can't shrink below what the layout
		// needs.
		setMinimumSize(getSize());
		setResizable(true);
	}
	
	private static final Log log = LogFactory.getLog(DCSInternalFrame.class);
	
	/**
	 * Set only by the "model" listener in handleUpdateDockets; the print and preview handlers
	 * fetch descriptors from it by the selected row index.
	 */
	private DCSTableModel _docketTM = null;
	
	/**
	 * Returns a new empty model on each call, with six visible columns and one shadow column "dd"
	 * holding each row's DocketDescriptor, which is read back with getShadowValueAt.
	 */
	private DCSTableModel getTM(){
		String[] headings = new String[] {"Date", "Time", "Operator", "Customer", "Doc Type", "Doc Ref"};
		Class[] types = new Class[] {Date.class, Date.class, String.class, String.class, String.class, Integer.class};
		return new DCSTableModel(headings, types, new String[] {"dd"}, new Class[] {DocketDescriptor.class});
	}
	
	private void initComponents() {
		mnuPopup = new JPopupMenu();
		mniPrint = new JMenuItem();
		mniPreview = new JMenuItem();
		pnlSearch = new JPanel();
		beanDateRange = new BeanDateRange();
		pnlDetails = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblDockets = new JTable();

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

		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Docket Reprint");
		pnlSearch.setLayout(new GridBagLayout());

		pnlSearch.setBorder(BorderFactory.createEtchedBorder());
		// Each date range change reloads the docket list.
		beanDateRange.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanDateRangePropertyChange(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		pnlSearch.add(beanDateRange, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(pnlSearch, gridBagConstraints);

		pnlDetails.setLayout(new GridBagLayout());

		pnlDetails.setBorder(BorderFactory.createTitledBorder("Dockets"));
		// Only this listener opens the popup menu; the table has no other row actions.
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

		// gridy 1 places the details panel under the search panel, and its weighty of 1.0 gives it
		// the extra vertical space, since the search panel has no weighty.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(pnlDetails, gridBagConstraints);

		pack();
	}

	/**
	 * Passes a null printer, so printCounterDocket always takes its preview branch; the configured
	 * printer then decides between PDF and text preview.
	 */
	private void mniPreviewActionPerformed(ActionEvent evt) {
		int sel = tblDockets.getSelectedRow();
		if(sel != -1){
			DocketDescriptor dd = (DocketDescriptor)_docketTM.getShadowValueAt(sel, 0);
			// 1 = print with rates, 2 = print without rates
			int promptStatus = 1;
			// The prompt appears only when configured, and a return of 0 from msgBoxYesNo counts
			// as yes; without the prompt, the two-argument overload passes a promptStatus of 0.
			if (SystemConfiguration.isUsingPromptForRates()){
				if(Helper.msgBoxYesNo(this, "Print Rates?", "Rates") == 0){
					promptStatus = 1;
				}else{
					promptStatus = 2;
				}																			   
				printCounterDocket(dd, null, promptStatus); 
			}else{
				printCounterDocket(dd, null);
			}
		}
	}

	private void mniPrintActionPerformed(ActionEvent evt) {
		handlePrintDocket();
	}

	private void tblDocketsMouseClicked(MouseEvent evt) {
		// Only the right button (BUTTON3) opens the popup, and this code doesn't change the
		// selection, so the items act on whatever row is selected and do nothing when none is.
		if(evt.getButton() == MouseEvent.BUTTON3)
			mnuPopup.show(tblDockets, evt.getX(), evt.getY());
	}

	private void beanDateRangePropertyChange(PropertyChangeEvent evt) {
		// Acts only on the bean's own property and passes the event's old value as the lower date
		// and its new value as the upper date.
		if(beanDateRange.getPropertyName().equals(evt.getPropertyName()))
			handleUpdateDockets((Date)evt.getOldValue(), (Date)evt.getNewValue());
	}

	/**
	 * The query runs in nonGui off the event thread, and the result reaches the table only through
	 * postGui and the listener below.
	 */
	private void handleUpdateDockets(Date d1, Date d2){
		System.out.println("Range : " + d1 + " to " + d2);
		DCSSwingWorker wrk = new DCSSwingWorker(){
			private DCSTableModel tm = null;
			
			public Object nonGui(){
				String sqlRoot = "select h.dat, h.tim, o.username, h.cust || ' - ' || c.nam,  h.doc_type, h.doc_number, h.location  from hmhead h, operator o, cust c where o.cod=h.operator  and c.depot=h.depot  and c.cod=h.cust ";
				StringBuilder sql = new StringBuilder("select h.dat, h.tim, o.username, h.cust || ' - ' || c.nam,  h.doc_type, h.doc_number, h.location  from hmhead h, operator o, cust c where o.cod=h.operator  and c.depot=h.depot  and c.cod=h.cust ");

				// A null bound drops its condition, so with both null every document is listed;
				// dates are formatted by Helper.formatUKDate and compared as quoted strings.
				if(d1 != null)
					sql.append(" and h.dat>='").append(Helper.formatUKDate(d1)).append("'");
				if(d2 != null)
					sql.append(" and h.dat<='").append(Helper.formatUKDate(d2)).append("'");
				
				Connection c = DBConnection.getConnection();
				PreparedStatement s = null;
				ResultSet r = null;
				
				tm = getTM();
				
				try{
					// Newest documents come first, ordered by date and then time.
					s = c.prepareStatement(sql.append(" order by h.dat desc, h.tim desc").toString());
					r = s.executeQuery();
					
					while(r.next()){
						Object[] data = new Object[tm.getColumnCount()];
						
						data[0] = r.getDate(1);
						data[1] = r.getTime(2);
						data[2] = r.getString(3);
						data[3] = r.getString(4);
						
						// Type, number and location together are the key that getDocumentReport
						// later uses to find the document again.
						DocketDescriptor dd = new DocketDescriptor();
						
						dd._docType = r.getInt(5);
						
						// Codes 1 to 7 map to labels and other codes show their value, for example
						// 9 gives "??? (9)"; type 6 is listed here, but printCounterDocket has no
						// template for it.
						switch(dd._docType){
							case 1:{
								data[4] = "Contract";
								break;
							}case 2:{
								data[4] = "Return";
								break;
							}case 3:{
								data[4] = "Delivery";
								break;
							}case 4:{
								data[4] = "Changeover";
								break;
							}case 5:{
								data[4] = "Adjustment";
								break;
							}case 6:{
								data[4] = "Deletion";
								break;
							}case 7:{
								data[4] = "Off Hire";
								break;
							}default:{
								data[4] = "??? (" + r.getInt(5)+ ")";
								break;
							}
						}
						dd._docNo = r.getInt(6);
						data[5] = dd._docNo;
						// Location is kept only in the descriptor and isn't shown in the table.
						dd._location = r.getInt(7);
						tm.addDataRow(data, new Object[] {dd});
					}
				}catch(SQLException e){
					log.error("Error retrieving docket data", e);
					return null;	
				}finally{
					Helper.close(r);
					Helper.close(s);
				}
				
				return null;
			}
			
			public void postGui(){
				// An old value of null lets PropertyChangeSupport always deliver the event,
				// because it skips events whose old and new values are equal and non-null.
				firePropertyChange("model", null, tm);
			}
		};
		
		wrk.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt){
				if("model".equals(evt.getPropertyName())){
					// setModel rebuilds the table's columns, which drops any renderer set before,
					// so the time renderer must be set again after every load.
					_docketTM = (DCSTableModel)evt.getNewValue();
					tblDockets.setModel(_docketTM);
					// formatting
					tblDockets.getColumnModel().getColumn(1).setCellRenderer(new TimeCellRenderer());
				}
			}
		});
		wrk.go();
	}

	/**
	 * 24-hour hours and minutes; for example, a time of 2:05 pm shows as "14:05".
	 */
	private static final SimpleDateFormat DF = new SimpleDateFormat("HH:mm");
	
	// formatting
	class TimeCellRenderer extends DefaultTableCellRenderer {
		/**
		 * Used only for column 1; a null value passes through unformatted and shows as an empty
		 * cell.
		 */
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, 
				boolean hasFocus, int row, int column) {
			if(value != null)
			value = DF.format((Date)value);										  
			
			return super.getTableCellRendererComponent(table, value, 
							isSelected, hasFocus, row, column);
		}
	}
	
	/**
	 * Holds the key of one document; its package-private fields are set directly by the query loop
	 * and the printDocket overloads.
	 */
	public static class DocketDescriptor{
		int _docNo, _docType, _location;
	}
	
	private JMenuItem mniPreview;
	private JMenuItem mniPrint;
	private JPopupMenu mnuPopup;
	private JPanel pnlDetails;
	private JPanel pnlSearch;
	private JTable tblDockets;
	private JScrollPane jScrollPane1;
	private BeanDateRange beanDateRange;

	/**
	 * Created on first use and reused, with reset called before each later docket's parameters are
	 * set.
	 */
	private HireDocketReportProcess _enq = null;
	
	/**
	 * Same flow as the preview handler, except that the printer comes from the application
	 * properties.
	 */
	private void handlePrintDocket(){
		int sel = tblDockets.getSelectedRow();
		if(sel != -1){
			DocketDescriptor dd = (DocketDescriptor)_docketTM.getShadowValueAt(sel, 0);
			// 1 = print with rates, 2 = print without rates
			int promptStatus = 1;
			if (SystemConfiguration.isUsingPromptForRates()){
				if(Helper.msgBoxYesNo(this, "Print Rates?", "Rates") == 0){
					promptStatus = 1;
				}else{
					promptStatus = 2;
				}																			   
				printDocket(dd, promptStatus); 
			}else{
				printDocket(dd);
			}
		}
	}
	
	private void printDocket(DocketDescriptor dd){
		Prynter printer = getPrinter();
		printCounterDocket(dd, printer);
	}
 
	private void printDocket(DocketDescriptor dd, int promptStatus){
		Prynter printer = getPrinter();
		printCounterDocket(dd, printer, promptStatus);
	}

	/**
	 * Public helper method to print a particular docket.
	 * 
	 * @param type
	 * @param document
	 * @param location
	 */
	public void printDocket(Integer type, Integer document, Integer location){
		// Integer arguments are unboxed here, so a null argument throws a NullPointerException.
		DocketDescriptor dd = new DocketDescriptor();
		
		dd._docNo = document;
		dd._docType = type;
		dd._location = location;
		
		printDocket(dd);
	}
 
	/**
	 * Public helper method to print a particular docket.
	 * 
	 * @param type
	 * @param document
	 * @param location
	 * @param promptStatus - whether to print with or without rates
	 */
	public void printDocket(Integer type, Integer document, Integer location, int promptStatus){
		// Goes straight to printCounterDocket with the caller's promptStatus instead of asking the
		// user.
		DocketDescriptor dd = new DocketDescriptor();
		
		dd._docNo = document;
		dd._docType = type;
		dd._location = location;
		
		
		Prynter printer = getPrinter();
		printCounterDocket(dd, printer, promptStatus);
	}
	
	
	private static Prynter getPrinter()
	{
		// May be null, which printCounterDocket treats as a request to preview.
		Prynter printer = ApplicationProperties.PRINTER.getValue();
		
		return printer;
	}
	
	private DocumentReport getDocumentReport(DocketDescriptor dd)
	{		
		// The primary key map holds type and location as short and number as int.
		HashMap key = new HashMap();
		key.put("doc_type", (short) dd._docType);
		key.put("location", (short) dd._location);
		key.put("doc_number", dd._docNo);
			
		Hmhead head = null;
		try{
			log.debug("Searching for document " + dd._docNo + " type: " + dd._docType + " location: " + dd._location);
			head = Hmhead.findbyPK(key);
		}catch(JDataNotFoundException jd){
			Helper.msgBoxE(Helper.getMasterFrame(), "The document could not be found!", 
							"Error!");
		}
		return new DocumentReport(head);
	}

	private void printCounterDocket(DocketDescriptor dd, Prynter prn)
	{
		// A promptStatus of 0 is neither 1 nor 2; only the HireDocket path receives it.
		printCounterDocket(dd, prn, 0); 
	}

	private void printCounterDocket(DocketDescriptor dd, Prynter prn, int promptStatus){
		log.info("Printing docket " + dd._docNo + ", " + dd._docType + ", " + dd._location + " , " + promptStatus);
		
		String repName = null;
		// The template name follows the document type; type 6 and any unknown type show an error
		// and return before anything is loaded.
		switch(dd._docType){
			case 1:{
				repName = "HireDocket";
				break;
			}case 2:{
				repName = "Return";
				break;
			}case 3:{
				repName = "Delivery";
				break;
			}case 4:{
				repName = "Changeover";
				break;
			}case 5:{
				repName = "Adjustment";
				break;
			}case 7:{
				repName = "OffHire";
				break;
			}default:{
				Helper.msgBoxE(this, "Docket type (" + dd._docType + ") not supported", "Unsupported Docket");
				return;
			}
		}

		DMReportTemplate rep = null;
		try{
			rep = DMReportTemplate.load(repName);
		}catch(DMTemplateException e){
			log.error("Error loading template", e);
			// A failed template load stops the print by rethrowing as a runtime exception.
			throw new JDataRuntimeException("Error loading template", e);
		}

		HireDocket docket = null;

		// The configuration picks the data source; the hire_docket process receives only number,
		// type and location, never promptStatus.
		if ( SystemConfiguration.isUsingHireDocket() )
		{
			log.info("Using hire_docket");
			if ( _enq == null )
			{
				_enq = new HireDocketReportProcess();
			}
			else
			{
				_enq.reset();
			}
			_enq.setInt("DocketNo", dd._docNo);
			_enq.setInt("DocketType", dd._docType);
			_enq.setInt("LOCATION", dd._location);
			_enq.runEnquiry();
		}
		else
		{
			log.info("using java HireDocket");
			docket = new HireDocket(dd._location, dd._docType, dd._docNo, promptStatus);
		}
		
		DMReportContext cxt = DMReportContext.getContext();
		cxt.setStrictVariableHandling(false);

		if ( SystemConfiguration.isUsingHireDocket() )
		{
			cxt.setParams((DCSTableModel) _enq.getTM());
		}
		else
		{

			cxt.setParams(docket.getModel());
		}
		cxt.setTemplate(rep);

		HireCounterDocketPropertyFactory props = new HireCounterDocketPropertyFactory();
		// The report name and docket number go into the property map, which becomes the template's
		// variables; a variable error is rethrown wrapped.
		props.addReportDesc(repName, dd._docNo);
		
		try{
			cxt.setVariables(props.getPropertyMap());
		}catch(DMTemplateVariableException e){
			throw new WrappedException(e);
		}
		
		// A null or "LASER" printer means preview; the configured printer is then read again,
		// where null or "LASER" gives a PDF preview from the database record and anything else
		// shows the rendered template as text. For example, Print with a "LASER" printer opens the
		// PDF preview.
		if(prn == null || prn.getModel().equals("LASER")){
			Prynter printer = getPrinter();
			if (printer == null || printer.getModel().equals("LASER")){
				DocumentReport report = getDocumentReport(dd);
				report.previewPDF();
			}else{
				DMReportPreviewer preview = new DMReportPreviewer();
				preview.setText(rep.render());
				preview.showMe(false);
			}
		}else{
			log.info("Printing to printer '" + prn.getDevice() + "'");

			FileWriter prnOut = null;
			try{
				// The device string is opened as a file path and the whole rendered template is
				// written at once; a failure to open or write tells the user, and a failure to
				// close is logged separately.
				prnOut = new FileWriter(prn.getDevice());
				prnOut.write(rep.render());
			}catch(IOException e){
				Messages.error("Printer " + prn.getDevice() + " is not accessible!\nPlease ensure it is set up correctly and accessible from this computer.");
			}finally{
				if(prnOut != null){
					try{
						prnOut.close();
					}catch(IOException e){
						Helper.errorMessageLogged(Helper.getMasterFrame(), e, "Error");
					}
				}
			}
		}
	}
}
