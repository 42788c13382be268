/*
 * Modal dialog for picking one product, either from a free-text search typed into the box or from
 * a fixed list of one supplier's products. Each result set replaces the table model, and that
 * model's shadow column 0 carries the product nsuk for each row. Double-clicking a row or pressing
 * Accept loads the full ProductDB by that nsuk and closes with RET_OK. Closing through Cancel or
 * the window frame leaves the status at RET_CANCEL. getResult wraps the show, wait and read
 * sequence for callers.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ProductSearch extends JDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	private int returnStatus = RET_CANCEL;
	protected java.util.HashMap ptSuppCheck;
	/**
	 * Nsuk of the row most recently picked, read from the shadow column.
	 */
	private int miNsuk;
	private StringBuffer msSupplier;
	private ProductDB selectedProduct;
	/**
	 * Current results model; null until a search or supplier listing has run, and its shadow
	 * column 0 must hold an Integer nsuk because the pick handlers cast it.
	 */
	private DCSTableModel searchProductTM;

	public ProductSearch(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		selectedProduct = new ProductDB();

		initComponents();

	}

	/**
	 * Supplier variant: the search box shows the supplier and is disabled, so no new search can be
	 * typed, and that supplier's products are listed at once.
	 */
	public ProductSearch(java.awt.Frame parent, boolean modal,String as_Supplier)
	{
		super(parent, modal);
		selectedProduct = new ProductDB();

		initComponents();

		txt_Srch.setText(as_Supplier);
		txt_Srch.setEnabled(false);
		getProducts(as_Supplier);
	}

	public ProductDB getProduct()
	{
		return selectedProduct;
	}

	/**
	 * Updates the match count before the empty check, so a search with no hits still shows 0.
	 * Column widths are only set when there are rows: column 0 is fixed at 80 px and column 1
	 * prefers 300 px.
	 */
	private void alignTable()
	{
		lbl_Matches.setText((new Integer(tblProducts.getRowCount())).toString());

		if (tblProducts.getRowCount() == 0) return;

		TableColumn column = null;
	    CellAlignment myCell = new CellAlignment();

		DefaultTableCellRenderer renderer = null;
		column = tblProducts.getColumnModel().getColumn(0);
		column.setPreferredWidth(80);
		column.setMaxWidth(80);

		column = tblProducts.getColumnModel().getColumn(1);
		column.setPreferredWidth(300);

		renderer = null;
		column = null;
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * The status is stored before hiding because, for a modal dialog, hiding it is what lets the
	 * caller's setVisible(true) return and read getReturnStatus.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	private void initComponents()
	{
		lbl_SrchLabel = new JLabel();
		txt_Srch = new JTextField();
		lbl_LastSearchLabel = new JLabel();
		lbl_MatchesLabel = new JLabel();
		lbl_Matches = new JLabel();
		jScrollPane1 = new JScrollPane();
		tblProducts = new JTable();
		but_Accept = new JButton();
		but_Cancel = new JButton();
		lbl_Stop = new JLabel();
		lbl_LastSearch = new JLabel();
		jLabel1 = new JLabel();

		// Uses fixed pixel positions, so moving or resizing any control means editing its
		// AbsoluteConstraints.
		getContentPane().setLayout(new AbsoluteLayout());

		// The frame's close button does nothing by itself; the listener below routes it to
		// closeDialog, which does not set a status.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Product Search");
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		lbl_SrchLabel.setText("Search For :");
		getContentPane().add(lbl_SrchLabel, new AbsoluteConstraints(20, 10, -1, -1));

		txt_Srch.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt)
			{
				txt_SrchKeyPressed(evt);
			}
		});

		getContentPane().add(txt_Srch, new AbsoluteConstraints(100, 10, 330, -1));

		lbl_LastSearchLabel.setText("Last Search :");
		getContentPane().add(lbl_LastSearchLabel, new AbsoluteConstraints(20, 30, -1, 20));

		lbl_MatchesLabel.setText("Matches :");
		getContentPane().add(lbl_MatchesLabel, new AbsoluteConstraints(430, 30, 70, 20));

		lbl_Matches.setText("0");
		getContentPane().add(lbl_Matches, new AbsoluteConstraints(490, 30, 40, 20));

		jScrollPane1.setFont(new Font("Dialog", 1, 10));
		// The table starts with an empty model until the first search replaces it.
		tblProducts.setModel(new DefaultTableModel(new Object [][] {

			},
			new String [] {

			}
		));
		tblProducts.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt)
			{
				tblProductsMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblProducts);

		getContentPane().add(jScrollPane1, new AbsoluteConstraints(20, 50, 510, 250));

		but_Accept.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		but_Accept.setText("Accept");
		but_Accept.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		but_Accept.setPreferredSize(new Dimension(59, 21));
		but_Accept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				but_AcceptActionPerformed(evt);
			}
		});

		getContentPane().add(but_Accept, new AbsoluteConstraints(180, 320, 70, 20));

		but_Cancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		but_Cancel.setText("Cancel");
		but_Cancel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		but_Cancel.setMaximumSize(new Dimension(85, 21));
		but_Cancel.setMinimumSize(new Dimension(85, 21));
		but_Cancel.setPreferredSize(new Dimension(85, 21));
		but_Cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				but_CancelActionPerformed(evt);
			}
		});

		getContentPane().add(but_Cancel, new AbsoluteConstraints(310, 320, 70, 20));

		lbl_Stop.setText("    ");
		getContentPane().add(lbl_Stop, new AbsoluteConstraints(530, 220, 20, -1));

		getContentPane().add(lbl_LastSearch, new AbsoluteConstraints(100, 30, 230, 20));

		jLabel1.setText("   ");
		getContentPane().add(jLabel1, new AbsoluteConstraints(530, 340, -1, -1));

		pack();
	}

	/**
	 * Acts only on a double click while a row is selected.
	 */
	private void tblProductsMouseClicked(MouseEvent evt)
	{
		if (evt.getClickCount() == 2)
		{
			if (tblProducts.getSelectedRow() >= 0)
			{
				String str = (searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(),0)).toString();
				// The shadow value at column 0 is the product nsuk as an Integer; any other type
				// there would fail this cast.
				Integer i = (Integer) searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(),0);
				miNsuk = i.intValue();

				//load product by its nsuk
				java.util.HashMap map = null;
				map = new java.util.HashMap();
				try
				{
					// The nsuk goes in under the key "nsuk" to the map-taking ProductDB
					// constructor, which loads the product and may throw DCException.
					map.put("nsuk", new Integer(miNsuk));
					selectedProduct = new ProductDB(map);
				}
				catch(DCException dce)
				{
					javax.swing.JOptionPane.showMessageDialog(this,"Error Loading Product.\n" + dce.getOriginalDescription());
				}
				map = null;

				doClose(RET_OK);
			}
		}
	}

	private void jCBOMouseClicked(MouseEvent evt)
	{
	}

	/**
	 * Splits the text at its first space into two upper-cased words and runs a one-word or
	 * two-word search. For "red bolt m8", word1 is "RED" and word2 is "BOLT M8". For "bolt "
	 * (trailing space), loc is 4 and word2 is empty, so the one-word search runs. For " bolt"
	 * (leading space), loc is 0, so the whole text, space included, becomes word1.
	 */
	private void Search()
	{

			StringBuffer lsSearch = null;

			lsSearch = new StringBuffer(txt_Srch.getText());

			java.util.Vector vecSearch = new java.util.Vector();
			// Shows the text exactly as typed, before splitting or upper-casing.
			lbl_LastSearch.setText(lsSearch.toString());

			String word1;
			String word2;

			int loc = lsSearch.indexOf(" ");

			if ( loc > 0 )
			{
				word1 = lsSearch.substring(0,loc).toUpperCase();
				word2 = lsSearch.substring(loc+1,lsSearch.length()).toUpperCase();
			}
			else
			{
				word1 = lsSearch.toString().toUpperCase();
				word2 = "";
			}

			// The buffer is reused only to test whether a second word exists.
			lsSearch = new StringBuffer(word2);

			if (lsSearch.length() == 0)
			{
				searchProductTM = ProductDB.searchTable(word1);
			}
			else
			{
				searchProductTM = ProductDB.searchTable(word1,word2);
			}

			tblProducts.setModel(searchProductTM);
			alignTable();
	}

	/**
	 * Follows the same path as Search: the new model replaces the table's, then widths and the
	 * match count are refreshed.
	 */
	private void getProducts(String as_Supp)
	{
			searchProductTM = ProductDB.searchSupplierProducts(as_Supp);
			tblProducts.setModel(searchProductTM);
			alignTable();
	}

	/**
	 * Whitespace-only text runs no search. The wait cursor covers the search, which runs
	 * synchronously on the event thread.
	 */
	private void txt_SrchKeyPressed(KeyEvent evt)
	{
		if ((evt.getKeyCode() == 10) || // return

		    (evt.getKeyCode() == 9)) // tab
		  {
			//do search
			StringBuffer str = new StringBuffer(txt_Srch.getText().trim());
			if (str.length()>0)
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		        Search();
				this.setCursor(Cursor.getDefaultCursor());
			}
		  }
	}

	/**
	 * Returns the index of the first column whose trimmed name equals the argument. It returns 0
	 * when nothing matches, which looks the same as a match on column 0.
	 */
	private int getColumnID(String as_ColumnName)
	{
		int li_SerialColumn = 0;
		for (int i = 0; i < tblProducts.getColumnCount(); i++)
		{
			if (tblProducts.getColumnName(i).trim().equals(as_ColumnName))
			{
				li_SerialColumn = i;
				break;
			}
		}
		return li_SerialColumn;
	}

	/**
	 * Loads the selected row's product the same way the double-click handler does.
	 */
	private void but_AcceptActionPerformed(ActionEvent evt)
	{
		if (tblProducts.getSelectedRow() >= 0)
		{
			String str = (searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(),0)).toString();
			Integer i = (Integer) searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(),0);
			miNsuk = i.intValue();

			//load product by its nsuk
			java.util.HashMap map = null;
			map = new java.util.HashMap();
			try
			{
				map.put("nsuk", new Integer(miNsuk));
				selectedProduct = new ProductDB(map);
			}
			catch(DCException dce)
			{
				javax.swing.JOptionPane.showMessageDialog(this,"Error Loading Product.\n" + dce.getOriginalDescription());
			}
			map = null;

		}
			doClose(RET_OK);

	}

	private void but_CancelActionPerformed(ActionEvent evt)
	{
		doClose(RET_CANCEL);
	}

	/**
	 * Leaves returnStatus untouched, so a window-frame close reads as RET_CANCEL unless doClose
	 * already ran.
	 */
	private void closeDialog(WindowEvent evt)
	{
		setVisible(false);
		dispose();
	}
	private JButton but_Accept;
	private JButton but_Cancel;
	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JLabel lbl_LastSearch;
	private JLabel lbl_LastSearchLabel;
	private JLabel lbl_Matches;
	private JLabel lbl_MatchesLabel;
	private JLabel lbl_SrchLabel;
	private JLabel lbl_Stop;
	private JTable tblProducts;
	private JTextField txt_Srch;

	/**
	 * Shows a search dialog owned by a new hidden frame. Because the dialog is modal, setVisible
	 * blocks until it closes. The method then returns the loaded product on RET_OK and null
	 * otherwise.
	 */
	public static ProductDB getResult()
	{
		ProductSearch jdSrch = new ProductSearch(new javax.swing.JFrame(), true);
		jdSrch.setLocation(200,200);
		jdSrch.pack();
		jdSrch.setVisible(true);
		ProductDB prod = null;
		if (jdSrch.getReturnStatus() == jdSrch.RET_OK)
		{
			//get selected row details
			prod = jdSrch.getProduct();
		}
		else
		{
		  prod = null;
		}

		return prod;
	}

}
