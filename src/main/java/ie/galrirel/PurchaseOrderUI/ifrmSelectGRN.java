/*
 * Lets a user find goods-received records, which are loaded as purchase orders, and open one for
 * editing. The constructor builds the widgets and then fills the filter combos; it must run in
 * that order. A supplier can be chosen by code or through a search dialog, and displaySupplier
 * then loads that supplier's orders alone. The Search button instead goes through
 * buildSearchCriteria, which turns every control into a filter map in which null means "not
 * filtered", and loads the matching orders. Both paths replace the table model and the shared
 * thisPurchaseOrderTM field, then call handleColumnAlignment. A double-click on a row opens the
 * order in the ifrmOrder editor.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.PoStatus;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.frmSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDatePicker;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

/**
 * This Purchase Order Search.
 */
public class ifrmSelectGRN extends DCSInternalFrame
{
	/**
	 * Cache key, returned by getStringKey and passed to reuseFrame by newIFrame. Class.toString
	 * yields "class ie.galrirel.PurchaseOrderUI.ifrmSelectGRN", so the key carries the fully
	 * qualified class name.
	 */
	private static final String	PAGENAME	= ifrmSelectGRN.class.toString();
	/**
	 * Holds the contacts of the supplier shown on screen. displaySupplier replaces it on every
	 * load, and buildSearchCriteria never reads it.
	 */
	private DCSComboBoxModel	thisCustomerContactCBM;
	/**
	 * Depot entries, with an "-- Any Location" entry whose shadow is null at index 0.
	 * buildSearchCriteria treats index 0 as no location filter, and otherwise reads the shadow as
	 * a Depot.
	 */
	private DCSComboBoxModel	thisLocationCBM;
	/**
	 * Operator model used for the "Received By" combo. Its selected shadow is cast straight to
	 * Integer and sent as the "orderedby" filter.
	 */
	private DCSComboBoxModel	thisOrderedByCBM;
	/**
	 * A second Operator model, separate from the "Received By" one, so the two person combos
	 * select independently. Its shadow is sent as the "authorisedby" filter.
	 */
	private DCSComboBoxModel	thisAuthorisedByCBM;
	/**
	 * Status entries from PoStatus, with "-- Any Status" at index 0. A selected shadow is cast to
	 * Integer for the "status" filter.
	 */
	private DCSComboBoxModel	thisStatusCBM;
	/**
	 * Null until the first successful load. After that it is the model shown in tblGoodsInwards,
	 * and handleEditItem reads a PoHead from column 0 of the selected row.
	 */
	private DCSTableModel		thisPurchaseOrderTM	= null;
	
	/**
	 * Supplier currently chosen. It is set only after an exact code lookup succeeds or the dialog
	 * returns RET_OK, and it stays null if neither has happened. Null here means
	 * buildSearchCriteria sends no supplier filter.
	 */
	Supplier					mobjSupplier		= null;

	/**
	 * Creates new form ifrmSelectGRN.
	 */
	private ifrmSelectGRN()
	{
		// fillCombos sets models on combo boxes that initComponents creates. Calling it first
		// would dereference null fields.
		initComponents();
		fillCombos();
	}

	/**
	 * Factory method to check that only one instance of this frame can be loaded
	 * 
	 * @return newly constructed frame, or the existing instance.
	 */
	public static ifrmSelectGRN newIFrame()
	{
		// reuseFrame looks up a frame cached under this class's key. A null result means none is
		// open, so a new frame is built. Otherwise the open frame is returned with its current
		// criteria and results left as they are.
		ifrmSelectGRN ifrm = (ifrmSelectGRN) reuseFrame(PAGENAME);
		if (ifrm == null)
			return new ifrmSelectGRN();
		else
			return ifrm;
	}

