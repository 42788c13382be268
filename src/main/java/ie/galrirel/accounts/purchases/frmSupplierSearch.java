/*
 * A modal dialog that looks up suppliers by a keyword, lists the matches in a four-column table
 * and lets the user pick one. The caller builds the dialog, may call setInitialSearchWords before
 * showing it, then reads getReturnStatus and getSupplier once the modal show returns. Searches
 * start from the Search button, the Enter key or the window-opened event, and all of them go
 * through searchSupplier. A single match is fetched by Supplier.findbyPK and closes the dialog at
 * once. Several matches fill the table, and Accept or a double-click then runs setSupplier for the
 * selected row. returnStatus, mobj_Supplier and defModelSupplier hold the state these paths share.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.JDataNotFoundException;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class frmSupplierSearch extends javax.swing.JDialog{
	
		public static final int RET_CANCEL = 0;		//	Return status if the Dialog is cancelled
	    public static final int RET_OK = 1;			//	Return status if the Dialog is accepted
	    /**
	     * Only doClose changes this, so closing through the window's close box (closeDialog)
	     * leaves it at RET_CANCEL.
	     */
	    private int returnStatus = RET_CANCEL;
	    /**
	     * A typed handle on tblSupplier's model, taken in the constructor; every row add and clear
	     * goes through it.
	     */
	    private DefaultTableModel defModelSupplier;	
		/**
		 * Until a findbyPK call succeeds this holds the blank Supplier made in setDefaults, so
		 * getSupplier returns that blank object after a cancel.
		 */
		private Supplier mobj_Supplier = null;
		/**
		 * Read only in formWindowOpened, so a value set after the window has opened is never
		 * searched.
		 */
		private String thisInitialSearchWords = "";
		
		//Constructor
		public frmSupplierSearch(java.awt.Frame parent, boolean modal)
		    {
		    super(parent, modal);
		    // initComponents must run first because it creates tblSupplier, whose model is cast
		    // and cached two lines later.
		    initComponents();
		    setDefaults();
		    defModelSupplier = (DefaultTableModel) tblSupplier.getModel();
		    // Widths are applied once here and again after every search.
		    columnAlignResults();
		    }
		
		//Initialise the Supplier object 
		 private void setDefaults()
		   {
			mobj_Supplier = new Supplier();
		   }
		 
		 /**
		  * Call before the dialog is shown; when the window opens, a non-blank value is copied
		  * into the search field and searched at once.
		  */
		 public void setInitialSearchWords(String value){
			 	this.thisInitialSearchWords = value;
		}

		//Return the value of the Return Status
		public int getReturnStatus()
		{
		    // Meaningful only after the modal dialog has closed; RET_OK is set by both the
		    // single-match path and setSupplier.
		    return returnStatus;
		}
		
		//returns the Supplier chosen.	
		public Supplier getSupplier()
		{
		    return mobj_Supplier;
		}
		
		//Close Dialog
		private void doClose(int retStatus)
		{
		    // The status is stored before hiding, because hiding a modal dialog lets the blocked
		    // caller continue and read it straight away.
		    returnStatus = retStatus;
		    setVisible(false);
		    dispose();
		}
		
		//Align the columns of the table
		private void columnAlignResults()
		{
		    // Columns 0, 2 and 3 are pinned by giving each the same width, min and max, which
		    // leaves column 1 (Name) to absorb the rest of the table width.
		    TableColumn column = null;
		   
		    //	Set size for first column
		    column = tblSupplier.getColumnModel().getColumn(0);
		    column.setWidth(75);
		    column.setMinWidth(75);
		    column.setMaxWidth(75);
		    
		    //  Set size for the third column
		    column = tblSupplier.getColumnModel().getColumn(2);
			column.setWidth(180);
			column.setMinWidth(180);
			column.setMaxWidth(180);
			
		    //  Set size for the fourth column
			column = tblSupplier.getColumnModel().getColumn(3);
			column.setWidth(180);
			column.setMinWidth(180);
			column.setMaxWidth(180);
		    
		    column = null;
		}
		
		public void searchSupplier(String as_Keyword)
		{
		    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    // This placeholder is replaced by the list that getSupplierSearchList returns.
		    java.util.List obj_Vector = new Vector();
		    // One array serves every row, since DefaultTableModel.addRow copies the values into a
		    // new row Vector; only the first four slots are filled, matching the table's columns.
		    Object arrSuppDetails[] = new Object[7];
		    
		    //	Clear outgoing table results
		    defModelSupplier.setRowCount(0); 
		    
		    //	Do the main search
		    try
		    {
		    	//	Use the Supplier.getSupplierSearchList method to obtain a list of SuppSrch objects
		    	obj_Vector =  Supplier.getSupplierSearchList(as_Keyword);
		       
		    	
		    	//	If no Suppliers found display message to user
		        if (obj_Vector.size() == 0)
		        {
		        	// An empty result leaves the table cleared and the dialog open.
		        	JOptionPane.showMessageDialog(this,"No Supplier found");
		        	// Selecting the text lets the user type a new keyword over the old one.
		        	txtSearch.selectAll();
		        }
		        //	If one supplier found close the dialog and return that supplier
		        else if(obj_Vector.size() == 1)
		        {
		        	SuppSrch obj_SuppList = new SuppSrch();
		        	obj_SuppList = (SuppSrch) obj_Vector.get(0);
		        	// The code is trimmed before the primary-key lookup, the same way the
		        	// multi-row path reads it back out of the table.
		        	String ls_SuppCode = obj_SuppList.getCode().trim();
		        	
		        	//	Get the supplier details
		            try
					{
		        		// On success this replaces the blank default; on JDataNotFoundException
		        		// the message is shown and mobj_Supplier keeps its previous value.
		        		Supplier obj_Supp = Supplier.findbyPK(ls_SuppCode);
					    mobj_Supplier = obj_Supp;
					    obj_Supp = null;
					}
					catch(JDataNotFoundException dce)
				    {
						JOptionPane.showMessageDialog(this,dce.getMessage());
					}
		        	// The dialog closes with RET_OK straight after the lookup attempt, so the user
		        	// never sees a one-row table.
		        	doClose(RET_OK);
		        }
		        //	If more than one supplier is found populate the table
		        else
		        {
		        	// Each SuppSrch becomes one table row in result order, with code, name and the
		        	// two address lines.
		        	for(int i = 0; i < obj_Vector.size(); i++)
		            {
		        		SuppSrch obj_SuppList = new SuppSrch();
			        	obj_SuppList = (SuppSrch) obj_Vector.get(i);
			        	 
		            	arrSuppDetails[0] = obj_SuppList.getCode();
		            	arrSuppDetails[1] = obj_SuppList.getName();
		                arrSuppDetails[2] = obj_SuppList.getAddress1();
		                arrSuppDetails[3] = obj_SuppList.getAddress2();
		                defModelSupplier.addRow(arrSuppDetails); 
		            }
		        }
		        
		        //	Get the amount of Suppliers found and show to user
		        Integer lI_TotalRecs = new Integer(defModelSupplier.getRowCount());
		        // The label shows the table's row count, so a search with no match shows 0.
		        lblTotalRows.setText(lI_TotalRecs.toString());
		        
		        //	Call the columnAlignResults() class method
		        columnAlignResults();    
		    }
		    catch (java.sql.SQLException e)
		    {
		        // The cursor is reset here because the return skips the reset at the end of the
		        // method.
		        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		        JOptionPane.showMessageDialog(this,"Cannot perform Supplier Search\n"+ e.getMessage());
		        return;
		    } 
		    // Reached after every path through the try block, including the single-match close.
		    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		 }
		
		//Returns the id for the column specified by @as_ColumnName.
		private int getColumnID(String as_ColumnName)
		{
		    // If no header matches, the result stays 0, which is the Code column in this table.
		    int li_SerialColumn = 0;
		    for (int i = 0; i < defModelSupplier.getColumnCount(); i++)      
		    {
		        // Header names are trimmed before comparison; the loop stops at the first match.
		        if(defModelSupplier.getColumnName(i).trim() == as_ColumnName)
		        {
		            li_SerialColumn = i;
		            break;
		        }   
		    }    
		    return li_SerialColumn;
		}


	private JPanel PanelButton;
	private JPanel PanelSearch;
	private JScrollPane ScrollPaneSupplier;
	private JButton cmdAccept;
	private JButton cmdCancel;
	private JButton cmdClearAll;
	private JButton cmdSearch;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel lblTotalRows;
	private JTable tblSupplier;
	private JTextField txtSearch;
		
	/**
	 * Builds the GridBagLayout: row 0 holds the search panel, rows 1 and 2 the total-rows label,
	 * row 3 the scrolling table and row 4 the Accept/Cancel panel.
	 */
	private void initComponents()
	{
		PanelSearch = new javax.swing.JPanel();
        txtSearch = new javax.swing.JTextField(); 
        jLabel1 = new javax.swing.JLabel(); 
        cmdSearch = new javax.swing.JButton();
        cmdClearAll = new javax.swing.JButton();  
        jLabel2 = new javax.swing.JLabel(); 
        lblTotalRows = new javax.swing.JLabel(); 
        ScrollPaneSupplier = new javax.swing.JScrollPane();
        tblSupplier = new javax.swing.JTable();
        PanelButton = new javax.swing.JPanel();
        cmdAccept = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // windowOpened is what runs the initial search; windowClosing routes the close box to
        // closeDialog.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        PanelSearch.setLayout(new java.awt.GridBagLayout());

        PanelSearch.setBorder(new javax.swing.border.TitledBorder(""));
        // Key presses in the search field are passed on so Enter can start a search.
        txtSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSearchKeyPressed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 256;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 0, 0);
        PanelSearch.add(txtSearch, gridBagConstraints1);

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel1.setText("Name :");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 10;
        gridBagConstraints1.ipady = 4;
        gridBagConstraints1.insets = new java.awt.Insets(10, 30, 0, 0);
        PanelSearch.add(jLabel1, gridBagConstraints1);

        cmdSearch.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdSearch.setText("Search");
        cmdSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 17;
        gridBagConstraints1.ipady = -6;
        gridBagConstraints1.insets = new java.awt.Insets(10, 60, 0, 0);
        PanelSearch.add(cmdSearch, gridBagConstraints1);

        cmdClearAll.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdClearAll.setText("Clear All");
        cmdClearAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdClearAllActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipady = -6;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 0, 0);
        PanelSearch.add(cmdClearAll, gridBagConstraints1);

        // The search panel spans three grid columns across the top row.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 80;
        gridBagConstraints1.ipady = 10;
        gridBagConstraints1.insets = new java.awt.Insets(20, 10, 0, 0);
        getContentPane().add(PanelSearch, gridBagConstraints1);

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Total Rows :");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 0, 0);
        getContentPane().add(jLabel2, gridBagConstraints1);

        lblTotalRows.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTotalRows.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // The count label spans two grid rows.
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 38;
        gridBagConstraints1.ipady = 18;
        gridBagConstraints1.insets = new java.awt.Insets(10, 12, 0, 0);
        getContentPane().add(lblTotalRows, gridBagConstraints1);

        // The header names set here are the ones getColumnID compares against, so renaming "Code"
        // changes which column setSupplier reads.
        tblSupplier.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Code", "Name", "Address1", "Address2"
            }
        ) {
            // One flag per column, indexed by isCellEditable; all false keeps the table read-only,
            // so double-clicks select instead of starting an edit.
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Clicks are handed on so that a double-click can choose a supplier.
        tblSupplier.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblSupplierMouseClicked(evt);
            }
        });

        ScrollPaneSupplier.setViewportView(tblSupplier);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 217;
        // The negative internal padding lowers the scroll pane's preferred height below its
        // default, and weighty 1.0 gives this row any extra vertical space when the dialog grows.
        gridBagConstraints1.ipady = -239;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(13, 10, 0, 0);
        getContentPane().add(ScrollPaneSupplier, gridBagConstraints1);

        PanelButton.setLayout(new java.awt.GridBagLayout());

        PanelButton.setBorder(new javax.swing.border.TitledBorder(""));
        cmdAccept.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdAccept.setText("Accept");
        cmdAccept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAcceptActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 0, 25);
        PanelButton.add(cmdAccept, gridBagConstraints1);

        cmdCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 25, 0, 0);
        PanelButton.add(cmdCancel, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 237;
        gridBagConstraints1.ipady = 14;
        gridBagConstraints1.insets = new java.awt.Insets(17, 10, 0, 0);
        getContentPane().add(PanelButton, gridBagConstraints1);

        // pack sizes the dialog to the preferred sizes set above.
        pack();
	}
	//Event	handlers
	private void formWindowOpened(java.awt.event.WindowEvent evt)
	{
		 // A null or blank value skips the automatic search; the untrimmed text is what gets
		 // searched.
		 if(thisInitialSearchWords != null && thisInitialSearchWords.trim().length() > 0){
				txtSearch.setText(thisInitialSearchWords);
				searchSupplier(thisInitialSearchWords);
			}
	}//end formWindowOpened
	
	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
		
	   // Cancel leaves mobj_Supplier untouched and records RET_CANCEL.
	   doClose(RET_CANCEL);
	}
	
	private void cmdAcceptActionPerformed(java.awt.event.ActionEvent evt) {
		
	   // Accept and double-click share setSupplier, so both need a selected row.
	   setSupplier();
	}//end cmdAcceptActionPerformed
	
	private void tblSupplierMouseClicked(java.awt.event.MouseEvent evt) {
		  
	    // A single click only selects the row; two clicks act like Accept.
	    if (evt.getClickCount() == 2) 
	    {
	        setSupplier();
	    }    
	}
	   
	/**
	 * Only the table rows are cleared; the search text and the total-rows label keep their values.
	 */
	private void cmdClearAllActionPerformed(java.awt.event.ActionEvent evt) {
		   
	   //	Clear the whole table
	   defModelSupplier.setRowCount(0);
	}
	
	private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt)
	{
		//Gets called when cmdsearch(search) is clicked.
	    StringBuffer ls_Buffer = new StringBuffer(txtSearch.getText().trim());
	    // Trimming first means a field of only spaces counts as empty and starts no search.
	    if(ls_Buffer.length() == 0)
	    {
	    	JOptionPane.showMessageDialog(this,"Please enter a search criteria");
	       	txtSearch.requestFocus();
	       	return;
	    }
	    // The trimmed text is what gets searched.
	    searchSupplier(ls_Buffer.toString());
	    ls_Buffer = null;
	 }
	
	//Searches when Enter is pressed in the search field
	private void txtSearchKeyPressed(java.awt.event.KeyEvent evt)
	{
		   // Every key other than Enter is ignored here.
		   if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		   {
		        StringBuffer ls_Buffer = new StringBuffer(txtSearch.getText().trim());
		        if(ls_Buffer.length() == 0)
		        {
		        	JOptionPane.showMessageDialog(this, "Please enter search criteria");
		            txtSearch.requestFocus();
		            return;
		        }
		        searchSupplier(ls_Buffer.toString());
		        ls_Buffer = null;
		   }	
	}
	
	/**
	 * Hides without touching returnStatus, so a close-box exit reports RET_CANCEL.
	 */
	private void closeDialog(java.awt.event.WindowEvent evt)
	{
		setVisible(false);
	    dispose();
	}
	
	private void setSupplier()
	{
		// With an empty table, Accept does nothing and the dialog stays open.
		if(defModelSupplier.getRowCount() != 0)
		{
			// -1 means no row is selected, so the user is asked to pick one and the dialog stays
			// open.
			int li_RowSelected = tblSupplier.getSelectedRow();
		    if(li_RowSelected == -1)
		    {
		    	JOptionPane.showMessageDialog(this, "Please select a row from the list.");
		        tblSupplier.requestFocus();    
		        return;
		    }
		    
		    //	Get selected table column ID
		    Integer lI_AccountCodeColumn = new Integer(getColumnID("Code"));
		    // The code is read from the column found by the header name "Code", then used as the
		    // findbyPK key.
		    String ls_SuppCode = defModelSupplier.getValueAt(li_RowSelected,lI_AccountCodeColumn).toString();
		    
		    //	Get the supplier details
		    try
			{
		    	// As in the single-match path, a not-found error is shown, and the dialog still
		    	// closes with RET_OK.
		    	Supplier obj_Supp = Supplier.findbyPK(ls_SuppCode);
			    mobj_Supplier = obj_Supp;
			    obj_Supp = null;
			}
			catch(JDataNotFoundException dce)
		    {
				JOptionPane.showMessageDialog(this,dce.getMessage());
			}
		    doClose(RET_OK);
		}
	}
	
//	End of Event Handlers
	
		/**
	    * @param args the command line arguments
	    */
		public static void main(String args[])
		{
		    // A test launch with a throwaway parent frame; because the dialog is modal, show()
		    // blocks until it closes.
		    new frmSupplierSearch(new JFrame(), true).show();
		}
			
}
