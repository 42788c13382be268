/*
 * Lists the nominal ledger sources in a sortable table, lets one be edited through a dialog, and
 * exports the list for printing, PDF preview, e-mail or CSV. The constructor builds the widgets,
 * wires OK to close the frame, then buildTM loads every row from the "source.SELECT_ALL" query
 * into a DCSTableModel wrapped by a TableSorter. Each of the four toolbar handlers hands the
 * sorter, not the raw model, to a fresh rptSources. Editing converts the selected view row through
 * the sorter, saves the Source, and refreshes only that model row.
 */
package ie.galrirel.accounts.nominalUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.accounts.nominal.rptSources;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 *
 * Internal frame to maintain the sources of the Nominal Ledger
 * 
 */

public class ifrmSources extends DCSInternalFrame
{

	/**
	 * One Source per row, held as the shadow value of column 0.
	 */
	private DCSTableModel model = null;
	/**
	 * Wraps model and is what the table shows, so selected indices are view rows and must pass
	 * through getActualRow before touching model.
	 */
	private TableSorter sorter;


	/**
	 * Key passed to reuseFrame and returned by getStringKey.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.nominalUI.ifrmSources";


    /**
     * An alloy look and feel for this test 
     */
    private static AlloyLookAndFeel alloyLnF;

	
	/** Creates new form ifrmSources
	 */
	private ifrmSources() 
	{
	    // buildTM needs the sources panel that initComponents creates.
	    initComponents();
		init();
		buildTM();
	}
		
