/*
 * Lets the user find one customer by name within a depot and hands it back to the caller through
 * getCustomer and getReturnStatus. A search from the button or the Enter key calls searchCustomer,
 * which fills a table with one row per match. If exactly one customer matches, it loads that
 * customer by code and depot and closes at once. Otherwise a double-click or Accept calls
 * setCustomer, which reads the code and depot from the selected row, loads the customer and closes
 * with RET_OK. The depot chosen at construction limits every search.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Modal or modeless customer picker; after it closes, the caller reads getReturnStatus and
 * getCustomer.
 */
public class frmHireCustomerSearch extends JDialog {

	public static final int RET_CANCEL = 0;

	public static final int RET_OK = 1;

	/**
	 * Becomes RET_OK only through doClose(RET_OK), so closing by window or Cancel leaves
	 * RET_CANCEL.
	 */
	private int returnStatus = RET_CANCEL;

	private DefaultTableModel defModelCustomer;

	/**
	 * Starts as an empty Customer from setDefaults, so after a cancel getCustomer returns that
	 * placeholder rather than null.
	 */
	private Customer customer = null;

	/**
	 * Depot id passed to every customer search.
	 */
	private int depot;

	private HashMap depotMap;

	private JTable tblCustomer;

	private JPanel jPanel2;

	private JTextField txtSearch;

	private JPanel jPanel1;

	private JPanel PanelButton;

	private JScrollPane ScrollPaneCustomer;

	private JButton cmdClearAll;

	private JPanel PanelSearch;

	private JLabel lblTotalRows;

	private JButton cmdAccept;

	private JButton cmdCancel;

	private JLabel jLabel2;

	private JLabel jLabel1;

	private JButton cmdSearch;

	/** CONSTRUCTORS */

	/**
	 * Creates new form frmHireCustomerSearch
	 */
	public frmHireCustomerSearch(Frame parent, boolean modal) {
		super(parent, modal);

		initComponents();

		// Without a depot id the dialog searches depot 1.
		setDepot(1);

		setDefaults();

		// Must come after initComponents, which creates the table and its model.
		defModelCustomer = (DefaultTableModel) tblCustomer.getModel();

		// Runs once the model is known, hiding the depot-number column from view while it stays in
		// the model.
		TidyTable();
	}

	/**
	 * Creates new form frmHireCustomerSearch with a depot id
	 */
	public frmHireCustomerSearch(Frame parent, int depotId, boolean modal) {
		super(parent, modal);

		initComponents();

		setDepot(depotId);

		setDefaults();

		defModelCustomer = (DefaultTableModel) tblCustomer.getModel();

		TidyTable();
	}

	/**
	 * sets the current depot for the table accordingly
	 */
	private void setDepot(int depotId) {
		depot = depotId;
	}

	/**
	 * defaults
	 */
	private void setDefaults() {
		customer = new Customer();
		depotMap = new HashMap();
	}

	/** Ret ok or not */
	public int getReturnStatus() {
		return returnStatus;
	}

	public Customer getCustomer() {
		return customer;
	}

