/*
 * Shows one plant code's disposals broken down by customer for a period, in a desktop internal
 * frame opened from the plant-level disposal analysis. The two-argument constructor asks the given
 * PDesc for a table model, titles the frame with the plant's code and description, hides two
 * columns and right-aligns the money columns. The toolbar buttons give that same model to a report
 * object to print, preview, e-mail or save as CSV. Unlike the plant-level frame there is no
 * sorter, so the table and reports keep the row order the model was built in.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.sales.rptDisposalAnalysisByPlantByCust;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.PDesc;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.table.TableColumn;

/*
 *  Plant disposal analysis by Customer
 */


public class ifrmDisposalAnalysisByPlantByCust extends javax.swing.JInternalFrame
{
	/**
	 * Customer breakdown data, set by the two-argument constructor; all four report actions read
	 * it.
	 */
	DCSTableModel 	model 			= null;

	private static AlloyLookAndFeel alloyLnF;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton222;
    private javax.swing.JButton jButton231;
    private javax.swing.JButton jButton5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator91;
    private javax.swing.JToolBar jToolBar62;
    private javax.swing.JTable tblDisposalAnalysisByPlantByCust;

    
    /** Creates new form ifrmDisposalAnalysisByPlantByCust */
    public ifrmDisposalAnalysisByPlantByCust()
    {
        // Builds only the widgets, so the placeholder table and title stay and model stays null.
        initComponents();
    }
    
    /**
     * Builds the breakdown for pdesc over period and shows it with a title naming the plant.
     */
    public ifrmDisposalAnalysisByPlantByCust(PDesc pdesc, String period)
    {
        initComponents();
        // Set after initComponents, whose pack() sizes the frame, so this fixed size replaces the
        // packed size.
        setSize(700,500);
        
        model 	= pdesc.getCustomerDisposalsAnalysisTM(period);
        
        // The model goes to the table directly, so header clicks do not sort and view rows match
        // model rows.
        tblDisposalAnalysisByPlantByCust.setModel(model);
        // Replaces the placeholder title from initComponents; both values are trimmed, so padded
        // codes and descriptions read cleanly.
        setTitle("Disposal Analysis by Customer for " + pdesc.getString("cod").toString().trim() + " " + pdesc.getString("desc1").toString().trim());
               
        //hide two columns starting at index 9
        ie.galrirel.common.DCSUtils.hideColumn(tblDisposalAnalysisByPlantByCust, 9);
        // Both calls pass index 9; the money column indices 2, 4, 6 and 8 below count columns in
        // the column model after these calls.
        ie.galrirel.common.DCSUtils.hideColumn(tblDisposalAnalysisByPlantByCust, 9);
        
        //Right align money columns
        TableColumn column 	= null;
    	// One renderer instance serves all four money columns, each set up with its own setValue
    	// call before being set on the column.
    	ie.galrirel.common.CellAlignment rend 	= new ie.galrirel.common.CellAlignment();
        
        column = tblDisposalAnalysisByPlantByCust.getColumnModel().getColumn(2);
        rend.setValue(column);  
        column.setCellRenderer(rend);
    		
        column = tblDisposalAnalysisByPlantByCust.getColumnModel().getColumn(4);
        rend.setValue(column);  
        column.setCellRenderer(rend);
    		
        column = tblDisposalAnalysisByPlantByCust.getColumnModel().getColumn(6);
        rend.setValue(column);  
        column.setCellRenderer(rend);
    		
        column = tblDisposalAnalysisByPlantByCust.getColumnModel().getColumn(8);
        rend.setValue(column);  
        column.setCellRenderer(rend);
        
        column 	= null;
        rend 	= null;
    }
    
