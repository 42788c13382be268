/*
 * A modal customer picker: the name typed in the search box goes to
 * Customer.getCustomerSearchList, and the matches fill a read-only table. A single match is
 * reloaded by code and depot through Customer.findbyPK and closes the dialog at once with RET_OK.
 * With several matches, Accept or a double-click does the same lookup for the selected row. The
 * caller reads getReturnStatus and then getCustomer once the dialog hides. Depot descriptions that
 * were found are cached in mhm_Depot, so later rows with the same depot skip the database.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Customer;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class frmCustomerSearch extends javax.swing.JDialog
{
	
	//Return Codes
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Starts as RET_CANCEL and only doClose(RET_OK) changes it, so Cancel or the window's close
	 * button leave the caller seeing a cancel.
	 */
	private int returnStatus = RET_CANCEL;

	
	//Table Models
	private DefaultTableModel defModelCustomer;
	
	//Main Module Objects
	private Customer mobj_Customer = null;	
	private javax.swing.JTable tblCustomer;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JTextField txtSearch;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel PanelButton;
	private javax.swing.JScrollPane ScrollPaneCustomer;
	private javax.swing.JButton cmdClearAll;
	private javax.swing.JPanel PanelSearch;
	private javax.swing.JLabel lblTotalRows;
	private javax.swing.JButton cmdAccept;
	private javax.swing.JButton cmdCancel;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JButton cmdSearch;
	
	
	
    /**
     * Order matters: initComponents builds the table, setDefaults creates the depot map that
     * getDepotDescription reads, and the model is captured before TidyTable hides the last column
     * from the view, so the model still keeps all seven columns.
     */
    public frmCustomerSearch(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setDefaults();
        defModelCustomer = (DefaultTableModel) tblCustomer.getModel();
        TidyTable();
    }
    
    private void setDefaults()
    {
        // getCustomer hands back this empty Customer if no row is ever accepted, so only
        // getReturnStatus tells a real selection from none.
        mobj_Customer = new Customer();
        mhm_Depot = new HashMap();
    }
    
    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus()
    {
        return returnStatus;
    }
    
    public Customer getCustomer()
    {
    	return mobj_Customer;
    }
    
    /**
     * The status is stored before hiding, so a modal caller that resumes when setVisible(false)
     * runs already sees the final value.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        PanelSearch = new javax.swing.JPanel();
        txtSearch = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        cmdSearch = new javax.swing.JButton();
        cmdClearAll = new javax.swing.JButton();
        PanelButton = new javax.swing.JPanel();
        cmdAccept = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        ScrollPaneCustomer = new javax.swing.JScrollPane();
        tblCustomer = new javax.swing.JTable();
        jLabel2 = new javax.swing.JLabel();
        lblTotalRows = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();

        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Customer Search");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        PanelSearch.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelSearch.setBorder(new javax.swing.border.TitledBorder(""));
        txtSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSearchKeyPressed(evt);
            }
        });

        PanelSearch.add(txtSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 10, 260, 20));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Name :");
        PanelSearch.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 10, 50, 20));

        cmdSearch.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdSearch.setText("Search");
        cmdSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });

        PanelSearch.add(cmdSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 10, 90, 20));

        cmdClearAll.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdClearAll.setText("Clear All");
        cmdClearAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdClearAllActionPerformed(evt);
            }
        });

        PanelSearch.add(cmdClearAll, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 10, -1, 20));

        getContentPane().add(PanelSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 670, 40));

        PanelButton.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelButton.setBorder(new javax.swing.border.TitledBorder(""));
        cmdAccept.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdAccept.setText("Accept");
        cmdAccept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAcceptActionPerformed(evt);
            }
        });

        PanelButton.add(cmdAccept, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 10, -1, -1));

        cmdCancel.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        PanelButton.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 10, -1, -1));

        getContentPane().add(PanelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 300, 670, 50));

        // Column 5 reports Boolean so the JTable draws the cash flag as a check box, and every
        // cell refuses edits. Column 6, "Depot Number", holds the depot as text; TidyTable hides
        // it, but setCustomer reads it back from the model.
        tblCustomer.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Depot", "Code", "Name", "Address1", "Address2", "Cash", "Depot Number"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Boolean.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblCustomer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblCustomerMouseClicked(evt);
            }
        });

        ScrollPaneCustomer.setViewportView(tblCustomer);

        getContentPane().add(ScrollPaneCustomer, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 103, 670, 180));

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Total Rows :");
        getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, -1));

        lblTotalRows.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTotalRows.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
        getContentPane().add(lblTotalRows, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 70, 40, 20));

        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 350, 670, -1));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 20, -1, 330));

        pack();
    }//GEN-END:initComponents

    private void tblCustomerMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblCustomerMouseClicked
    {//GEN-HEADEREND:event_tblCustomerMouseClicked
        // Only a double-click picks a row; a single click just selects it.
        if (evt.getClickCount() == 2)
			setCustomer();
    }//GEN-LAST:event_tblCustomerMouseClicked

    private void cmdClearAllActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_cmdClearAllActionPerformed
    {//GEN-HEADEREND:event_cmdClearAllActionPerformed
		// Only the rows are cleared; lblTotalRows keeps showing the count from the last search.
		defModelCustomer.setRowCount(0);
    }//GEN-LAST:event_cmdClearAllActionPerformed

    private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_cmdSearchActionPerformed
    {//GEN-HEADEREND:event_cmdSearchActionPerformed
        // The text is trimmed, so input made only of spaces counts as empty and never reaches the
        // database.
        StringBuffer sbSearch = new StringBuffer(txtSearch.getText().trim());
		if (sbSearch.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter a search criteria");
			txtSearch.requestFocus();
			return;	
		}
		this.searchCustomer(sbSearch.toString());
        sbSearch = null;
    }//GEN-LAST:event_cmdSearchActionPerformed

    private void txtSearchKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtSearchKeyPressed
    {//GEN-HEADEREND:event_txtSearchKeyPressed
        // Enter in the search box follows the same path as the Search button.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			StringBuffer sbSearch = new StringBuffer(txtSearch.getText().trim());
			if (sbSearch.length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please enter a search criteria");
				txtSearch.requestFocus();
				return;	
			}
			this.searchCustomer(sbSearch.toString());
			sbSearch = null;
		}
    }//GEN-LAST:event_txtSearchKeyPressed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_cmdCancelActionPerformed
    {//GEN-HEADEREND:event_cmdCancelActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdAcceptActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_cmdAcceptActionPerformed
    {//GEN-HEADEREND:event_cmdAcceptActionPerformed
        setCustomer();
    }//GEN-LAST:event_cmdAcceptActionPerformed
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) //GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        // Leaves returnStatus unchanged, so closing the window reports RET_CANCEL.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
	
	/**
	  * Declare Hashmap to hold depots
	  */
	private HashMap mhm_Depot;
	
	/**
	 * A hit in mhm_Depot returns the cached text. A miss calls Depot.findbyPK with the number
	 * narrowed to short and caches the description. A depot that is not found yields "" and is not
	 * cached, so each later row with that depot repeats the lookup. Narrowing wraps numbers
	 * outside the short range, for example 70000 becomes 4464.
	 */
	private String getDepotDescription(int i_Depot)
	{
		java.lang.Integer ind_Depot = new java.lang.Integer(i_Depot);
		String s_Depot = "";
		if (mhm_Depot.get(ind_Depot) == null)
		{
			HashMap primaryKey = new HashMap();
			primaryKey.put("cod", ind_Depot);
			try
			{
				ie.galrirel.accounts.common.Depot thisDepot = ie.galrirel.accounts.common.Depot.findbyPK( (short)i_Depot );
				s_Depot = thisDepot.getDescr();
				mhm_Depot.put(ind_Depot, s_Depot);
				thisDepot = null;
				primaryKey = null;
			}
			catch (ie.galrirel.JData.JDataNotFoundException e)
			{
				s_Depot = "";
			}
		}
		else
			s_Depot = mhm_Depot.get(ind_Depot).toString();
		return s_Depot;
	}
	
	/**
	  * This method removes the column from the table
	  */
	private void TidyTable()
	{
		TableColumn col = new TableColumn();
		// The seven-column check keeps a second call from hiding another column.
		// JTable.removeColumn only drops the view column; the model data stays.
		if (tblCustomer.getColumnCount() == 7)
		{
			col = tblCustomer.getColumnModel().getColumn(6);
			tblCustomer.removeColumn(col);
		}
	
	}

	/**
	 * Clears the table, then runs the search. No match shows a message and selects the search text
	 * for retyping. Exactly one match is reloaded by key and closes the dialog with RET_OK without
	 * showing a list. Several matches fill the table, one row each.
	 */
	private void searchCustomer(String pS_Search)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		List vLInvoice = new Vector();
		Object[] oRow = new Object[7];
		// Rows are cleared before searching so results from an earlier search never mix with the
		// new ones.
		defModelCustomer.setRowCount(0);
		
		try 
		{
			vLInvoice = Customer.getCustomerSearchList(pS_Search, 1, true);
			
			if (vLInvoice.size() == 0)
			{
				JOptionPane.showMessageDialog(this, "No Customer found");
				txtSearch.selectAll();
			}
			else if (vLInvoice.size() == 1)
			{
				// The single-match path builds the same cod/depot key as setCustomer. The code is
				// trimmed here but not in setCustomer. If findbyPK finds nothing, the dialog stays
				// open with the message.
				Customer theStruc = null;	
				theStruc = (Customer)vLInvoice.get(0);

				java.lang.Integer i_Depot = new java.lang.Integer(theStruc.getDepot());
				String s_CustCode = theStruc.getCod().trim();
				
				HashMap phm = new HashMap();
				phm.put("cod", s_CustCode);
				phm.put("depot", i_Depot);
				
				try 
				{
					mobj_Customer = Customer.findbyPK(phm);
					phm = null;
					doClose(RET_OK);
					
				} catch (JDataNotFoundException e)
				{
					JOptionPane.showMessageDialog(this, e.getMessage());
				}
			}
			else 
			{
				// The same oRow array is refilled for every match; addRow copies its values into a
				// new row vector, so earlier rows are not overwritten.
				for (int i = 0; i < vLInvoice.size(); i++)
				{	
					Customer theStruc = null;
					theStruc = (Customer)vLInvoice.get(i);

						
					java.lang.Integer i_Depot = new java.lang.Integer(theStruc.getDepot());
					
					oRow[0] = this.getDepotDescription(i_Depot);
					oRow[1] = theStruc.getCod();
					oRow[2] = theStruc.getNam();
					oRow[3] = theStruc.getAdd1();
					oRow[4] = theStruc.getAdd2();
				
					java.lang.Boolean theType = new java.lang.Boolean(false);
					// A trimmed account type of exactly "C" ticks the Cash column; any other value
					// leaves it unticked.
					if (theStruc.getAccountType().trim().equals("C"))
						theType = new java.lang.Boolean(true);
					else
						theType = new java.lang.Boolean(false);
				
					oRow[5] = theType;				
					oRow[6] = i_Depot.toString();
					
					defModelCustomer.addRow(oRow);	
					theType = null;
				}
			}
		
			// The label shows the model's row count: 0 after no match, 0 in the single-match case
			// (by then the dialog has already closed), otherwise the number of rows listed.
			java.lang.Integer count = new java.lang.Integer(defModelCustomer.getRowCount());
			lblTotalRows.setText(count.toString());
			count = null;
					
		} catch (JDataNotFoundException e)
		{
				// Errors raised by the search list call itself land here.
				JOptionPane.showMessageDialog(this, "Cannot perform Customer Search\n" + e.getMessage());
				return;
		}
		vLInvoice = null;
		oRow = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
		
	/**
	 * Returns the index of the first model column whose trimmed header matches the argument, or 0
	 * (the Depot column) when none does. The test is reference equality, which matches here
	 * because the headers and the arguments are the same string literals and trim returns the same
	 * object when there is no surrounding space.
	 */
	private int getColumnID(String pS_ColDescr)
	{
		int i_ColID = 0;
		for (int i = 0; i < defModelCustomer.getColumnCount(); i++)
		{	
			if (defModelCustomer.getColumnName(i).trim() == pS_ColDescr)
			{
				i_ColID = i;
				break;
			}
		}
		return i_ColID;
	}

	/**
	 * An empty table does nothing, silently. Otherwise the selected view row is used directly as a
	 * model row, which lines up because the shown code installs no sorter. The hidden depot text
	 * is parsed back, for example "12" becomes Integer 12, and it is paired with the code as the
	 * key for findbyPK.
	 */
	private void setCustomer()
	{
		if (defModelCustomer.getRowCount() != 0)
		{
			int i_Row = tblCustomer.getSelectedRow();
			if (i_Row == -1)
			{
				JOptionPane.showMessageDialog(this, "Please select a row from the list.");
				tblCustomer.requestFocus();
				return;
			}
			
			java.lang.Integer i_ColIDCustCode = new java.lang.Integer(getColumnID("Code"));
			java.lang.Integer i_ColIDCustDepot = new java.lang.Integer(getColumnID("Depot Number"));
			java.lang.Integer i_Depot = new java.lang.Integer(defModelCustomer.getValueAt(i_Row, i_ColIDCustDepot.intValue()).toString());
			String s_CustCode = defModelCustomer.getValueAt(i_Row, i_ColIDCustCode).toString();
		
			HashMap phm = new HashMap();
			phm.put("cod", s_CustCode);
			phm.put("depot", i_Depot);
			
			try 
			{
				mobj_Customer = Customer.findbyPK(phm);
				phm = null;
				doClose(RET_OK);
				
			} catch (JDataNotFoundException e)
			{
				JOptionPane.showMessageDialog(this, e.getMessage());
			}
		}
	}
	
    /**
     * Runs the dialog standalone with a throwaway parent frame.
     */
    public static void main(String args[]) {
        new frmCustomerSearch(new javax.swing.JFrame(), true).show();
    }
    
}