	/**
	 * sets the return value and closes the dialog
	 */
	private void doClose(int retStatus) {
		// Stores the status before disposing so getReturnStatus reports it after the dialog
		// closes.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	private void initComponents() {
		PanelSearch = new JPanel();
		txtSearch = new JTextField();
		jLabel1 = new JLabel();
		cmdSearch = new JButton();
		cmdClearAll = new JButton();
		PanelButton = new JPanel();
		cmdAccept = new JButton();
		cmdCancel = new JButton();
		ScrollPaneCustomer = new JScrollPane();
		tblCustomer = new JTable();
		jLabel2 = new JLabel();
		lblTotalRows = new JLabel();
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		getContentPane().setLayout(new AbsoluteLayout());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Customer Search");
		// Closing the window goes through closeDialog, which does not touch returnStatus.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		PanelSearch.setLayout(new AbsoluteLayout());
		PanelSearch.setBorder(new TitledBorder(""));
		// Pressing Enter in the name field runs the same search as the Search button.
		txtSearch.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtSearchKeyPressed(evt);
			}
		});
		PanelSearch.add(txtSearch, new AbsoluteConstraints(90, 10, 260, 20));
		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel1.setText("Name :");
		PanelSearch.add(jLabel1, new AbsoluteConstraints(30, 10, 50, 20));
		cmdSearch.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdSearch.setText("Search");
		cmdSearch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSearchActionPerformed(evt);
			}
		});
		PanelSearch.add(cmdSearch, new AbsoluteConstraints(410, 10, 90, 20));
		cmdClearAll.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdClearAll.setText("Clear All");
		cmdClearAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearAllActionPerformed(evt);
			}
		});
		PanelSearch.add(cmdClearAll, new AbsoluteConstraints(510, 10, -1, 20));
		getContentPane().add(PanelSearch,
				new AbsoluteConstraints(10, 20, 670, 40));
		PanelButton.setLayout(new AbsoluteLayout());
		PanelButton.setBorder(new TitledBorder(""));
		cmdAccept.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdAccept.setText("Accept");
		cmdAccept.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdAcceptActionPerformed(evt);
			}
		});
		PanelButton.add(cmdAccept, new AbsoluteConstraints(240, 10, -1, -1));
		cmdCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdCancelActionPerformed(evt);
			}
		});
		PanelButton.add(cmdCancel, new AbsoluteConstraints(360, 10, -1, -1));
		getContentPane().add(PanelButton,
				new AbsoluteConstraints(10, 300, 670, 50));
		// Seven read-only columns; the last holds the depot number that setCustomer needs to load
		// the chosen customer.
		tblCustomer.setModel(new DefaultTableModel(
				new Object[][] {

				}, new String[] { "Depot", "Code", "Name", "Address1",
						"Address2", "Cash", "Depot Number" }) {
			// Giving the Cash column the Boolean class makes JTable draw it as a check box.
			Class[] types = new Class[] { java.lang.Object.class,
					java.lang.Object.class, java.lang.Object.class,
					java.lang.Object.class, java.lang.Object.class,
					java.lang.Boolean.class, java.lang.Object.class };
			boolean[] canEdit = new boolean[] { false, false, false, false,
					false, false, false };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		tblCustomer.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblCustomerMouseClicked(evt);
			}
		});
		ScrollPaneCustomer.setViewportView(tblCustomer);
		getContentPane().add(ScrollPaneCustomer,
				new AbsoluteConstraints(10, 103, 670, 180));
		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel2.setText("Total Rows :");
		getContentPane().add(jLabel2, new AbsoluteConstraints(10, 70, -1, -1));
		lblTotalRows.setHorizontalAlignment(SwingConstants.CENTER);
		lblTotalRows.setBorder(new LineBorder(new Color(0, 0, 0)));
		getContentPane().add(lblTotalRows,
				new AbsoluteConstraints(90, 70, 40, 20));
		getContentPane().add(jPanel2, new AbsoluteConstraints(10, 350, 670, -1));
		getContentPane().add(jPanel1,
				new AbsoluteConstraints(680, 20, -1, 330));
		pack();

	}

	private void tblCustomerMouseClicked(java.awt.event.MouseEvent evt) {
		// A double-click picks the row under the selection, just like Accept.
		if (evt.getClickCount() == 2) {
			setCustomer();
		}
	}

	private void cmdClearAllActionPerformed(java.awt.event.ActionEvent evt) {
		// Empties only the rows; the total-rows label keeps its last value.
		defModelCustomer.setRowCount(0);
	}

	private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt) {
		// Trimming means input of only spaces counts as empty and is rejected.
		StringBuffer buffer = new StringBuffer(txtSearch.getText().trim());

		if (buffer.length() == 0) {
			JOptionPane.showMessageDialog(this,
					"Please enter a search criteria");
			txtSearch.requestFocus();
			return;
		}

		searchCustomer(buffer.toString());

		buffer = null;
	}

	private void txtSearchKeyPressed(java.awt.event.KeyEvent evt) {
		// Only Enter starts a search; other keys are ignored here.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			StringBuffer buffer = new StringBuffer(txtSearch.getText().trim());

			if (buffer.length() == 0) {
				JOptionPane.showMessageDialog(this,
						"Please enter a search criteria");
				txtSearch.requestFocus();
				return;
			}

			searchCustomer(buffer.toString());

			buffer = null;
		}
	}

	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
		doClose(RET_CANCEL);
	}

	private void cmdAcceptActionPerformed(java.awt.event.ActionEvent evt) {
		setCustomer();
	}

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		// Leaves returnStatus unchanged, so a window close reads as a cancel.
		setVisible(false);
		dispose();
	}

	private String getDepotDescription(int depot) {
		// Depot.getDescription takes a Short, so the int id is narrowed and boxed first.
		return Depot.getDescription(new Short((short) depot));
	}


	private void TidyTable() {
		// The count check makes a repeat call do nothing once the column is gone. removeColumn
		// hides it from the view only, so the model keeps the data at index 6.
		if (tblCustomer.getColumnCount() == 7) {
			TableColumn depotColumn = new TableColumn();

			depotColumn = tblCustomer.getColumnModel().getColumn(6);
			tblCustomer.removeColumn(depotColumn);
		}
	}

	/**
	 * Looks up customers in the database using the currentDepot that the gui is
	 * using
	 */
	private void searchCustomer(String keyword) {
		// Shows a busy cursor while the search runs.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		List customers = new Vector();
		Customer customerRow = null;
		Integer depotNumber = null;
		HashMap key =  null;
		Object[] rowData = new Object[7];


		// Clears earlier results so rows from different searches never mix.
		defModelCustomer.setRowCount(0);

		try {

			customers = Customer.getCustomerSearchList(keyword, depot, false);

			// Three cases follow: no match keeps the dialog open with the search text selected,
			// one match returns it at once, and more than one match fills the table.
			if (customers.size() == 0) {
				JOptionPane.showMessageDialog(this, "No Customer found");
				txtSearch.selectAll();
			}
			else if (customers.size() == 1) {
				customerRow = new Customer();
				customerRow = (Customer) customers.get(0);

				depotNumber = new Integer(customerRow.getDepot());

				// Builds the primary key from the trimmed code and the customer's own depot, which
				// can differ from the depot searched.
				String code = customerRow.getCod().trim();
				key = new HashMap();
				key.put("cod", code);
				key.put("depot", depotNumber);

				try {
					Customer cust = Customer.findbyPK(key);
					this.customer = cust;
					key = null;
					cust = null;
				}
				catch (JDataNotFoundException ex) {
					JOptionPane.showMessageDialog(this, ex.getMessage());
				}

				// Closes with RET_OK whether or not findbyPK found the customer; on a miss,
				// customer keeps its earlier value.
				doClose(RET_OK);

			}
			else {

				for (int i = 0; i < customers.size(); i++) {
					customerRow = new Customer();
					customerRow = (Customer) customers.get(i);

					depotNumber = new Integer(customerRow.getDepot());

					// Column 0 shows the depot's description, while column 6 keeps its number for
					// the key lookup.
					rowData[0] = getDepotDescription(depotNumber.intValue()); // "Depot";
					rowData[1] = customerRow.getCod(); // "Code";
					rowData[2] = customerRow.getNam(); // "Name";
					rowData[3] = customerRow.getAdd1(); // "Address1";
					rowData[4] = customerRow.getAdd2(); // "Address2";

					Boolean cash = new Boolean(false);
					// A Cash tick means the account type equals "C". For example, "C" gives true,
					// and "A" or "c" gives false.
					if (customerRow.getAccountType().equals("C"))
					{
						cash = new Boolean(true);
					}
					else
					{
						cash = new Boolean(false);
					}

					rowData[5] = cash;

					// Stored as text; setCustomer parses it back to an Integer for the key.
					rowData[6] = depotNumber.toString();

					defModelCustomer.addRow(rowData);
				}
			}

			// Counts the rows actually in the table, so it shows 0 after the no-match and
			// single-match cases.
			Integer totalRecords = new Integer(defModelCustomer.getRowCount());
			lblTotalRows.setText(totalRecords.toString());
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Cannot perform Customer Search\n" + e.getMessage());
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/** Returns the column id given the column name */
	private int getColumnID(String columnName) {
		// Falls back to column 0 when no column name matches.
		int columnIndex = 0;


		for (int i = 0; i < defModelCustomer.getColumnCount(); i++) {
			if (defModelCustomer.getColumnName(i).trim() == columnName) {
				columnIndex = i;
				break;
			}
		}

		return columnIndex;
	}

	/**
	 * Sets the customer with the selected id in the table
	 */
	private void setCustomer() {
		// With an empty table, Accept and double-click do nothing.
		if (defModelCustomer.getRowCount() != 0) {
			int selectedRow = tblCustomer.getSelectedRow();

			// -1 means no row is selected, so the user is asked to pick one and the dialog stays
			// open.
			if (selectedRow == -1) {
				JOptionPane.showMessageDialog(this,
						"Please select a row from the list.");
				tblCustomer.requestFocus();
				return;
			}

			// Indices come from model column names, so the hidden "Depot Number" column is still
			// found.
			Integer codeColumn = new Integer(getColumnID("Code"));
			Integer depotColumn = new Integer(getColumnID("Depot Number"));

			// For example, a row holding "3" in Depot Number and "ABC01" in Code gives the key
			// {cod=ABC01, depot=3}.
			Integer custDepot = new Integer(defModelCustomer.getValueAt(
					selectedRow, depotColumn.intValue()).toString());
			String code = defModelCustomer.getValueAt(selectedRow, codeColumn)
					.toString();

			HashMap key = new HashMap();
			key.put("cod", code);
			key.put("depot", custDepot);

			try {
				Customer cust = Customer.findbyPK(key);
				this.customer = cust;
			}
			catch (JDataNotFoundException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}

			// As with a single search match, the dialog closes with RET_OK even when the lookup
			// fails.
			doClose(RET_OK);

		}
	}
}