	private void init()
	{
		 /* Standard action (i.e. OK) */
        super.setActions(new Action[] {OK_ACTION});
        // OK is the only action registered, so the listener closes the frame on any event.
        super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
                  shutUpShop();
			}
		});

		// Sources can only be edited here; the New and Delete buttons are hidden.
		sources.setNewVisible(false);
		sources.setDeleteVisible(false);
	}

    /**
     * Static factory method to retrieve an instance of this internal frame
     * Uses {@link DCSInternalFrame#reuseFrame(String)} to reuse an already opened
     * instance of this internal frame.
     * @return  the already opened instance, or a new frame if none is opened
     */    
    public static ifrmSources newIFrame()
    {
        ifrmSources ifrm = (ifrmSources) reuseFrame(PAGENAME);
        if( ifrm == null )
        {            
            return new ifrmSources();
        }
        else
        {
            return ifrm;
        }
    }
    
	
	/** Returns the name of this class (Page)
	 */
	public String getStringKey()
	{
			return PAGENAME;
	}
	
	public String getMenuName()
	{
        return "Source Management - Nominal Ledger";
    }
	
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        jToolbar6 = new javax.swing.JToolBar();
        jButton23 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jSeparator9 = new javax.swing.JSeparator();
        sources = new ie.galrirel.beans.PanelDetailsTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Source Maintenance - Nominal Ledger");
        setPreferredSize(new java.awt.Dimension(700, 400));
        jToolbar6.setFloatable(false);
        jButton23.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        jButton23.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton23ActionPerformed(evt);
            }
        });

        jToolbar6.add(jButton23);

        jButton1.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jToolbar6.add(jButton1);

        jButton3.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jToolbar6.add(jButton3);

        jButton2.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jToolbar6.add(jButton2);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jToolbar6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // ipadx adds 800 pixels to the separator's minimum width.
        gridBagConstraints.ipadx = 800;
        getContentPane().add(jSeparator9, gridBagConstraints);

        try
        {
            // Panel actions are routed to sourcesActionPerformed, which acts only on the "EDIT"
            // command.
            sources.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    sourcesActionPerformed(evt);
                }
            });
        }
        catch (java.util.TooManyListenersException e1)
        {
            // On failure the trace is printed and the frame is built without the edit handler.
            e1.printStackTrace();
        }

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // weighty 1.0 gives the table all spare vertical space; the toolbar and separator rows
        // keep their natural heights.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(sources, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	private void sourcesActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_sourcesActionPerformed
	{//GEN-HEADEREND:event_sourcesActionPerformed
		// Any other command from the panel is ignored.
		if(evt.getActionCommand().equals("EDIT"))
		{
			handleEditSource();
		}
	}//GEN-LAST:event_sourcesActionPerformed
	
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
	{//GEN-HEADEREND:event_jButton2ActionPerformed

		// Saves the sorted list as CSV, with the save prompt parented on this frame.
		rptSources rpt = new rptSources();
		
		rpt.setTableModel(sorter);

		rpt.saveAsCSV(this);
		
	}//GEN-LAST:event_jButton2ActionPerformed
	
	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton3ActionPerformed
	{//GEN-HEADEREND:event_jButton3ActionPerformed
		
		rptSources rpt = new rptSources();
		
		rpt.setTableModel(sorter);

		// The XML file is produced before the report is e-mailed.
		rpt.setXMLFile();
		
		rpt.sendByEmail(getDesktopPane());
		
	}//GEN-LAST:event_jButton3ActionPerformed
	
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
	{//GEN-HEADEREND:event_jButton1ActionPerformed
		
		rptSources rpt = new rptSources();
		
		rpt.setTableModel(sorter);

		// The XML file is produced before the PDF preview is shown.
		rpt.setXMLFile();
		
		rpt.previewPDF();
		
        
	}//GEN-LAST:event_jButton1ActionPerformed
	
	private void jButton23ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton23ActionPerformed
	{//GEN-HEADEREND:event_jButton23ActionPerformed
		
		rptSources rpt = new rptSources();
		
		rpt.setTableModel(sorter);
		
		// Prints the list as a PDF, passing false to printPDF.
		rpt.printPDF(false);

	}//GEN-LAST:event_jButton23ActionPerformed
	
    private void buildTM()
    {
        // cols and heads pair by index: "cod" shows under "Code", "nxt" under "Next Reference",
        // and so on.
        String[] cols = {"cod", "description", "nxt", "ledger"};
        String[] heads = {"Code", "Description", "Next Reference", "Ledger"};

       // Named query with a null parameter, returning the full source list.
       List srcList = Source.getET().buildList(null, "source.SELECT_ALL");
        
        // Helper.buildTM turns each Source into a row, using cols for values and heads for titles.
        model = Helper.buildTM(srcList, cols, heads, Source.getET());
        
        sorter = new TableSorter(model);
        // Clicking a header re-sorts the view without changing the model's row order.
        sorter.addMouseListenerToHeaderInTable(sources .getTable());
        sources.setModel(sorter);
        // Layout string for columns 0, 2 and 3, each with 70; the Description column is not
        // listed.
        Helper.fixTable(sources.getTable(), "0=70,2=70,3=70");
    }

    public void handleEditSource()
    {
        int row = sources.getTable().getSelectedRow();
        // No selection gives -1, and the method returns without opening the dialog.
        if( row == -1 )
        	return;        
        // If the view is sorted so that view row 0 shows model row 5, getActualRow returns 5 for
        // both the lookup and the refresh.
        row = sorter.getActualRow(row);        
        Source editdetail = (Source) model.getShadowValueAt(row, 0);
        DlgSources dlg= new DlgSources(editdetail);
        dlg.setLocationRelativeTo(this);
        // getReturnStatus is read once show returns.
        dlg.show();
        // 1 = the dialog was confirmed
        if( dlg.getReturnStatus() == DlgSources.RET_OK )
        {
            try
            {
                // save may throw JDataUserException; the row is refreshed only when the save
                // succeeds, otherwise an error message is shown.
                editdetail.save();
                Helper.refreshDCSTableModelRow(model, row);
            }
            catch (JDataUserException jdue)
            {
                Helper.errorMessage(this, jdue, "Error Editing Source");
            }
        }
    }
    


	
	private void shutUpShop()
	{
		try
		{
			
			// setClosed can be vetoed; the veto is caught and the frame stays open.
			this.setClosed(true);
		}
		catch(java.beans.PropertyVetoException pve)
		{}
	}


	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[])
	{
		/* sample code used to test the Internal Frame */
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        /* Alloy license */
        AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR-ALLOY-LICENSE-CODE");
        try
        {
            alloyLnF = new AlloyLookAndFeel();
            UIManager.setLookAndFeel(alloyLnF);
        }
        catch(UnsupportedLookAndFeelException ex)
        {
      	    System.out.println(ex.getMessage());
        }
        JFrame frm = new JFrame("Test Parameters Internal Frame");
        int inset = 25;
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // A 25 pixel margin on each side of the screen.
        frm.setBounds(inset, inset, 
        screenSize.width - inset*2,
        screenSize.height - inset*2);
        frm.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });

		final JDesktopPane desktop = new JDesktopPane();
        ImageIcon icon = new ImageIcon("C:/My Documents/My Pictures/Sample/DSC00003.JPG");
        JLabel l = new JLabel(icon);
        l.setBounds(0,0, icon.getIconWidth(), icon.getIconHeight());
        // The lowest layer keeps the picture behind the internal frames.
        desktop.add(l, new Integer(Integer.MIN_VALUE));
        
		JInternalFrame mySources = new ifrmSources();
		mySources.setVisible(true);
		desktop.add(mySources);
		frm.setContentPane(desktop);

        frm.setVisible(true);
		
	}


	
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton23;
	private javax.swing.JButton jButton3;
	private javax.swing.JSeparator jSeparator9;
	private javax.swing.JToolBar jToolbar6;
	private ie.galrirel.beans.PanelDetailsTable sources;
	// End of variables declaration//GEN-END:variables
	
}
