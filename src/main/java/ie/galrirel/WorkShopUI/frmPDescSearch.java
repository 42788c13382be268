/*
 * Shows a modal dialog where the user searches plant records by description text and picks one
 * row. Search text goes to PDesc.getPDescCommaSeperatedList for a list of plant codes. That list
 * is built into a query joining pdesc and singles, limited to the logged-in depot.
 * setPDescTableData runs the query and fills an eight-column table, looking up each row's depot
 * name and, for status 2, its customer and site. Accept or a double-click copies the selected
 * row's plant code, number and description into fields that the caller reads through the getters
 * after the dialog closes, then checks getReturnStatus.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.hire.PDesc;
import ie.galrirel.hire.PlantStatusType;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class frmPDescSearch extends javax.swing.JDialog  
{
    public final static int RET_CANCEL = 0;
    public final static int RET_OK = 1;

    /**
     * Starts as RET_CANCEL, so closing through the window or Cancel reports cancel; only the
     * Accept and double-click paths store RET_OK.
     */
    private int returnStatus = RET_CANCEL;
	/**
	 * These three hold the chosen row's values, set only by selectPlant; they stay null until a
	 * row has been accepted.
	 */
	private String ms_PDesc;
	private String ms_PlantNumber;
	private String ms_PlantDescription1;
    /**
     * Holds the table's live model; clearPDescTable and setPDescTableData add and remove rows
     * through this reference, so it must be the same object the table displays.
     */
    private DefaultTableModel defModelPDesc;
	
	private boolean mb_PDescSearch;
	
    /**
     * Creates new form frmPDescSearch
     */
    public frmPDescSearch(java.awt.Frame parent, boolean modal) 
    {	
        super(parent, modal);
        initComponents();
		mb_PDescSearch = false;
	    // Must follow initComponents, because tblPDesc and its model are only created there.
	    defModelPDesc = (DefaultTableModel)tblPDesc.getModel();
    }

    /**
	  * Creates new form frmPDescSearch to show a plant decription list based on PDESC passed.
	  */
    public frmPDescSearch(java.awt.Frame parent, boolean modal, String description) 
    {	
        super(parent, modal);
        initComponents();
		mb_PDescSearch = true;
	    defModelPDesc = (DefaultTableModel)tblPDesc.getModel();
        // The query runs inside the constructor, so the table is already filled when the caller
        // makes the dialog visible.
        SearchPlantDescriptionByPDesc(description);
    }

	/**
	  * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	  */
    public int getReturnStatus() 
    {
        return returnStatus;
    }

	/**
	 * Method getPDesc to retrieve PDESC selected.
	 */
	public String getPDesc()
	{
		return ms_PDesc;
	}
	
	/**
	 * Method getPlantNumber to retrieve PlantNumber selected.
	 */
	public String getPlantNumber()
	{
		return ms_PlantNumber;
	}
	
	/**
	 * Method getPlantDescription1 to retrieve Description 1/ plant description.
	 */
	public String getPlantDescription1()
	{
		return ms_PlantDescription1;
	}
	
    private void doClose( int retStatus )
    {
        // The status is stored before hiding; for a modal dialog, setVisible(false) lets the
        // blocked caller continue, and it can then read getReturnStatus straight away.
        returnStatus = retStatus;
        setVisible( false );
        dispose();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        ScrollPanelPDesc = new JScrollPane();
        tblPDesc = new JTable();
        PanelSearch = new JPanel();
        txtDescription = new JTextField();
        jLabel1 = new JLabel();
        cmdSearch = new JButton();
        cmdClearAll = new JButton();
        PanelButton = new JPanel();
        cmdAccept = new JButton();
        cmdCancel = new JButton();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        lblTotalRows = new JLabel();

        getContentPane().setLayout(new AbsoluteLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Search Plant");
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        // The eight columns are in a fixed order; setPDescTableData fills a String[8] by index 0
        // to 7 in this same order, so adding or reordering a column means changing both places.
        tblPDesc.setModel(new DefaultTableModel(
            new Object [][]
            {

            },
            new String []
            {
                "Description", "Plant Code", "Plant Number", "Serial No", "Status", "Location", "Customer", "Site"
            }
        )
        {
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, false, false, false, false
            };

            // Every entry in canEdit is false, so no cell can be edited; the array is indexed by
            // column and must keep one entry per column.
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        tblPDesc.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblPDescMouseClicked(evt);
            }
        });

        ScrollPanelPDesc.setViewportView(tblPDesc);

        getContentPane().add(ScrollPanelPDesc, new AbsoluteConstraints(10, 100, 770, 190));

        PanelSearch.setLayout(new AbsoluteLayout());

        PanelSearch.setBorder(new TitledBorder(""));
        txtDescription.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtDescriptionKeyPressed(evt);
            }
        });

        PanelSearch.add(txtDescription, new AbsoluteConstraints(160, 10, 240, 20));

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel1.setText("Description :");
        PanelSearch.add(jLabel1, new AbsoluteConstraints(60, 10, 90, 20));

        cmdSearch.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdSearch.setText("Search");
        cmdSearch.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdSearchActionPerformed(evt);
            }
        });

        PanelSearch.add(cmdSearch, new AbsoluteConstraints(440, 10, 90, 20));

        cmdClearAll.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdClearAll.setText("Clear All");
        cmdClearAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdClearAllActionPerformed(evt);
            }
        });

        // A width or height of -1 in AbsoluteConstraints makes the component use its preferred
        // size.
        PanelSearch.add(cmdClearAll, new AbsoluteConstraints(550, 10, -1, 20));

        getContentPane().add(PanelSearch, new AbsoluteConstraints(10, 20, 770, 40));

        PanelButton.setLayout(new AbsoluteLayout());

        PanelButton.setBorder(new TitledBorder(""));
        cmdAccept.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdAccept.setText("Accept");
        cmdAccept.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdAcceptActionPerformed(evt);
            }
        });

        PanelButton.add(cmdAccept, new AbsoluteConstraints(270, 10, -1, -1));

        cmdCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        });

        PanelButton.add(cmdCancel, new AbsoluteConstraints(440, 10, -1, -1));

        getContentPane().add(PanelButton, new AbsoluteConstraints(10, 300, 770, 50));

        getContentPane().add(jPanel1, new AbsoluteConstraints(790, 20, 10, 330));

        getContentPane().add(jPanel2, new AbsoluteConstraints(10, 360, 770, 10));

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Total Rows :");
        getContentPane().add(jLabel2, new AbsoluteConstraints(10, 70, -1, -1));

        lblTotalRows.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTotalRows.setBorder(new LineBorder(new java.awt.Color(0, 0, 0)));
        getContentPane().add(lblTotalRows, new AbsoluteConstraints(90, 70, 40, 20));

        pack();
    }

	/**
	 * Method cmdClearAllActionPerformed for the clear all button.
	 * clears grid on action
	 */
	private void cmdClearAllActionPerformed(ActionEvent evt)
	{
		clearPDescTable();
	}
	
	/**
	 * Method tblPDescMouseClicked on tblPDesc.
	 * Double click on a row selects the plant and closes the dialog
	 */
	private void tblPDescMouseClicked(MouseEvent evt)
	{
		// A single click only moves the selection; the second click of a double-click selects the
		// plant and closes with RET_OK.
		if (evt.getClickCount() == 2)
		{
			selectPlant();	
			doClose( RET_OK );
        }
	}
	
	/**
	 * Method cmdAcceptActionPerformed for the accept button.
	 * selects the plant from the grid and closes the dialog
	 */
	private void cmdAcceptActionPerformed(ActionEvent evt)
	{
        // With no row selected, Accept does nothing and the dialog stays open.
        if (tblPDesc.getSelectedRowCount() != 0)
		{
			selectPlant();
            doClose( RET_OK );
		}    
	}

    /**
	 * Method cmdSearchActionPerformed for the search button.
	 */
	private void cmdSearchActionPerformed(ActionEvent evt) 
	{
		// Trimming makes input of only spaces count as empty, so SearchPlantDescription shows its
		// prompt instead of running a query.
		SearchPlantDescription(txtDescription.getText().trim());
	}	
	
	/**
	 * Method cmdCancelActionPerformed for the cancel button.
	 */
	private void cmdCancelActionPerformed(ActionEvent evt) 
	{
		doClose( RET_CANCEL );
	}
	
	/**
	 * Method txtDescriptionKeyPressed for the description text field.
	 * Pressing enter in the text field runs the search
	 */
	private void txtDescriptionKeyPressed(KeyEvent evt) 
	{
        if ( evt.getKeyCode() == KeyEvent.VK_ENTER )
		{
			SearchPlantDescription(txtDescription.getText().trim());
		}	
	}
	
	/** 
	 * Closes the dialog 
	 */
	private void closeDialog( java.awt.event.WindowEvent evt ) 
	{
		// returnStatus is left as it was, so closing the window this way reports RET_CANCEL unless
		// a status was stored before.
		setVisible( false );
		dispose();
	}
	
	/**
	 * Method setPDescTableModel.
	 * Sets the table model for plant description list.
	 * Table model holds list of required columns.
	 */
	private void setPDescTableModel()
	{
	   	defModelPDesc = new DefaultTableModel();
		defModelPDesc.addColumn("Description 1");
	   	defModelPDesc.addColumn("Plant Code");
		defModelPDesc.addColumn("Plant Number");
		defModelPDesc.addColumn("Serial No");
		defModelPDesc.addColumn("Status");
	   	defModelPDesc.addColumn("Location");
		defModelPDesc.addColumn("Customer");
		defModelPDesc.addColumn("Site");
		
	   	tblPDesc.setModel (defModelPDesc);
	}

	/**
	* Method clearPDescTable..
	* clears the plant description list data from table
	*/
	private void clearPDescTable()
	{
		// setRowCount(0) removes every row but keeps the columns; the count label is then
		// refreshed to 0.
		defModelPDesc.setRowCount(0);
		updateTotalRows();
	}

	/**
	* Method updateTotalRows..
	* Updates the total no. of plant description rows in the plant description list
	*/
	private void updateTotalRows()
	{
		// Counts the rows the table currently shows, which is also the number of plants loaded by
		// the last search.
		Integer iNoOfRows = new Integer(tblPDesc.getRowCount());
		lblTotalRows.setText(iNoOfRows.toString());
	}

	/**
	 * Method setPDescTableData.
	 * Populates the table with the given values.
	 */
    private void setPDescTableData(String sPDescList)
    {
    	// The whole query text comes from the caller and is run on a new connection from
    	// ConnectDB.
    	String sSQL= "";
    	sSQL = sPDescList;
    	try
    	{
			ConnectDB connectDB = new ConnectDB();
			Connection connection = connectDB.getConnection();
			Statement statement = connection.createStatement();
    		statement.executeQuery(sSQL);
			ResultSet rstPDescList = statement.getResultSet();
			String[] PDescListRow =  new String [8];
			// The old rows are cleared only after the main query has run, so a query that throws
			// leaves the previous results on screen.
			clearPDescTable();
			
			String sPlantNumber = "";
			Integer iStatus = new Integer(0);
			Statement st2 = null;
			while(rstPDescList.next())
			{
				PDescListRow = new String [8];
				// These are reset for every row, so the plant number and status of one row can't
				// carry over into the next row's hire lookup.
				sPlantNumber = "";
				iStatus = new Integer(0);
				//Populate plant description list row data
				PDescListRow[0] = rstPDescList.getString("desc1").trim();
				String sPlantCode = rstPDescList.getString("cod").trim();
				PDescListRow[1] = sPlantCode;
				// When plant_number, serial_no or stat is null in the database, that array slot
				// stays null.
				if(rstPDescList.getObject("plant_number") != null)
				{
					sPlantNumber =  rstPDescList.getString("plant_number").trim();
					PDescListRow[2] = sPlantNumber;
				}
				
				if(rstPDescList.getObject("serial_no") != null)
				{
					PDescListRow[3] =  rstPDescList.getString("serial_no").trim();
				}
				if(rstPDescList.getObject("stat") != null)
				{
					// When stat is null, iStatus stays 0, which skips the customer lookup below;
					// otherwise PlantStatusType.lookupDescription turns the number into the text
					// shown.
					iStatus = new Integer(rstPDescList.getInt("stat"));
					PDescListRow[4] = PlantStatusType.lookupDescription(iStatus);
				}
				
				//List the location for the plant passed 
				if(rstPDescList.getObject("location") != null)
				{
					Integer iDepotCode = new Integer(rstPDescList.getInt("location"));
					// The depot code is read as an int and joined into the query text; only the
					// first matching depot row is read.
					String sSQLDepot = "Select * from depot where cod = " + iDepotCode.intValue() ;
					st2 = connection.createStatement();
					st2.executeQuery(sSQLDepot);
					ResultSet rstDepots = st2.getResultSet();
					// If no depot matches, reading descr raises an SQLException; this ends the
					// whole load in the catch block, and the rows added so far stay.
					rstDepots.next();
					PDescListRow[5] =  rstDepots.getString("descr").trim();
					st2 = null;
					rstDepots = null;
				}
				else
					PDescListRow[5] = "";
					
				//if status is HIRE - list the customer and their site for the plant passed
				if(iStatus.intValue() == 2)
				{
					String sSQLHire =  "Select a.nam  as custname , a.depot as custdepot , a.cod as custcode , d.site as custsite from " ;
					sSQLHire += "cust a , chdetail c , chead d ";
					sSQLHire += "where c.contract = d.contract  and c.location = d.location ";
					sSQLHire += "and c.pdesc = ? ";
					sSQLHire += "and c.reg = ? ";
					sSQLHire += " and a.cod = d.cust and a.depot = d.depot " ;
					
					// The customer query joins cust, chdetail and chead on the plant code and
					// plant number through bound parameters, and only its first result row is
					// used.
					PreparedStatement psHire = connection.prepareStatement(sSQLHire);
					psHire.setString(1, sPlantCode);
					psHire.setString(2, sPlantNumber);
					ResultSet rstCustomerDetails = psHire.executeQuery();
					rstCustomerDetails.next();
					if(rstCustomerDetails.getObject("custname") != null)
					{
						PDescListRow[6] = rstCustomerDetails.getString("custname").trim();
					}
					else
						PDescListRow[6] = "";
					if(rstCustomerDetails.getObject("custsite") != null)
					{
						// A site value of 0 is shown as "N/A"; any other value is looked up in
						// custsite by site number, customer code and customer depot taken from the
						// hire row.
						if(rstCustomerDetails.getInt("custsite") == 0)
							PDescListRow[7] = "N/A";
						else
						{
							String sSQLSite = "";
							sSQLSite = "Select * from custsite where site = ?" ;
							sSQLSite += " and cust = ?";
							sSQLSite += " and depot = ?" ;
							PreparedStatement psSite = connection.prepareStatement(sSQLSite);
							psSite.setInt(1, rstCustomerDetails.getInt("custsite"));
							psSite.setString(2, rstCustomerDetails.getString("custcode"));
							psSite.setInt(3, rstCustomerDetails.getInt("custdepot"));
							ResultSet rstCustSite = psSite.executeQuery();
							rstCustSite.next();
							PDescListRow[7] =  rstCustSite.getString("description").trim();
							st2 = null;
							rstCustSite = null;
						}
					}
					else
						PDescListRow[7] = "";
					st2 = null;
					rstCustomerDetails = null;
				}
				else
				{
					PDescListRow[6] = "";
					PDescListRow[7] = "";
				}

				// The label is updated after every added row, so it shows the count reached so far
				// even when a later row fails.
				defModelPDesc.addRow(PDescListRow);
				updateTotalRows();
			}
      	}
   		catch (SQLException e) 
   		{
   			// Any SQL failure in the loop or in the lookups ends up here and shows one message
   			// containing the driver's text.
   			JOptionPane.showMessageDialog(this, "Error loading plant list: " + e.getMessage());
   		}		
    }


	/**
	 * Method SearchPlantDescription
	 * Searches plant description for the criteria passed and populates the list
	 */ 
	private void SearchPlantDescription(String sSearchCriteria)
	{
    	String sSQL = "";
    	// Checks for an empty string; the callers pass trimmed text, so blank input reaches this
    	// branch.
    	if(((new StringBuffer(sSearchCriteria)).length()) == 0)
    	{
    		JOptionPane.showMessageDialog(this,"Please enter search criteria");
    		txtDescription.requestFocus();
    	}
    	else
    	{
    		//Get a comma seperated list of Plant Codes that are matched with particular search criteria
    		String sPlantCodeList = PDesc.getPDescCommaSeperatedList(sSearchCriteria);
    		// An empty code list means nothing matched, so no query runs and the table keeps
    		// whatever it showed before.
    		if((new StringBuffer(sPlantCodeList.trim())).length() == 0)
    		{
    			JOptionPane.showMessageDialog(this,"No Data found for the search criteria.");
    			txtDescription.requestFocus();
    		}
    		else
    		{
        		sSQL = "Select a.* , b.cod as plant_number , b.serial_no , b.location , b.stat ";
				sSQL += "from pdesc a , singles b where a.cod = b.pdesc and ";
				// Only plants whose location is the logged-in depot are listed, sorted by the
				// desc1 description.
				sSQL += "b.location = " + SystemInfo.DEPOT_LOGGED_IN + " and " ;
				// The code list is placed as-is inside IN (...), so its items must already be
				// written as SQL values.
				sSQL = sSQL + "a.cod in("+sPlantCodeList + ") " + "order by a.desc1" ;
		    	setPDescTableData(sSQL);
    		}	
		}
	}

	/**
	 * Method SearchPlantDescriptionByPDesc
	 * Searches plant description by given PlantCode  and populates the list
	 */ 
	private void SearchPlantDescriptionByPDesc(String sPDesc)
	{
    	String sSQL = "";
		// Single quotes are doubled and the value is wrapped in quotes, so O'Brien becomes
		// 'O''Brien'; a null argument becomes the text "null" through String.valueOf.
		sPDesc = "'" + String.valueOf(sPDesc).replace("'", "''") + "'";
       	sSQL = "Select a.* , b.cod as plant_number , b.serial_no , b.location , b.stat ";
		sSQL += "from pdesc a , singles b where a.cod = b.pdesc and ";
		sSQL += "b.location = " + SystemInfo.DEPOT_LOGGED_IN + " and " ;
    	// This builds the same query as SearchPlantDescription, but with one code in the IN list
    	// instead of a list from PDesc.
    	sSQL = sSQL + "a.cod in(" + sPDesc + ") " + "order by a.desc1" ;
    	setPDescTableData(sSQL);
	}

	/**
	 * Method getPDescTableColumnID.
	 * Gets the ID of the column passed
	 */ 
	private int getPDescTableColumnID(String sColumn)
	{
		// If no column name matches, 0 is returned, so the value is then read from the first
		// column.
		int iCol = 0;
		for(int i = 0; i < tblPDesc.getColumnCount(); i++)
		{
			if(tblPDesc.getColumnName(i).trim() == sColumn)
			{
				iCol = i;
				break;
			}
		}
		return iCol;
	}

	
	/**
	 * Method selectPlant.
	 * Sets the selected plant info.
	 */ 
	private void selectPlant()
	{
		Integer iRow = new Integer(tblPDesc.getSelectedRow());
        // getSelectedRow returns -1 when nothing is selected; in that case the stored values are
        // left unchanged.
        if(iRow.intValue() != -1 )       
		{
    		int iCol;
    		iCol = getPDescTableColumnID("Plant Code");
    		// Each value is read by a column index from getPDescTableColumnID rather than a fixed
    		// index, then converted to text and trimmed.
    		ms_PDesc = tblPDesc.getValueAt(iRow.intValue(),iCol).toString().trim();
    		iCol = getPDescTableColumnID("Plant Number");
    		ms_PlantNumber =  tblPDesc.getValueAt(iRow.intValue(),iCol).toString().trim();
			iCol = getPDescTableColumnID("Description 1");
			ms_PlantDescription1 =  tblPDesc.getValueAt(iRow.intValue(),iCol).toString().trim();
		}
	}
        // Variables declaration - do not modify
    private JPanel PanelButton;
    private JPanel PanelSearch;
    private JScrollPane ScrollPanelPDesc;
    private JButton cmdAccept;
    private JButton cmdCancel;
    private JButton cmdClearAll;
    private JButton cmdSearch;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblTotalRows;
    private JTable tblPDesc;
    private JTextField txtDescription;
    // End of variables declaration

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) 
    {
		// Passing "" makes the constructor run the by-code query with an empty code before the
		// dialog is shown.
		new frmPDescSearch(new javax.swing.JFrame(), true, "").show();
    }
}
