/*
 * Swing dialog for editing one product type through a ProductTypeSession, which supplies the
 * product type, its price item and the table models for suppliers, serials, pricelists, batches,
 * bin locations, parts and accessories. Each constructor first builds the widgets, then binds the
 * session, fills every tab from it and wires the OK and Cancel actions. The session must be set
 * before the display methods run, because they all read it. Pricing edits go to a copy of the
 * session's price item. The header, pricing and stock fields are written back only when OK passes
 * a PLU-uniqueness check and a required-field check, and the dialog then closes with RET_OK.
 * Supplier, bin location, part, accessory and serial-status changes go to the session as soon as
 * each sub-dialog or confirmation succeeds, and nothing here undoes them on Cancel.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Callers show the dialog and then read getReturnStatus and getProductTypeSession. RET_OK means
 * the widgets passed validation and were copied into the session's product type and price item.
 */
public class ProductTypeEditor extends DCSDialog {

	/**
	 * Holds the product type, price item and every table model. It is assigned in each constructor
	 * right after initComponents, and every display method, handler and save step reads it.
	 */
	private ProductTypeSession mySession = null;
	/**
	 * Parent product passed to setProduct after construction. It stays null unless that method is
	 * called, and only setProduct uses it, to drop tabs.
	 */
	private Product thisProduct = null;

	/**
	 * Values for returnStatus. The nested supplier, bin location, part and option dialogs are also
	 * compared against RET_OK.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Stays RET_CANCEL unless runOK finishes. Cancel, Escape handling through the cancel button
	 * and a frame close all leave it at RET_CANCEL.
	 */
	private int returnStatus = RET_CANCEL;
	/**
	 * Working copy of the session's price item, handed to the pricing panel. runOK validates it
	 * and updateProductType copies its cost, VAT rate and VAT-inclusive sell price back, so a
	 * cancelled dialog leaves the session's price item as it was.
	 */
	private PriceItem thisPriceItem = null;
	
	/** 
	 * Constructor for the given ProductType
	 */
	public ProductTypeEditor(ProductType iProductType) {
		// initComponents must come first because every later step touches its widgets. This
		// constructor does not call initializeTabs, so the Batches and Pricelists tabs stay even
		// for a product type that is not yet persistent.
		initComponents();
		mySession = new ProductTypeSession(iProductType);
		panelPriceItem.setDiscountVisible(false);
		displayProductType();
		init();
	}

	/**
	 * Constructor that also sets the VAT for the session.
	 * 
	 * @param iProductType 		the ProductType to show
	 * @param iVat				the Vat to set
	 */
	public ProductTypeEditor(ProductType iProductType, Vat iVat) {
		initComponents();
		// Same order as the first constructor, with initializeTabs run after the display so that
		// it sees the full set of nine tabs in their created order.
		mySession = new ProductTypeSession(iProductType, iVat);
		panelPriceItem.setDiscountVisible(false);
		displayProductType();
		initializeTabs();
		init();
	}

	/**
	 * Constructor for using the session object
	 * 
	 * @param iProductTypeSession
	 */
	public ProductTypeEditor(ProductTypeSession iProductTypeSession) {
		initComponents();
		// The caller's session object is used directly rather than rebuilt, so the caller keeps
		// sharing it. Only this constructor hides the edit control of the bin location panel,
		// whose handler has no EDIT branch anyway.
		mySession = iProductTypeSession;
		panelPriceItem.setDiscountVisible(false);
		panelDetailsBinLocation.setEditVisible(false);
		displayProductType();
		initializeTabs();
		init();
	}
	
