/*
 * Runs a window for inspecting one goods-inward record. The record's number, location, receiving
 * operator, supplier and date received are shown read-only, and the user sets each line's passed
 * quantity, its serial numbers, the inspector and the notes. A ProcessGoodsInwardInspection
 * session supplies the detail table model and keeps the serial lists, so the table edits that
 * model directly. Selecting a row rebuilds the range check on the shared passed-quantity editor
 * and sets whether the Serials button is enabled. Finishing an edit that changes a passed quantity
 * opens the serial dialog. Saving copies the table quantities into the details, stops if the
 * session reports a line with the wrong serial count, and otherwise completes the session,
 * notifies observers through Obs and closes.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.CurrencyCellEditor;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.ProcessGoodsInwardInspection;
import ie.galrirel.PurchaseOrder.ProcessSerialNumbers;
import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.BDRangeInputVerifier;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Acts as the selection listener of the details table, so valueChanged runs on every change of the
 * selected row. The Observer callback is the empty update method.
 */
public class ifrmInspection extends DCSInternalFrame implements Observer, ListSelectionListener
{
	
	/**
	 * Prefix of the reuse key that both newIFrame and getStringKey build.
	 */
	private static final String PAGENAME = ifrmInspection.class.toString();
	private FocusFormattedTextField qtyClaimedEditor = null;
	private DCSComboBoxModel operatorCBM;
	/**
	 * One session per frame, created in the constructor. It supplies the detail table model,
	 * answers whether a line is serialisable, holds each line's serial list and performs the final
	 * save.
	 */
	private ProcessGoodsInwardInspection thisSession;
	private Supplier thisSupplier;
	private GoodsInward currentGoodsInward = null;
	/**
	 * Detail behind the last settled single-row selection. It is set only in valueChanged and read
	 * by buildQtyPassedVerifier.
	 */
	private GiDetail currentDetail = null;
	private GoodsInward thisGoodsInward = null;
	/**
	 * The same model object the session returns from getDetailTM. process reads it through the
	 * session, and the rest of the class uses this field.
	 */
	private DCSTableModel thisDetailTM;
	private Location thisLocation;
	private Operator thisOperator;
	
	/**
	 * Observable handed out by getEditorLink. It fires once, after a successful save.
	 */
	private Obs ob = new Obs();
	private static BigDecimal ZERO = BigDecimal.valueOf(0);
	
	/**
	 * One editor instance serves every row of the passed-quantity column, so its input verifier
	 * has to be replaced whenever a different row is selected.
	 */
	private CurrencyCellEditor passededitor;
	
	/**
	 * Cell value captured when an edit starts, compared with the edited value when editing stops,
	 * then reset to null.
	 */
	private Object editedValue = null;
	