    /**
     * Lays out the toolbar, separator, table and Cancel button in GridBagLayout rows 0, 1, 2 and
     * 4. Only the table's cell has weight and fills both ways, so it takes all extra space when
     * the frame is resized.
     */
    private void initComponents()
    {
        jScrollPane1 = new javax.swing.JScrollPane();
        tblDisposalAnalysisByPlantByCust = new javax.swing.JTable();
        jToolBar62 = new javax.swing.JToolBar();
        jButton231 = new javax.swing.JButton();
        jButton222 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jSeparator91 = new javax.swing.JSeparator();
        jButton5 = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plant Disposal Analysis by Customer for XXXXXXXXXXXXXXXXXXX");
        // Placeholder of four empty rows and six headers, replaced when the two-argument
        // constructor sets the real model.
        tblDisposalAnalysisByPlantByCust.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null}
            },
            new String []
            {
                "Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD"
            }
        ));
        jScrollPane1.setViewportView(tblDisposalAnalysisByPlantByCust);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        jButton231.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        jButton231.setToolTipText("Print To Default System Printer");
        jButton231.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton231ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton231);

        jButton222.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        jButton222.setToolTipText("Print Preview");
        jButton222.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton222ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton222);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        jButton1.setToolTipText("Send Report in PDF Format By E-Mail");
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        jButton2.setToolTipText("Save Report As Comma Seperated");
        jButton2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton2ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jToolBar62, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);

        // Cancel sits in its own row below the table with extra space above and below it.
        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        jButton5.setText("Cancel");
        jButton5.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton5ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(17, 0, 11, 0);
        getContentPane().add(jButton5, gridBagConstraints);

        pack();
    }
    
    /**
     * Cancel closes this frame through shutUpShop.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)
    {
        shutUpShop();
    }
    
    /**
     * Saves the table data as CSV; this frame is the owner of any dialog.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)
    {
        rptDisposalAnalysisByPlantByCust rpt = new rptDisposalAnalysisByPlantByCust();
        rpt.setTableModel(model);
        rpt.saveAsCSV(this);
    }
    
    /**
     * Sends the report as PDF by e-mail, using the desktop pane as parent for its windows.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
    {
        rptDisposalAnalysisByPlantByCust rpt = new rptDisposalAnalysisByPlantByCust();
        rpt.setTableModel(model);
        rpt.sendByEmail(getDesktopPane());
    }
    
    /**
     * Prints the report straight to the default printer.
     */
    private void jButton231ActionPerformed(java.awt.event.ActionEvent evt)
    {
        rptDisposalAnalysisByPlantByCust rpt = new rptDisposalAnalysisByPlantByCust();
        rpt.setTableModel(model);
        rpt.printPDF(false);
    }
    
    /**
     * Shows a print preview of the report.
     */
    private void jButton222ActionPerformed(java.awt.event.ActionEvent evt)
    {
    	rptDisposalAnalysisByPlantByCust rpt = new rptDisposalAnalysisByPlantByCust();
        rpt.setTableModel(model);
        rpt.previewPDF();
    }
    
    /**
     * Test harness: sets the look and feel, fills a frame with a desktop pane over a background
     * image and shows an ifrmDisposalAnalysisByCustByPlant built with its no-argument constructor.
     */
    public static void main(String args[])
    {
	    javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
		javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
		AlloyLookAndFeel.setProperty("alloy.licenseCode", "<ALLOY_LICENSE_CODE>");
		
		try {
			alloyLnF = new AlloyLookAndFeel();
			javax.swing.UIManager.setLookAndFeel(alloyLnF);
		}
		catch(javax.swing.UnsupportedLookAndFeelException ex) {
		    System.out.println(ex.getMessage());
		}
    	
        JFrame frm = new JFrame("Test Sales Summary");
        
        //launch in the middle of the screen
      	int inset = 25;
      	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      	// A 25-pixel margin on each side: on a 1280x1024 screen the frame is 1230x974 at (25,25).
      	frm.setBounds(inset, inset, screenSize.width - inset*2, screenSize.height - inset*2);
      	
      	
    	frm.addWindowListener(new WindowAdapter(){ public void windowClosing(WindowEvent e) { System.exit(0); }});
    	
    	JDesktopPane desktop = new JDesktopPane(); //a specialized layered pane
    	
    	ImageIcon   icon 	= new ImageIcon( "C:/DCS-JAVA/Images/DEFAULT.JPG" );
    	JLabel 		l 		= new JLabel( icon );
    	
    	l.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
    	// The background label sits on the lowest layer, below any internal frame added later.
    	desktop.add(l, new Integer(Integer.MIN_VALUE));
    	
		ifrmDisposalAnalysisByCustByPlant custAnal = new ifrmDisposalAnalysisByCustByPlant();
        desktop.add(custAnal);
    	
    	frm.setContentPane(desktop);
        frm.setVisible(true);
        
        custAnal.setVisible(true);
    }
    
    /**
     * Closes this internal frame; a veto is ignored and the frame then stays open.
     */
    private void shutUpShop()
    {
        try
        {
            setClosed(true);
        }
        catch (java.beans.PropertyVetoException pve){}
        
    }
    

    
}