	/**
	 * Called last by every constructor, once the tabs and their contents are final. It wires the
	 * button bar, then packs, so the packed size reflects the finished layout.
	 */
	private void init() {
		// Add the panels actions
		Action[] actions = { OK_ACTION, CANCEL_ACTION };
		super.setActions(actions);
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel closes at once with RET_CANCEL. OK goes through runOK, which can keep the
				// dialog open when validation fails.
				if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
					doClose(RET_CANCEL);
				else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
					runOK();
			}
		});
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		// Making OK the root pane's default button lets Enter trigger it, so Enter runs the same
		// checks as clicking OK.
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		// This closing listener is in addition to the one registered in initComponents. Both only
		// hide and dispose, so a frame close leaves returnStatus at RET_CANCEL.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});
		pack();
		// Using the packed size as the minimum keeps the user from shrinking the dialog below what
		// the layout needs.
		setMinimumSize(getSize());
	}
	
	/**
	 * Ensure that the correct tabs are displayed
	 */
	public void initializeTabs() {
		// Tabs are removed by index here, which relies on the order set in initComponents: 0
		// Pricing Information, 1 General, 2 Suppliers, 3 Pricelists, 4 Batches. Index 4 is removed
		// first. If 3 went first, Batches would shift to 3 and the second call would remove Bin
		// Locations instead. Any tab removal made before this call would throw these indices off.
		if (!mySession.getProductType().isPersistent()) {
			tbpBody.removeTabAt(4);		// Remove batches tab
			tbpBody.removeTabAt(3);		// Remove pricelists tab
		}
	}
	
	public int getReturnStatus() {
		return returnStatus;
	}

	public ProductTypeSession getProductTypeSession() {
		return mySession;
	}

	/**
	 * The status is stored before hiding, so it is already set when code waiting on this dialog
	 * resumes and calls getReturnStatus.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * Fill in the appropriate fields for this ProductType
	 *
	 */
	public void displayProductType() {
		
		// If we are in manager mode(Y) then allow control over the margin
		if (SystemInfo.getOperator().getAuthority().equals("Y")) {
			// The manager branch shows the margin, the expected-cost label and field, and enables
			// the three supplier buttons. The else branch hides and disables exactly the same set,
			// so the two blocks must change together. btnEdit's state also decides whether
			// double-clicking a supplier opens the editor.
			panelPriceItem.setMarginVisible(true);			
			lblExpectedCost.setVisible(true);
			ftxExpectedCost.setVisible(true);
			btnNew.setEnabled(true);
			btnEdit.setEnabled(true);
			btnDelete.setEnabled(true);
		} else {
			panelPriceItem.setMarginVisible(false);			
			lblExpectedCost.setVisible(false);
			ftxExpectedCost.setVisible(false);
			btnNew.setEnabled(false);
			btnEdit.setEnabled(false);
			btnDelete.setEnabled(false);
		}
		
		// Header fields are filled straight from the product type. Each tab's display method then
		// binds its widget to the matching session model.
		ProductType pt = mySession.getProductType();
		
		txtPLU.setText(pt.getPlu());
		txtPTDescription.setText(pt.getDescription());
		chk_Redundant.setSelected(pt.isRedundant());
		
		// displayPricingInformation is the only assignment of thisPriceItem, which
		// pageReadyToContinue and updateProductType both read. It must therefore run before OK can
		// be pressed.
		displayPricingInformation();
		displayStockControl();
		displaySuppliers();
		displaySerials();
		displayPricelists();
		displayBatchDetails();
		displayBinLocations();
		displayPartsTM();
		displayOptionsTM();
		
		// The expected cost is filled whatever the operator's authority. For a non-manager the
		// hidden field still holds the unit cost, and updateProductType writes that value back.
		ftxExpectedCost.setValue(pt.getUnitCost());
	}
	
	private void displayPricingInformation() {
		// getCopy gives the panel its own object to edit. The session's price item is not touched
		// until updateProductType copies values across.
		thisPriceItem = mySession.getPriceItem().getCopy();
		panelPriceItem.setPriceItem(thisPriceItem, false);		
	}

	private void displayStockControl() {
		ProductType pt = mySession.getProductType();
		
		// Each field is filled only when its null flag is clear, so a null level leaves the field
		// blank instead of showing zero. Levels are boxed as Integer, the type updateProductType
		// casts them back to.
		if (!pt.isnullStockUnit()) 	txtUnit.setText(pt.getStockUnit());
		if (!pt.isnullReorderLevel()) ftxReorderLevel.setValue(new Integer(pt.getReorderLevel()));
		if (!pt.isnullOpenLevel()) ftxOpeningStock.setValue(new Integer(pt.getOpenLevel()));
		if (!pt.isnullOpenContract()) ftxOpeningContract.setValue(new Integer(pt.getOpenContract()));
	}
	
	private void displaySuppliers() {
		tblSuppliers.setModel(mySession.getSupplierTM());

		Helper.fixTable(tblSuppliers);
		
		// The right-aligned renderer is installed on the column at index 2 only for operators
		// whose authority is "Y". Other operators keep the table's default renderer for that
		// column.
		DefaultTableCellRenderer costRenderer = new DefaultTableCellRenderer();
		costRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);

		if (SystemInfo.getOperator().getAuthority().equals("Y")) 
			tblSuppliers	.getColumnModel()
							.getColumn(2)
							.setCellRenderer(costRenderer);
	}
	private void displaySerials() {
		tblSerials.setModel(mySession.getSerialTM());
	}
	private void displayBinLocations() {
		panelDetailsBinLocation.setModel(mySession.getBinLocationsTM());
	}
	private void displayOptionsTM() {
		panelDetailsOptions.setModel(mySession.getOptionsTM());
	}
	private void displayPartsTM() {
		panelDetailsParts.setModel(mySession.getPartsTM());
	}
	private void displayPricelists() {
		tblPricelists.setModel(mySession.getPricelistTM());
		Helper.fixTable(tblPricelists);
	}
	private void displayBatchDetails() {
		// The row sorter is built on the same model instance that is set on the table, so sorting
		// reorders only the view. Selected view rows then need conversion before they can be used
		// as model rows.
		TableModel model = mySession.getBatchTM();
		tblBatch.setModel(model);
		tblBatch.setRowSorter(new javax.swing.table.TableRowSorter<>(model));
		// Turning auto-resize off keeps column widths fixed and lets the scroll pane scroll
		// horizontally when the columns are wider than the view.
		tblBatch.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * Returns an empty string when PLU, description, cost price and ex-VAT sell price are all
	 * present. Otherwise it returns a newline-separated list of what is missing, for the message
	 * box. Example: a blank PLU and a null sell price build "Product Type PLU,\nSell Price,\n",
	 * and trimming the last two characters gives "Product Type PLU,\nSell Price".
	 */
	private final String pageReadyToContinue() {
		String problems = "";

		// Check the product code entered
		if (txtPLU.getText().trim().length() == 0) {
			// Plain assignment is enough here because this is the first check and problems is
			// still empty. Every later check appends.
			problems = "Product Type PLU,\n";
		}
		
		if (txtPTDescription.getText().trim().length() == 0) {
			problems = problems + "Product Type Description,\n";
		}
		
		// The prices are read from the working copy given to the pricing panel, not from the
		// session, so these checks see the values currently being edited.
		if (thisPriceItem.getCostPrice() == null) {
			problems = problems + "Cost Price,\n";
		}
		
		if (thisPriceItem.getSellPriceExVat() == null) {
			problems = problems + "Sell Price,\n";
		}
		
		// Remove the trailing ",\n" if it exists
		if (problems.trim().length() > 0) {
			// Every entry ends in ",\n", so dropping exactly two characters removes only the final
			// separator. The length check keeps an empty string from being cut.
			problems = problems.substring(0, problems.length() - 2);
		}
		return problems;
	}

	/**
	 * The steps run in a fixed order: the PLU uniqueness check, then the required-field list, and
	 * only when both pass are the widgets copied into the session and the dialog closed with
	 * RET_OK. Either failure returns with the dialog still open and nothing written.
	 */
	private void runOK() {
		// Check to ensure that the entered PLU is not used by anyone else
		try {
			// The check uses the PLU as typed, before it is stored. Any RuntimeException from it
			// is treated as a clash, and the PLU text is then selected and focused so it can be
			// corrected.
			mySession.getProductType().validateUniquePLU(txtPLU.getText());
		} catch (RuntimeException rte) {
			Helper.msgBoxE(
				this,
				"Product Type can not be saved as the\n" +
				"PLU entered is used by anoter Product Type.",
				"PLU not Unique");
			txtPLU.selectAll();
			txtPLU.requestFocus();
			return;			
		}
		
		// Check to ensure that we have filled in all of the appropriate information
		String problems = pageReadyToContinue();
		// All missing items are reported together in one information box, and the dialog stays
		// open.
		if (problems.length() > 0) {
			Helper.msgBoxI(
				this,
				"Product Type can not be saved as the\n" +
				"following information is missing\n\n" +
				problems,
				"Product Type missing Information");
				return;
		}

		// Ok now validated so update the object and go from there
		updateProductType();

		// Close down
		doClose(RET_OK);
	}

	/**
	 * Copies every editable widget into the session's product type and price item. It is called
	 * only from runOK, after validation. The numeric casts rely on the formatted fields holding
	 * Integer and BigDecimal values; a null value passes through each cast unchanged and is handed
	 * to the setter as null.
	 */
	private void updateProductType() {
		System.out.println("undate pT RUN ");
		ProductType pt = mySession.getProductType();
		pt.setPlu(txtPLU.getText());
		pt.setDescr(txtPTDescription.getText());
		if (chk_Redundant.isSelected())
			pt.setRedundant("Y");
		else
			pt.setRedundant("N");
		// Only cost, VAT rate and VAT-inclusive sell price are copied back.
		// updateProductTypePricing is called after all three are set and before the stock fields
		// are written.
		mySession.getPriceItem().setCostPrice(thisPriceItem.getCostPrice());
		mySession.getPriceItem().setVatRate(thisPriceItem.getVatRate());
		mySession.getPriceItem().setSellPriceIncVat(thisPriceItem.getSellPriceIncVat());
		mySession.updateProductTypePricing();
		pt.setStockUnit(txtUnit.getText());
		pt.setReorderLevel((Integer)ftxReorderLevel.getValue());
		pt.setOpenLevel((Integer)ftxOpeningStock.getValue());
		pt.setOpenContract((Integer)ftxOpeningContract.getValue());
		pt.setUnitCost((BigDecimal)ftxExpectedCost.getValue());
	}

	/**
	 * Set this particular product which is the parent to this productType
	 * 
	 * @param prod
	 */
	public void setProduct(Product prod) {
		// Tabs are removed by component rather than by index, so this still works after
		// initializeTabs has removed tabs. A service product loses Batches, Bin Locations, Parts
		// and Accessories, and a product without serial tracking loses Serials. A null product
		// leaves the tabs alone, and nothing here adds a removed tab back.
		thisProduct = prod;
		
		if (thisProduct != null)
		{
			if (thisProduct.isService())
			{
				tbpBody.remove(panelBatch);
				tbpBody.remove(panelBinLocations);
				tbpBody.remove(panelParts);
				tbpBody.remove(panelOptions);
			}
			
			if (!thisProduct.isSerialTracked())
			{
				tbpBody.remove(panelSerials);
			}
		}
	}
	
	public Product getProduct() {
		return thisProduct;
	}
	/**
	 * Edits the selected supplier in a dlgPTSupplierCost dialog. The row's object comes from
	 * getShadowValueAt on the session's supplier model at the selected row and is linked to the
	 * current product type. On RET_OK only that row's display is refreshed. With no selection the
	 * method returns without doing anything.
	 */
	private void handleEditSupplierTable() {
		int row = tblSuppliers.getSelectedRow();
		if (row < 0) {
			return; // Do nothing if no rows selected.
		}
		ProductTypeSupplier item = (ProductTypeSupplier)mySession.getSupplierTM().getShadowValueAt(row,0);
		item.setProductTypeBO(mySession.getProductType());
		dlgPTSupplierCost pts = new dlgPTSupplierCost(item);
		pts.setLocationRelativeTo(this);
		pts.setVisible(true);
		if (pts.getReturnStatus() == RET_OK) {
			mySession.updateSupplierTMRowDisplay(row);	
		}
	}
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds every widget, lays it out with GridBagLayout or BorderLayout, and registers
        // listeners that forward to the handler methods below. It runs before mySession is
        // assigned, so nothing here may read the session. The placeholder table models created
        // here are replaced later by the display methods.
        java.awt.GridBagConstraints gridBagConstraints;

        // The popup holds a single Change Status submenu with five status items, and only
        // tblSerialsMouseClicked shows it.
        popup = new javax.swing.JPopupMenu();
        mnuChangeStatus = new javax.swing.JMenu();
        chiAvailable = new javax.swing.JCheckBoxMenuItem();
        chiSold = new javax.swing.JCheckBoxMenuItem();
        chiReturned = new javax.swing.JCheckBoxMenuItem();
        chiPending = new javax.swing.JCheckBoxMenuItem();
        chiUnavailable = new javax.swing.JCheckBoxMenuItem();
        btgSerialStatus = new javax.swing.ButtonGroup();
        PanelHead = new javax.swing.JPanel();
        lblCode = new javax.swing.JLabel();
        srlDescription = new javax.swing.JScrollPane();
        txtPTDescription = new javax.swing.JTextArea();
        txtPLU = new javax.swing.JTextField();
        chk_Redundant = new javax.swing.JCheckBox();
        lblDescription = new javax.swing.JLabel();
        lblRedundant = new javax.swing.JLabel();
        pnl_Pricing = new javax.swing.JPanel();
        tbpBody = new javax.swing.JTabbedPane();
        panelPricingInfo = new javax.swing.JPanel();
        panelPriceItem = new ie.galrirel.accounts.common.PanelPriceItem();
        panelGeneral = new javax.swing.JPanel();
        panelInfo = new javax.swing.JPanel();
        lbl_OpStkLevel = new javax.swing.JLabel();
        lbl_OpConLevel = new javax.swing.JLabel();
        lbl_ReOrderLevel = new javax.swing.JLabel();
        lbl_Unit = new javax.swing.JLabel();
        ftxOpeningContract = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatNumber());
        ftxOpeningStock = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatNumber());
        ftxReorderLevel = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatNumber());
        txtUnit = new javax.swing.JTextField();
        ftxExpectedCost = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal4());
        lblExpectedCost = new javax.swing.JLabel();
        panelSuppliers = new javax.swing.JPanel();
        srlSuppliers = new javax.swing.JScrollPane();
        tblSuppliers = new javax.swing.JTable();
        panelSuppControls = new javax.swing.JPanel();
        btnNew = new javax.swing.JButton();
        btnEdit = new javax.swing.JButton();
        btnDelete = new javax.swing.JButton();
        chkOnlyActive = new javax.swing.JCheckBox();
        panelPricelists = new javax.swing.JPanel();
        srlPricelists = new javax.swing.JScrollPane();
        tblPricelists = new javax.swing.JTable();
        panelBatch = new javax.swing.JPanel();
        javax.swing.JPanel filler = new javax.swing.JPanel();
        srlBatch = new javax.swing.JScrollPane();
        tblBatch = new javax.swing.JTable();
        panelBinLocations = new javax.swing.JPanel();
        javax.swing.JPanel filler2 = new javax.swing.JPanel();
        panelDetailsBinLocation = new ie.galrirel.beans.PanelDetailsTable();
        panelSerials = new javax.swing.JPanel();
        javax.swing.JPanel filler1 = new javax.swing.JPanel();
        srlSerials = new javax.swing.JScrollPane();
        tblSerials = new javax.swing.JTable();
        panelParts = new javax.swing.JPanel();
        panelDetailsParts = new ie.galrirel.beans.PanelDetailsTable();
        panelOptions = new javax.swing.JPanel();
        panelDetailsOptions = new ie.galrirel.beans.PanelDetailsTable();

        mnuChangeStatus.setText("Change Status");
        // Available, Sold, Returned and Pending share btgSerialStatus. Unavailable is never added
        // to the group, which is why tblSerialsMouseClicked clears all five items itself.
        btgSerialStatus.add(chiAvailable);
        chiAvailable.setText("Available");
        chiAvailable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chiAvailableActionPerformed(evt);
            }
        });

        mnuChangeStatus.add(chiAvailable);

        btgSerialStatus.add(chiSold);
        chiSold.setText("Sold");
        chiSold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chiSoldActionPerformed(evt);
            }
        });

        mnuChangeStatus.add(chiSold);

        btgSerialStatus.add(chiReturned);
        chiReturned.setText("Returned");
        chiReturned.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chiReturnedActionPerformed(evt);
            }
        });

        mnuChangeStatus.add(chiReturned);

        btgSerialStatus.add(chiPending);
        chiPending.setText("Pending");
        chiPending.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chiPendingActionPerformed(evt);
            }
        });

        mnuChangeStatus.add(chiPending);

        // The menu text reads UnAvailable, but the handler passes "Unavailable", the same string
        // tblSerialsMouseClicked compares the status column against.
        chiUnavailable.setText("UnAvailable");
        chiUnavailable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chiUnavailableActionPerformed(evt);
            }
        });

        mnuChangeStatus.add(chiUnavailable);

        popup.add(mnuChangeStatus);

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Product Type Editor");
        // A frame close goes through closeDialog, which leaves returnStatus unchanged.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        PanelHead.setLayout(new java.awt.GridBagLayout());

        lblCode.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCode.setText("Code");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 5, 0);
        PanelHead.add(lblCode, gridBagConstraints);

        srlDescription.setFont(new java.awt.Font("Dialog", 0, 11));
        srlDescription.setMinimumSize(new java.awt.Dimension(50, 70));
        srlDescription.setPreferredSize(new java.awt.Dimension(250, 70));
        srlDescription.setViewportView(txtPTDescription);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 2);
        PanelHead.add(srlDescription, gridBagConstraints);

        txtPLU.setMinimumSize(new java.awt.Dimension(80, 20));
        txtPLU.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 3, 2);
        PanelHead.add(txtPLU, gridBagConstraints);

        chk_Redundant.setFont(new java.awt.Font("Dialog", 0, 11));
        chk_Redundant.setBorder(null);
        chk_Redundant.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        chk_Redundant.setMargin(new java.awt.Insets(2, 0, 2, 2));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 2);
        PanelHead.add(chk_Redundant, gridBagConstraints);

        lblDescription.setText("Description");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        PanelHead.add(lblDescription, gridBagConstraints);

        lblRedundant.setText("Redundant");
        lblRedundant.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRedundantMouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        PanelHead.add(lblRedundant, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(PanelHead, gridBagConstraints);

        pnl_Pricing.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        getContentPane().add(pnl_Pricing, gridBagConstraints);

        // Tabs are added below in this order, which initializeTabs relies on: Pricing Information,
        // General, Suppliers, Pricelists, Batches, Bin Locations, Serials, Parts, Accessories.
        tbpBody.setPreferredSize(new java.awt.Dimension(400, 300));
        panelPricingInfo.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        panelPricingInfo.add(panelPriceItem, gridBagConstraints);

        tbpBody.addTab("Pricing Information", panelPricingInfo);

        panelGeneral.setLayout(new java.awt.GridBagLayout());

        panelGeneral.setPreferredSize(new java.awt.Dimension(400, 404));
        panelInfo.setLayout(new java.awt.GridBagLayout());

        lbl_OpStkLevel.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_OpStkLevel.setText("Opening Stock Level");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        panelInfo.add(lbl_OpStkLevel, gridBagConstraints);

        lbl_OpConLevel.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_OpConLevel.setText("Opening Contract Level");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        panelInfo.add(lbl_OpConLevel, gridBagConstraints);

        lbl_ReOrderLevel.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_ReOrderLevel.setText("Reorder Level");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        panelInfo.add(lbl_ReOrderLevel, gridBagConstraints);

        lbl_Unit.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_Unit.setText("Unit");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        panelInfo.add(lbl_Unit, gridBagConstraints);

        ftxOpeningContract.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxOpeningContract.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 0);
        panelInfo.add(ftxOpeningContract, gridBagConstraints);

        ftxOpeningStock.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxOpeningStock.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 0);
        panelInfo.add(ftxOpeningStock, gridBagConstraints);

        ftxReorderLevel.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxReorderLevel.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 0);
        panelInfo.add(ftxReorderLevel, gridBagConstraints);

        txtUnit.setMinimumSize(new java.awt.Dimension(80, 20));
        txtUnit.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 0);
        panelInfo.add(txtUnit, gridBagConstraints);

        ftxExpectedCost.setHorizontalAlignment(4);
        ftxExpectedCost.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxExpectedCost.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 0);
        panelInfo.add(ftxExpectedCost, gridBagConstraints);

        lblExpectedCost.setText("Expected Cost");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        panelInfo.add(lblExpectedCost, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        panelGeneral.add(panelInfo, gridBagConstraints);

        tbpBody.addTab("General", panelGeneral);

        panelSuppliers.setLayout(new java.awt.GridBagLayout());

        panelSuppliers.setPreferredSize(new java.awt.Dimension(400, 300));
        // Clicks go to tblSuppliersMouseClicked, which opens the supplier editor on a double
        // click.
        tblSuppliers.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblSuppliersMouseClicked(evt);
            }
        });

        srlSuppliers.setViewportView(tblSuppliers);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(7, 7, 7, 7);
        panelSuppliers.add(srlSuppliers, gridBagConstraints);

        panelSuppControls.setLayout(new java.awt.GridBagLayout());

        panelSuppControls.setMinimumSize(new java.awt.Dimension(70, 10));
        panelSuppControls.setPreferredSize(new java.awt.Dimension(70, 10));
        btnNew.setFont(new java.awt.Font("Dialog", 0, 11));
        btnNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNew.setMnemonic('N');
        btnNew.setText("New");
        btnNew.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnNew.setMargin(new java.awt.Insets(2, 2, 3, 2));
        btnNew.setMaximumSize(new java.awt.Dimension(70, 20));
        btnNew.setMinimumSize(new java.awt.Dimension(70, 20));
        btnNew.setPreferredSize(new java.awt.Dimension(70, 20));
        btnNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        panelSuppControls.add(btnNew, gridBagConstraints);

        btnEdit.setFont(new java.awt.Font("Dialog", 0, 11));
        btnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        btnEdit.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnEdit.setMargin(new java.awt.Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new java.awt.Dimension(70, 20));
        btnEdit.setMinimumSize(new java.awt.Dimension(70, 20));
        btnEdit.setPreferredSize(new java.awt.Dimension(70, 20));
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        panelSuppControls.add(btnEdit, gridBagConstraints);

        btnDelete.setFont(new java.awt.Font("Dialog", 0, 11));
        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
        btnDelete.setMnemonic('D');
        btnDelete.setText("Delete");
        btnDelete.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnDelete.setMargin(new java.awt.Insets(2, 2, 3, 2));
        btnDelete.setMaximumSize(new java.awt.Dimension(70, 20));
        btnDelete.setMinimumSize(new java.awt.Dimension(70, 20));
        btnDelete.setPreferredSize(new java.awt.Dimension(70, 20));
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        panelSuppControls.add(btnDelete, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 7);
        panelSuppliers.add(panelSuppControls, gridBagConstraints);

        // The box is selected before its item listener is attached, so no ItemEvent fires while
        // mySession is still null.
        chkOnlyActive.setSelected(true);
        chkOnlyActive.setText("Show only active suppliers");
        chkOnlyActive.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOnlyActive.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkOnlyActive.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                chkOnlyActiveItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 7, 0, 0);
        panelSuppliers.add(chkOnlyActive, gridBagConstraints);

        tbpBody.addTab("Suppliers", panelSuppliers);

        panelPricelists.setLayout(new java.awt.GridBagLayout());

        panelPricelists.setPreferredSize(new java.awt.Dimension(400, 300));
        // Placeholder four-column model; displayPricelists replaces it with the session's
        // pricelist model.
        tblPricelists.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        srlPricelists.setViewportView(tblPricelists);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(7, 7, 7, 7);
        panelPricelists.add(srlPricelists, gridBagConstraints);

        tbpBody.addTab("Pricelists", panelPricelists);

        panelBatch.setLayout(new java.awt.BorderLayout());

        filler.setLayout(new java.awt.BorderLayout());

        filler.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        srlBatch.setEnabled(false);
        // Placeholder model; displayBatchDetails replaces it and adds a row sorter on the
        // session's batch model.
        tblBatch.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        srlBatch.setViewportView(tblBatch);

        filler.add(srlBatch, java.awt.BorderLayout.CENTER);

        panelBatch.add(filler, java.awt.BorderLayout.CENTER);

        tbpBody.addTab("Batches", panelBatch);

        panelBinLocations.setLayout(new java.awt.BorderLayout());

        filler2.setLayout(new java.awt.BorderLayout());

        filler2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // addActionListener on these detail panels declares TooManyListenersException, so each
        // registration is wrapped. If a registration is refused, only a stack trace is printed and
        // that panel's commands reach no handler.
        try {
            panelDetailsBinLocation.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelDetailsBinLocationActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        filler2.add(panelDetailsBinLocation, java.awt.BorderLayout.CENTER);

        panelBinLocations.add(filler2, java.awt.BorderLayout.CENTER);

        tbpBody.addTab("Bin Locations", panelBinLocations);

        panelSerials.setLayout(new java.awt.BorderLayout());

        filler1.setLayout(new java.awt.BorderLayout());

        filler1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        srlSerials.setEnabled(false);
        // Placeholder model; displaySerials replaces it. The status popup reads column 0 as the
        // serial number and column 1 as the status from whatever model is set.
        tblSerials.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tblSerials.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblSerialsMouseClicked(evt);
            }
        });

        srlSerials.setViewportView(tblSerials);

        filler1.add(srlSerials, java.awt.BorderLayout.CENTER);

        panelSerials.add(filler1, java.awt.BorderLayout.CENTER);

        tbpBody.addTab("Serials", panelSerials);

        panelParts.setLayout(new java.awt.BorderLayout());

        panelParts.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        try {
            panelDetailsParts.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelDetailsPartsActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        panelParts.add(panelDetailsParts, java.awt.BorderLayout.CENTER);

        tbpBody.addTab("Parts", panelParts);

        panelOptions.setLayout(new java.awt.BorderLayout());

        panelOptions.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        try {
            panelDetailsOptions.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelDetailsOptionsActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        panelOptions.add(panelDetailsOptions, java.awt.BorderLayout.CENTER);

        // The options panel appears under the Accessories tab, and its commands go to
        // panelDetailsOptionsActionPerformed.
        tbpBody.addTab("Accessories", panelOptions);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        getContentPane().add(tbpBody, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

/**
 * SELECTED and DESELECTED share one branch that passes the new state as a boolean and rebuilds the
 * supplier model. Any other state change is ignored.
 */
private void chkOnlyActiveItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_chkOnlyActiveItemStateChanged
	switch (evt.getStateChange()) {
		case ItemEvent.SELECTED:
		case ItemEvent.DESELECTED:
		mySession.setOnlyActiveSuppliers(evt.getStateChange() == ItemEvent.SELECTED); 
		mySession.updateSupplierTM();
		break;
	}
	
}//GEN-LAST:event_chkOnlyActiveItemStateChanged

/**
 * Command names are compared ignoring case. A command matches at most one branch, and an unknown
 * one does nothing.
 */
private void panelDetailsOptionsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_panelDetailsOptionsActionPerformed
	if (evt.getActionCommand().equalsIgnoreCase("NEW")) {
		handleNewOption();
	}
	if (evt.getActionCommand().equalsIgnoreCase("EDIT")) {
		handleEditOption();
	}
	if (evt.getActionCommand().equalsIgnoreCase("DELETE")) {
		handleDeleteOption();
	}
                                                        
}//GEN-LAST:event_panelDetailsOptionsActionPerformed

/**
 * Same dispatch as the accessories handler, using the part handlers, again comparing command names
 * without regard to case.
 */
private void panelDetailsPartsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_panelDetailsPartsActionPerformed
	if (evt.getActionCommand().equalsIgnoreCase("NEW")) {
		handleNewPart();
	}
	if (evt.getActionCommand().equalsIgnoreCase("EDIT")) {
		handleEditPart();
	}
	if (evt.getActionCommand().equalsIgnoreCase("DELETE")) {
		handleDeletePart();
	}
                                                        
}//GEN-LAST:event_panelDetailsPartsActionPerformed

