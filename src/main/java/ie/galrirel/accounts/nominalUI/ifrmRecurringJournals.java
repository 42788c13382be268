/*
 * Shows the recurring journals that are overdue as of a chosen date and runs the ones the user
 * ticks. The constructor builds the widgets, then wires the Process and Cancel actions and the
 * table's view listener, then loads the table through buildTM from
 * RecurringJournal.getOverdueJournals for the date picker's date. Changing the date updates the
 * period field and reloads the table. Process runs each ticked journal inside one named database
 * transaction and reloads afterwards. The model field is shared state: handleProcess and
 * handleView read whatever model buildTM installed last.
 */
package ie.galrirel.accounts.nominalUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.nominal.ProcessRecurringJournal;
import ie.galrirel.accounts.nominal.RecurringJournal;
import ie.galrirel.accounts.nominal.StandingOrderDB;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.HorizontalFiller;
import ie.galrirel.common.Period;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 *
 * Class to do Recurring Journal processing
 * 
 */

public class ifrmRecurringJournals extends DCSInternalFrame
{
	StandingOrderDB so = null;

	private int editState;
    /**
     * An alloy look and feel for this test 
     */
    private static AlloyLookAndFeel alloyLnF;
	private static final int ADD_MODE = 1;
	private static final int UPDATE_MODE = 2;
	
	/**
	 * Table model installed by buildTM; column 0 holds a Boolean tick whose shadow value is the
	 * RecurringJournal for that row.
	 */
	private DCSTableModel model;
    /**
     * Cut-off date passed to getOverdueJournals; starts at today's date.
     */
    private beanDatePicker beanNextDate;
    /**
     * Read-only display of the Period string for the picker's date.
     */
    private JFormattedTextField ftxtCurrentPeriod;
    private ButtonGroup grpFrequency;
    private ButtonGroup grpLedger;
    private HorizontalFiller horizontalFiller1;
    private JToolBar jToolBar5;
    private JLabel lblNextDate;
    private JLabel lblPeriod;
    private PanelDetailsTable panelRecurringJournals;
    private JPanel pnlPeriod;
    private PanelReportIcons pnlReportIcons;

	/** Creates new form ifrmRecurringJournals	*/
	private ifrmRecurringJournals() 
	{
	    // initComponents must run first because init and buildTM dereference the components it
	    // creates, and buildTM reads beanNextDate.
	    initComponents();
		init();
		buildTM();
	}
	
