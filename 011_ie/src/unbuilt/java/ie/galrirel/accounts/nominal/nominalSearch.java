/*
 * Provides a dialog for finding a nominal account. When the user presses Enter in the key field or
 * clicks Proceed, the search text is checked for being non-blank, and getAccounts fills the table.
 * It uses Nominal's leaf-only search or its full search, depending on the check box. A row press
 * records the code, description and Nominal object and enables Select. A double-click, Select,
 * Cancel or closing the window all end in doClose. Callers read getReturnStatus and the selection
 * getters after the dialog closes.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSTableModel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

/**
 * This class allows the user to search for nominal accounts
 */
public class nominalSearch extends javax.swing.JDialog 
{
	/**
	 * Only its length is used, to size each displayed row array in getAccounts (two cells: code
	 * and description).
	 */
	private String[] columns = new String[]
	{ "Code", "Description" };

	@SuppressWarnings("unchecked")
	private Class[] classes = new Class[]
	{ String.class, String.class };

	/**
	 * Replaced by a new model on every search, and stays null until the first search runs.
	 */
	private DCSTableModel searchModel = null;

	/**
	 * Set by a row press or a double-click, and left null if the user never picks a row.
	 */
	private String selectedAccount = null;

	private String selectedDescription = null;
	
	private  Nominal selectedNominal = null;

	/**
	 * Starts as RET_CANCEL, so the dialog reports cancel unless Select or a double-click closes
	 * it.
	 */
	private int returnStatus = RET_CANCEL;

	/** A return status code - returned if Cancel button has been pressed */
	public static final int RET_CANCEL = 0;

	/** A return status code - returned if OK button has been pressed */
	public static final int RET_OK = 1;

	private javax.swing.JButton btnProceed;

	private javax.swing.JButton cancelButton;

	private javax.swing.JCheckBox chkLeafsOnly;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JScrollPane jScrollPane1;

	private javax.swing.JButton okButton;

	private javax.swing.JTable tblSearch;

	private javax.swing.JTextField txtKey;

	/** Creates the nominal search dialog */
	public nominalSearch(Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		// Select stays disabled until a table row is pressed, which is when the selection fields
		// are first filled.
		okButton.setEnabled(false);
	}

	/** Creates the nominal search dialog with the given title */
	public nominalSearch(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		initComponents();
		// Same start-up as the other constructor, apart from the caller-supplied title.
		okButton.setEnabled(false);
	}

	/**
	 * A method to access the selected account
	 * 
	 * @return The users account selection
	 */
	public String getAccountCode()
	{
		return selectedAccount;
	}

	/**
	 * A method to access the selected description
	 * 
	 * @return The description of the currently selected account
	 */
	public String getDescription()
	{
		return selectedDescription;
	}

	/**
	 * Runs a search on the current key text and shows the results in a new model. The model keeps
	 * a hidden shadow column that holds each row's Nominal object. Because of that column, a
	 * selected row can hand back the full Nominal through getNominal, not just its code and
	 * description.
	 */
	private void getAccounts()
	{
		String[] columnNames = new String[]
		{ "Code", "Name" };
		@SuppressWarnings("unchecked")
		Class[] columnTypes = new Class[]
		{ String.class, String.class };
		String[] shadowCols = new String[]
		{ "Nominal Object" };
		@SuppressWarnings("unchecked")
		Class[] shadowTypes = new Class[]
		{ Nominal.class };

		searchModel = new DCSTableModel(columnNames, columnTypes, shadowCols, shadowTypes);

		tblSearch.setModel(searchModel);

		List acList = null;

		// The check box starts ticked, so a search returns leaf nodes only unless the user clears
		// it.
		if (chkLeafsOnly.isSelected())
		{
			acList = Nominal.getLeafNodeSearchList(txtKey.getText());
		}
		else
		{
			acList = Nominal.getNominalSearchList(txtKey.getText());
		}
		
		int totalRows = searchModel.getRowCount();

		// Remove current search rows
		for (int i = totalRows - 1; i >= 0; i--)
			searchModel.removeRow(i);

		Iterator it = acList.iterator();

		while (it.hasNext())
		{
			Nominal nom = (Nominal) it.next();

			Object[] searchItem = new Object[columns.length];
			Object[] shadItem = new Object[1];

			// The cell order must match columnNames: index 0 is the code and index 1 is the
			// description, which the selection handlers read back by those same indexes.
			searchItem[0] = nom.getCod();
			searchItem[1] = nom.getDescription();
			shadItem[0] = nom;

			// The visible cells and the shadow cell are added together, so row i of the shadow
			// column always belongs to row i of the display.
			searchModel.addDataRow(searchItem, shadItem);
		}

		acList = null;
		it = null;
		
		tblSearch.setModel(searchModel);

	}

