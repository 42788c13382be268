/*
 * Shows one goods-inward record for inspection and saves the result. The header fields are read
 * once from the GoodsInward and its location, operator and supplier lookups. The detail table uses
 * the inspection session's own table model. Editing the passed quantity in column 4 raises a model
 * event that rewrites the claimed quantity in column 6. Row selection sets currentDetail and
 * decides whether the Serials button is enabled. Saving copies every row's column 4 value into its
 * GiDetail, checks serials, stores notes and the inspector, completes the session, notifies the
 * observers of the editor link and closes the frame.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.CurrencyCellEditor;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.ProcessGoodsInwardInspection;
import ie.galrirel.PurchaseOrder.ProcessSerialNumbers;
import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.commonUI.InspectGoodsInwardsQtyEditor;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.PrintBarcodeDlg;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.ApplicationException;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame for a single goods inward. It listens to selection changes on the detail table
 * and to changes in the table model. As an Observer it ignores notifications, because update has
 * an empty body.
 */
public class ifrmInspection extends DCSInternalFrame implements Observer,
		ListSelectionListener, TableModelListener

{
	/**
	 * Prefix of the reuse key. Both newIFrame and getStringKey append "|" and the GI number to it,
	 * so both must build the same string for an open frame to be found again. Class.toString gives
	 * "class " followed by the full class name.
	 */
	private static final String PAGENAME = ifrmInspection.class.toString();

	private FocusFormattedTextField qtyClaimedEditor = null;

	private DCSComboBoxModel operatorCBM;

	/**
	 * Owns the goods inward, the detail model and the serial lists per line. Its line methods take
	 * model row indexes, not sorted view indexes.
	 */
	private ProcessGoodsInwardInspection thisSession;

	private Supplier thisSupplier;

	private GoodsInward currentGoodsInward = null;

	/**
	 * GiDetail of the selected row, read from the column 0 shadow value in valueChanged once a
	 * selection settles.
	 */
	private GiDetail currentDetail = null;

	/**
	 * The record being inspected, set once in the constructor. Its GI number is part of the frame
	 * key and the menu name.
	 */
	private GoodsInward thisGoodsInward = null;

	/**
	 * The session's detail model, also installed on tblDetails. Code here reads it by column
	 * index: 0 holds the GiDetail as shadow value, 1 is compared with a product PLU, 3 and 4 hold
	 * received and passed quantities, and 6 receives the claimed quantity.
	 */
	private DCSTableModel thisDetailTM;

	private Location thisLocation;

	private Operator thisOperator;

	/**
	 * Observable handed out by getEditorLink. process announces through it only after the session
	 * has completed.
	 */
	private Obs ob = new Obs();

	private static BigDecimal ZERO = BigDecimal.valueOf(0);

	private CurrencyCellEditor passededitor;

	/**
	 * Value the cell held when editing started, captured by the editCellAt override on tblDetails.
	 */
	private Object editedValue = null;

	/**
	 * Returns the frame already open for this GI number, found by the same key getStringKey
	 * builds. A new frame is constructed only when none is open, so opening one goods inward twice
	 * brings back the first frame with its unsaved edits.
	 */
	public static ifrmInspection newIFrame(GoodsInward aGoodsInward) {
		ifrmInspection ifrm = (ifrmInspection) reuseFrame(PAGENAME + "|"
				+ aGoodsInward.getGiNumber());
		if (ifrm == null)
			return new ifrmInspection(aGoodsInward);
		return ifrm;
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// INTERNAL CONSTRUCTORS
	//
	// /////////////////////////////////////////////////////////////////////////////
	private ifrmInspection(GoodsInward aGoodsInward) {
		// Must run first, because every component filled in below is created inside
		// initComponents.
		initComponents();

		thisGoodsInward = aGoodsInward;

		// The session gets its goods inward before its detail model is taken below. That model is
		// the one the table shows and the one process later reads.
		thisSession = new ProcessGoodsInwardInspection();
		thisSession.setGoodsInward(thisGoodsInward);

		txtGINumber.setText(new Integer(thisGoodsInward.getGiNumber())
				.toString());

		// Location and operator keys are shorts, so they are boxed as Short for the findbyPK
		// lookups.
		thisLocation = Location.findbyPK(new Short(thisGoodsInward
				.getLocation()));
		txtLocation.setText(thisLocation.getDescr());

		thisOperator = Operator.findbyPK(new Short(thisGoodsInward
				.getOperator()));
		txtReceivedBy.setText(thisOperator.getUsername());

		thisSupplier = Supplier.findbyPK(thisGoodsInward.getSupplier());
		beanSupplierNameAddress.setObject(thisSupplier);

		// The received date is shown as text in a read-only field, and the inspection date picker
		// starts out on that same date.
		ftxDateReceived.setText(thisGoodsInward.getDateReceived().toString());
		beanDateInspected.setDate(thisGoodsInward.getDateReceived());

		// ////////////////////////////
		thisDetailTM = thisSession.getDetailTM();
		// Replaces the placeholder model built in initComponents. From here on, editability comes
		// from the session's model, not from the placeholder's canEdit flags.
		tblDetails.setModel(thisDetailTM);
		// With a row sorter, view and model rows can differ. The Serials and Find Next paths
		// convert between them, while JTable.getValueAt and setValueAt work in view indexes.
		tblDetails.setAutoCreateRowSorter(true);

		Helper.fixTable(tblDetails, "0=80,2=180");

		txtNotes.setText(thisGoodsInward.getNoteText());

		tblDetails.getTableHeader().setFont(tblDetails.getFont());

		// setCombos must run before the selection at 160 because it creates operatorCBM.
		// setCellEditors must run after setModel, or the table model listener would attach to the
		// discarded placeholder.
		setCombos();
		setCellEditors();

		// Selects the current system operator by code as inspector, replacing the receiving
		// operator that setCombos selected.
		operatorCBM.setSelectedViaShadow(new Short(SystemInfo.getOperator()
				.getCod()));

		tblDetails.getSelectionModel().addListSelectionListener(this);

		// The changed hook disables Serials unless exactly one row is selected. With one row
		// selected, the full serialisable and quantity check decides.
		TableListener tl = new TableListener(tblDetails) {
			public void changed() {
				int[] selectedRows = TableListener.getSelectedRows(tblDetails);

				if (selectedRows.length != 1)
					btnSerials.setEnabled(false);
				else
					handleEnableSerialButton();
			}
		};
		// Sets the starting state by hand. With no row selected yet, zero rows are selected and
		// the button starts disabled.
		tl.changed(); // initial state
	}

	/**
	 * Key used for frame reuse. For GI 1234 it is PAGENAME + "|1234", which matches what newIFrame
	 * looks up.
	 */
	public String getStringKey() {
		return PAGENAME + "|" + thisGoodsInward.getGiNumber();
	}

	/** Frame title used in the window menu. */
	public String getMenuName() {
		// For GI 1234 the window menu shows "Inspection <1234>".
		return "Inspection <" + thisGoodsInward.getGiNumber() + ">";
	};

	/**
	 * Observers registered here hear about a completed save. They get no argument and are not
	 * notified on exit without saving.
	 */
	public Observable getEditorLink() {
		return ob;
	}

	// EDITOR
	public class Obs extends Observable {
		/**
		 * setChanged is required first, because Observable.notifyObservers does nothing unless the
		 * changed flag is set. notifyObservers then clears the flag again.
		 */
		public void announce() {
			this.setChanged();
			this.notifyObservers();
		}
	}

	/**
	 * Installs the operator model on the Inspected By combo and preselects the operator who
	 * received the goods. The constructor later replaces that selection with the current operator.
	 */
	private void setCombos() {
		operatorCBM = Operator.getCBM();
		cboInspectedBy.setModel(operatorCBM);

		Operator operator = Operator.findbyPK(thisGoodsInward.getOperator());
		operatorCBM.setSelectedViaShadow(operator);
	}

	/**
	 * Puts the custom quantity editor on column 4 of the column model, the Qty Passed position. It
	 * then registers this frame for events from whatever model is installed at the time of the
	 * call.
	 */
	private void setCellEditors() {

		tblDetails.getColumnModel().getColumn(4).setCellEditor(
				new InspectGoodsInwardsQtyEditor());

		tblDetails.getModel().addTableModelListener(this);
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// COMPONENTS
	//
	// //////////////////////////////////////////////////////////////////////////

	// GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		jPanel6 = new JPanel();
		jScrollPane11 = new JScrollPane();
		// Overrides editCellAt to remember the cell's value at the moment an edit begins. The
		// value is stored only when the superclass actually starts editing, so refused edits leave
		// editedValue unchanged.
		tblDetails = new JTable() {

			public boolean editCellAt(int row, int column, EventObject e) {
				boolean result = super.editCellAt(row, column, e);
				if (result) {
					editedValue = getValueAt(row, column);
				}
				return result;
			}
		};
		btnSerials = new JButton();
		btnLabels = new JButton();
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
		ftxDateReceived = new JFormattedTextField(Helper.UK_FORMAT);
		lblAuthorisedBy = new JLabel();
		cboInspectedBy = new JComboBox();
		txtReceivedBy = new JTextField();
		beanDateInspected = new beanDatePicker();
		jLabel5 = new JLabel();
		beanProductType = new beanProductTypeSearch();
		btnFindNextProductType = new JButton();
		pnlNotes = new JPanel();
		jScrollPane1 = new JScrollPane();
		txtNotes = new JTextArea();
		jMenuBar1 = new JMenuBar();
		jMenu1 = new JMenu();
		mnuSave = new JMenuItem();
		jSeparator2 = new JSeparator();
		mnuExit = new JMenuItem();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Inspection");
		getContentPane().setLayout(new GridBagLayout());

		jPanel6.setBorder(BorderFactory.createTitledBorder("Details"));
		jPanel6.setLayout(new GridBagLayout());

		jScrollPane11.setPreferredSize(new Dimension(200, 100));

		tblDetails.setFont(new Font("Dialog", 0, 11));
		// Placeholder model with the seven column headings, in which only Qty Passed and Qty
		// Claimed are editable. The constructor swaps it for the session's model.
		tblDetails.setModel(new DefaultTableModel(new Object[][] {

		}, new String[] { "Order No", "Code", "Description", "Qty Rec'd",
				"Qty Passed", "Price", "Qty Claimed" }) {
			boolean[] canEdit = new boolean[] { false, false, false, false,
					true, false, true };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		// Any click on the table re-evaluates the Serials button for the selected row.
		tblDetails.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblDetailsMouseClicked(evt);
			}
		});

		jScrollPane11.setViewportView(tblDetails);

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 5, 2, 2);
		jPanel6.add(jScrollPane11, gridBagConstraints);

		btnSerials.setMnemonic('S');
		btnSerials.setText("Serials...");
		btnSerials.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSerialsActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		jPanel6.add(btnSerials, gridBagConstraints);

		btnLabels.setMnemonic('S');
		btnLabels.setText("Labels");
		btnLabels.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnLabelsActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		jPanel6.add(btnLabels, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		getContentPane().add(jPanel6, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator1, gridBagConstraints);

		jToolBar62.setFloatable(false);
		jToolBar62.setFocusable(false);
		btnSave.setIcon(new ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/Save16.gif")));
		btnSave.setToolTipText("Save");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});

		jToolBar62.add(btnSave);

		btnPrint.setIcon(new ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/Print16.gif")));
		btnPrint.setToolTipText("Print");
		btnPrint.setEnabled(false);
		jToolBar62.add(btnPrint);

		btnPreview
				.setIcon(new ImageIcon(
						getClass()
								.getResource(
										"/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPreview.setToolTipText("Print Preview");
		btnPreview.setEnabled(false);
		jToolBar62.add(btnPreview);

		btnEMail.setIcon(new ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/SendMail16.gif")));
		btnEMail.setToolTipText("E-mail");
		btnEMail.setEnabled(false);
		jToolBar62.add(btnEMail);

		btnCreateCSV.setIcon(new ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/SaveAs16.gif")));
		btnCreateCSV.setToolTipText("Create CSV");
		btnCreateCSV.setEnabled(false);

		jToolBar62.add(btnCreateCSV);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jToolBar62, gridBagConstraints);

		PanelOne.setLayout(new GridBagLayout());

		panelLeft.setLayout(new GridBagLayout());

		lblName.setFont(new Font("Dialog", 0, 11));
		lblName.setText("Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(lblName, gridBagConstraints);

		lblAddress.setFont(new Font("Dialog", 0, 11));
		lblAddress.setText("Address");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(lblAddress, gridBagConstraints);

		lblOrderNo.setFont(new Font("Dialog", 0, 11));
		lblOrderNo.setText("GI No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(lblOrderNo, gridBagConstraints);

		txtGINumber.setBackground(new Color(255, 255, 204));
		txtGINumber.setEditable(false);
		txtGINumber.setToolTipText("Enter Purchase Order Number");
		txtGINumber.setFocusable(false);
		txtGINumber.setMinimumSize(new Dimension(80, 20));
		txtGINumber.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(1, 5, 1, 0);
		panelLeft.add(txtGINumber, gridBagConstraints);

		lblLocation.setFont(new Font("Dialog", 0, 11));
		lblLocation.setText("Location");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(lblLocation, gridBagConstraints);

		txtLocation.setBackground(new Color(255, 255, 204));
		txtLocation.setEditable(false);
		txtLocation.setFont(new Font("Dialog", 0, 11));
		txtLocation.setFocusable(false);
		txtLocation.setMinimumSize(new Dimension(60, 20));
		txtLocation.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(txtLocation, gridBagConstraints);

		beanSupplierNameAddress.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(beanSupplierNameAddress, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		PanelOne.add(panelLeft, gridBagConstraints);

		panelRight.setLayout(new GridBagLayout());

		lblOrderBy.setFont(new Font("Dialog", 0, 11));
		lblOrderBy.setText("Received By");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(lblOrderBy, gridBagConstraints);

		lbl_Entered.setFont(new Font("Dialog", 0, 11));
		lbl_Entered.setText("Date Received");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(lbl_Entered, gridBagConstraints);

		lblPromised.setFont(new Font("Dialog", 0, 11));
		lblPromised.setText("Date Inspected");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(lblPromised, gridBagConstraints);

		ftxDateReceived.setBackground(new Color(255, 255, 204));
		ftxDateReceived.setEditable(false);
		ftxDateReceived.setFocusable(false);
		ftxDateReceived.setMinimumSize(new Dimension(100, 20));
		ftxDateReceived.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(1, 5, 1, 0);
		panelRight.add(ftxDateReceived, gridBagConstraints);

		lblAuthorisedBy.setFont(new Font("Dialog", 0, 11));
		lblAuthorisedBy.setText("Inspected By");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(lblAuthorisedBy, gridBagConstraints);

		cboInspectedBy.setFont(new Font("Dialog", 0, 11));
		cboInspectedBy.setMinimumSize(new Dimension(100, 20));
		cboInspectedBy.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(1, 5, 1, 5);
		panelRight.add(cboInspectedBy, gridBagConstraints);

		txtReceivedBy.setBackground(new Color(255, 255, 204));
		txtReceivedBy.setEditable(false);
		txtReceivedBy.setFont(new Font("Dialog", 0, 11));
		txtReceivedBy.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(1, 5, 1, 5);
		panelRight.add(txtReceivedBy, gridBagConstraints);

		beanDateInspected.setMinimumSize(new Dimension(80, 20));
		beanDateInspected.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(beanDateInspected, gridBagConstraints);

		jLabel5.setText("Find Product");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 6, 0, 0);
		panelRight.add(jLabel5, gridBagConstraints);

		// Every property change of the search bean reaches beanProductTypePropertyChange, which
		// acts only on the "ProductType" property.
		beanProductType.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanProductTypePropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(1, 5, 1, 2);
		panelRight.add(beanProductType, gridBagConstraints);

		btnFindNextProductType.setText("Find Next");
		btnFindNextProductType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnFindNextProductTypeActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 10;
		panelRight.add(btnFindNextProductType, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		PanelOne.add(panelRight, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.2;
		getContentPane().add(PanelOne, gridBagConstraints);

		pnlNotes.setBorder(BorderFactory.createTitledBorder("Notes"));
		pnlNotes.setLayout(new GridBagLayout());

		txtNotes.setPreferredSize(new Dimension(400, 100));
		jScrollPane1.setViewportView(txtNotes);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlNotes.add(jScrollPane1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 8;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.2;
		getContentPane().add(pnlNotes, gridBagConstraints);

		jMenu1.setText("File");
		jMenu1.setFont(new Font("Dialog", 0, 11));
		// Ctrl+S saves through process, the same path as the toolbar Save button.
		mnuSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.CTRL_MASK));
		mnuSave.setFont(new Font("Dialog", 0, 11));
		mnuSave.setText("Save");
		mnuSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuSaveActionPerformed(evt);
			}
		});

		jMenu1.add(mnuSave);

		jMenu1.add(jSeparator2);

		// Ctrl+Alt+X closes the frame through mnuExit.
		mnuExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
		mnuExit.setFont(new Font("Dialog", 0, 11));
		mnuExit.setText("Exit");
		mnuExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuExitActionPerformed(evt);
			}
		});

		jMenu1.add(mnuExit);

		jMenuBar1.add(jMenu1);

		setJMenuBar(jMenuBar1);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Goes straight to the serial check for the selected row, without the single-row test the
	 * TableListener applies.
	 */
	private void tblDetailsMouseClicked(MouseEvent evt){//GEN-FIRST:event_tblDetailsMouseClicked
		handleEnableSerialButton();
	}//GEN-LAST:event_tblDetailsMouseClicked

	/**
	 * Closes the frame without calling process. Quantities typed into the table are never copied
	 * into the GiDetail objects, and observers are not notified.
	 */
	private void mnuExitActionPerformed(ActionEvent evt){//GEN-FIRST:event_mnuExitActionPerformed
		dispose();
	}//GEN-LAST:event_mnuExitActionPerformed

	private void mnuSaveActionPerformed(ActionEvent evt){//GEN-FIRST:event_mnuSaveActionPerformed
		process();
	}//GEN-LAST:event_mnuSaveActionPerformed

	private void btnSaveActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnSaveActionPerformed
		process();
	}//GEN-LAST:event_btnSaveActionPerformed

	private void btnSerialsActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnSerialsActionPerformed
		handleEditSerials();
	}//GEN-LAST:event_btnSerialsActionPerformed

	private void btnLabelsActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnLabelsActionPerformed
		handlePrintLabels();
	}//GEN-LAST:event_btnLabelsActionPerformed

	/**
	 * A newly chosen product selects the first view row before searching. findSelectedRow treats
	 * row 0 like no selection, so the search starts at the top of the model.
	 */
	private void beanProductTypePropertyChange(PropertyChangeEvent evt){//GEN-FIRST:event_beanProductTypePropertyChange
		if (evt.getPropertyName().equals("ProductType"))
		{
			if (tblDetails.getRowCount() > 0)
				tblDetails.setRowSelectionInterval(0, 0);

			handleFindNext();
		}
	}//GEN-LAST:event_beanProductTypePropertyChange

	private void btnFindNextProductTypeActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnFindNextProductTypeActionPerformed
		handleFindNext();
	}//GEN-LAST:event_btnFindNextProductTypeActionPerformed

	/**
	 * Returns quietly when no product is chosen or the table is empty. Otherwise it turns the
	 * matching model row into a view row, selects it and scrolls it into view. When nothing
	 * further matches, the selection stays where it was.
	 */
	private void handleFindNext()
	{
		if (beanProductType.getProductType() == null || thisDetailTM.getRowCount() == 0)
			return;

		int productTypeRow = findSelectedRow(beanProductType.getProductType());
		if (productTypeRow == -1) return;

		productTypeRow =  tblDetails.convertRowIndexToView(productTypeRow);

		tblDetails.setRowSelectionInterval(productTypeRow, productTypeRow);
		tblDetails.scrollRectToVisible(tblDetails.getCellRect(productTypeRow, 0, true));
	}

	/**
	 * Searches column 1 for the product's PLU, starting one row past the current selection so
	 * repeated Find Next moves forward. For example, selected row 2 searches from 3, while
	 * selected row 0 or no selection searches from 0. It returns a model index, or -1 if there is
	 * no match. Column 1 must hold non-null Strings for the cast and equals to work.
	 */
	private int findSelectedRow(ProductType productType)
	{
		int currentRow = tblDetails.getSelectedRow();

		if (currentRow == -1 || currentRow == 0)
			currentRow = 0;
		else
			currentRow++;

		String plu = "";
		for (int i = currentRow; i < thisDetailTM.getRowCount(); i++) {
			plu = (String)thisDetailTM.getValueAt(i, 1);
			if(plu.equals(productType.getPlu())) {
				return i;
			}
		}
		return -1;
	}

	// ////////////////////////////////////////////////////////////////////////
	public void update(Observable o, Object arg){
	}

	/**
	 * Acts only on the final event of a selection change and only while a row is selected. It
	 * reloads currentDetail from that row's column 0 shadow value.
	 */
	public void valueChanged(ListSelectionEvent e){
		if (e.getSource().equals(tblDetails.getSelectionModel()) && !e.getValueIsAdjusting() && tblDetails.getSelectedRow() != -1 )
		{
			currentDetail = (GiDetail)thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(),0);
			buildQtyPassedVerifier();
		}
	}

	private void buildQtyPassedVerifier(){
		BigDecimal received = currentDetail.getQtyReceived();
		BigDecimal zero = BigDecimal.valueOf(0);
	}

	/**
	 * Builds a list of choices starting with the current column 4 value, then adds the received
	 * quantity and zero when they differ from it. For example, current 3 and received 5 give [3,
	 * 5, 0], while current 0 and received 5 give [0, 5]. compareTo ignores scale, so 5.00 and 5
	 * count as equal and are not both added.
	 */
	private void buildQtyClaimedEditor(){
		DefaultComboBoxModel theOptions = new DefaultComboBoxModel();
		BigDecimal current = (BigDecimal) thisDetailTM.getValueAt(tblDetails.getSelectedRow(), 4);
		BigDecimal received = currentDetail.getQtyReceived();
		BigDecimal zero = BigDecimal.valueOf(0);

		theOptions.addElement(current);


		if (current.compareTo(received) != 0)
			theOptions.addElement(received);
		if (current.compareTo(zero) != 0)
			theOptions.addElement(zero);

		theOptions.setSelectedItem(current);

	}

	/**
	 * Copies each row's column 4 value into its GiDetail by parsing its string form. Text that is
	 * not a number throws a WrappedException and stops the save, but rows before it have already
	 * been updated. The steps after the loop run in order: serial check, notes, inspector,
	 * completion, notification, close.
	 */
	private void process(){


		for (int i=0; i<thisSession.getDetailTM().getRowCount(); i++)
		{
			GiDetail aDetail = (GiDetail)thisSession.getDetailTM().getShadowValueAt(i, 0);

			String strQtyPassed = thisSession.getDetailTM().getValueAt(i, 4).toString();
			BigDecimal qtyPassed = null;
			try{
				qtyPassed = new BigDecimal(strQtyPassed);
			}catch (NumberFormatException num){
				throw new WrappedException(num);
			}

			aDetail.setQtyPassed(qtyPassed);
		}

		// checkSerialsFilled returns a line whose serial count is wrong, or null. On a line, the
		// user sees its description and the save stops before the session completes, so the frame
		// stays open.
		GiDetail notserialised = thisSession.checkSerialsFilled();
		if(notserialised != null) {
			String msg = "Line item " + notserialised.getPdesc() +  " has incorrect number of serials";
			Helper.msgBoxE(this, msg, "Cannot Proceed");
			return;
		}

		// Notes are stored trimmed, so leading and trailing whitespace is dropped.
		thisSession.getGoodsInward().setNoteText(txtNotes.getText().trim());

		// Assumes an operator is selected in the combo. The shadow object supplies the code
		// recorded as inspector.
		Operator op = (Operator)operatorCBM.getSelectedShadow();
		thisSession.setInspectedBy(op.getCod());

		// Completion comes before the announcement, so observers refresh against the completed
		// state. The frame is then disposed.
		thisSession.completeProcess();

		ob.announce();
		dispose();

	}

	/**
	 * Brings up Serial numbers dialog if any serials are required for the selected line. If none required simply return.
	 * Called from the Serials.. button
	 */
	private void handleEditSerials(){

		// Turns the selected view row into a model row for the session. With no selection, -1 is
		// passed on and isLineSerialisable decides whether to stop.
		int row = tblDetails.getSelectedRow();
		if (row != -1)
			row = tblDetails.convertRowIndexToModel(row);

		if(!thisSession.isLineSerialisable(row)) {
			return;
		}

		GiDetail currentGID = (GiDetail)thisDetailTM.getShadowValueAt(row, 0);
		// The passed quantity must be a whole number that fits in an int. 2.0 gives 2, while 2.5
		// makes intValueExact throw, which becomes an ApplicationException.
		BigDecimal bdQtyPassed = (BigDecimal) thisDetailTM.getValueAt(row, 4);
		int qtyPassed = 0;
		try {
		    qtyPassed = bdQtyPassed.intValueExact();
		} catch (ArithmeticException num) {
		    throw new ApplicationException("Invalid value entered - no decimals allowed in \"Qty Rec'd\" column!");
		}

		// The dialog works on a new list holding the current serials. The session's own list is
		// replaced only when the dialog returns RET_OK, so Cancel leaves it as it was.
		List serials = new ArrayList();
		List currentSerails = thisSession.getSerials(row);
		if(currentSerails != null) {
			Iterator iter = currentSerails.iterator();
			while (iter.hasNext())
			{
			    serials.add(iter.next());
			}
		}

		ProcessSerialNumbers process = new ProcessSerialNumbers(currentGID, qtyPassed, serials );

		// The return status is read right after showMe, and the edited serials from the process
		// object are stored back for this model row only on RET_OK.
		dlgSerialNumbers dlg = new dlgSerialNumbers(process);
		dlg.showMe(false);
		if(dlg.getReturnStatus() == dlgSerialNumbers.RET_OK)
			thisSession.setSerials(process.getSerials(), row);
	}

	/**
	 * Enables Serials only when the selected line is serialisable and its passed quantity is a
	 * whole number above zero. For example, 3 enables it, 0 disables it, and 1.5 throws an
	 * ApplicationException instead.
	 */
	private void handleEnableSerialButton(){
		int row = tblDetails.getSelectedRow();
		if (row != -1)
			row = tblDetails.convertRowIndexToModel(row);
		if(!thisSession.isLineSerialisable(row)) {
			btnSerials.setEnabled(false);
			return;
		}

		GiDetail currentGID = (GiDetail)thisDetailTM.getShadowValueAt(row, 0);
		BigDecimal bdQtyPassed = (BigDecimal) thisDetailTM.getValueAt(row, 4);
		int qtyPassed = 0;
		try {
		    qtyPassed = bdQtyPassed.intValueExact();
		} catch (ArithmeticException num) {
		    throw new ApplicationException("Invalid value entered - no decimals allowed in \"Qty Rec'd\" column!");
		}

		if(qtyPassed <= 0) {
			btnSerials.setEnabled(false);
			return;
		} else {
			btnSerials.setEnabled(true);
		}

	}

	/**
	 * After the user confirms, opens one barcode print dialog per detail row, in model order,
	 * using the product's barcode and the passed quantity. intValue drops any fraction, so 2.7
	 * prints as 2. Rows with zero passed still get a dialog.
	 */
	public void handlePrintLabels(){
		if (Helper.msgBoxOKCancel(PanelOne, "Labels Required?", "Label Print") == false)
		{
			return;
		}

		for (int i=0; i<thisSession.getDetailTM().getRowCount(); i++)
		{
			GiDetail aDetail = (GiDetail)thisSession.getDetailTM().getShadowValueAt(i, 0);

			String strQtyPassed = thisSession.getDetailTM().getValueAt(i, 4).toString();
			BigDecimal qtyPassed = null;
			try{
				qtyPassed = new BigDecimal(strQtyPassed);
			}catch (NumberFormatException num){
				throw new WrappedException(num);
			}
			// The product is looked up again from the detail's product key to get its barcode for
			// the label dialog.
			ProductType prodtype = ProductType.findbyPK(aDetail.getProductType());

			PrintBarcodeDlg labelPrint = new PrintBarcodeDlg(prodtype, prodtype.getBarCode(), qtyPassed.intValue());
			labelPrint.setVisible(true);

		}

	}

	/**
	 * Claimed equals received minus passed on the selected view row. For example, 10 received and
	 * 7 passed writes 3 into column 6. A row must be selected, which holds while a cell in it is
	 * being edited.
	 */
	public void reCalculateQtyClaimed(){
		int selectedRow = tblDetails.getSelectedRow();
		BigDecimal received = (BigDecimal)tblDetails.getValueAt(selectedRow, 3);
		BigDecimal passed = (BigDecimal)tblDetails.getValueAt(selectedRow, 4);
		tblDetails.setValueAt(received.subtract(passed), selectedRow, 6);
	}

	/**
	 * Only events for column 4 trigger the recalculation. The write to column 6 raises its own
	 * event, which is ignored here, so the update cannot loop. Events covering all columns are
	 * skipped as well.
	 */
	public void tableChanged(TableModelEvent e){
		if (e.getColumn() == 4 ){
			reCalculateQtyClaimed();
		}

	}

	// GEN-BEGIN:variables
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JPanel PanelOne;

	private beanDatePicker beanDateInspected;

	/**
	 * Product search bean whose "ProductType" change starts a Find Product search.
	 */
	private beanProductTypeSearch beanProductType;

	private beanNameAddress beanSupplierNameAddress;

	private JButton btnCreateCSV;

	private JButton btnEMail;

	/**
	 * Repeats the search from the row after the current selection.
	 */
	private JButton btnFindNextProductType;

	private JButton btnLabels;

	private JButton btnPreview;

	private JButton btnPrint;

	private JButton btnSave;

	/**
	 * Enabled only for a single selected row whose line is serialisable and whose passed quantity
	 * is a positive whole number.
	 */
	private JButton btnSerials;

	/**
	 * Backed by operatorCBM. Its selected shadow object becomes the inspector on save.
	 */
	private JComboBox cboInspectedBy;

	private JFormattedTextField ftxDateReceived;

	private JLabel jLabel5;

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
	 * Sortable detail table backed by the session's model. View row indexes can differ from model
	 * row indexes.
	 */
	private JTable tblDetails;

	private JTextField txtGINumber;

	private JTextField txtLocation;

	/**
	 * Starts with the goods inward's note text and is written back, trimmed, on save.
	 */
	private JTextArea txtNotes;

	private JTextField txtReceivedBy;
		// GEN-END:variables

}
