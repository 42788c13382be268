/*
 * Fills a stock status table in an internal frame for every department code between two numbers
 * the user types. The Show Results button, clicked or given Enter, runs ShowReport, which parses
 * both fields as integers and hands them to DisplayData. DisplayData replaces the table model
 * through ClearTableData and looks up each department in the inclusive range. It then walks each
 * department's groups, their products and each product's types, adding one ten-column row per
 * product type. The number of rows ends up in the Results label.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class jifEnquiryStockStatus extends JInternalFrame {
    /**
     * Replaced by a new model on each ClearTableData call, so rows never carry over from an
     * earlier report.
     */
    protected DefaultTableModel dtm;
    private JPanel jPanel1;
    private JLabel lbl_DeptStart;
    private JScrollPane jScrollPane1;
    private JButton but_ShowReport;
    private JTextField txt_DStart;
    private JTextField txt_DFinish;
    private JLabel lbl_ResultsLabel;
    private JLabel lbl_Result;
    private JTable tbl_Display;
    private JLabel lbl_Stop;
    private JLabel lbl_DeptFinish;

    /** Creates new form jifEnquiryStockStatus */
    public jifEnquiryStockStatus() {
	initComponents();
	// Swaps the placeholder four-column model from initComponents for the ten report columns
	// straight away.
	ClearTableData();
    }
    
    /**
    *	Method to Clear the Display of all previous Results.
    */
    private void ClearTableData()
    {
	// A new model is built rather than clearing rows, because the designer model has different
	// columns; the order of the addColumn calls fixes the indexes that DisplayData fills as
	// stockLine[0] to stockLine[9].
	dtm = new DefaultTableModel();
	
	dtm.addColumn("Dept");
        dtm.addColumn("Dept Description");
	dtm.addColumn("Dept Group");
        dtm.addColumn("Dept Group Description");
	dtm.addColumn("Product");
	dtm.addColumn("Product Description");
	dtm.addColumn("Product Type");
        dtm.addColumn("Product Type Description");
	dtm.addColumn("Quantity");
	dtm.addColumn("Value");
	
	tbl_Display.setModel(dtm);
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        tbl_Display = new JTable();
        lbl_Stop = new JLabel();
        jPanel1 = new JPanel();
        txt_DStart = new JTextField();
        lbl_DeptStart = new JLabel();
        lbl_DeptFinish = new JLabel();
        txt_DFinish = new JTextField();
        but_ShowReport = new JButton();
        lbl_ResultsLabel = new JLabel();
        lbl_Result = new JLabel();

        getContentPane().setLayout(new AbsoluteLayout());

        setClosable(true);
        setTitle("Enquiry - Stock Status");
        tbl_Display.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tbl_Display);

        getContentPane().add(jScrollPane1, new AbsoluteConstraints(10, 100, 600, 240));

        lbl_Stop.setText("       ");
        getContentPane().add(lbl_Stop, new AbsoluteConstraints(600, 350, -1, -1));

        jPanel1.setLayout(new AbsoluteLayout());

        jPanel1.setBorder(new BevelBorder(BevelBorder.RAISED));
        jPanel1.add(txt_DStart, new AbsoluteConstraints(80, 40, 80, -1));

        lbl_DeptStart.setText("Department Start :");
        jPanel1.add(lbl_DeptStart, new AbsoluteConstraints(70, 20, 110, 20));

        lbl_DeptFinish.setText("Department Finish :");
        jPanel1.add(lbl_DeptFinish, new AbsoluteConstraints(250, 20, 110, 20));

        jPanel1.add(txt_DFinish, new AbsoluteConstraints(260, 40, 80, -1));

        but_ShowReport.setText("Show Results");
        but_ShowReport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                but_ShowReportActionPerformed(evt);
            }
        });
        but_ShowReport.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                but_ShowReportKeyPressed(evt);
            }
        });

        jPanel1.add(but_ShowReport, new AbsoluteConstraints(470, 40, -1, -1));

        getContentPane().add(jPanel1, new AbsoluteConstraints(10, 10, 600, 80));

        lbl_ResultsLabel.setText("Results :");
        getContentPane().add(lbl_ResultsLabel, new AbsoluteConstraints(10, 340, 50, -1));

        lbl_Result.setText("0");
        getContentPane().add(lbl_Result, new AbsoluteConstraints(70, 340, 60, -1));

        pack();
    }//GEN-END:initComponents

    private void but_ShowReportKeyPressed(KeyEvent evt) {//GEN-FIRST:event_but_ShowReportKeyPressed
        // Enter with the button focused runs the same report as a click.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            ShowReport();
    }//GEN-LAST:event_but_ShowReportKeyPressed

    private void but_ShowReportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_ShowReportActionPerformed
        ShowReport();
    }//GEN-LAST:event_but_ShowReportActionPerformed

    /**
    *	Method to check validity of Department String.
    *	Takes in a String and returns false if no such 
    *	Department exists.
    */
    private boolean isValidDept (String asDept)
    {
	//Test for existance of a department with this code.
            HashMap map = new HashMap();
            Integer i = null;
	    // A non-numeric code prints the parse error and leaves i null, but the lookup below still
	    // runs with the original string.
	    try{
                i = new Integer(asDept);
		}
		catch (NumberFormatException nfe)
		{
		    System.out.println("Error : "+nfe.getMessage());
		}
            map.put("cod",i);
            Department dDB = null;
            // Returns false only on JDataNotFoundException; any department found gives true.
            try {
                dDB = Department.findbyCod(asDept);
            }
            catch (JDataNotFoundException e) {
                return false;
            }
            dDB = null;
            return true;
    }
    
    /**
     * Reads the department codes given,
     * then calls the function to do the display
     */    
    private void ShowReport()
    {
	//getThe values from the text fields.
	String lsStart = txt_DStart.getText().trim();
	String lsFinish = txt_DFinish.getText().trim();
	
	// Both fields must hold whole numbers; new Integer throws NumberFormatException for empty or
	// non-numeric text, and then the table is left unchanged.
	Integer liStart =new Integer(lsStart);
	Integer liFinish =new Integer(lsFinish);
	// A start greater than the finish makes the loop run zero times, giving an empty table and a
	// count of 0.
	DisplayData(liStart.intValue(), liFinish.intValue());
	
	liStart = null;
	liFinish = null;
    }
    
    /***********************************************************************
    * Fills the table with a line for every product type of every
    *	product in the department groups of the departments
    *	from fromDept to toDept
    ***********************************************************************/
    private void DisplayData (int fromDept, int toDept)
    {

        HashMap k = new HashMap();
	Department dept = null;

	StringBuffer sb = null;
	// Clearing first means a range with no matching departments still ends with an empty table and
	// a 0 count.
	ClearTableData();
	
	//Go through each dept from fromDept to toDept.
	//get the department
	for (int i = fromDept; i <= toDept; i++)
	{            
            sb = new StringBuffer();
            // Pads the number to the three-digit code form: 5 becomes 005, 42 becomes 042, 123
            // stays 123; numbers of 1000 or more leave the buffer empty.
            if(i < 10)
            {
                sb.append("00").append(i);
            }
            if(i >= 10 && i < 100)
            {
                sb.append("0").append(i);
            }
            if(i >= 100 && i < 1000)
            {
                sb.append(i);
            }
            
            k.put("cod",sb.toString());            
            try{
            dept = Department.findbyCod(sb.toString());
            }
            catch(JDataNotFoundException d)
            {
            // Codes with no department are skipped, so gaps in the range do not stop the report.
            continue;
            }
            //get the groups of this dept
            List grps = dept.getDeptGroups();
            Iterator DeptGroups = grps.iterator();
            DepartmentGroup deptGroup = null;
            // A department with no groups, a group with no products, or a product with no types
            // adds no rows.
            while(DeptGroups.hasNext())
            {
                deptGroup = (DepartmentGroup)DeptGroups.next();                
                Iterator products = deptGroup.getProducts();
                ProductDB product = null;
                while(products.hasNext())
                {
                    product = (ProductDB)products.next();
                    List ptList = product.getProductTypes();
                    Iterator productTypes = ptList.iterator();
                    ProductTypeDB productType = null;
                    while(productTypes.hasNext())
                    {
                        productType = (ProductTypeDB)productTypes.next();                    
                        // Ten cells, in the column order set up in ClearTableData.
                        String[] stockLine = new String[10];
                        stockLine[0] = dept.getCod();
                        stockLine[1] = dept.getDescr();
                        stockLine[2] = deptGroup.getCod();
                        stockLine[3] = deptGroup.getDescr();
                        stockLine[4] = product.getColumn("cod").toString();
                        stockLine[5] = product.getColumn("description").toString();
                        stockLine[6] = productType.getColumn("plu").toString();
                        stockLine[7] = productType.getColumn("descr").toString();                    
                        // Quantity is the literal 100 in every row, not read from the product
                        // type.
                        stockLine[8] = "100";
                        // A null stock_value shows as 0.00; any other value is shown through its
                        // toString.
                        if(productType.getColumn("stock_value") == null)
                        {stockLine[9] = "0.00";}
                        else
                        {stockLine[9] = productType.getColumn("stock_value").toString();}
                        dtm.addRow(stockLine);
                        // Each product type's description is also printed to standard output.
                        System.out.println(stockLine[7]);
                    }
                }
            }
	}

	tbl_Display.setModel(dtm);
	// Counts rows from the table once the filled model is set, which equals the rows added in the
	// loop.
	lbl_Result.setText(java.lang.Integer.toString(tbl_Display.getRowCount()));
    }
}