	public Nominal getNominal()
	{
		return selectedNominal;
	}
	
	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{// GEN-BEGIN:initComponents
		txtKey = new javax.swing.JTextField();
		chkLeafsOnly = new javax.swing.JCheckBox();
		btnProceed = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		tblSearch = new javax.swing.JTable();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		getContentPane().setLayout(new GridBagLayout());

		setTitle("Nominal Ledger Search");
		setName("dlgNomSearch");
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		txtKey.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtKeyKeyPressed(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 186;
		gridBagConstraints.insets = new Insets(50, 31, 0, 0);
		getContentPane().add(txtKey, gridBagConstraints);

		// Ticked by default, which makes the leaf-only Nominal search the default.
		chkLeafsOnly.setSelected(true);
		chkLeafsOnly.setText("Leaf Nodes Only");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(50, 10, 0, 0);
		getContentPane().add(chkLeafsOnly, gridBagConstraints);

		btnProceed.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/media/Play16.gif"))); // NOI18N
		btnProceed.setText("Proceed");
		btnProceed.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		btnProceed.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnProceedActionPerformed(evt);
			}
		});
		btnProceed.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(java.awt.event.MouseEvent evt)
			{
				btnProceedMousePressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(50, 0, 0, 0);
		getContentPane().add(btnProceed, gridBagConstraints);

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBorder(new javax.swing.border.EtchedBorder());
		jScrollPane1.setMinimumSize(new java.awt.Dimension(400, 150));
		// A placeholder with two read-only String columns, shown until the first search swaps in
		// the searchModel.
		tblSearch.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
				{}, new String[]
				{ "Code", "Name" })
		{
			Class[] types = new Class[]
			{ java.lang.String.class, java.lang.String.class };
			boolean[] canEdit = new boolean[]
			{ false, false };

			public Class getColumnClass(int columnIndex)
			{
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit[columnIndex];
			}
		});
		// Press and click are handled separately. A press stores the selection, and a click with a
		// count of two also closes the dialog.
		tblSearch.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(java.awt.event.MouseEvent evt)
			{
				tblSearchMousePressed(evt);
			}

			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblSearchMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblSearch);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weighty = 1.0;
		jPanel1.add(jScrollPane1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(6, 31, 10, 29);
		getContentPane().add(jPanel1, gridBagConstraints);

		okButton.setText("Select");
		okButton.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white,
				java.awt.Color.gray, null, null));
		okButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				okButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 30;
		gridBagConstraints.ipady = 10;
		gridBagConstraints.insets = new Insets(20, 90, 10, 0);
		getContentPane().add(okButton, gridBagConstraints);

		cancelButton.setText("Cancel");
		cancelButton.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white,
				java.awt.Color.gray, null, null));
		cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cancelButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 27;
		gridBagConstraints.ipady = 10;
		gridBagConstraints.insets = new Insets(20, 50, 10, 0);
		getContentPane().add(cancelButton, gridBagConstraints);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 524 by 377 dialog on the screen. For example, on a 1920 by 1080 screen, x =
		// (1920 - 524) / 2 = 698 and y = (1080 - 377) / 2 = 351 after integer division.
		setBounds((screenSize.width - 524) / 2, (screenSize.height - 377) / 2, 524, 377);
	}// GEN-END:initComponents

	/**
	 * Only the Enter key triggers a search, and other keys just edit the field. Input that is
	 * empty after trim, such as three spaces, shows a prompt and returns focus to the field
	 * without searching.
	 */
	private void txtKeyKeyPressed(java.awt.event.KeyEvent evt)
	{
		// Proceed if the enter button is pressed
		if (evt.getKeyCode() == evt.VK_ENTER)
		{
			StringBuffer ls_Buffer = new StringBuffer(txtKey.getText().trim());
			if (ls_Buffer.length() == 0)
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Please enter search criteria");
				txtKey.requestFocus();
				return;
			}
			getAccounts();
			ls_Buffer = null;
		}
	}

	/**
	 * A double-click reads the selected row again and closes with RET_OK. It relies on searchModel
	 * existing, which it does once a search has filled the table.
	 */
	private void tblSearchMouseClicked(java.awt.event.MouseEvent evt)
	{
		// Exit on double click
		if (evt.getClickCount() == 2)
		{
			selectedAccount = (String) searchModel.getValueAt(tblSearch.getSelectedRow(), 0);
			selectedDescription = (String) searchModel.getValueAt(tblSearch.getSelectedRow(), 1);
			selectedNominal = (Nominal)searchModel.getShadowValueAt(tblSearch.getSelectedRow(), 0);
			doClose(RET_OK);
		}
	}

	private void btnProceedMousePressed(java.awt.event.MouseEvent evt)
	{ 
		
	}

	/**
	 * Stores the pressed row's code, description and shadow Nominal object. The Select button
	 * later closes with these values, and it is enabled here for that reason.
	 */
	private void tblSearchMousePressed(java.awt.event.MouseEvent evt)
	{
		okButton.setEnabled(true);

		selectedAccount = (String) searchModel.getValueAt(tblSearch.getSelectedRow(), 0);
		selectedDescription = (String) searchModel.getValueAt(tblSearch.getSelectedRow(), 1);
		selectedNominal = (Nominal)searchModel.getShadowValueAt(tblSearch.getSelectedRow(), 0);

	}

	/**
	 * Uses the same blank-input check as the Enter key, so both routes into getAccounts need
	 * non-empty trimmed text.
	 */
	private void btnProceedActionPerformed(java.awt.event.ActionEvent evt)
	{
		StringBuffer ls_Buffer = new StringBuffer(txtKey.getText().trim());
		if (ls_Buffer.length() == 0)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "Please enter search criteria");
			txtKey.requestFocus();
			return;
		}
		getAccounts();
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		doClose(RET_CANCEL);
	}

	/**
	 * Returns RET_OK with whatever the last row press stored, so the selection getters reflect
	 * that row.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		doClose(RET_OK);
	}

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt)
	{
		doClose(RET_CANCEL);
	}

	/**
	 * The status is set before the dialog is hidden and disposed. A caller waiting on a modal
	 * setVisible(true) therefore sees the final status once that call returns.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

}