/**
 * Each status menu item only passes its status name to handleSerialStatusChange, which asks for
 * confirmation before anything is stored.
 */
private void chiUnavailableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chiUnavailableActionPerformed
	handleSerialStatusChange("Unavailable");


}//GEN-LAST:event_chiUnavailableActionPerformed

private void chiAvailableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chiAvailableActionPerformed
	handleSerialStatusChange("Available");


}//GEN-LAST:event_chiAvailableActionPerformed
	/**
	 * Changes the status of the selected serial after a yes/no confirmation. Column 0 gives the
	 * serial number and column 1 the current status, which is shown in the question. Only a
	 * NO_OPTION answer stops the change. The status name is mapped to a numeric status by
	 * PtSerial.getStatusFromString and stored through the session.
	 */
	private void handleSerialStatusChange(String item)
	{
		int row = tblSerials.getSelectedRow();
		String serialnumber = (String) tblSerials.getValueAt(row,0);
		String origStatus = (String)tblSerials.getValueAt(row,1);
		int answer = Helper.msgBoxYesNo(this,"Are you sure you wish to change\nstatus from " +
																	origStatus + " to " + item + "?","Confirmation");
		if (answer == javax.swing.JOptionPane.NO_OPTION) return;
		
		
		mySession.getProductType().getNsuk();
		int serialID = PtSerial.getStatusFromString(item);
		
		mySession.setPTSerialStatus(serialnumber,serialID);	
		
		// instead of refreshing the whole table, only update the current line.
		tblSerials.setValueAt(item,row,1);
	}