	/** Initialisation method */
	private void init()
	{
	    /* Standard actions (i.e. Process and Cancel) */
        Action processAction = super.createStandardAction("Process", "Process the selected journals", super.PROCESS_ICON);
        super.setActions(new Action[] { processAction, CANCEL_ACTION}, false);
        // One listener serves both actions: any event not fired by CANCEL_ACTION is treated as
        // Process.
        super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
			    if( isEventFiredByAction(e, CANCEL_ACTION) )
				{
					handleCancel();
				}
				else
				{
	                handleProcess();
				}
			}
		});

		/* Setup the table to edit a journal */
        panelRecurringJournals.setNewVisible(false);
        panelRecurringJournals.setDeleteVisible(false);
		try
		{
			// addActionListener declares TooManyListenersException; it is caught so construction
			// continues without the view handler.
			panelRecurringJournals.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleView();
				}
			}
			
			);
		}
		catch (TooManyListenersException exc)
		{}


		// Seeded from the current date, the same day beanNextDate starts on, so field and picker
		// agree before any change.
		ftxtCurrentPeriod.setValue( new Period( new Date() ).toString() );
	}


    /**
     * Static factory method to retrieve an instance of this internal frame
     * Uses {@link DCSInternalFrame#reuseFrame(String)} to reuse an already opened
     * instance of this internal frame.
     * @return  the already opened instance, or a new frame if none is opened
     */    
    public static ifrmRecurringJournals newIFrame()
    {
        // reuseFrame looks the frame up by PAGENAME; a new instance is built only when none is
        // open.
        ifrmRecurringJournals ifrm = (ifrmRecurringJournals) reuseFrame(PAGENAME);
        if( ifrm == null )
        {            
            return new ifrmRecurringJournals();
        }
        else
        {
            return ifrm;
        }
    }

    
	/** Returns the name of this class (Page) */
	public String getStringKey()
	{
			return PAGENAME;
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        grpFrequency = new ButtonGroup();
        grpLedger = new ButtonGroup();
        panelRecurringJournals = new PanelDetailsTable();
        jToolBar5 = new JToolBar();
        pnlReportIcons = new PanelReportIcons();
        pnlPeriod = new JPanel();
        horizontalFiller1 = new HorizontalFiller();
        lblNextDate = new JLabel();
        beanNextDate = new beanDatePicker(new Date());
        lblPeriod = new JLabel();
        ftxtCurrentPeriod = new JFormattedTextField(Helper.getFormatString());

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Recurring Journals");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 3, 3);
        getContentPane().add(panelRecurringJournals, gridBagConstraints);

        jToolBar5.setFloatable(false);
        jToolBar5.setMinimumSize(new java.awt.Dimension(600, 32));
        jToolBar5.setPreferredSize(new java.awt.Dimension(600, 32));
        pnlReportIcons.setBorder(null);
        jToolBar5.add(pnlReportIcons);

        pnlPeriod.setLayout(new java.awt.GridBagLayout());

        pnlPeriod.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlPeriod.add(horizontalFiller1, gridBagConstraints);

        lblNextDate.setText("Next Date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        pnlPeriod.add(lblNextDate, gridBagConstraints);

        // Every property change of the picker is forwarded; beanNextDatePropertyChange filters for
        // the date.
        beanNextDate.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanNextDatePropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pnlPeriod.add(beanNextDate, gridBagConstraints);

        lblPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPeriod.setText("Period");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        pnlPeriod.add(lblPeriod, gridBagConstraints);

        ftxtCurrentPeriod.setBackground(new java.awt.Color(255, 255, 204));
        ftxtCurrentPeriod.setEditable(false);
        ftxtCurrentPeriod.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        ftxtCurrentPeriod.setMaximumSize(new java.awt.Dimension(80, 20));
        ftxtCurrentPeriod.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxtCurrentPeriod.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pnlPeriod.add(ftxtCurrentPeriod, gridBagConstraints);

        jToolBar5.add(pnlPeriod);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        getContentPane().add(jToolBar5, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	private void beanNextDatePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanNextDatePropertyChange
	{//GEN-HEADEREND:event_beanNextDatePropertyChange
		// The picker can fire other property changes; only "Date", compared ignoring case, updates
		// the period and reloads.
		if (evt.getPropertyName().equalsIgnoreCase("Date") )
        {
			ftxtCurrentPeriod.setValue( new Period( beanNextDate.getDate() ).toString() );
			// Reloading replaces the model, so ticks set before the date change are discarded.
			buildTM();
        }
	}//GEN-LAST:event_beanNextDatePropertyChange
	
	private void shutUpShop()
	{
		try
		{
			// setClosed can be vetoed; the veto is caught and the frame then stays open.
			this.setClosed(true);
		}
		catch(java.beans.PropertyVetoException pve)
		{}
	}
	
	public void handleCancel()
	{
		shutUpShop();
	}

	public void handleProcess()
	{	
        RecurringJournal currentJournal;
        ProcessRecurringJournal prj;
            
        // The transaction opens before the loop and the same label is passed to commit and
        // rollback, so one outcome covers every journal run in the loop.
        DBConnection.startTransaction("Multiple recurring journals");
        
        try
        {
		    for( int row = 0; row < model.getRowCount(); row ++ )
		    {
		        // Unboxing a null tick would throw, and that is caught below like any other
		        // failure, causing a rollback.
		        Boolean selected = (Boolean) model.getValueAt(row, 0);
		        if( selected )
		        {
		        	// get the journal
		        	currentJournal = (RecurringJournal) model.getShadowValueAt(row, 0);
		        	
		        	// ProcessRecurringJournal is keyed by the journal's nsuk value.
		        	prj = new ProcessRecurringJournal( new Integer( currentJournal.getNsuk() ) );
		        	
		        	prj.runJournal();
		        }
	        }

	        DBConnection.commit("Multiple recurring journals");
        }
        catch(Throwable t)
        {
            // Throwable is caught, so errors as well as exceptions roll back; the wrapped
            // exception is rethrown and buildTM below is skipped, leaving the ticks on screen.
            DBConnection.rollback("Multiple recurring journals");
            throw new JDataRuntimeException("Error occurred processing recurring journals", t);
        }

		// Reload only after a successful commit so the table reflects what is now overdue for the
		// same date.
		buildTM();
	}

    /**
     * Opens the journal on the selected row; the view row is used directly as the model row
     * because this table has no sorter.
     */
    public void handleView()
    {
        // get current recurring journal
        RecurringJournal currentJournal = (RecurringJournal) model.getShadowValueAt(panelRecurringJournals.getTable().getSelectedRow(),0);
        
        ProcessRecurringJournal pj = new ProcessRecurringJournal( new Integer( currentJournal.getNsuk() ) );
        
        // open and display journal as selected
		ifrmJournal.newIFrame(pj).showMe();
    }

	private void buildTM()
	{
	    Date selectedDate = beanNextDate.getDate();
	   	
	    // The new model replaces the shared field that handleProcess and handleView read.
	    model = RecurringJournal.getOverdueJournals(selectedDate);
	   	
		panelRecurringJournals.setModel(model);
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
            // Test harness only; if the look and feel is rejected the message is printed and the
            // default stays in use.
            alloyLnF = new AlloyLookAndFeel();
            UIManager.setLookAndFeel(alloyLnF);
        }
        catch(UnsupportedLookAndFeelException ex)
        {
      	    System.out.println(ex.getMessage());
        }
        JFrame frm = new JFrame("Test Standing Order Internal Frame");
        int inset = 25;
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // A 25 pixel margin on every side: on a 1920x1080 screen the frame sits at (25,25) and is
        // 1870x1030.
        frm.setBounds(inset, inset, screenSize.width - inset*2, screenSize.height - inset*2);
        frm.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });

		JDesktopPane desktop = new JDesktopPane();
        ImageIcon icon = new ImageIcon("C:/DCS-JAVA/Images/DSC00033.JPG");
        JLabel l = new JLabel(icon);
        l.setBounds(0,0, icon.getIconWidth(), icon.getIconHeight());
        // Integer.MIN_VALUE is the lowest layer, so the picture stays behind every internal frame.
        desktop.add(l, new Integer(Integer.MIN_VALUE));
        
		JInternalFrame sorder = new ifrmStandingOrders();
		sorder.setVisible(true);
		desktop.add(sorder);
		frm.setContentPane(desktop);

        frm.setVisible(true);
    }
	
	/**
	 * Key used by reuseFrame and getStringKey; it is the fully qualified class name.
	 */
	private static final String PAGENAME = ifrmRecurringJournals.class.getName();
}
