/*
 * Lists cost centres in a sortable table and lets the user add, edit and delete them, or print,
 * preview, email or save the list. newIFrame reuses an open frame found by PAGENAME or builds a
 * new one. The constructor creates the widgets and registers the close action, then buildTM loads
 * the cost centres into a DCSTableModel, wraps it in a TableSorter and enables the report buttons.
 * The embedded PanelDetailsTable sends NEW, EDIT or DELETE commands to the matching handler, which
 * edits through DlgCostCentreEditor, saves the CostCentre and updates the model. Edit and delete
 * map the selected view row to a model row through the sorter before touching the model.
 */
package ie.galrirel.accounts.nominalUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.rptCostCentre;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ifrmCostCentres extends DCSInternalFrame 
{
	
	/** The name of this page. */
	private static final String PAGENAME = "ie.galrirel.accounts.nominalUI.ifrmCostCentres";
	/**
	 * Set only by main when the frame runs on its own test desktop.
	 */
	private static AlloyLookAndFeel alloyLnF = null; 

	/**
	 * Wraps model for display; the selected row indexes it gives must pass through getActualRow
	 * before they are used against model.
	 */
	private TableSorter sorter = null;
	/**
	 * Holds a CostCentre shadow object behind each row, which the edit and delete handlers read
	 * and update.
	 */
	protected DCSTableModel model = null;  

    /**
     * Constructor for the ifrmCostCentres object
     */
    private ifrmCostCentres()
    {
        // Order matters: buildTM uses costCentres and the toolbar buttons, so initComponents must
        // create them first.
        initComponents();
        init();
        buildTM();
        this.setPreferredSize(450, 520);
    }

    
    private void init()
    {
    	// The OK action's listener, added below, closes the frame through shutUpShop.
    	super.setActions( new Action[] { OK_ACTION } );
    	
    	// Add the action listeners
    	super.addActionListener( 
    			new ActionListener() { public void actionPerformed(ActionEvent e) { shutUpShop(); } } );
    }
    
	
	/**
	 * Creates a new ifrmCostCentres frame or finds one of the same type
	 * in the desktops list of frames.
	 */
	public static ifrmCostCentres newIFrame()
	{
		// Looks up an open frame under the same key that getStringKey returns; only if none is
		// found is a new frame built, so one frame of this type is shared.
		ifrmCostCentres ifrm = (ifrmCostCentres)DCSInternalFrame.reuseFrame(PAGENAME);
		if ( ifrm == null )
			return new ifrmCostCentres();
		else
			return ifrm;
	}	
	
	/**
	 * Returns the key identifying this frame type.
	 */
	public String getStringKey()
	{
		return ifrmCostCentres.PAGENAME;
	}
    
    /**
     * Return the name for inclusion under a menu heading
     * @return string
     */
    public String getMenuName()
    {
    	return "Cost Centres";
    	
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jToolBar62 = new javax.swing.JToolBar();
        jButton231 = new javax.swing.JButton();
        jButton222 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jSeparator91 = new javax.swing.JSeparator();
        costCentres = new PanelDetailsTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Cost Centres");
        jToolBar62.setFloatable(false);
        jButton231.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        // Each report button starts disabled and is enabled only once buildTM has created the
        // sorter that its handler passes to the report.
        jButton231.setEnabled(false);
        jButton231.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton231ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton231);

        jButton222.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        jButton222.setEnabled(false);
        jButton222.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton222ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton222);

        jButton1.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        jButton1.setEnabled(false);
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        jButton2.setEnabled(false);
        jButton2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton2ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton2);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(jToolBar62, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints1);

        // If the panel refuses the listener, the stack trace is printed and NEW, EDIT and DELETE
        // requests from the panel never reach the handlers.
        try
        {
            costCentres.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    costCentresActionPerformed(evt);
                }
            });

        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(costCentres, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void costCentresActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_costCentresActionPerformed
    {//GEN-HEADEREND:event_costCentresActionPerformed
        // Any command other than NEW, EDIT or DELETE falls through every test and does nothing.
        if (evt.getActionCommand().equals("NEW"))
        {
            handleNewCostCentre();
        }
        if (evt.getActionCommand().equals("EDIT"))
        {
            handleEditCostCentre();
        }
        if (evt.getActionCommand().equals("DELETE"))
        {
            handleDeleteCostCentre();
        }
    }//GEN-LAST:event_costCentresActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
    {//GEN-HEADEREND:event_jButton2ActionPerformed
        rptCostCentre rpt = new rptCostCentre();
        // The report receives the sorter, which is the model the table displays, rather than the
        // raw model.
        rpt.setTableModel(sorter);
        rpt.saveAsCSV(this);
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
        rptCostCentre rpt = new rptCostCentre();
        rpt.setTableModel(sorter);
        // The email path calls setXMLFile before sending, a step the print, preview and CSV paths
        // leave out.
        rpt.setXMLFile();
        rpt.sendByEmail(this.getDesktopPane());
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton222ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton222ActionPerformed
    {//GEN-HEADEREND:event_jButton222ActionPerformed
        rptCostCentre rpt = new rptCostCentre();
        rpt.setTableModel(sorter);
        rpt.previewPDF();
    }//GEN-LAST:event_jButton222ActionPerformed

    private void jButton231ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton231ActionPerformed
    {//GEN-HEADEREND:event_jButton231ActionPerformed
        rptCostCentre rpt = new rptCostCentre();
        rpt.setTableModel(sorter);
        rpt.printPDF(false);
    }//GEN-LAST:event_jButton231ActionPerformed
	
	
    /**
     * Closes the frame for the OK action; if the close is vetoed, the exception is swallowed and
     * the frame stays open.
     */
    private void shutUpShop()
    {
    	try
    	{
    		this.setClosed(true);
    	}
    	catch(PropertyVetoException pve){}
    }
    
    private void buildTM()
    {
		String[] cols = { "cod", "description" };
		String[] heads = { "Code", "Description" };
		// Loads the list through the CostCentre entity type's SELECT_ALL statement, then builds
		// the model with the same entity type, so rows carry CostCentre objects.
		List ccList = CostCentre.getET().buildList(null, "ccentre.SELECT_ALL");
		model = Helper.buildTM(ccList, cols, heads, CostCentre.getET());
	
	    sorter = new TableSorter(model);
	    // Clicking a column heading in the panel's table now sorts the rows through the sorter,
	    // without reordering the model.
	    sorter.addMouseListenerToHeaderInTable(costCentres.getTable());
		costCentres.setModel(sorter);
		Helper.fixTable(costCentres.getTable(), "0=70");
		jButton231.setEnabled(true);
		jButton222.setEnabled(true);
		jButton1.setEnabled(true);
		jButton2.setEnabled(true);
    }

    	/**
    	 * Edits a fresh CostCentre in the dialog; only an OK return leads to a save, so a
    	 * cancelled dialog discards the object unsaved.
    	 */
    	public void handleNewCostCentre()
    	{
    		CostCentre cc = new CostCentre();
    		DlgCostCentreEditor dlg = new DlgCostCentreEditor(cc);
    		dlg.setLocationRelativeTo(this);
    		dlg.show();

    		if(dlg.getReturnStatus()==DlgCostCentreEditor.RET_OK)
    		{
				try
				{
						// The row is added to the model only after save succeeds; a failed save
						// shows the error and leaves the table unchanged.
						cc.save();
						Helper.addShadowObject2TM(model, cc);
				}
				catch(JDataUserException jdue)
				{
					Helper.errorMessage(this, jdue, "Error Creating New Cost Centre");
				}  
			}   		
		}


public void handleEditCostCentre()
		{
	
			// Returns without action when no row is selected (getSelectedRow gives -1).
			int row = costCentres.getTable().getSelectedRow();
			if ( row == -1 )
				return;
			
			// Converts the view row to a model row; for example, after sorting by code the third
			// visible row may be model row 0.
			row = sorter.getActualRow(row);

			CostCentre editdetail = (CostCentre)model.getShadowValueAt(row, 0);
	
			// The dialog edits the same object the model holds, so a saved change shows after the
			// row refresh without building a new object.
			DlgCostCentreEditor dlg = new DlgCostCentreEditor( editdetail );
	    		dlg.setLocationRelativeTo(this);
	    		dlg.show();
	
	    		if(dlg.getReturnStatus()==DlgCostCentreEditor.RET_OK)
	    		{
					try
					{
							editdetail.save();
							// Refreshes the model row, not the view row, since row was converted
							// above.
							Helper.refreshDCSTableModelRow(model, row);
					}
					catch(JDataUserException jdue)
					{
						Helper.errorMessage(this, jdue, "Error Editing Cost Centre");
					}  
				}   
		
			}	
		 
		 
	public void handleDeleteCostCentre( )
		{
			
			int row = costCentres.getTable().getSelectedRow();
			if ( row == -1 )
				return;
			
			// Mapped to the model row before the confirmation, so the shadow object and
			// removeDataRow both use the model index.
			row = sorter.getActualRow(row);
			 
			if ( Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Cost Centre", "Confrim Delete") == false )
			return;
			
			
			CostCentre detail = (CostCentre)model.getShadowValueAt(row, 0);
			
			try
				{
					
					// Marks the cost centre deleted and saves that state; the row leaves the model
					// only if save succeeds, so a failure keeps it visible.
					detail.setDeleted();
					detail.save();
					model.removeDataRow(row);
			}
			catch(JDataUserException jdue)
			{
				Helper.errorMessage(this, jdue, "Error Deleting Cost Centre");
			
				
			}
		}
		
	/**
	 * Runs the frame alone: it sets the decorated look and feel, builds a desktop over most of the
	 * screen and adds a new frame directly, bypassing newIFrame's reuse.
	 */
	public static void main(String[] args)
			{  
		        JFrame.setDefaultLookAndFeelDecorated(true);
		        JDialog.setDefaultLookAndFeelDecorated(true);
				AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
		        try 
		        {
		            alloyLnF = new AlloyLookAndFeel();
		            UIManager.setLookAndFeel(alloyLnF);
		        } 
		        catch (UnsupportedLookAndFeelException ex) 
		        {
		            System.out.println(ex.getMessage());
		        } 
		
		
		        JFrame frm = new JFrame("Test Cost Centres Internal Frame");
		//	    Show frame at center of screen
						int inset = 25;
						Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
						// Leaves a 25-pixel margin on every side; on a 1920x1080 screen the bounds
						// are 25, 25, 1870, 1030.
						frm.setBounds(inset, inset,screenSize.width  - inset*2,screenSize.height - inset*2);
	 
						frm.addWindowListener(new WindowAdapter() 
						{   public void windowClosing(WindowEvent e) 
							{  
								// Closing the test window ends the whole program.
								System.exit(0);
							}
						});
		
				JDesktopPane desktop = new JDesktopPane();
				
					ImageIcon icon = new ImageIcon( "C:/DCS-JAVA/Images/DSC00033.JPG" );
					JLabel l = new JLabel( icon );
					
					l.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
					// The background label goes on the lowest possible layer so internal frames
					// always draw above it.
					desktop.add(l, new Integer(Integer.MIN_VALUE));
			
				JInternalFrame cc = new ifrmCostCentres();
					cc.setVisible(true);
				desktop.add(cc);
			
	 			frm.setContentPane(desktop);
	 			
				frm.setVisible(true);
			}		



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private PanelDetailsTable costCentres;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton222;
    private javax.swing.JButton jButton231;
    private javax.swing.JSeparator jSeparator91;
    private javax.swing.JToolBar jToolBar62;
    // End of variables declaration//GEN-END:variables

} // END OF THE CLASS --- ifrmCostCentres