private void chiReturnedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chiReturnedActionPerformed
	handleSerialStatusChange("Returned");

}//GEN-LAST:event_chiReturnedActionPerformed

private void chiSoldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chiSoldActionPerformed
	handleSerialStatusChange("Sold");
}//GEN-LAST:event_chiSoldActionPerformed

private void tblSerialsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblSerialsMouseClicked
	// The popup opens only on a right click (BUTTON3) with at least one row selected. The current
	// status in column 1 decides which item is ticked. Example: a row with status "Sold" leaves
	// only chiSold selected, while a status matching none of the five leaves all items clear.
	if (tblSerials.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3)
	{
		int selectedRow = tblSerials.getSelectedRow();
		
		String currStatus = (String) tblSerials.getValueAt(selectedRow,1);
		
		// clear existing selections on status change menu
		chiAvailable.setSelected(false);
		chiSold.setSelected(false);
		chiReturned.setSelected(false);
		chiPending.setSelected(false);
		chiUnavailable.setSelected(false);
		
		// determine which menu item should be selected
		if (currStatus.equals("Available"))
		{
			chiAvailable.setSelected(true);
		}
		else if (currStatus.equals("Sold"))
		{
			chiSold.setSelected(true);
		}
		else if (currStatus.equals("Returned"))
		{
			chiReturned.setSelected(true);
		}
		else if (currStatus.equals("Pending"))
		{
			chiPending.setSelected(true);
		}
		else if (currStatus.equals("Unavailable"))
		{
			chiUnavailable.setSelected(true);
		}
		
		// show our lovely popup
		popup.show(tblSerials,evt.getX(),evt.getY());
	}
}//GEN-LAST:event_tblSerialsMouseClicked