	/**
	 * Constructor for new Goods Received Inspection
	 * @param aGoodsInward
	 */
	private ifrmInspection(GoodsInward aGoodsInward)
	{
		super();
		// Builds every widget first, because each later step writes into those widgets.
		initComponents();
		
		thisGoodsInward = aGoodsInward;
		thisSession = new ProcessGoodsInwardInspection();
		
		// The session must hold the goods inward before getDetailTM is called below, since the
		// table rows come from the session.
		thisSession.setGoodsInward(thisGoodsInward);
	    
	    txtGINumber.setText(new Integer(thisGoodsInward.getGiNumber()).toString());
	    
	    thisLocation = Location.findbyPK(new Short(thisGoodsInward.getLocation()));
	    txtLocation.setText(thisLocation.getDescr());
	    
	    thisOperator = Operator.findbyPK(new Short(thisGoodsInward.getOperator()));
	    txtReceivedBy.setText(thisOperator.getUsername());
	    
	    thisSupplier = Supplier.findbyPK(thisGoodsInward.getSupplier());
	    beanSupplierNameAddress.setObject(thisSupplier);
	    
	    ftxDateReceived.setText(thisGoodsInward.getDateReceived().toString());
	    
	    // The inspection date starts out as the date received and can then be changed with the
	    // picker.
	    beanDateInspected.setDate(thisGoodsInward.getDateReceived());
	    
	    thisDetailTM = thisSession.getDetailTM();
	    // Replaces the empty designer model. From here on the columns come from the session's
	    // model, and the "Qty Passed" lookup in setCellEditors needs a column with that header,
	    // otherwise JTable.getColumn throws IllegalArgumentException.
	    tblDetails.setModel(thisDetailTM);
	    Helper.fixTable(tblDetails, "0=80,2=180");
	    
	    txtNotes.setText(thisGoodsInward.getNoteText());
	    
	    tblDetails.getTableHeader().setFont(tblDetails.getFont());
	    
	    // Must come before the setSelectedViaShadow call, which uses the operatorCBM assigned
	    // here.
	    setCombos();
	    
	    // Must come before the selection listener is added, because valueChanged installs a
	    // verifier on the passededitor created here.
	    setCellEditors();
	    
	    // Defaults "Inspected By" to the operator currently logged in.
	    operatorCBM.setSelectedViaShadow(new Short(SystemInfo.getOperator().getCod()));

	    //clicking on table
	    tblDetails.getSelectionModel().addListSelectionListener(this);

	    TableListener tl = new TableListener( tblDetails)
	    {
	    	// The Serials button can only be enabled when exactly one row is selected. With none
	    	// or several selected it is disabled, whatever the line holds.
	    	public void changed()
	    	{
	    		int[] selectedRows = TableListener.getSelectedRows(tblDetails);
	    		if (selectedRows.length == 1)
	    		{
	    			handleEnableSerialButton();
	    		}
	    		else
	    		{
	    			btnSerials.setEnabled(false);
	    		}
	    	}
	    };
	    // Applies the same rule once to the starting selection, so the button state is right
	    // before the user clicks anything.
	    tl.changed();
	}

	public static ifrmInspection newIFrame(GoodsInward aGoodsInward)
	{
		// The key must match getStringKey, so there is only one open inspection frame per GI
		// number. For GI 1234 the key is "class ie.galrirel.PurchaseOrderUI.ifrmInspection|1234",
		// because Class.toString prefixes "class ".
		ifrmInspection ifrm = (ifrmInspection) reuseFrame(PAGENAME + "|" + aGoodsInward.getGiNumber() );
		
	    // A frame is built only when none is open for this GI number. Otherwise the open frame
	    // comes back unchanged and the aGoodsInward passed in is not used.
	    if(ifrm == null)
	    {
	    	return new ifrmInspection(aGoodsInward);
	    }
	        
	    return ifrm;
	}

	
	public String getStringKey()
	{
		return PAGENAME + "|" + thisGoodsInward.getGiNumber();
	}

	public String getMenuName()   
	{
		// For GI 1234 this gives "Inspection <1234>".
		return "Inspection <" + thisGoodsInward.getGiNumber() + ">";  
	}
	
