/*
 * A modal picker that lists the sites of one customer. The constructor stores the customer code
 * and depot, then loads CustSite.LoadCustomerSites into a read-only table of site number and name.
 * Accept or a double-click copies the selected row's number and trimmed name into fields and
 * closes with RET_OK. The caller then reads getReturnStatus, getSiteNumber and getSiteDescription.
 * getCustomerSite returns the CustSite made in setDefaults, which selecting a row does not
 * replace.
 */
package ie.galrirel.WorkShopUI;

import java.awt.Cursor;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class frmCustomerSites extends javax.swing.JDialog 
{
	
	//Return Codes
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Only setCustomerSite sets RET_OK; Cancel and the window's close button leave RET_CANCEL.
	 */
	private int returnStatus = RET_CANCEL;

	
	//Table Models
	private DefaultTableModel defModelCustomerSites;

	//Main Module Objects	
	private ie.galrirel.hire.CustSite mobj_CustSite;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel PanelButton;
	private javax.swing.JTable tblCustomerSites;
	private javax.swing.JButton cmdAccept;
	private javax.swing.JScrollPane ScrollPaneCustomerSites;
	private javax.swing.JButton cmdCancel;

	
	private String ms_CustCode = "";
	private int mi_Depot;
	
	/**
	 * Both stay "" and 0 until a row is accepted, so the caller should check getReturnStatus
	 * before trusting them.
	 */
	private String ms_SiteDescription = "";
	private int mi_SiteNumber;
	
	
    /**
     * Code and depot must be assigned before searchCustomerSites, which reads them. Because
     * loading runs in the constructor, a load error message appears before the dialog is shown.
     */
    public frmCustomerSites(java.awt.Frame parent, boolean modal, String p_Code, int p_Depot) 
    {
        super(parent, modal);
        initComponents();
        this.setBounds(100, 100, getWidth(), getHeight());
        this.pack();
        this.setDefaults();
        ms_CustCode = p_Code;
        mi_Depot = p_Depot;
        defModelCustomerSites = (DefaultTableModel) tblCustomerSites.getModel();
        this.searchCustomerSites();
    }
    
    private void setDefaults()
    {
        mobj_CustSite = new ie.galrirel.hire.CustSite();	
    }

    public int getReturnStatus()
    {
        return returnStatus;
    }
    
    public ie.galrirel.hire.CustSite getCustomerSite()
    {
    	return mobj_CustSite;
    }
    
   	public String getSiteDescription()
	{
		return ms_SiteDescription;
	}
  
  	public int getSiteNumber()
  	{
  		return mi_SiteNumber;
	}
  
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    private void initComponents() 
    {//GEN-BEGIN:initComponents

        PanelButton = new javax.swing.JPanel();
        cmdAccept = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        ScrollPaneCustomerSites = new javax.swing.JScrollPane();
        tblCustomerSites = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();

        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Customer Sites");
        // Forces the dialog modal whatever the constructor was passed, and fixes its size.
        setModal(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        PanelButton.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelButton.setBorder(new javax.swing.border.TitledBorder(""));
        cmdAccept.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdAccept.setText("Accept");
        cmdAccept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAcceptActionPerformed(evt);
            }
        });

        PanelButton.add(cmdAccept, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 10, -1, -1));

        cmdCancel.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        PanelButton.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 10, -1, -1));

        getContentPane().add(PanelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, 480, 50));

        tblCustomerSites.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Site Number", "Name"
            }
        ) {
            // Both columns refuse edits, so the table only serves for selection.
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblCustomerSites.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblCustomerSitesMouseClicked(evt);
            }
        });

        ScrollPaneCustomerSites.setViewportView(tblCustomerSites);

        getContentPane().add(ScrollPaneCustomerSites, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 480, 180));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 30, -1, 240));

        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 270, 480, 10));

        pack();
    }//GEN-END:initComponents

    private void tblCustomerSitesMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblCustomerSitesMouseClicked
    {//GEN-HEADEREND:event_tblCustomerSitesMouseClicked
        if (evt.getClickCount() == 2)
			setCustomerSite();
    }//GEN-LAST:event_tblCustomerSitesMouseClicked

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_cmdCancelActionPerformed
    {//GEN-HEADEREND:event_cmdCancelActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdAcceptActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_cmdAcceptActionPerformed
    {//GEN-HEADEREND:event_cmdAcceptActionPerformed
        setCustomerSite();
    }//GEN-LAST:event_cmdAcceptActionPerformed
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) //GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog	

	/**
	 * An empty table does nothing. The site number is read back from the cell's text, for example
	 * Integer 7 gives "7" and then 7. The name is trimmed before it is stored.
	 */
	private void setCustomerSite()
	{
		if (tblCustomerSites.getRowCount() != 0)
		{
			int i_Row = tblCustomerSites.getSelectedRow();
			if (i_Row == -1)
			{
				JOptionPane.showMessageDialog(this, "Please select a site from the list");
				tblCustomerSites.requestFocus();
				return;
			}
			
			int li_SiteNumID = this.getColumnID("Site Number");
			int li_DescrID = this.getColumnID("Name");
			
			mi_SiteNumber = new Integer( defModelCustomerSites.getValueAt(i_Row, li_SiteNumID).toString() ).intValue();
			ms_SiteDescription = defModelCustomerSites.getValueAt(i_Row, li_DescrID).toString().trim();

			doClose(RET_OK);			
		}
	}
	
	/**
	 * Clears the table and adds one row per site returned for ms_CustCode and mi_Depot.
	 */
	private void searchCustomerSites()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		java.util.List l_Sites = new java.util.Vector();
		
		// oRow is reused for each site; addRow copies its values, so earlier rows keep their own
		// data.
		Object[] oRow = new Object[2];
		
		defModelCustomerSites.setRowCount(0);
				
		try 
		{
			l_Sites = ie.galrirel.hire.CustSite.LoadCustomerSites(ms_CustCode, mi_Depot);
			for (int i = 0; i < l_Sites.size(); i++)
			{
				ie.galrirel.hire.CustSite c_Site = new ie.galrirel.hire.CustSite();
				c_Site = (ie.galrirel.hire.CustSite)l_Sites.get(i);
		
				oRow[0] = new Integer(c_Site.getInt("site"));
				// A site whose description column is null is shown with an empty name instead of
				// failing on trim.
				if (c_Site.getColumn("description") != null)
					oRow[1] = c_Site.getString("description").trim();
				else
					oRow[1] = "";
	
				defModelCustomerSites.addRow(oRow);
				c_Site = null;
			}
				
		} catch (java.sql.SQLException e)
		{
				// A database error shows the message and returns, leaving the table empty or
				// partly filled.
				JOptionPane.showMessageDialog(this, "Cannot Load Customer Sites.\n" + e.getMessage());
				return;
		}
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	
	}	
	
	/**
	 * Same lookup as in the search dialog: the first column whose trimmed header is the same
	 * string as the argument, otherwise 0.
	 */
	private int getColumnID(String pS_ColDescr)
	{
		int i_ColID = 0;
		for (int i = 0; i < defModelCustomerSites.getColumnCount(); i++)
		{	
			if (defModelCustomerSites.getColumnName(i).trim() == pS_ColDescr)
			{
				i_ColID = i;
				break;
			}
		}
		return i_ColID;
	}

    /**
     * Standalone run with an empty customer code and depot 0.
     */
    public static void main(String args[]) 
	{
        new frmCustomerSites(new javax.swing.JFrame(), true, "", 0).show();
    }
    
}