private void chiPendingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chiPendingActionPerformed
	handleSerialStatusChange("Pending");	
}//GEN-LAST:event_chiPendingActionPerformed

/**
 * Double-click editing follows btnEdit's enabled state, so operators whose authority is not "Y"
 * cannot edit suppliers this way either.
 */
private void tblSuppliersMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblSuppliersMouseClicked
	if (evt.getClickCount() == 2 && btnEdit.isEnabled()) { 
		handleEditSupplierTable();
	}
}//GEN-LAST:event_tblSuppliersMouseClicked

/**
 * Deletes by the selected row index after an OK/Cancel confirmation. With no selection it returns
 * without asking.
 */
private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
	int row = tblSuppliers.getSelectedRow();

	if (row < 0) {
		return; // Do nothing if no rows selected.
	}

	if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Supplier", "Confirm Delete")) {
		return;
	}
	mySession.deleteSupplier(row);
}//GEN-LAST:event_btnDeleteActionPerformed

/**
 * The new supplier link is tied to the current product type before the dialog opens and is added
 * to the session only on RET_OK. On cancel the object is simply dropped.
 */
private void btnNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewActionPerformed
	ProductTypeSupplier item = new ProductTypeSupplier();
	item.setProductTypeBO(mySession.getProductType());
	dlgPTSupplierCost pts = new dlgPTSupplierCost(item);
	pts.setLocationRelativeTo(this);
	pts.setVisible(true);
	if (pts.getReturnStatus() == RET_OK) {
		mySession.addSupplier(item);	
	}
}//GEN-LAST:event_btnNewActionPerformed