	public Observable getEditorLink()
	{
		// Callers add observers here to hear when this inspection has been saved and the frame is
		// about to close.
		return ob;
	}
	
		
	private void setCombos()
	{
		// Replaces the combo's designer model with the operator model. The constructor then
		// selects an entry in it through its shadow value.
		operatorCBM = Operator.getCBM();
		cboInspectedBy.setModel(operatorCBM);
	}
	
	
	private void setCellEditors()
	{
		passededitor = new CurrencyCellEditor(Helper.getFormatBigDecimal2());
		// Looks the column up by header text, so renaming that header in the session model breaks
		// this call.
		tblDetails.getColumn("Qty Passed").setCellEditor(passededitor);
		
		passededitor.addCellEditorListener(new CellEditorListener()
		{
			// A cancelled edit changes nothing, so only the captured start value is dropped.
			public void editingCanceled(ChangeEvent e) 
			{
				editedValue = null;
			}

			public void editingStopped(ChangeEvent e) 
			{
				// A change is detected by comparing the editor's final value with the value
				// captured in editCellAt using equals. An edit that leaves the same value does not
				// open the serial dialog.
				if(!(passededitor.getValue()).equals(editedValue))
				{
					// A changed passed quantity can change how many serials the line needs, so the
					// serial dialog is offered straight away for the selected row.
					handleEditSerials();
				}
				// Reset so the next edit is compared only against its own starting value.
				editedValue = null;
			}
		});
	}
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        jPanel6 = new JPanel();
        jScrollPane11 = new JScrollPane();
        // Subclassed to record each cell's value at the moment editing begins, for the editor
        // listener in setCellEditors.
        tblDetails = new JTable () 
        {
			public boolean editCellAt(int row, int column, EventObject e) 
			{
				boolean result= super.editCellAt(row, column, e);
				// The value is captured only when editing actually starts. A refused edit keeps
				// the previous capture.
				if (result)
				{
					editedValue = getValueAt(row, column);
				}
				return result;
			}
        };
        btnSerials = new JButton();
        jSeparator1 = new JSeparator();
        jToolBar62 = new JToolBar();
        btnSave = new JButton();
        btnPrint = new JButton();
        btnPreview = new JButton();
        btnEMail = new JButton();
        btnCreateCSV = new JButton();
        PanelOne = new JPanel();
        panelLeft = new JPanel();
        lblName = new JLabel();
        lblAddress = new JLabel();
        lblOrderNo = new JLabel();
        txtGINumber = new JTextField();
        lblLocation = new JLabel();
        txtLocation = new JTextField();
        beanSupplierNameAddress = new beanNameAddress();
        panelRight = new JPanel();
        lblOrderBy = new JLabel();
        lbl_Entered = new JLabel();
        lblPromised = new JLabel();
        ftxDateReceived = new JFormattedTextField(ie.galrirel.JData.Helper.UK_FORMAT);
        lblAuthorisedBy = new JLabel();
        cboInspectedBy = new JComboBox();
        txtReceivedBy = new JTextField();
        beanDateInspected = new beanDatePicker();
        pnlNotes = new JPanel();
        jScrollPane1 = new JScrollPane();
        txtNotes = new JTextArea();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        mnuSave = new JMenuItem();
        jSeparator2 = new JSeparator();
        mnuExit = new JMenuItem();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Inspection");
        jPanel6.setLayout(new GridBagLayout());