	/**
	 * Determine the unique string associated with this frame for the purpose of storing it in the frame cache.
	 * 
	 * @return class name as string
	 */
	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Select GRN";
	}

	/**
	 * Builds each filter combo from a fresh model, inserts an "-- Any ..." entry with a null
	 * shadow at index 0, and selects it. A new form therefore starts with every criterion
	 * unfiltered.
	 */
	private final void fillCombos()
	{
		thisLocationCBM = Depot.getCBM();
		thisLocationCBM.insertElementAt("-- Any Location", null, 0);
		cboLocation.setModel(thisLocationCBM);
		cboLocation.setSelectedIndex(0);
		
		thisOrderedByCBM = Operator.getCBMpk();
		thisOrderedByCBM.insertElementAt("-- Any Person", null, 0);
		cboOrderedBy.setModel(thisOrderedByCBM);
		cboOrderedBy.setSelectedIndex(0);
		
		thisAuthorisedByCBM = Operator.getCBMpk();
		thisAuthorisedByCBM.insertElementAt("-- Any Person", null, 0);
		cboAuthorisedBy.setModel(thisAuthorisedByCBM);
		cboAuthorisedBy.setSelectedIndex(0);
		
		thisStatusCBM = PoStatus.comboGetAll();
		thisStatusCBM.insertElementAt("-- Any Status", null, 0);
		cboStatus.setModel(thisStatusCBM);
		cboStatus.setSelectedIndex(0);
	}

	/**
	 * A value of null opens the dialog with no initial search words. Only a return status of RET_OK is
	 * taken as a pick. Any other status leaves the current supplier, fields and table unchanged.
	 */
	private void supplierSearch(String value)
	{
		// A new hidden JFrame is the owner and true is passed as the second argument. The return
		// status is read as soon as setVisible returns.
		frmSupplierSearch obj_S = new frmSupplierSearch(new javax.swing.JFrame(), true);
		obj_S.setInitialSearchWords(value);
		obj_S.setLocationRelativeTo(this);
		obj_S.setVisible(true);
		int returnStatus = obj_S.getReturnStatus();
		if (returnStatus == frmSupplierSearch.RET_OK)
		{
			// The wait cursor stays on while displaySupplier loads the supplier's contacts and
			// orders, and is reset to the default afterwards.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Supplier supp = obj_S.getSupplier();
			
			// Writes the picked supplier's code into the entry field. Pressing Enter there again
			// then finds the same supplier through the exact-code lookup.
			txtSupplierCodeOrName.setText(supp.getCode());
			mobjSupplier = supp;
			displaySupplier();
			
			supp = null;
			setCursor(Cursor.getDefaultCursor());
		}
		obj_S = null;
	}

	/**
	 * Needs mobjSupplier to be non-null; both callers assign it just before the call. The three
	 * address lines are joined with newlines into the read-only text area.
	 */
	private void displaySupplier()
	{
		txtSupplierName.setText(mobjSupplier.getName());

		txtSupplierAddress.setText(mobjSupplier.getAddr1() + "\n" + mobjSupplier.getAddr2() + "\n"
				+ mobjSupplier.getAddr3());
		
		// Replaces the contact combo's model with this supplier's contacts, so contacts from a
		// previously shown supplier are dropped.
		thisCustomerContactCBM = mobjSupplier.getSupplierContactsCBM();
		cboContact.setModel(thisCustomerContactCBM);
		try
		{
			// Loads orders by supplier code only; the status, location, person and date controls
			// are not applied on this path. The field and the table are updated only if the query
			// returns. After an SQLException both keep the previous results and the driver's
			// message is shown.
			thisPurchaseOrderTM = PurchaseOrder.modelPurchaseOrders(mobjSupplier.getCode());
			tblGoodsInwards.setModel(thisPurchaseOrderTM);
			// Runs after each setModel because JTable rebuilds its columns from a new model by
			// default, which discards the fixed widths.
			handleColumnAlignment();
		}
		catch (SQLException exc)
		{
			JOptionPane.showMessageDialog(this,
					"An Error occured when Loading Suppliers Purchase Orders.\n" + exc.getMessage(),
					"Error Occured",
					JOptionPane.ERROR_MESSAGE);
		}

	}
	
	/**
	 * Does nothing when getSelectedRow gives -1, meaning no row is selected. Otherwise it reads
	 * the PoHead shadow in column 0 of that row and builds a PurchaseOrder from its Nsuk. It then
	 * gets the editor from ifrmOrder.newIFrame and shows it. Any exception is reported through
	 * Helper.errorMessageLogged, including the one raised when thisPurchaseOrderTM is still null
	 * before the first load.
	 */
	private final void handleEditItem()
	{
		int li_SelectedRow = tblGoodsInwards.getSelectedRow();
		if (li_SelectedRow != -1)
		{
			try
			{
				PoHead thisPoHead = (PoHead) thisPurchaseOrderTM.getShadowValueAt(li_SelectedRow, 0);

				// Boxes the PoHead's Nsuk as an Integer, which is the key this PurchaseOrder
				// constructor is given.
				PurchaseOrder thisPurchaseOrder = new PurchaseOrder(new Integer(thisPoHead.getNsuk()));
				
				ifrmOrder thisPurchaseOrderEditor = ifrmOrder.newIFrame(thisPurchaseOrder);
				thisPurchaseOrderEditor.showMe(true);
			}
			catch (Exception e)
			{
				Helper.errorMessageLogged(this, e, "Error Loading Purchase Order for Editing");
			}
		}
	}

	/**
	 * Tries the trimmed text as an exact supplier code first. If it is not a code, the same text
	 * seeds the search dialog. For example, "  ab " is trimmed to "ab"; if no supplier has that
	 * code, the dialog opens with "ab" as its initial search words.
	 */
	private void handleSupplierLoad()
	{

		String value = txtSupplierCodeOrName.getText().trim();
		Supplier supp = null;
		try
		{
			supp = Supplier.findbyPK(value);
			// Replaced only when findbyPK returns. When the JDataNotFoundException path runs,
			// mobjSupplier and the display change only if the dialog returns a pick.
			mobjSupplier = supp;
			displaySupplier();
		}
		catch (JDataNotFoundException dce)
		{
			supplierSearch(value);
		}
		supp = null;
	}

	/**
	 * The text is parsed as it stands, with no trim. "1042" gives 1042. "", "12a", " 12" and
	 * "3000000000" (above the int maximum) all throw NumberFormatException. Those inputs show a
	 * message, select the text and return before any query is made.
	 */
	private final void handleLoadOrderNumber()
	{
		Integer orderNo = null;
		try
		{
			orderNo = new Integer(txtOrderNo.getText());
		}
		catch (NumberFormatException nfe)
		{
			// Invalid Order Number Entered
			DCSUtils.displayInformationMessage("Sorry Order is Invalid");
			// Selects the whole entry and gives it focus, so the user can type a replacement
			// straight over the rejected text.
			txtOrderNo.selectAll();
			txtOrderNo.requestFocus();
			return;
		}

		// The query map is keyed by the column name order_no, with "po_head" passed as the table
		// to search.
		HashMap map = new HashMap();
		map.put("order_no", orderNo);

		try
		{
			// Only the not-found outcome is handled here. It uses the same select-and-focus
			// pattern as an unparsable number.
			PoHead.findbyHashMap(map, "po_head");

		}
		catch (JDataNotFoundException nfe)
		{
			DCSUtils.displayInformationMessage("Sorry not Order could be found for Number entered.");
			txtOrderNo.selectAll();
			txtOrderNo.requestFocus();
		}

	}
	
	/**
	 * Setting min and max to the same value fixes the width of columns 0, 3, 4 and 5 at 60, 70, 70
	 * and 70 pixels. Columns 1, 2, 6 and 7 share the width that remains. The model must have at
	 * least six columns, or getColumn throws.
	 */
	private void handleColumnAlignment()
	{
		TableColumn column = null;
		column = tblGoodsInwards.getColumnModel().getColumn(0);
		column.setMinWidth(60);
		column.setMaxWidth(60);

		column = tblGoodsInwards.getColumnModel().getColumn(3);
		column.setMinWidth(70);
		column.setMaxWidth(70);

		column = tblGoodsInwards.getColumnModel().getColumn(4);
		column.setMinWidth(70);
		column.setMaxWidth(70);
		
		column = tblGoodsInwards.getColumnModel().getColumn(5);
		column.setMinWidth(70);
		column.setMaxWidth(70);
		
		column = null;
	}
	
	/**
	 * Every filter key is always put into the map, and a null value means that criterion is not
	 * applied. The keys are supplier, status, location, orderedby, authorisedby, daterequested and
	 * datepromised. The map is then passed to PurchaseOrder.modelPurchaseOrders, and the results
	 * replace the table.
	 */
	private final void buildSearchCriteria()
	{
		HashMap filters = new HashMap();

		if (mobjSupplier != null)
		{
			// A supplier object whose code is null (isnullCod) is handled the same as no supplier
			// at all.
			if (mobjSupplier.isnullCod())
			{
				filters.put("supplier", (String)null);
			}
			else
				filters.put("supplier", mobjSupplier.getCode());
		}
		else
			filters.put("supplier", (String)null);
		
		// An index of 0 or less covers both nothing selected (-1) and the "-- Any Status" entry at
		// 0. Either way the status filter is null.
		if (cboStatus.getSelectedIndex() <= 0)
		{
			filters.put("status", (Integer)null);
		}
		else
		{
			filters.put("status", (Integer) thisStatusCBM.getSelectedShadow());
		}
		
		if (cboLocation.getSelectedIndex() <= 0)
		{
			filters.put("location", (Integer)null);
		}
		else
		{
			// The location shadow is a Depot, so its getCod value is boxed for the filter. The
			// other combos put their shadow in directly as an Integer.
			filters.put("location", new Integer(((Depot) thisLocationCBM.getSelectedShadow()).getCod()));
		}
		
		if (cboOrderedBy.getSelectedIndex() <= 0)
		{
			filters.put("orderedby", (Integer)null);
		}
		else
		{
			filters.put("orderedby", (Integer) thisOrderedByCBM.getSelectedShadow());
			
		}
		
		if (cboAuthorisedBy.getSelectedIndex() <= 0)
		{
			filters.put("authorisedby", (Integer)null);
		}
		else
		{
			filters.put("authorisedby", (Integer) thisAuthorisedByCBM.getSelectedShadow());
		}
		
		// The date field is not editable, so its value stays null until the date picker sets one,
		// and a null value means no date filter. Otherwise the field text is quoted and prefixed
		// with an operator chosen by the radio buttons. For example, with text T and Before
		// selected the value is <="T".
		if(ftxDateRequested.getValue() == null)
		{
			filters.put("daterequested", (String)null);
		}
		else
		{
			// The three buttons share btgDateRequested, so at most one branch runs. "On" is
			// selected by default.
			if (radRequestedOn.isSelected())
			{
				filters.put("daterequested", "=\"" + ftxDateRequested.getText() + "\"" );
			}
			if (radRequestedBefore.isSelected())
			{
				filters.put("daterequested", "<=\"" + ftxDateRequested.getText() + "\"" );
			}
			if (radRequestedAfter.isSelected())
			{
				filters.put("daterequested", ">=\"" + ftxDateRequested.getText() + "\"" );
			}
		}
		
		// Same rule as the received date, applied to the inspected-date field and the
		// btgDatePromised buttons.
		if(ftxDatePromised.getValue() == null)
		{
			filters.put("datepromised", (String)null);
		}
		else
		{
			if (radPromisedOn.isSelected())
			{
				filters.put("datepromised", "=\"" + ftxDatePromised.getText() + "\"" );
			}
			if (radPromisedBefore.isSelected())
			{
				filters.put("datepromised", "<=\"" + ftxDatePromised.getText() + "\"" );
			}
			if (radPromisedAfter.isSelected())
			{
				filters.put("datepromised", ">=\"" + ftxDatePromised.getText() + "\"" );
			}
		}
			
		try
		{
			// On success the table and thisPurchaseOrderTM switch to the search results. On
			// SQLException both keep their previous contents and a message dialog shows the error.
			thisPurchaseOrderTM = PurchaseOrder.modelPurchaseOrders(filters);
			tblGoodsInwards.setModel(thisPurchaseOrderTM);
			handleColumnAlignment();
		}
		catch (SQLException exc)
		{
			JOptionPane.showMessageDialog(this,
					"An Error occured when retrieving Purchase Order Search Results.\n" + exc.getMessage(),
					"Error Occured",
					JOptionPane.ERROR_MESSAGE);
		}

		
	}

	/**
	 * This method is called from within the constructor to initialise the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		// Each ButtonGroup makes its On, Before and After radio buttons mutually exclusive, and
		// buildSearchCriteria depends on that.
		btgDateRequested = new javax.swing.ButtonGroup();
		btgDatePromised = new javax.swing.ButtonGroup();
		PanelOne = new javax.swing.JPanel();
		panelLeft = new javax.swing.JPanel();
		lblSupplier1 = new javax.swing.JLabel();
		txtSupplierCodeOrName = new javax.swing.JTextField();
		butFindSupplier = new javax.swing.JButton();
		lblName = new javax.swing.JLabel();
		txtSupplierName = new javax.swing.JTextField();
		lblAddress = new javax.swing.JLabel();
		srlpAddress = new javax.swing.JScrollPane();
		txtSupplierAddress = new javax.swing.JTextArea();
		lblContract = new javax.swing.JLabel();
		cboContact = new javax.swing.JComboBox();
		lblOrderNo = new javax.swing.JLabel();
		txtOrderNo = new javax.swing.JTextField();
		cboStatus = new javax.swing.JComboBox();
		lblSearchStatus1 = new javax.swing.JLabel();
		panelRight = new javax.swing.JPanel();
		lblLocation = new javax.swing.JLabel();
		cboLocation = new javax.swing.JComboBox();
		lblOrderBy = new javax.swing.JLabel();
		cboOrderedBy = new javax.swing.JComboBox();
		lblProject = new javax.swing.JLabel();
		cboProject = new javax.swing.JComboBox();
		lblSite = new javax.swing.JLabel();
		cboSite = new javax.swing.JComboBox();
		lbl_Entered = new javax.swing.JLabel();
		cmdDateRequested = new javax.swing.JButton();
		lblPromised = new javax.swing.JLabel();
		cmdDatePromised = new javax.swing.JButton();
		// Both date fields format through Helper.UK_FORMAT. That same text is what
		// buildSearchCriteria places inside its quoted filter values.
		ftxDateRequested = new JFormattedTextField(Helper.UK_FORMAT);
		ftxDatePromised = new JFormattedTextField(Helper.UK_FORMAT);
		lblOn1 = new javax.swing.JLabel();
		lblBefore1 = new javax.swing.JLabel();
		lblAfter1 = new javax.swing.JLabel();
		radRequestedAfter = new javax.swing.JRadioButton();
		radRequestedBefore = new javax.swing.JRadioButton();
		radRequestedOn = new javax.swing.JRadioButton();
		radPromisedOn = new javax.swing.JRadioButton();
		radPromisedBefore = new javax.swing.JRadioButton();
		radPromisedAfter = new javax.swing.JRadioButton();
		lblAuthorisedBy = new javax.swing.JLabel();
		cboAuthorisedBy = new javax.swing.JComboBox();
		butSearch = new javax.swing.JButton();
		jToolBar62 = new javax.swing.JToolBar();
		btnPrint = new javax.swing.JButton();
		btnPreview = new javax.swing.JButton();
		btnEMail = new javax.swing.JButton();
		btnCreateCSV = new javax.swing.JButton();
		jSeparator3 = new javax.swing.JSeparator();
		jPanel1 = new javax.swing.JPanel();
		srl_PurchaseOrders = new javax.swing.JScrollPane();
		tblGoodsInwards = new javax.swing.JTable();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Goods Received");
		PanelOne.setLayout(new java.awt.GridBagLayout());

		panelLeft.setLayout(new java.awt.GridBagLayout());

		lblSupplier1.setFont(new java.awt.Font("Dialog", 0, 11));
		lblSupplier1.setText("Supplier");
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelLeft.add(lblSupplier1, gridBagConstraints1);

		txtSupplierCodeOrName.setFont(new java.awt.Font("Dialog", 0, 11));
		txtSupplierCodeOrName.setToolTipText("Enter Supplier Code or Name");
		txtSupplierCodeOrName.setMinimumSize(new java.awt.Dimension(230, 20));
		txtSupplierCodeOrName.setPreferredSize(new java.awt.Dimension(230, 20));
		// Pressing Enter in this field runs handleSupplierLoad through
		// txtSupplierCodeOrNameKeyPressed.
		txtSupplierCodeOrName.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtSupplierCodeOrNameKeyPressed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelLeft.add(txtSupplierCodeOrName, gridBagConstraints1);

		// The find button opens the supplier dialog with no initial search words.
		butFindSupplier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png")));
		butFindSupplier.setToolTipText("Search for a Supplier");
		butFindSupplier.setMaximumSize(new java.awt.Dimension(21, 21));
		butFindSupplier.setMinimumSize(new java.awt.Dimension(21, 21));
		butFindSupplier.setPreferredSize(new java.awt.Dimension(21, 21));
		butFindSupplier.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				butFindSupplierActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 1;
		panelLeft.add(butFindSupplier, gridBagConstraints1);

		lblName.setFont(new java.awt.Font("Dialog", 0, 11));
		lblName.setText("Name");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 0, 0);
		panelLeft.add(lblName, gridBagConstraints1);

		txtSupplierName.setBackground(new java.awt.Color(255, 255, 204));
		txtSupplierName.setEditable(false);
		txtSupplierName.setFont(new java.awt.Font("Dialog", 0, 11));
		txtSupplierName.setMinimumSize(new java.awt.Dimension(230, 20));
		txtSupplierName.setPreferredSize(new java.awt.Dimension(230, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 0, 0);
		panelLeft.add(txtSupplierName, gridBagConstraints1);

		lblAddress.setFont(new java.awt.Font("Dialog", 0, 11));
		lblAddress.setText("Address");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 0, 0);
		panelLeft.add(lblAddress, gridBagConstraints1);

		txtSupplierAddress.setBackground(new java.awt.Color(255, 255, 204));
		txtSupplierAddress.setEditable(false);
		txtSupplierAddress.setFont(new java.awt.Font("Dialog", 0, 11));
		txtSupplierAddress.setPreferredSize(new java.awt.Dimension(230, 75));
		srlpAddress.setViewportView(txtSupplierAddress);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 0, 0);
		panelLeft.add(srlpAddress, gridBagConstraints1);

		lblContract.setFont(new java.awt.Font("Dialog", 0, 11));
		lblContract.setText("Contact");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 0, 0);
		panelLeft.add(lblContract, gridBagConstraints1);

		cboContact.setFont(new java.awt.Font("Dialog", 0, 11));
		cboContact.setMinimumSize(new java.awt.Dimension(200, 20));
		cboContact.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 0, 0);
		panelLeft.add(cboContact, gridBagConstraints1);

		lblOrderNo.setFont(new java.awt.Font("Dialog", 0, 11));
		// This "GI No" field is txtOrderNo. Its value is parsed as an integer order number by
		// handleLoadOrderNumber.
		lblOrderNo.setText("GI No");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelLeft.add(lblOrderNo, gridBagConstraints1);

		txtOrderNo.setToolTipText("Enter Purchase Order Number");
		txtOrderNo.setMinimumSize(new java.awt.Dimension(80, 20));
		txtOrderNo.setPreferredSize(new java.awt.Dimension(80, 20));
		// Routes the field's action event, fired on Enter in a JTextField, to
		// handleLoadOrderNumber.
		txtOrderNo.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				txtOrderNoActionPerformed(evt);
			}
		});
		// Also routes a pressed Enter key to handleLoadOrderNumber.
		txtOrderNo.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtOrderNoKeyPressed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 0);
		panelLeft.add(txtOrderNo, gridBagConstraints1);

		cboStatus.setFont(new java.awt.Font("Dialog", 0, 11));
		cboStatus.setMinimumSize(new java.awt.Dimension(100, 20));
		cboStatus.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelLeft.add(cboStatus, gridBagConstraints1);

		lblSearchStatus1.setFont(new java.awt.Font("Dialog", 0, 11));
		lblSearchStatus1.setText("Status");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelLeft.add(lblSearchStatus1, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 10);
		PanelOne.add(panelLeft, gridBagConstraints1);

		panelRight.setLayout(new java.awt.GridBagLayout());

		lblLocation.setFont(new java.awt.Font("Dialog", 0, 11));
		lblLocation.setText("Location");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelRight.add(lblLocation, gridBagConstraints1);

		cboLocation.setFont(new java.awt.Font("Dialog", 0, 11));
		cboLocation.setMinimumSize(new java.awt.Dimension(60, 20));
		cboLocation.setPreferredSize(new java.awt.Dimension(120, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
		panelRight.add(cboLocation, gridBagConstraints1);

		lblOrderBy.setFont(new java.awt.Font("Dialog", 0, 11));
		// This "Received By" label belongs to cboOrderedBy, whose choice is sent under the
		// "orderedby" key.
		lblOrderBy.setText("Received By");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelRight.add(lblOrderBy, gridBagConstraints1);

		cboOrderedBy.setFont(new java.awt.Font("Dialog", 0, 11));
		cboOrderedBy.setMinimumSize(new java.awt.Dimension(200, 20));
		cboOrderedBy.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
		panelRight.add(cboOrderedBy, gridBagConstraints1);

		lblProject.setFont(new java.awt.Font("Dialog", 0, 11));
		lblProject.setText("Project");
		lblProject.setEnabled(false);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelRight.add(lblProject, gridBagConstraints1);

		cboProject.setFont(new java.awt.Font("Dialog", 0, 11));
		cboProject.setMinimumSize(new java.awt.Dimension(200, 20));
		cboProject.setPreferredSize(new java.awt.Dimension(200, 20));
		cboProject.setEnabled(false);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
		panelRight.add(cboProject, gridBagConstraints1);

		lblSite.setFont(new java.awt.Font("Dialog", 0, 11));
		lblSite.setText("Site");
		lblSite.setEnabled(false);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelRight.add(lblSite, gridBagConstraints1);

		cboSite.setFont(new java.awt.Font("Dialog", 0, 11));
		cboSite.setMinimumSize(new java.awt.Dimension(200, 20));
		cboSite.setPreferredSize(new java.awt.Dimension(200, 20));
		cboSite.setEnabled(false);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
		panelRight.add(cboSite, gridBagConstraints1);

		lbl_Entered.setFont(new java.awt.Font("Dialog", 0, 11));
		// This "Date Received" row drives the "daterequested" filter, through ftxDateRequested and
		// its radio buttons.
		lbl_Entered.setText("Date Received");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelRight.add(lbl_Entered, gridBagConstraints1);

		cmdDateRequested.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdDateRequested.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
		cmdDateRequested.setToolTipText("Set Date Requested");
		cmdDateRequested.setBorder(new javax.swing.border.EtchedBorder());
		cmdDateRequested.setMaximumSize(new java.awt.Dimension(20, 22));
		cmdDateRequested.setMinimumSize(new java.awt.Dimension(20, 22));
		cmdDateRequested.setPreferredSize(new java.awt.Dimension(20, 22));
		cmdDateRequested.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdDateRequestedActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		panelRight.add(cmdDateRequested, gridBagConstraints1);

		lblPromised.setFont(new java.awt.Font("Dialog", 0, 11));
		// This "Date Inspected" row drives the "datepromised" filter, through ftxDatePromised and
		// its radio buttons.
		lblPromised.setText("Date Inspected");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelRight.add(lblPromised, gridBagConstraints1);

		cmdDatePromised.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdDatePromised.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
		cmdDatePromised.setToolTipText("Set Date Promised");
		cmdDatePromised.setBorder(new javax.swing.border.EtchedBorder());
		cmdDatePromised.setMaximumSize(new java.awt.Dimension(20, 22));
		cmdDatePromised.setMinimumSize(new java.awt.Dimension(20, 22));
		cmdDatePromised.setPreferredSize(new java.awt.Dimension(20, 22));
		cmdDatePromised.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdDatePromisedActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		panelRight.add(cmdDatePromised, gridBagConstraints1);

		ftxDateRequested.setBackground(new java.awt.Color(255, 255, 204));
		// Not editable, so its value can only come from the picker behind cmdDateRequested.
		ftxDateRequested.setEditable(false);
		ftxDateRequested.setMinimumSize(new java.awt.Dimension(80, 20));
		ftxDateRequested.setPreferredSize(new java.awt.Dimension(80, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 0);
		panelRight.add(ftxDateRequested, gridBagConstraints1);

		ftxDatePromised.setBackground(new java.awt.Color(255, 255, 204));
		// Not editable, so its value can only come from the picker behind cmdDatePromised.
		ftxDatePromised.setEditable(false);
		ftxDatePromised.setMinimumSize(new java.awt.Dimension(80, 20));
		ftxDatePromised.setPreferredSize(new java.awt.Dimension(80, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelRight.add(ftxDatePromised, gridBagConstraints1);

		lblOn1.setFont(new java.awt.Font("Dialog", 0, 11));
		lblOn1.setText("On");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 5;
		panelRight.add(lblOn1, gridBagConstraints1);

		lblBefore1.setFont(new java.awt.Font("Dialog", 0, 11));
		lblBefore1.setText("Before");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
		panelRight.add(lblBefore1, gridBagConstraints1);

		lblAfter1.setFont(new java.awt.Font("Dialog", 0, 11));
		lblAfter1.setText("After");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		panelRight.add(lblAfter1, gridBagConstraints1);

		btgDateRequested.add(radRequestedAfter);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		panelRight.add(radRequestedAfter, gridBagConstraints1);

		btgDateRequested.add(radRequestedBefore);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		panelRight.add(radRequestedBefore, gridBagConstraints1);

		btgDateRequested.add(radRequestedOn);
		// "On" is preselected, so a picked date filters on equality unless the user picks Before
		// or After.
		radRequestedOn.setSelected(true);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		panelRight.add(radRequestedOn, gridBagConstraints1);

		btgDatePromised.add(radPromisedOn);
		// "On" is preselected for the inspected date too.
		radPromisedOn.setSelected(true);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		panelRight.add(radPromisedOn, gridBagConstraints1);

		btgDatePromised.add(radPromisedBefore);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		panelRight.add(radPromisedBefore, gridBagConstraints1);

		btgDatePromised.add(radPromisedAfter);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		panelRight.add(radPromisedAfter, gridBagConstraints1);

		lblAuthorisedBy.setFont(new java.awt.Font("Dialog", 0, 11));
		// This "Inspected By" label belongs to cboAuthorisedBy, whose choice is sent under the
		// "authorisedby" key.
		lblAuthorisedBy.setText("Inspected By");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		panelRight.add(lblAuthorisedBy, gridBagConstraints1);

		cboAuthorisedBy.setFont(new java.awt.Font("Dialog", 0, 11));
		cboAuthorisedBy.setMinimumSize(new java.awt.Dimension(200, 20));
		cboAuthorisedBy.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
		panelRight.add(cboAuthorisedBy, gridBagConstraints1);

		butSearch.setFont(new java.awt.Font("Dialog", 0, 11));
		butSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png")));
		butSearch.setText("Search");
		butSearch.setMaximumSize(new java.awt.Dimension(120, 20));
		butSearch.setMinimumSize(new java.awt.Dimension(120, 20));
		butSearch.setPreferredSize(new java.awt.Dimension(120, 20));
		butSearch.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				butSearchActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 5);
		panelRight.add(butSearch, gridBagConstraints1);

		// Default constraints use RELATIVE gridx and gridy, so panelRight is placed directly after
		// panelLeft in the same row.
		PanelOne.add(panelRight, new java.awt.GridBagConstraints());

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.2;
		// Criteria sit in row 1 with weighty 0.2 and the table panel in row 2 with 0.8. The table
		// therefore gets four times as much of any extra height. The toolbar takes row 0.
		getContentPane().add(PanelOne, gridBagConstraints1);

		btnPrint.setIcon(new javax.swing.ImageIcon("C:\\dcs\\toolbarButtonGraphics\\general\\Print16.gif"));
		btnPrint.setToolTipText("Print");
		btnPrint.setEnabled(false);
		jToolBar62.add(btnPrint);

		btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPreview.setToolTipText("Print Preview");
		btnPreview.setEnabled(false);
		jToolBar62.add(btnPreview);

		btnEMail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		btnEMail.setToolTipText("E-mail");
		btnEMail.setEnabled(false);
		jToolBar62.add(btnEMail);

		btnCreateCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		btnCreateCSV.setToolTipText("Create CSV");
		btnCreateCSV.setEnabled(false);
		jToolBar62.add(btnCreateCSV);

		jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jToolBar62.add(jSeparator3);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(jToolBar62, gridBagConstraints1);

		jPanel1.setLayout(new java.awt.GridBagLayout());

		srl_PurchaseOrders.setBorder(null);
		srl_PurchaseOrders.setMinimumSize(new java.awt.Dimension(300, 100));
		srl_PurchaseOrders.setPreferredSize(new java.awt.Dimension(300, 100));
		tblGoodsInwards.setFont(new java.awt.Font("Dialog", 0, 11));
		// Placeholder model of ten empty rows under the eight headings, shown until the first load
		// replaces it with a DCSTableModel.
		tblGoodsInwards.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{
		{null, null, null, null, null, null, null, null},
		{null, null, null, null, null, null, null, null},
		{null, null, null, null, null, null, null, null},
		{null, null, null, null, null, null, null, null},
		{null, null, null, null, null, null, null, null},
		{null, null, null, null, null, null, null, null},
		{null, null, null, null, null, null, null, null},
		{null, null, null, null, null, null, null, null},
		{null, null, null, null, null, null, null, null},
		{null, null, null, null, null, null, null, null}, }, new String[]
		{"GRN", "Supplier", "Supplier Ref", "Date Received", "Received By", "Status", "Date Inspected", "Inspected By"})
		{
			boolean[] canEdit = new boolean[]
			{false, false, false, false, false, false, false, false};

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				// Every entry is false, so no cell is editable. A double-click then selects the
				// row instead of starting an edit, which the mouse handler depends on.
				return canEdit[columnIndex];
			}
		});
		// Sends clicks to tblGoodsInwardsMouseClicked, which opens an order on a double-click.
		tblGoodsInwards.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblGoodsInwardsMouseClicked(evt);
			}
		});

		srl_PurchaseOrders.setViewportView(tblGoodsInwards);

		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridheight = 5;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(srl_PurchaseOrders, gridBagConstraints2);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.8;
		getContentPane().add(jPanel1, gridBagConstraints1);

		pack();

	}// </editor-fold>//GEN-END:initComponents

	//GEN-FIRST:event_butSearchActionPerformed
	private void butSearchActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Runs a full search with all criteria. Its results replace any supplier-only list that
		// displaySupplier loaded.
		buildSearchCriteria();
	}

	//GEN-FIRST:event_butSearchActionPerformed
	//GEN-FIRST:event_txtOrderNoKeyPressed
	private void txtOrderNoKeyPressed(java.awt.event.KeyEvent evt)
	{
		// Only Enter triggers the lookup; other keys just edit the text.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			handleLoadOrderNumber();
		}
	}

	//GEN-FIRST:event_txtOrderNoKeyPressed
	//GEN-FIRST:event_txtOrderNoActionPerformed
	private void txtOrderNoActionPerformed(java.awt.event.ActionEvent evt)
	{
		handleLoadOrderNumber();
	}

	//GEN-FIRST:event_txtOrderNoActionPerformed
	//GEN-FIRST:event_cmdDatePromisedActionPerformed
	private void cmdDatePromisedActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The picker is placed near the button, and whatever it returns becomes the field value. A
		// null value turns the inspected-date filter off in buildSearchCriteria.
		ftxDatePromised.setValue(DCSDatePicker.pickDateNearMe(cmdDatePromised));
	}

	//GEN-FIRST:event_cmdDatePromisedActionPerformed
	//GEN-FIRST:event_cmdDateRequestedActionPerformed
	private void cmdDateRequestedActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The same for the received date. Its value feeds the "daterequested" filter.
		ftxDateRequested.setValue(DCSDatePicker.pickDateNearMe(cmdDateRequested));
	}

	//GEN-FIRST:event_cmdDateRequestedActionPerformed
	//GEN-FIRST:event_butFindSupplierActionPerformed
	private void butFindSupplierActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Passing null opens the supplier dialog with no initial search words.
		supplierSearch(null);
	}

	//GEN-FIRST:event_butFindSupplierActionPerformed
	//GEN-FIRST:event_tblGoodsInwardsMouseClicked
	private void tblGoodsInwardsMouseClicked(java.awt.event.MouseEvent evt)
	{
		try
		{
			if (evt.getClickCount() == 1 && tblGoodsInwards.getSelectedRow() >= 0) {}

			// A double-click with a selected row opens that order. handleEditItem reads the
			// selection again and handles its own errors, and anything else thrown here is logged.
			if (evt.getClickCount() == 2 && tblGoodsInwards.getSelectedRow() >= 0)
			{
				handleEditItem();
			}
		}
		catch (Exception e)
		{
			Helper.errorMessageLogged(this, e, "Error Handling Contacts");
		}
	}

	//GEN-FIRST:event_tblGoodsInwardsMouseClicked
	//GEN-FIRST:event_txtSupplierCodeOrNameKeyPressed
	private void txtSupplierCodeOrNameKeyPressed(java.awt.event.KeyEvent evt)
	{
		// Enter runs the exact-code lookup, which falls back to the search dialog when no code
		// matches.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			handleSupplierLoad();
		}
	}

	//GEN-LAST:event_txtSupplierCodeOrNameKeyPressed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel PanelOne;
	private javax.swing.ButtonGroup btgDatePromised;
	private javax.swing.ButtonGroup btgDateRequested;
	private javax.swing.JButton btnCreateCSV;
	private javax.swing.JButton btnEMail;
	private javax.swing.JButton btnPreview;
	private javax.swing.JButton btnPrint;
	private javax.swing.JButton butFindSupplier;
	private javax.swing.JButton butSearch;
	private javax.swing.JComboBox cboAuthorisedBy;
	private javax.swing.JComboBox cboContact;
	private javax.swing.JComboBox cboLocation;
	private javax.swing.JComboBox cboOrderedBy;
	private javax.swing.JComboBox cboProject;
	private javax.swing.JComboBox cboSite;
	private javax.swing.JComboBox cboStatus;
	private javax.swing.JButton cmdDatePromised;
	private javax.swing.JButton cmdDateRequested;
	/**
	 * A null value means the "datepromised" criterion is left out of the search.
	 */
	private javax.swing.JFormattedTextField ftxDatePromised;
	/**
	 * A null value means the "daterequested" criterion is left out of the search.
	 */
	private javax.swing.JFormattedTextField ftxDateRequested;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JSeparator jSeparator3;
	private javax.swing.JToolBar jToolBar62;
	private javax.swing.JLabel lblAddress;
	private javax.swing.JLabel lblAfter1;
	private javax.swing.JLabel lblAuthorisedBy;
	private javax.swing.JLabel lblBefore1;
	private javax.swing.JLabel lblContract;
	private javax.swing.JLabel lblLocation;
	private javax.swing.JLabel lblName;
	private javax.swing.JLabel lblOn1;
	private javax.swing.JLabel lblOrderBy;
	private javax.swing.JLabel lblOrderNo;
	private javax.swing.JLabel lblProject;
	private javax.swing.JLabel lblPromised;
	private javax.swing.JLabel lblSearchStatus1;
	private javax.swing.JLabel lblSite;
	private javax.swing.JLabel lblSupplier1;
	private javax.swing.JLabel lbl_Entered;
	private javax.swing.JPanel panelLeft;
	private javax.swing.JPanel panelRight;
	private javax.swing.JRadioButton radPromisedAfter;
	private javax.swing.JRadioButton radPromisedBefore;
	private javax.swing.JRadioButton radPromisedOn;
	private javax.swing.JRadioButton radRequestedAfter;
	private javax.swing.JRadioButton radRequestedBefore;
	private javax.swing.JRadioButton radRequestedOn;
	private javax.swing.JScrollPane srl_PurchaseOrders;
	private javax.swing.JScrollPane srlpAddress;
	/**
	 * Shows either the placeholder model or the latest model loaded into thisPurchaseOrderTM.
	 */
	private javax.swing.JTable tblGoodsInwards;
	private javax.swing.JTextField txtOrderNo;
	private javax.swing.JTextArea txtSupplierAddress;
	private javax.swing.JTextField txtSupplierCodeOrName;
	private javax.swing.JTextField txtSupplierName;
	// End of variables declaration//GEN-END:variables
}