private void btnEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
	handleEditSupplierTable();
}//GEN-LAST:event_btnEditActionPerformed

/**
 * Only NEW and DELETE are handled, and the match is case-sensitive, unlike the parts and
 * accessories handlers. Any other command is ignored.
 */
private void panelDetailsBinLocationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_panelDetailsBinLocationActionPerformed
	// Handle incoming action commands reporting from the bin location panel table
	if (evt.getActionCommand().equals("NEW")) {
		handleNewBinLocation();
	}
	if (evt.getActionCommand().equals("DELETE")) {
		handleDeleteBinLocation();
	}
}//GEN-LAST:event_panelDetailsBinLocationActionPerformed

/**
 * The checkbox has no text of its own, so this label serves as its caption. doClick toggles it and
 * fires its listeners as a real click would.
 */
private void lblRedundantMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblRedundantMouseClicked
	chk_Redundant.doClick();
}//GEN-LAST:event_lblRedundantMouseClicked

	/**
	 * SELECT_MODE is used to choose an existing bin location. A new PtBinLoc refers to it by its
	 * nsuk and is added only when the dialog returns RET_OK with a non-null selection.
	 */
	private void handleNewBinLocation() {
		// Open bin location dialog for picking
		DlgBinLocation dlg = new DlgBinLocation(DlgBinLocation.SELECT_MODE);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if (dlg.getReturnStatus() == RET_OK) {
			if (dlg.getSelectedBinLocation() != null) {
				PtBinLoc loc = new PtBinLoc();
				loc.setBinLocation(dlg.getSelectedBinLocation().getNsuk());
				mySession.addBinLocation(loc);
			}
		}
	}
	
	/**
	 * A row of -1 means nothing is selected, and the method returns before showing the
	 * confirmation box.
	 */
	private void handleDeleteBinLocation() {
		int row = panelDetailsBinLocation.getSelectedRow();
		if (row == -1) {
			return;
		}
		if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Bin Location", "Confrim Delete")) {
			return;
		}
		mySession.deleteBinLocation(row);
	}
	
