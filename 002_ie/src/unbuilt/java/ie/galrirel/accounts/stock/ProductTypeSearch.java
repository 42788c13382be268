/*
 * Shows a modal dialog where the user finds one product type by typing search words, then returns
 * its key to the caller. Search sends the first word, or the first word and the rest, to
 * ProductTypeDB.Search and fills the table. If a supplier is given, only rows whose nsuk is in
 * that supplier's set are kept. A double-click or Accept looks up the chosen row's PLU in
 * resultMap, stores the key in miNsuk and hides the dialog. The static getResult methods block on
 * the modal dialog, then load the chosen ProductTypeDB by that key, or return an empty one.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;

import java.awt.Cursor;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ProductTypeSearch extends javax.swing.JDialog {

	/**
	 * Model of tbl_Results, taken in SetupTable; Search clears and refills it on each run.
	 */
	protected DefaultTableModel dtm;
	/**
	 * Maps each shown row's trimmed PLU to its trimmed nsuk string; rebuilt by every Search and
	 * read by double-click and Accept to turn the selected row into a key.
	 */
	protected HashMap resultMap;
	/**
	 * Supplier's product type keys; only its values are tested, by containsValue against each
	 * result's nsuk string. Empty when no supplier is given or loading it failed.
	 */
	protected HashMap ptSuppCheck;
	/**
	 * Chosen product type key: 0 until something is picked, -1 after Cancel. Callers treat only
	 * values above 0 as a choice.
	 */
	private int miNsuk;
	/**
	 * Supplier filter; an empty buffer means results are not filtered by supplier.
	 */
	private StringBuffer msSupplier;
	
	// boolean to control whether redundant stock is included
	private boolean mbIncludeRedundant = true;
	/**
	 * Text placed in the search box and searched as soon as the window opens; blank or null means
	 * no search on open.
	 */
	private String thisInitialSearchWords = "";

	/** Creates new form ProductTypeSearch */
	public ProductTypeSearch(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		SetupTable();
		msSupplier = new StringBuffer("");
		ptSuppCheck = new HashMap();
	}

	/**
	 * Same as the two-argument constructor, but lets the caller leave redundant stock out of
	 * searches.
	 */
	public ProductTypeSearch(java.awt.Frame parent, boolean modal, boolean includeRedundant) {
		super(parent, modal);
		initComponents();
		SetupTable();
		msSupplier = new StringBuffer("");
		mbIncludeRedundant = includeRedundant;
		ptSuppCheck = new HashMap();
	}

	/**
	 * Filters results to one supplier. If its product type keys cannot be loaded the error is
	 * printed and the map left empty, so with a non-empty supplier no row passes the filter.
	 */
	public ProductTypeSearch(java.awt.Frame parent, boolean modal, String asSupplier) {
		super(parent, modal);
		initComponents();
		SetupTable();
		msSupplier = new StringBuffer(asSupplier);
		try {
			ptSuppCheck = PTSupplierDB.getProdTypeNsuks(asSupplier);
		} catch (DCException d) {
			System.out.println("Error :" + d.getDescription());
			ptSuppCheck = new HashMap();
		}
	}
	
	public void setInitialSearchWords( String value )
	{
		thisInitialSearchWords = value;
	}
	
	/**
	 * Fixes the widths of columns 0, 2, 3 and 4 so the Description column takes the spare width,
	 * and gives the two Double columns the CellAlignment renderer. Must run after initComponents,
	 * which creates the table and its model.
	 */
	private void SetupTable(){
		dtm = (DefaultTableModel) tbl_Results.getModel();

		TableColumn column = null;
		CellAlignment alignment = new CellAlignment();

		column = tbl_Results.getColumnModel().getColumn(0);
		column.setMinWidth(70);
		column.setMaxWidth(70);

		column = tbl_Results.getColumnModel().getColumn(2);
		column.setMinWidth(80);
		column.setMaxWidth(80);

		column = tbl_Results.getColumnModel().getColumn(3);
		column.setMinWidth(80);
		column.setMaxWidth(80);
		column.setCellRenderer(alignment);

		column = tbl_Results.getColumnModel().getColumn(4);
		column.setMinWidth(80);
		column.setMaxWidth(80);
		column.setCellRenderer(alignment);

		column = null;
		
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {//GEN-BEGIN:initComponents
    java.awt.GridBagConstraints gridBagConstraints;

    jScrollPane1 = new javax.swing.JScrollPane();
    tbl_Results = new javax.swing.JTable();
    jPanel1 = new javax.swing.JPanel();
    lbl_SrchLabel = new javax.swing.JLabel();
    txt_Srch = new javax.swing.JTextField();
    panelControls = new javax.swing.JPanel();
    but_Accept = new javax.swing.JButton();
    but_Cancel = new javax.swing.JButton();
    panelDisplay = new javax.swing.JPanel();
    lbl_LastSearch = new javax.swing.JLabel();
    lbl_LastSearchLabel = new javax.swing.JLabel();
    lbl_Matches = new javax.swing.JLabel();
    lbl_MatchesLabel = new javax.swing.JLabel();

    getContentPane().setLayout(new java.awt.GridBagLayout());

    // The window's close button does nothing by itself; the windowClosing listener calls
    // closeDialog instead, which disposes the dialog without touching miNsuk.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Product Type Search");
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }

      public void windowOpened(java.awt.event.WindowEvent evt) {
        formWindowOpened(evt);
      }
    });

    jScrollPane1.setFont(new java.awt.Font("Dialog", 1, 10));
    jScrollPane1.setMinimumSize(new java.awt.Dimension(22, 100));
    jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 150));
    // Five read-only columns; the last two are typed Double so the values Search adds as Double
    // objects keep that class.
    tbl_Results.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "PLU", "Description", "Supplier Ref", "Unit Cost", "Stock Value"
      }
    ) {
      Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Double.class, java.lang.Double.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    tbl_Results.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tbl_ResultsMouseClicked(evt);
      }
    });

    jScrollPane1.setViewportView(tbl_Results);

    // The table sits in row 2 and takes all spare space; the search panel is placed first, the
    // display panel goes in row 1 and the buttons in row 3.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 22);
    getContentPane().add(jScrollPane1, gridBagConstraints);

    jPanel1.setLayout(new java.awt.GridBagLayout());

    lbl_SrchLabel.setText("Search For :");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
    jPanel1.add(lbl_SrchLabel, gridBagConstraints);

    txt_Srch.setMinimumSize(new java.awt.Dimension(200, 20));
    txt_Srch.setPreferredSize(new java.awt.Dimension(200, 20));
    txt_Srch.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txt_SrchKeyPressed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 20);
    jPanel1.add(txt_Srch, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    getContentPane().add(jPanel1, gridBagConstraints);

    panelControls.setLayout(new java.awt.GridBagLayout());

    but_Accept.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
    but_Accept.setText("Accept");
    but_Accept.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
    but_Accept.setMaximumSize(new java.awt.Dimension(80, 20));
    but_Accept.setMinimumSize(new java.awt.Dimension(80, 20));
    but_Accept.setPreferredSize(new java.awt.Dimension(80, 20));
    but_Accept.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        but_AcceptActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 16;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    panelControls.add(but_Accept, gridBagConstraints);

    but_Cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
    but_Cancel.setText("Cancel");
    but_Cancel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
    but_Cancel.setMaximumSize(new java.awt.Dimension(80, 20));
    but_Cancel.setMinimumSize(new java.awt.Dimension(80, 20));
    but_Cancel.setPreferredSize(new java.awt.Dimension(80, 20));
    but_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        but_CancelActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 17;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    panelControls.add(but_Cancel, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    getContentPane().add(panelControls, gridBagConstraints);

    panelDisplay.setLayout(new java.awt.GridBagLayout());

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 230;
    gridBagConstraints.ipady = 20;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(4, 10, 0, 10);
    panelDisplay.add(lbl_LastSearch, gridBagConstraints);

    lbl_LastSearchLabel.setText("Last Search :");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipady = 4;
    gridBagConstraints.insets = new java.awt.Insets(4, 20, 0, 0);
    panelDisplay.add(lbl_LastSearchLabel, gridBagConstraints);

    lbl_Matches.setText("0");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 33;
    gridBagConstraints.ipady = 4;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 20);
    panelDisplay.add(lbl_Matches, gridBagConstraints);

    lbl_MatchesLabel.setText("Matches :");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 15;
    gridBagConstraints.ipady = 4;
    panelDisplay.add(lbl_MatchesLabel, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    getContentPane().add(panelDisplay, gridBagConstraints);

    pack();
  }//GEN-END:initComponents

	/**
	 * Runs the preset search once the window is shown, so a single matching result can select
	 * itself and close the dialog at once. Errors are shown in a message box rather than thrown.
	 */
	private void formWindowOpened(WindowEvent evt) {
		if ( thisInitialSearchWords != null ) {
			if (thisInitialSearchWords.trim().length() > 0) {
				txt_Srch.setText(thisInitialSearchWords);
				try {
					Search();
				} catch ( DCException d ) {
					String lsError = "Error Occured in...\nClass  : " + d.getClassName() + "\nMethod : " + d.getMethod() + "\nDescription :\n" + d.getDescription();
					ShowMessage(lsError);
				}
			}
		}
	}

	/**
	 * A double-click on a selected row chooses it the same way Accept does: the PLU column is
	 * found by header name, and its trimmed value is looked up in resultMap to get the key.
	 */
	private void tbl_ResultsMouseClicked(java.awt.event.MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			if (tbl_Results.getSelectedRow() >= 0) {
				int liCol = getColumnID("plu");
				String plu = tbl_Results.getValueAt(tbl_Results.getSelectedRow(), liCol).toString();
				Integer i = new Integer(resultMap.get(plu.trim()).toString());
				miNsuk = i.intValue();
				this.setVisible(false);
			}
		}

	}

	private void jCBOMouseClicked(java.awt.event.MouseEvent evt) {
	}

	/**
	 * Splits the search box at its first space and upper-cases both parts, for example "red bolt
	 * m8" gives word1 "RED" and word2 "BOLT M8". A leading space gives index 0, which fails the
	 * test below, so the whole text, space included, becomes word1. With no second part the
	 * one-word query runs; otherwise the two-word one. Database errors are thrown to the caller.
	 */
	public final void Search() throws DCException {
		StringBuffer lsSearch = null;
		String word1;
		String word2;
		lsSearch = new StringBuffer(txt_Srch.getText());
		List lstResults = new Vector();
		int loc = lsSearch.indexOf(" ");
		if (loc > 0) {
			word1 = lsSearch.substring(0, loc).toUpperCase();
			word2 = lsSearch.substring(loc+1, lsSearch.length()).toUpperCase();
		} else {
			word1 = lsSearch.toString().toUpperCase();
			word2 = "";
		}
		// The buffer is reused to hold only the second part, so its length decides which query
		// runs.
		lsSearch = new StringBuffer(word2);

		if (lsSearch.length()==0) {
			try{ 
				 lstResults = ProductTypeDB.Search(word1, mbIncludeRedundant);
			} catch (DCException d ) { 
				throw d;
			}
		} else {
			try {
				 lstResults = ProductTypeDB.Search(word1, word2, mbIncludeRedundant);
			} catch (DCException d ) { 
				throw d;
			}
		}

		// The old rows and the PLU map are cleared only after the query succeeds, so a failed
		// search leaves the previous results on screen.
		Iterator it = lstResults.iterator();
		dtm.setNumRows(0);
		resultMap = new HashMap();

		// cnt is the size of the whole query result, before the supplier filter, so automatic
		// selection happens only when the database returned exactly one row.
		Integer cnt = new Integer(lstResults.size());
		this.lbl_LastSearch.setText(txt_Srch.getText());
		while (it.hasNext()) {
			ProductTypeDB pt = (ProductTypeDB) it.next();
			// A single match that passes any supplier filter is selected straight away
			if (cnt.intValue() == 1 && (msSupplier.length() == 0 || ptSuppCheck.containsValue(pt.getString("nsuk")))) {
				miNsuk = pt.getNsuk();
				this.setVisible(false);
				return;
			}
			String UnitCost = null;
			String StockValue = null;
			// A missing cost or stock value is shown as 0.00; present values are parsed by new
			// Double when the row is added.
			if (pt.getColumn("curr_cost_price") == null) {
				UnitCost = "0.00";
			} else {
				UnitCost = pt.getString("curr_cost_price");
			}

			if (pt.getColumn("stock_value") == null) {
				StockValue = "0.00";
			} else {
				StockValue = pt.getString("stock_value");
			}

			String supplierRef = "";
			// With no supplier every result is added; with a supplier only results whose nsuk is
			// among the supplier's keys are added. Either way the PLU is recorded in resultMap so
			// the row can later be turned back into a key.
			if( msSupplier.length() == 0 ) {
				resultMap.put(pt.getString("plu").trim(), pt.getString("nsuk").trim());
				// Runs a separate PTSupplierDB lookup for each row added.
				supplierRef = getSupplierRef( pt.getNsuk() );
				dtm.addRow(new Object[]{pt.getString("plu"), pt.getString("descr"), supplierRef, new Double(UnitCost), new Double(StockValue)});
			} else if ( ptSuppCheck.containsValue(pt.getString("nsuk")) ) {
				resultMap.put(pt.getString("plu").trim(), pt.getString("nsuk").trim());
				supplierRef = getSupplierRef( pt.getNsuk() );
				dtm.addRow(new Object[]{pt.getString("plu"), pt.getString("descr"), supplierRef, new Double(UnitCost), new Double(StockValue)});
			}
		}

		tbl_Results.setModel(dtm);
		// Shows the number of rows kept after the supplier filter, which can be smaller than cnt.
		lbl_Matches.setText(Integer.toString(tbl_Results.getRowCount()));

		// Sets the fixed column widths again after the model is set on the table.
		TableColumn column = null;

		column = tbl_Results.getColumnModel().getColumn(0);
		column.setMinWidth(70);
		column.setMaxWidth(70);

		column = tbl_Results.getColumnModel().getColumn(2);
		column.setMinWidth(80);
		column.setMaxWidth(80);

		column = tbl_Results.getColumnModel().getColumn(3);
		column.setMinWidth(80);
		column.setMaxWidth(80);

		column = tbl_Results.getColumnModel().getColumn(4);
		column.setMinWidth(80);
		column.setMaxWidth(80);

		column = null;

	}

	/**
	 * Loads the PTSupplierDB record keyed by product_type and returns its supplier_ref, or an
	 * empty string when that column is null or the lookup throws, so a missing record never stops
	 * the result list.
	 */
	private final String getSupplierRef(int iProductType) {
		HashMap map = new HashMap();
		map.put("product_type", new Integer(iProductType));
		String result;
		try {
			PTSupplierDB pts = new PTSupplierDB(map);
			if (pts.getColumn("supplier_ref") != null) {
				result = pts.getSupplierRef();
			} else {
				result = "";
			}
		} catch (DCException dce) {
			result = "";
		}
		return result;
	}
	/**
	 * Key codes 10 and 9 are Enter and Tab. A blank box, after trimming, does not search. The wait
	 * cursor is reset after the search whether it succeeded or the error was shown.
	 */
	private void txt_SrchKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == 10 || evt.getKeyCode() == 9) {
			StringBuffer str = new StringBuffer(txt_Srch.getText().trim());
			if (str.length() > 0) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					Search();
				} catch (DCException d){
					String lsError = "Error Occured in...\nClass  : " + d.getClassName() + "\nMethod : " + d.getMethod() + "\nDescription :\n" + d.getDescription();
					ShowMessage(lsError);	
				}
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Shows a plain information box with no parent window.
	 */
	private void ShowMessage(String asMessage) {
		JOptionPane Msg = new JOptionPane();
		Msg.showMessageDialog(null, asMessage);
		Msg = null;
	}

	/**
	 * Read by the static getResult methods after the modal dialog returns; see miNsuk for its
	 * values.
	 */
	public int getPTNsuk() {
		return miNsuk;
	}

	/**
	 * Because the dialog is modal, setVisible(true) blocks until a choice, Cancel or close hides
	 * it. A key above 0 loads that product type; no choice, or a failed load, gives an empty
	 * ProductTypeDB rather than null.
	 */
	public static ProductTypeDB getResult() {
		ProductTypeSearch jdSrch = new ProductTypeSearch(new javax.swing.JFrame(), true);
		jdSrch.setLocation(200, 200);
		jdSrch.pack();
		jdSrch.setVisible(true);

		ProductTypeDB pt = null;
		
		if ( jdSrch.getPTNsuk() > 0 ) {
			HashMap map = new HashMap();
			Integer i = new Integer(jdSrch.getPTNsuk());
			map.put("nsuk", i);
			try {
				pt = new ProductTypeDB(map);
			} catch (DCException d ) {
				pt = new ProductTypeDB();
			}

			map = null;
		}else{
			pt = new ProductTypeDB();
		}
		
		return pt;
	}

	/**
	 * Same as getResult() but lists only product types in the given supplier's set.
	 */
	public static ProductTypeDB getResult(String asSupplier) {
		ProductTypeSearch jdSrch = new ProductTypeSearch(new javax.swing.JFrame(), true, asSupplier);
		jdSrch.setLocation(200, 200);
		jdSrch.pack();
		jdSrch.setVisible(true);

		ProductTypeDB pt = null;
		
		if ( jdSrch.getPTNsuk() > 0 ) {
			HashMap map = new HashMap();
			Integer i = new Integer(jdSrch.getPTNsuk());
			map.put("nsuk", i);
			try {
				pt = new ProductTypeDB(map);
			} catch (DCException d ) {
				pt = new ProductTypeDB();
			}

			map = null;
		}else{
			pt = new ProductTypeDB();
		}
		
		return pt;
	}

	/**
	 * Like getResult(String), but puts the search text in the box and searches it as the window
	 * opens; the initial words must be set before setVisible(true), since the open event reads
	 * them.
	 */
	public static ProductTypeDB getResult(String asSupplier, String asSearchString)  throws DCException {
		ProductTypeSearch jdSrch = new ProductTypeSearch(new javax.swing.JFrame(), true, asSupplier);
		jdSrch.setLocation(200, 200);
		jdSrch.pack();
		jdSrch.setInitialSearchWords(asSearchString);
		jdSrch.setVisible(true);

		ProductTypeDB pt = null;
		
		if ( jdSrch.getPTNsuk() > 0 ) {
			HashMap map = new HashMap();
			Integer i = new Integer(jdSrch.getPTNsuk());
			map.put("nsuk", i);
			try {
				pt = new ProductTypeDB(map);
			} catch (DCException d ) {
				pt = new ProductTypeDB();
			}

			map = null;
		}else{
			pt = new ProductTypeDB();
		}
		
		return pt;
	}

	/**
	 * Same as getResult() but searches with redundant stock left out.
	 */
	public static ProductTypeDB getResultExcludingRedundant() {
		ProductTypeSearch jdSrch = new ProductTypeSearch(new javax.swing.JFrame(), true, false);
		jdSrch.setLocation(200, 200);
		jdSrch.pack();
		jdSrch.setVisible(true);

		ProductTypeDB pt = null;
		
		if ( jdSrch.getPTNsuk() > 0 ) {
			HashMap map = new HashMap();
			Integer i = new Integer(jdSrch.getPTNsuk());
			map.put("nsuk", i);
			try {
				pt = new ProductTypeDB(map);
			} catch (DCException d ) {
				pt = new ProductTypeDB();
			}

			map = null;
		}else{
			pt = new ProductTypeDB();
		}
		
		return pt;
	}

	/**
	 * Returns the index of the first column whose trimmed header matches the name, ignoring case,
	 * so "plu" finds the "PLU" header. If no header matches it returns 0.
	 */
	private int getColumnID(String as_ColumnName) {
		int li_SerialColumn = 0;

		for (int i = 0; i < tbl_Results.getColumnCount(); i++) {
			if (tbl_Results.getColumnName(i).trim().equalsIgnoreCase(as_ColumnName)) {
				li_SerialColumn = i;
				break;
			}
		}

		return li_SerialColumn;

	}

	/**
	 * Does nothing when no row is selected, so the dialog stays open.
	 */
	private void but_AcceptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_AcceptActionPerformed
		if (tbl_Results.getSelectedRow() >= 0) {
			int liCol = getColumnID("plu");
			String plu = tbl_Results.getValueAt(tbl_Results.getSelectedRow(), liCol).toString();
			Integer i = new Integer(resultMap.get(plu.trim()).toString());
			miNsuk = i.intValue();
			this.setVisible(false);
		}		
	}//GEN-LAST:event_but_AcceptActionPerformed

	/**
	 * Marks the result as cancelled with -1, which the getResult methods treat as no choice.
	 */
	private void but_CancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_CancelActionPerformed
		miNsuk = -1;
		this.setVisible(false);
	}//GEN-LAST:event_but_CancelActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Opens the dialog with no supplier filter and no preset search.
		new ProductTypeSearch(new javax.swing.JFrame(), true).show();
	}

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JButton but_Accept;
	private javax.swing.JButton but_Cancel;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JLabel lbl_LastSearch;
	private javax.swing.JLabel lbl_LastSearchLabel;
	private javax.swing.JLabel lbl_Matches;
	private javax.swing.JLabel lbl_MatchesLabel;
	private javax.swing.JLabel lbl_SrchLabel;
	private javax.swing.JPanel panelControls;
	private javax.swing.JPanel panelDisplay;
	private javax.swing.JTable tbl_Results;
	private javax.swing.JTextField txt_Srch;
	// End of variables declaration//GEN-END:variables

}
