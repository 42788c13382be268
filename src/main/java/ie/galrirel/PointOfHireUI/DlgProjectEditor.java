/*
 * Builds a Swing dialog for one Project: a toolbar of report icons, a header panel of labelled
 * project and customer fields, and a tabbed area with six tabs. The constructor runs three steps
 * in a fixed order: initComponents creates and lays out every widget, init wires the OK and Cancel
 * actions and the window-closing handler, and setSingleItem resets the form and loads the given
 * project. An OK event calls updateSingleItem and then doClose(RET_OK). Every other action event
 * calls doClose(RET_CANCEL). The caller reads getReturnStatus once the dialog has gone away.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDateTimePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.Project;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class DlgProjectEditor extends DCSDialog {

	/**
	 * Values stored in returnStatus by doClose and handed back by getReturnStatus.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * Starts as RET_CANCEL, so any close that bypasses the OK branch reports cancel. That includes
	 * the window's own close button, whose handler never touches this field.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * The project being shown, stored by setSingleItem. It may be null, and then displaySingleItem
	 * is skipped.
	 */
	private Project thisProject;
	private DCSTableModel thisMovementModel;	
	private DCSTableModel thisHistoryModel;	

	/**
	 * The call order matters. init looks up the Cancel button and packs the window, and
	 * setSingleItem fills fields, so both need the widgets that initComponents creates first.
	 */
	public DlgProjectEditor(Project singleItem) {
			
		super();

		initComponents();
		
		init();
		
		setSingleItem(singleItem);
		
	}

	/**
	 * Always calls clearForm before storing the new project, so values from an earlier project are
	 * reset even when singleItem is null. With null, the form stays cleared and thisProject
	 * becomes null. An OK press then still runs updateSingleItem with no project.
	 */
	private void setSingleItem(Project singleItem)
	{
		clearForm();
		
		thisProject = singleItem;

		if ( thisProject != null )
		{
			displaySingleItem();
		}
	}
	

	// -------------------------------------------------------------------

	private void init()
	{
		// Registers the two inherited actions, OK_ACTION and CANCEL_ACTION, with the DCSDialog
		// base. The listener below tells them apart with isEventFiredByAction.
		super.setActions(new Action[]
			{ 
				OK_ACTION,
				CANCEL_ACTION
			},
			false
			);
		
		// One listener serves both actions. Any event that isn't the OK action, not only Cancel,
		// falls through to the RET_CANCEL branch.
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				// OK runs updateSingleItem() and then closes the dialog with RET_OK.
				if (isEventFiredByAction(e, OK_ACTION)) 
				{
					updateSingleItem();
					doClose(RET_OK);
				} 
				else
				{
					// Nothing from the form is written back on this path. Only the status and the
					// dialog's visibility change.
					doClose(RET_CANCEL);
				}
			}
		});
		
		// Used to dispose of the dialog if we're not going to re-use it	
		addWindowListener(new java.awt.event.WindowAdapter() 
		{
			// Hides and disposes without calling doClose, so returnStatus keeps its current value,
			// RET_CANCEL unless OK already ran.
			public void windowClosing(WindowEvent evt) 
			{
				setVisible(false);
				dispose();
			}
		});		
		// Passes the Cancel button found through its action to makeCancellable in the DCSDialog
		// base.
		makeCancellable(this.getButtonForAction(CANCEL_ACTION));
		// Packs again here, although initComponents already packed. This way the size also covers
		// whatever setActions added after the first pack.
		pack();
		
		// Fixes the packed size as the floor, so the user can't shrink the dialog below the size
		// at which every header field fits.
		super.setMinimumSize(this.getSize());	
	}
	
	/**
	 * Runs at the start of each setSingleItem call, before the new project is stored.
	 */
	private void clearForm()
	{
		
	}
	
	/**
	 * Called by setSingleItem only when the project is non-null, after clearForm has reset the
	 * form.
	 */
	private void displaySingleItem()
	{
		
	}
	
	/**
	 * Called from the OK branch of the action listener. It runs before doClose, while the widgets
	 * are still alive and not yet disposed.
	 */
	private void updateSingleItem()
	{
		
	}


	


	/**
	 * Creates every widget first and then places each one. The content pane is a single
	 * GridBagLayout column: the toolbar in row 0, the header panel pnlOne in row 1 and the tabs in
	 * row 2. The rows are set by gridy, not by the order of the add calls.
	 */
	private void initComponents() {
		tbrReports = new JToolBar();
		panelReportIcons = new PanelReportIcons();
		tbpDetails = new JTabbedPane();
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		jPanel5 = new JPanel();
		jPanel7 = new JPanel();
		jPanel9 = new JPanel();
		jPanel10 = new JPanel();
		pnlOne = new JPanel();
		lblCustomer1 = new JLabel();
		cboContact = new JComboBox<>();
		lblOrderNo = new JLabel();
		lblDocNumber = new JLabel();
		lblContact = new JLabel();
		lblManualRef = new JLabel();
		lblLocation1 = new JLabel();
		lblCustomerName1 = new JLabel();
		lblCustomerAddress = new JLabel();
		lblToDate = new JLabel();
		lblSalesRep = new JLabel();
		cboSalesPerson = new JComboBox<>();
		lblCalendar = new JLabel();
		cboCalendar = new JComboBox<>();
		lblPolicy = new JLabel();
		lbl_PriceList = new JLabel();
		lbl_DiscStructure = new JLabel();
		lblFromDate = new JLabel();
		cboDiscountStructure = new JComboBox<>();
		cboPriceList = new JComboBox<>();
		cboPolicy = new JComboBox<>();
		beanCustomerNameAddress = new beanNameAddress();
		beanCustomerSearch = new beanCustomerSearch();
		ftxDocNumber = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxOrderNumber = new JFormattedTextField();
		ftxManualRef = new JFormattedTextField();
		lblDepot1 = new JLabel();
		txtLocation = new JTextField();
		beanDateTimeFrom = new beanDateTimePicker();
		beanDateTimeTo = new beanDateTimePicker();
		lblDate = new JLabel();
		lblSite2 = new JLabel();
		cboProjectStatus = new JComboBox<>();
		lblContact1 = new JLabel();
		cboContact1 = new JComboBox<>();
		jProgressBar1 = new JProgressBar();

		//======== this ========
		getContentPane().setLayout(new GridBagLayout());
		setTitle("View Single Item");

		//======== tbrReports ========
		{
			// Removing the border and turning off floating keeps the toolbar fixed as a plain
			// strip across the top. The user can't drag it out into its own window.
			tbrReports.setBorder(null);
			tbrReports.setFloatable(false);

			//---- panelReportIcons ----
			panelReportIcons.setBorder(null);
			tbrReports.add(panelReportIcons);
		}
		// A fresh GridBagConstraints is built before each add. GridBagLayout keeps a copy of the
		// constraints at add time, and a new object stops fill, weights or insets from the
		// previous component carrying over.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		// Horizontal fill with weight 1.0 stretches the toolbar across the full dialog width. It
		// gets no vertical weight, so it keeps its preferred height.
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(tbrReports, gridBagConstraints);

		//======== tbpDetails ========
		{
			// Each tab holds a plain JPanel, and this method adds no children to any of them.
			tbpDetails.addTab("P&L Summary", jPanel1);
			tbpDetails.addTab("Sales Orders", jPanel3);
			tbpDetails.addTab("Purchase Orders", jPanel5);
			tbpDetails.addTab("Misc Expenses", jPanel7);
			tbpDetails.addTab("Works Orders", jPanel9);
			tbpDetails.addTab("Work Schedule", jPanel10);
		}
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// The tabs get weighty 1.0 and pnlOne gets 0.2, so extra height is split 1.0 to 0.2. For
		// example, 120 extra pixels give 100 to the tabs and 20 to the header panel.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(tbpDetails, gridBagConstraints);

		//======== pnlOne ========
		{
			// pnlOne's grid has labels in column 0 with customer widgets in columns 1 to 4, labels
			// in column 5 with fields in columns 6 to 8, and labels in column 10 with fields in
			// columns 11 and 12 (txtLocation reaches column 13). No component is placed in column
			// 9.
			pnlOne.setLayout(new GridBagLayout());

			//---- lblCustomer1 ----
			lblCustomer1.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblCustomer1.setText("Customer");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			// Every cell in pnlOne uses the same insets: 1 pixel top, bottom and right, and 5
			// pixels on the left, to separate each widget from its neighbour.
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblCustomer1, gridBagConstraints);

			//---- cboContact ----
			cboContact.setFont(new Font("Dialog", Font.PLAIN, 11));
			// Fill is horizontal, and minimum and preferred are both 170 wide. The combo can grow
			// with its columns but won't shrink below 170 when the panel is short of space.
			cboContact.setMinimumSize(new Dimension(170, 20));
			cboContact.setPreferredSize(new Dimension(170, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 6;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(cboContact, gridBagConstraints);

			//---- lblOrderNo ----
			lblOrderNo.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblOrderNo.setText("Customer Reference");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 10;
			gridBagConstraints.gridy = 6;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblOrderNo, gridBagConstraints);

			//---- lblDocNumber ----
			lblDocNumber.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblDocNumber.setText("Project No");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			// Only the labels given weightx 0.1 and cboSalesPerson with 0.2 carry horizontal
			// weight in pnlOne. Extra width therefore goes only to the columns holding them, and
			// the other columns stay at their preferred widths.
			gridBagConstraints.weightx = 0.1;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblDocNumber, gridBagConstraints);

			//---- lblContact ----
			lblContact.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblContact.setText("Customer Contact");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblContact, gridBagConstraints);

			//---- lblManualRef ----
			lblManualRef.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblManualRef.setText("Project Name");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 0.1;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblManualRef, gridBagConstraints);

			//---- lblLocation1 ----
			lblLocation1.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblLocation1.setText("Sales Office");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 10;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 0.1;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblLocation1, gridBagConstraints);

			//---- lblCustomerName1 ----
			lblCustomerName1.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblCustomerName1.setText("Name");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblCustomerName1, gridBagConstraints);

			//---- lblCustomerAddress ----
			lblCustomerAddress.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblCustomerAddress.setText("Address");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblCustomerAddress, gridBagConstraints);

			//---- lblToDate ----
			lblToDate.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblToDate.setText("Scheduled End Date");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblToDate, gridBagConstraints);

			//---- lblSalesRep ----
			lblSalesRep.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblSalesRep.setText("Sales Person");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 10;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 0.1;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblSalesRep, gridBagConstraints);

			//---- cboSalesPerson ----
			cboSalesPerson.setFont(new Font("Dialog", Font.PLAIN, 11));
			// The combos in columns 11 and 12 prefer 120 pixels and may shrink to 100.
			// GridBagLayout falls back to these minimum sizes when the panel is narrower than the
			// preferred layout.
			cboSalesPerson.setMinimumSize(new Dimension(100, 20));
			cboSalesPerson.setPreferredSize(new Dimension(120, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 11;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.weightx = 0.2;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(cboSalesPerson, gridBagConstraints);

			//---- lblCalendar ----
			lblCalendar.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblCalendar.setText("Calendar");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 10;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblCalendar, gridBagConstraints);

			//---- cboCalendar ----
			cboCalendar.setFont(new Font("Dialog", Font.PLAIN, 11));
			cboCalendar.setMinimumSize(new Dimension(100, 20));
			cboCalendar.setPreferredSize(new Dimension(120, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 11;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(cboCalendar, gridBagConstraints);

			//---- lblPolicy ----
			lblPolicy.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblPolicy.setText("Policy");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 10;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 0.1;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblPolicy, gridBagConstraints);

			//---- lbl_PriceList ----
			lbl_PriceList.setFont(new Font("Dialog", Font.PLAIN, 11));
			lbl_PriceList.setText("Price List");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 10;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lbl_PriceList, gridBagConstraints);

			//---- lbl_DiscStructure ----
			lbl_DiscStructure.setFont(new Font("Dialog", Font.PLAIN, 11));
			lbl_DiscStructure.setText("Discount ");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 10;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lbl_DiscStructure, gridBagConstraints);

			//---- lblFromDate ----
			lblFromDate.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblFromDate.setText("Scheduled Start Date");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblFromDate, gridBagConstraints);

			//---- cboDiscountStructure ----
			cboDiscountStructure.setFont(new Font("Dialog", Font.PLAIN, 11));
			cboDiscountStructure.setMinimumSize(new Dimension(100, 20));
			cboDiscountStructure.setPreferredSize(new Dimension(120, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 11;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(cboDiscountStructure, gridBagConstraints);

			//---- cboPriceList ----
			cboPriceList.setFont(new Font("Dialog", Font.PLAIN, 11));
			cboPriceList.setMinimumSize(new Dimension(100, 20));
			cboPriceList.setPreferredSize(new Dimension(120, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 11;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(cboPriceList, gridBagConstraints);

			//---- cboPolicy ----
			cboPolicy.setFont(new Font("Dialog", Font.PLAIN, 11));
			cboPolicy.setMinimumSize(new Dimension(100, 20));
			cboPolicy.setPreferredSize(new Dimension(120, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 11;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(cboPolicy, gridBagConstraints);
			// The name-and-address bean can't take keyboard focus, so tabbing moves past it. It
			// covers columns 1 to 4 and rows 3 to 6, beside the Name and Address labels in rows 3
			// and 4.
			beanCustomerNameAddress.setFocusable(false);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 4;
			gridBagConstraints.gridheight = 4;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(beanCustomerNameAddress, gridBagConstraints);

			//---- beanCustomerSearch ----
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 4;
			gridBagConstraints.gridheight = 2;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(beanCustomerSearch, gridBagConstraints);

			//---- ftxDocNumber ----
			ftxDocNumber.setFont(new Font("Dialog", Font.PLAIN, 11));
			ftxDocNumber.setMinimumSize(new Dimension(60, 20));
			ftxDocNumber.setPreferredSize(new Dimension(100, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			// Uses the shared numeric format from Helper.getFormatNumber().
			pnlOne.add(ftxDocNumber, gridBagConstraints);

			//---- ftxOrderNumber ----
			ftxOrderNumber.setFont(new Font("Dialog", Font.PLAIN, 11));
			// Unlike ftxDocNumber, this field and ftxManualRef are created without a format.
			ftxOrderNumber.setMinimumSize(new Dimension(60, 20));
			ftxOrderNumber.setPreferredSize(new Dimension(100, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 11;
			gridBagConstraints.gridy = 6;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(ftxOrderNumber, gridBagConstraints);

			//---- ftxManualRef ----
			ftxManualRef.setFont(new Font("Dialog", Font.PLAIN, 11));
			ftxManualRef.setMinimumSize(new Dimension(60, 20));
			ftxManualRef.setPreferredSize(new Dimension(100, 20));
			gridBagConstraints = new GridBagConstraints();
			// The Project Name field starts at column 3 and spans six columns, up to column 8. Row
			// 0 thus reads Project No, its field, Project Name, this field, then Sales Office with
			// txtLocation.
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 6;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(ftxManualRef, gridBagConstraints);

			//---- lblDepot1 ----
			lblDepot1.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblDepot1.setText("Depot");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblDepot1, gridBagConstraints);

			//---- txtLocation ----
			txtLocation.setBackground(new Color(255, 255, 204));
			txtLocation.setEditable(false);
			txtLocation.setFont(new Font("Dialog", Font.PLAIN, 11));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 11;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(txtLocation, gridBagConstraints);

			//---- beanDateTimeFrom ----
			beanDateTimeFrom.setMaximumSize(new Dimension(160, 20));
			beanDateTimeFrom.setMinimumSize(new Dimension(160, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 6;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(beanDateTimeFrom, gridBagConstraints);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 6;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(beanDateTimeTo, gridBagConstraints);

			//---- lblDate ----
			lblDate.setText("Percentage Complete");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 6;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblDate, gridBagConstraints);

			//---- lblSite2 ----
			lblSite2.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblSite2.setText("Status");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblSite2, gridBagConstraints);

			//---- cboProjectStatus ----
			cboProjectStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
			cboProjectStatus.setMinimumSize(new Dimension(170, 20));
			cboProjectStatus.setPreferredSize(new Dimension(170, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 6;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(cboProjectStatus, gridBagConstraints);

			//---- lblContact1 ----
			lblContact1.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblContact1.setText("Project Manager");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(lblContact1, gridBagConstraints);

			//---- cboContact1 ----
			cboContact1.setFont(new Font("Dialog", Font.PLAIN, 11));
			cboContact1.setMinimumSize(new Dimension(170, 20));
			cboContact1.setPreferredSize(new Dimension(170, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 6;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(cboContact1, gridBagConstraints);
			// The progress bar beside the Percentage Complete label uses JProgressBar's default
			// range of 0 to 100, so a value maps straight to a percentage. For example,
			// setValue(40) fills 40 percent of the bar.
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 6;
			gridBagConstraints.gridy = 6;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(1, 5, 1, 1);
			pnlOne.add(jProgressBar1, gridBagConstraints);
		}
		// pnlOne fills its cell in both directions. Since no component inside it has weighty,
		// GridBagLayout keeps its rows at preferred height and centres them vertically when the
		// cell is taller.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.4;
		gridBagConstraints.weighty = 0.2;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(pnlOne, gridBagConstraints);
		// This pack sizes the window from the widgets alone. init packs again after the actions
		// are added.
		pack();
	}

	/**
	 * The status is stored before the dialog is hidden and disposed, so it is already set when the
	 * window disappears. Both the OK and the Cancel branch of the listener end here.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus() {
		// Reports RET_OK only if the OK branch ran. Otherwise it returns RET_CANCEL, including
		// when the window was closed from its title bar.
		return returnStatus;
	}
	
	/**
	 * These widget fields are assigned only in initComponents, so they stay null until the
	 * constructor has called it. Each JComboBox starts with an empty model, since nothing here
	 * adds items.
	 */
	private JToolBar tbrReports;
	private PanelReportIcons panelReportIcons;
	private JTabbedPane tbpDetails;
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JPanel jPanel5;
	private JPanel jPanel7;
	private JPanel jPanel9;
	private JPanel jPanel10;
	private JPanel pnlOne;
	private JLabel lblCustomer1;
	private JComboBox<String> cboContact;
	private JLabel lblOrderNo;
	private JLabel lblDocNumber;
	private JLabel lblContact;
	private JLabel lblManualRef;
	private JLabel lblLocation1;
	private JLabel lblCustomerName1;
	private JLabel lblCustomerAddress;
	private JLabel lblToDate;
	private JLabel lblSalesRep;
	private JComboBox<String> cboSalesPerson;
	private JLabel lblCalendar;
	private JComboBox<String> cboCalendar;
	private JLabel lblPolicy;
	private JLabel lbl_PriceList;
	private JLabel lbl_DiscStructure;
	private JLabel lblFromDate;
	private JComboBox<String> cboDiscountStructure;
	private JComboBox<String> cboPriceList;
	private JComboBox<String> cboPolicy;
	private beanNameAddress beanCustomerNameAddress;
	private beanCustomerSearch beanCustomerSearch;
	private JFormattedTextField ftxDocNumber;
	private JFormattedTextField ftxOrderNumber;
	private JFormattedTextField ftxManualRef;
	private JLabel lblDepot1;
	private JTextField txtLocation;
	private beanDateTimePicker beanDateTimeFrom;
	private beanDateTimePicker beanDateTimeTo;
	private JLabel lblDate;
	private JLabel lblSite2;
	private JComboBox<String> cboProjectStatus;
	private JLabel lblContact1;
	private JComboBox<String> cboContact1;
	private JProgressBar jProgressBar1;
	
}