/**
 * Hides and disposes without touching returnStatus, so a frame close reads as RET_CANCEL unless
 * runOK had already set RET_OK.
 */
private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
	this.setVisible(false);
	this.dispose();
}//GEN-LAST:event_closeDialog

	/**
	 * The new part is linked to the current product type's nsuk before the dialog opens, and it is
	 * added to the session only on RET_OK.
	 */
	private void handleNewPart() {
		PtPart newPart = new PtPart();
		newPart.setProductType(mySession.getProductType().getNsuk());
		DlgPtPart dlg = new DlgPtPart(newPart);
		dlg.showMe(false);
		if (dlg.getReturnStatus() == RET_OK) {
			mySession.addPartLine(newPart);
		}
	}
	
	/**
	 * The session's own part object for the selected row is handed to DlgPtPart. On RET_OK the
	 * same row index is passed to updatePartLine.
	 */
	private void handleEditPart() {
		int selectedLine = panelDetailsParts.getSelectedRow();
		DlgPtPart dlg = new DlgPtPart(mySession.getPartLine(selectedLine));
		dlg.showMe(false);
		if (dlg.getReturnStatus() == RET_OK) {
			mySession.updatePartLine(selectedLine);
		}
	}
	/**
	 * The selected row index from the parts panel is passed straight to the session once the
	 * OK/Cancel box is confirmed.
	 */
	private void handleDeletePart() {
		int selectedLine = panelDetailsParts.getSelectedRow();
		if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Part?", "Confrim Delete")) {
			return;
		}
		mySession.removePartLine(selectedLine);
	}
	/**
	 * The new accessory is linked to the current product type's nsuk before its dialog opens, and
	 * it is added to the session only on RET_OK.
	 */
	private void handleNewOption() {
		PtOption newOption = new PtOption();
		newOption.setProductType(mySession.getProductType().getNsuk());
		DlgPtOption dlg = new DlgPtOption(newOption);
		dlg.showMe(false);
		if (dlg.getReturnStatus() == RET_OK) {
			mySession.addOptionLine(newOption);
		}
	}

	/**
	 * The session's own option object for the selected row is handed to DlgPtOption. On RET_OK the
	 * same row index is passed to updateOptionLine.
	 */
	private void handleEditOption() {
		int selectedLine = panelDetailsOptions.getSelectedRow();
		DlgPtOption dlg = new DlgPtOption(mySession.getOptionLine(selectedLine));
		dlg.showMe(false);
		if (dlg.getReturnStatus() == RET_OK) {
			mySession.updateOptionLine(selectedLine);
		}
	}
	/**
	 * The selected row index from the accessories panel is passed straight to removeOptionLine
	 * once the OK/Cancel box is confirmed.
	 */
	private void handleDeleteOption() {
		int selectedLine = panelDetailsOptions.getSelectedRow();
		if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Part?", "Confrim Delete")) {
			return;
		}
		mySession.removeOptionLine(selectedLine);
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel PanelHead;
    /**
     * Groups four of the five serial status items; chiUnavailable is kept outside it.
     */
    private javax.swing.ButtonGroup btgSerialStatus;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnEdit;
    private javax.swing.JButton btnNew;
    private javax.swing.JCheckBoxMenuItem chiAvailable;
    private javax.swing.JCheckBoxMenuItem chiPending;
    private javax.swing.JCheckBoxMenuItem chiReturned;
    private javax.swing.JCheckBoxMenuItem chiSold;
    private javax.swing.JCheckBoxMenuItem chiUnavailable;
    private javax.swing.JCheckBox chkOnlyActive;
    private javax.swing.JCheckBox chk_Redundant;
    private ie.galrirel.JData.FocusFormattedTextField ftxExpectedCost;
    /**
     * The three opening and reorder fields are declared as JFormattedTextField but created as
     * FocusFormattedTextField, with the number format from Helper.
     */
    private javax.swing.JFormattedTextField ftxOpeningContract;
    private javax.swing.JFormattedTextField ftxOpeningStock;
    private javax.swing.JFormattedTextField ftxReorderLevel;
    private javax.swing.JLabel lblCode;
    private javax.swing.JLabel lblDescription;
    private javax.swing.JLabel lblExpectedCost;
    private javax.swing.JLabel lblRedundant;
    private javax.swing.JLabel lbl_OpConLevel;
    private javax.swing.JLabel lbl_OpStkLevel;
    private javax.swing.JLabel lbl_ReOrderLevel;
    private javax.swing.JLabel lbl_Unit;
    private javax.swing.JMenu mnuChangeStatus;
    private javax.swing.JPanel panelBatch;
    private javax.swing.JPanel panelBinLocations;
    private ie.galrirel.beans.PanelDetailsTable panelDetailsBinLocation;
    private ie.galrirel.beans.PanelDetailsTable panelDetailsOptions;
    private ie.galrirel.beans.PanelDetailsTable panelDetailsParts;
    private javax.swing.JPanel panelGeneral;
    private javax.swing.JPanel panelInfo;
    private javax.swing.JPanel panelOptions;
    private javax.swing.JPanel panelParts;
    private ie.galrirel.accounts.common.PanelPriceItem panelPriceItem;
    private javax.swing.JPanel panelPricelists;
    private javax.swing.JPanel panelPricingInfo;
    private javax.swing.JPanel panelSerials;
    private javax.swing.JPanel panelSuppControls;
    private javax.swing.JPanel panelSuppliers;
    private javax.swing.JPanel pnl_Pricing;
    private javax.swing.JPopupMenu popup;
    private javax.swing.JScrollPane srlBatch;
    private javax.swing.JScrollPane srlDescription;
    private javax.swing.JScrollPane srlPricelists;
    private javax.swing.JScrollPane srlSerials;
    private javax.swing.JScrollPane srlSuppliers;
    private javax.swing.JTable tblBatch;
    private javax.swing.JTable tblPricelists;
    private javax.swing.JTable tblSerials;
    private javax.swing.JTable tblSuppliers;
    /**
     * Its tab indices are fixed by the add order in initComponents until initializeTabs or
     * setProduct removes tabs.
     */
    private javax.swing.JTabbedPane tbpBody;
    private javax.swing.JTextField txtPLU;
    private javax.swing.JTextArea txtPTDescription;
    private javax.swing.JTextField txtUnit;
    // End of variables declaration//GEN-END:variables

}