        jPanel6.setBorder(new TitledBorder("Details"));
        jScrollPane11.setPreferredSize(new Dimension(200, 100));
        tblDetails.setFont(new Font("Dialog", 0, 11));
        // Placeholder model used only until the constructor installs the session's model. Its
        // column names and edit flags stop applying at that point.
        tblDetails.setModel(new DefaultTableModel(
            new Object [][]
            {

            },
        new String []
            {
                "Order No", "Code", "Description", "Qty Rec'd", "Qty Passed", "Price", "Qty Claimed"
            })
        {
            // One flag per column in the order of the header array above. In this placeholder
            // model only "Qty Passed" and "Qty Claimed" are editable.
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, true, false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });
        // A click refreshes the Serials button as well, alongside the TableListener set up in the
        // constructor.
        tblDetails.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblDetailsMouseClicked(evt);
            }
        });

        jScrollPane11.setViewportView(tblDetails);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 2);
        jPanel6.add(jScrollPane11, gridBagConstraints1);

        btnSerials.setMnemonic('S');
        btnSerials.setText("Serials...");
        // Opens the serial dialog for the selected row through handleEditSerials.
        btnSerials.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSerialsActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        jPanel6.add(btnSerials, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 2;
        gridBagConstraints1.ipady = 2;
        gridBagConstraints1.weightx = 1.0;
        // Extra height is shared among the details panel (0.5), the header panel (0.2) and the
        // notes panel (0.2). For example, 90 spare pixels go 50, 20 and 20.
        gridBagConstraints1.weighty = 0.5;
        getContentPane().add(jPanel6, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator1, gridBagConstraints1);

        jToolBar62.setFloatable(false);
        jToolBar62.setFocusable(false);
        btnSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
        btnSave.setToolTipText("Save");
        btnSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSaveActionPerformed(evt);
            }
        });

        jToolBar62.add(btnSave);

        btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        btnPrint.setToolTipText("Print");
        btnPrint.setEnabled(false);
        jToolBar62.add(btnPrint);

        btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPreview.setToolTipText("Print Preview");
        btnPreview.setEnabled(false);
        jToolBar62.add(btnPreview);

        btnEMail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        btnEMail.setToolTipText("E-mail");
        btnEMail.setEnabled(false);
        jToolBar62.add(btnEMail);

        btnCreateCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        btnCreateCSV.setToolTipText("Create CSV");
        btnCreateCSV.setEnabled(false);
        jToolBar62.add(btnCreateCSV);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(jToolBar62, gridBagConstraints1);

        PanelOne.setLayout(new GridBagLayout());

        panelLeft.setLayout(new GridBagLayout());

        lblName.setFont(new Font("Dialog", 0, 11));
        lblName.setText("Name");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblName, gridBagConstraints1);

        lblAddress.setFont(new Font("Dialog", 0, 11));
        lblAddress.setText("Address");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblAddress, gridBagConstraints1);

        lblOrderNo.setFont(new Font("Dialog", 0, 11));
        lblOrderNo.setText("GI No");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(lblOrderNo, gridBagConstraints1);

        // The pale yellow background marks fields the user cannot edit. The constructor fills them
        // from the goods inward.
        txtGINumber.setBackground(new Color(255, 255, 204));
        txtGINumber.setEditable(false);
        txtGINumber.setToolTipText("Enter Purchase Order Number");
        txtGINumber.setFocusable(false);
        txtGINumber.setMinimumSize(new Dimension(80, 20));
        txtGINumber.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 0);
        panelLeft.add(txtGINumber, gridBagConstraints1);

        lblLocation.setFont(new Font("Dialog", 0, 11));
        lblLocation.setText("Location");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(lblLocation, gridBagConstraints1);

        txtLocation.setBackground(new Color(255, 255, 204));
        txtLocation.setEditable(false);
        txtLocation.setFont(new Font("Dialog", 0, 11));
        txtLocation.setFocusable(false);
        txtLocation.setMinimumSize(new Dimension(60, 20));
        txtLocation.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(txtLocation, gridBagConstraints1);

        beanSupplierNameAddress.setFocusable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.gridheight = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(beanSupplierNameAddress, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
        PanelOne.add(panelLeft, gridBagConstraints1);

        panelRight.setLayout(new GridBagLayout());

        lblOrderBy.setFont(new Font("Dialog", 0, 11));
        lblOrderBy.setText("Received By");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lblOrderBy, gridBagConstraints1);

        lbl_Entered.setFont(new Font("Dialog", 0, 11));
        lbl_Entered.setText("Date Received");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lbl_Entered, gridBagConstraints1);

        lblPromised.setFont(new Font("Dialog", 0, 11));
        lblPromised.setText("Date Inspected");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lblPromised, gridBagConstraints1);

        ftxDateReceived.setBackground(new Color(255, 255, 204));
        ftxDateReceived.setEditable(false);
        ftxDateReceived.setFocusable(false);
        ftxDateReceived.setMinimumSize(new Dimension(100, 20));
        ftxDateReceived.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 0);
        panelRight.add(ftxDateReceived, gridBagConstraints1);

        lblAuthorisedBy.setFont(new Font("Dialog", 0, 11));
        lblAuthorisedBy.setText("Inspected By");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lblAuthorisedBy, gridBagConstraints1);

        cboInspectedBy.setFont(new Font("Dialog", 0, 11));
        cboInspectedBy.setMinimumSize(new Dimension(100, 20));
        cboInspectedBy.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 6;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 5);
        panelRight.add(cboInspectedBy, gridBagConstraints1);

        txtReceivedBy.setBackground(new Color(255, 255, 204));
        txtReceivedBy.setEditable(false);
        txtReceivedBy.setFont(new Font("Dialog", 0, 11));
        txtReceivedBy.setFocusable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 6;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 5);
        panelRight.add(txtReceivedBy, gridBagConstraints1);

        beanDateInspected.setMinimumSize(new Dimension(80, 20));
        beanDateInspected.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelRight.add(beanDateInspected, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        PanelOne.add(panelRight, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.2;
        getContentPane().add(PanelOne, gridBagConstraints1);

        pnlNotes.setLayout(new GridBagLayout());

        pnlNotes.setBorder(new TitledBorder("Notes"));
        // The fixed preferred size governs the text area's size inside the scroll pane, whatever
        // the amount of text.
        txtNotes.setPreferredSize(new Dimension(400, 100));
        jScrollPane1.setViewportView(txtNotes);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        pnlNotes.add(jScrollPane1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 8;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.2;
        getContentPane().add(pnlNotes, gridBagConstraints1);

        jMenu1.setText("File");
        jMenu1.setFont(new Font("Dialog", 0, 11));
        // Ctrl+S saves through the same process method as the toolbar button.
        mnuSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        mnuSave.setFont(new Font("Dialog", 0, 11));
        mnuSave.setText("Save");
        mnuSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuSaveActionPerformed(evt);
            }
        });

        jMenu1.add(mnuSave);

        jMenu1.add(jSeparator2);

        // Ctrl+Alt+X closes the frame through mnuExitActionPerformed.
        mnuExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        mnuExit.setFont(new Font("Dialog", 0, 11));
        mnuExit.setText("Exit");
        mnuExit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuExitActionPerformed(evt);
            }
        });

        jMenu1.add(mnuExit);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        // Sizes the frame to the preferred sizes of its parts.
        pack();
        
    }// </editor-fold>//GEN-END:initComponents

	    private void tblDetailsMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblDetailsMouseClicked
      {//GEN-HEADEREND:event_tblDetailsMouseClicked
      		// Recomputes the Serials button state for the row that was clicked.
      		handleEnableSerialButton();
      }//GEN-LAST:event_tblDetailsMouseClicked

    /**
     * Close this frame
     */
    private void mnuExitActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuExitActionPerformed
    {
	// Closes without calling process. Table edits never reach the detail objects, and observers
	// are not notified.
	dispose();
    }//GEN-LAST:event_mnuExitActionPerformed
    
    private void mnuSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuSaveActionPerformed
    {
		// Saving from the menu and from the toolbar both go through process.
		process();
    }//GEN-LAST:event_mnuSaveActionPerformed
    
    private void btnSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
    {
		process();
    }//GEN-LAST:event_btnSaveActionPerformed
    
    private void btnSerialsActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnSerialsActionPerformed
    {
   		// Same serial-editing path as the automatic one after a passed quantity changes.
   		handleEditSerials();
    }//GEN-LAST:event_btnSerialsActionPerformed
    
    /**
     * Method called by Observer when we need to refresh our data
     */
    public void update(Observable o, Object arg)
    {
  	
    }
    
    /**
     * handle change of selection in details TABLE
     */
    public void valueChanged(ListSelectionEvent e) 
    {
	// Reacts only to this table's selection model, and only once a change has settled and a row is
	// actually selected, so a cleared selection keeps the previous currentDetail.
	if (e.getSource().equals(tblDetails.getSelectionModel()) && 
	    	!e.getValueIsAdjusting() && 
	    	tblDetails.getSelectedRow() != -1)
	{
	    // Column 0's shadow value is the GiDetail object behind the row. The displayed value in
	    // that column is only its order number.
	    currentDetail = (GiDetail) thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(),0);

	    // Must run on every selection change, because the one shared editor would otherwise keep
	    // the previous row's upper limit.
	    buildQtyPassedVerifier();
	}
	
    }
    
    
    /**
     * Create a VERIFIER for qty passed
     */
    private void buildQtyPassedVerifier()
    {
  	BigDecimal received = currentDetail.getQtyReceived();
  	BigDecimal zero = BigDecimal.valueOf(0);
  	
	// Accepts passed quantities from zero up to the selected line's received quantity. For a line
	// that received 12, the verifier is built with bounds 0 and 12.
	passededitor.setInputVerifier( new BDRangeInputVerifier(zero, received));
    }  

    
    
    /**
     * 	QTY_CLAIMED: build the options for a combobox
     */
    private void buildQtyClaimedEditor()
    {
    	DefaultComboBoxModel theOptions = new DefaultComboBoxModel();
    	
	    // Index 4 is read as the line's current passed quantity, the same index process and
	    // handleEnableSerialButton use.
	    BigDecimal current = (BigDecimal)thisDetailTM.getValueAt(
	    												tblDetails.getSelectedRow(), 
	    												4);
	    
	    BigDecimal received = currentDetail.getQtyReceived();
	  	BigDecimal zero = BigDecimal.valueOf(0);

		// The current value comes first and is selected. The received quantity and zero are added
		// only when they differ from it. Current 3 and received 5 give 3, 5, 0. Current 5 and
		// received 5 give 5, 0. Current 0 and received 5 give 0, 5.
		theOptions.addElement(current);
		if( (current.compareTo( received) != 0) )
	    {
	  		theOptions.addElement(received);
	    }    	
		if( (current.compareTo( zero) != 0 ))
	    {
	  		theOptions.addElement(zero);
	    }
		
		theOptions.setSelectedItem(current);

    }
 
    
    private void process()
    {
    	//Copy the data back from the table to the session detail's 
    	for (int i =0; i < thisSession.getDetailTM().getRowCount(); i++)
    	{
    		GiDetail aDetail = (GiDetail)thisSession.getDetailTM().getShadowValueAt(i,0);
    		aDetail.setQtyPassed( (BigDecimal) thisSession.getDetailTM().getValueAt(i,4));
    	}
    	
    	// A non-null result is a line whose serial count does not fit. Saving stops with the frame
    	// still open, so the user can correct that line.
    	GiDetail notserialised = thisSession.checkSerialsFilled();
    	if (notserialised != null)
    	{
    		// Names the line by its product description, so the user can find the row in the
    		// table.
    		String msg = "Line item " + notserialised.getPdesc() + " has incorrect number of serials";
    		Helper.msgBoxE(this, msg, "Cannot Proceed");
    		return;
    	}
    	
    	
       	// Notes are stored without leading or trailing spaces. A note of only spaces becomes an
       	// empty string.
       	thisSession.getGoodsInward().setNoteText(txtNotes.getText().trim());
    	
       	Operator op = (Operator) operatorCBM.getSelectedShadow();
		// Stores the operator code of the entry selected in "Inspected By".
		thisSession.setInspectedBy( op.getCod() );

		// Observers are notified only after this call, so anything refreshing on the notice sees
		// the completed inspection.
		thisSession.completeProcess();

 		// Tell anyone in the world ( or Application ! ) that 
		// the data has changed 
		ob.announce();
		
		// Closed only on success. Every failed check above returns before this line.
		dispose();
    }
    
    
    /**
     * Observable subclass that lets the frame fire a notification from outside the Observable
     * class.
     */
    public class Obs extends Observable
    {
	public void announce()
	{
		// Observable.notifyObservers does nothing unless the changed flag is set first, so both
		// calls are needed, in this order.
		setChanged();
		notifyObservers();
	}
    }
   
    
  	private void handleEditSerials()
  	{
  		// Lines that are not serialisable are skipped with no dialog. This covers both the
  		// automatic call after an edit and the button.
  		if ( thisSession.isLineSerialisable(tblDetails.getSelectedRow())) 
  		{
	  		int row = tblDetails.getSelectedRow();
	  		
	  		GiDetail currentGID = (GiDetail) thisDetailTM.getShadowValueAt(row,0);
	  		
	  		// intValue drops any fraction, so a passed quantity of 2.7 asks the dialog for 2
	  		// serials.
	  		int qtyPassed = ((BigDecimal)thisDetailTM.getValueAt(row, 4)).intValue();

	  		//Copy the data out of the session object for manipulation. Invariably 
	  		//the object will go out of scope,  but we may have previously AutoPopulated.
	  		List serials = new ArrayList();
	  		List currentSerails = thisSession.getSerials(row);
	  		
	  		if (currentSerails != null)
	  		{
	  			Iterator iter = currentSerails.iterator(); 
	  			while (iter.hasNext())
	  				serials.add(iter.next());
	  		}
	  		
	  		
	  		ProcessSerialNumbers process = new ProcessSerialNumbers(currentGID,
	  																qtyPassed,
	  																serials);
	  		dlgSerialNumbers dlg = new dlgSerialNumbers(process);
	  		dlg.showMe(false);

	  		
	  		// Only a return status of 1 writes the dialog's list back. Any other status leaves the
	  		// session's serials as they were, because the dialog worked on the copy.
	  		if (dlg.getReturnStatus() == 1)
	  		{
	  			thisSession.setSerials( process.getSerials(), row );
	  		}

  		} 
  	}
    
  	/**
  	 * If the current line is serialisable and the qtypassed > 0 then enable the button
  	 *
  	 */
  	private void handleEnableSerialButton()
  	{
  		// The button is enabled only for a serialisable line whose whole passed quantity is above
  		// zero.
  		if ( !thisSession.isLineSerialisable(tblDetails.getSelectedRow())) 
  		{
  			btnSerials.setEnabled(false);
  		} 
  		else
  		{
	  		int row = tblDetails.getSelectedRow();
	  		
	  		GiDetail currentGID = (GiDetail) thisDetailTM.getShadowValueAt(row,0);
	  		
	  		// The quantity is cut to an int, so 0.5 counts as 0 and leaves the button disabled,
	  		// while 1.5 counts as 1 and enables it.
	  		int qtyPassed = ((BigDecimal)thisDetailTM.getValueAt(row, 4)).intValue();
	
	  		if ( qtyPassed > 0)
	  		{
	  			btnSerials.setEnabled(true);
	  		}
	  		else
	  		{
	  			btnSerials.setEnabled(false);
	  		}
  		}
  	}
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel PanelOne;
    private beanDatePicker beanDateInspected;
    private beanNameAddress beanSupplierNameAddress;
    private JButton btnCreateCSV;
    private JButton btnEMail;
    private JButton btnPreview;
    private JButton btnPrint;
    private JButton btnSave;
    /**
     * Its enabled state is set only by handleEnableSerialButton and by the TableListener in the
     * constructor.
     */
    private JButton btnSerials;
    /**
     * Its model is replaced in setCombos, and process reads the selected operator through that
     * model's shadow.
     */
    private JComboBox cboInspectedBy;
    private JFormattedTextField ftxDateReceived;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane11;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JToolBar jToolBar62;
    private JLabel lblAddress;
    private JLabel lblAuthorisedBy;
    private JLabel lblLocation;
    private JLabel lblName;
    private JLabel lblOrderBy;
    private JLabel lblOrderNo;
    private JLabel lblPromised;
    private JLabel lbl_Entered;
    private JMenuItem mnuExit;
    private JMenuItem mnuSave;
    private JPanel panelLeft;
    private JPanel panelRight;
    private JPanel pnlNotes;
    /**
     * Holds an anonymous subclass that overrides editCellAt. Its model is replaced by the
     * session's model in the constructor.
     */
    private JTable tblDetails;
    private JTextField txtGINumber;
    private JTextField txtLocation;
    /**
     * Filled from the goods inward in the constructor. Its trimmed text is written back in
     * process.
     */
    private JTextArea txtNotes;
    private JTextField txtReceivedBy;
    // End of variables declaration//GEN-END:variables
    
}
