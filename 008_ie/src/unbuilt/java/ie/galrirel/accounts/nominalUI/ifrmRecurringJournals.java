/*
 * Shows the recurring journals that are overdue as of a chosen date and lets the user run the
 * ticked ones together or open one to view. The constructor builds the widgets, wires the
 * Process/Cancel actions and the table listener, then loads the table. Changing the date picker
 * updates the period field and reloads the table. The model field is replaced on each reload, and
 * both processing and viewing read rows and shadow values from it, so they act on what the last
 * load put in the table. newIFrame hands back a frame already registered under the class name when
 * reuseFrame finds one.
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

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ifrmRecurringJournals extends DCSInternalFrame {

	/**
	 * The fully-qualified class name serves as the key for both the reuseFrame lookup and
	 * getStringKey, so the two must stay identical for reuse to find this frame.
	 */
	private static final String PAGENAME = ifrmRecurringJournals.class.getName();
	StandingOrderDB so = null;
	
	private int editState;
    private static final int ADD_MODE    = 1;
    private static final int UPDATE_MODE = 2;

    private DCSTableModel model;
    
    private static AlloyLookAndFeel alloyLnF; 
    
   
    private beanDatePicker beanNextDate;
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
   
    
	
	/**
	 * The order matters: initComponents creates the table panel, date picker and period field that
	 * init and buildTM dereference, and buildTM needs the picker's date to query journals.
	 */
	private ifrmRecurringJournals() {
		super();
		initComponents();
		init();
		buildTM();
	}

	
	/**
	 * Registers Process alongside the standard cancel action and routes both through one listener.
	 * The table panel's new and delete buttons are hidden, so the only table interaction is the
	 * view handler.
	 */
	private void init() {
		Action processAction = super.createStandardAction("Process",
            "Process the selected journals", PROCESS_ICON);
		super.setActions(
			new Action[] {processAction, CANCEL_ACTION}, false);    
	
		super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only two actions are registered, so any event not fired by cancel is taken as
                // Process.
                if (DCSInternalFrame.isEventFiredByAction(e, CANCEL_ACTION))
                	handleCancel();
                else {	// process action
                	handleProcess();     	
                }
            }});		
		panelRecurringJournals.setNewVisible(false);
		panelRecurringJournals.setDeleteVisible(false);
		try {
			panelRecurringJournals.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleView();
				}});
		} catch (TooManyListenersException exc) {
		}
		// Seeds the period display from today, matching the picker, which is also constructed with
		// the current date.
		ftxtCurrentPeriod.setValue(new Period(new Date()).toString());
	
	}	
	/**
	 * Returns the open instance when one is registered under PAGENAME; otherwise a new frame is
	 * built and loaded.
	 */
	public static ifrmRecurringJournals newIFrame() {
		ifrmRecurringJournals ifrm = (ifrmRecurringJournals)reuseFrame(PAGENAME);
    	if (ifrm == null)
    		return new ifrmRecurringJournals();
    	else
    		return ifrm;	
    }

    public String getStringKey() {
    	return PAGENAME;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        grpFrequency = new ButtonGroup();
        grpLedger = new ButtonGroup();
        panelRecurringJournals = new PanelDetailsTable();
        jToolBar5 = new JToolBar();
        pnlReportIcons = new PanelReportIcons();
        pnlPeriod = new JPanel();
        horizontalFiller1 = new HorizontalFiller();
        lblNextDate = new JLabel();
        // The picker starts at the current date, so the first load lists journals overdue as of
        // now.
        beanNextDate = new beanDatePicker(new java.util.Date());
        lblPeriod = new JLabel();
        // Read-only display of the period derived from the picker date, refreshed by the date
        // handler.
        ftxtCurrentPeriod = new JFormattedTextField(Helper.getFormatString());

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Recurring Journals");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 3, 3);
        getContentPane().add(panelRecurringJournals, gridBagConstraints);

        jToolBar5.setFloatable(false);
        jToolBar5.setMinimumSize(new Dimension(600, 32));
        jToolBar5.setPreferredSize(new Dimension(600, 32));
        pnlReportIcons.setBorder(null);
        jToolBar5.add(pnlReportIcons);

        pnlPeriod.setLayout(new GridBagLayout());

        pnlPeriod.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlPeriod.add(horizontalFiller1, gridBagConstraints);

        lblNextDate.setText("Next Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        pnlPeriod.add(lblNextDate, gridBagConstraints);

        beanNextDate.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanNextDatePropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pnlPeriod.add(beanNextDate, gridBagConstraints);

        lblPeriod.setFont(new Font("Dialog", 0, 11));
        lblPeriod.setText("Period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        pnlPeriod.add(lblPeriod, gridBagConstraints);

        ftxtCurrentPeriod.setBackground(new Color(255, 255, 204));
        ftxtCurrentPeriod.setEditable(false);
        ftxtCurrentPeriod.setHorizontalAlignment(SwingConstants.LEFT);
        ftxtCurrentPeriod.setMaximumSize(new Dimension(80, 20));
        ftxtCurrentPeriod.setMinimumSize(new Dimension(80, 20));
        ftxtCurrentPeriod.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pnlPeriod.add(ftxtCurrentPeriod, gridBagConstraints);

        jToolBar5.add(pnlPeriod);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        getContentPane().add(jToolBar5, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void beanNextDatePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanNextDatePropertyChange
         // The picker may fire other property changes; only a "Date" change (compared
         // case-insensitively) updates the period and reloads the table.
         if (evt.getPropertyName().equalsIgnoreCase("Date")){
            ftxtCurrentPeriod.setValue(new Period((Date)beanNextDate.getDate()).toString());
            buildTM();
        }
    }//GEN-LAST:event_beanNextDatePropertyChange
    
    /**
     * Closes the frame; if a listener vetoes, the exception is swallowed and the frame stays open.
     */
    private void shutUpShop() {
    	try {
			this.setClosed(true);
		} catch (PropertyVetoException pve) {
			
		}
    }


    public void handleCancel() {
    	shutUpShop();
    }
    


    public void handleProcess(){
        
        // All selected journals run in one named transaction. If any run throws, rollback undoes
        // the earlier runs in this batch too, and the rethrown JDataRuntimeException skips the
        // table refresh.
        DBConnection.startTransaction("Multiple recurring journals");
        try {
            for(int row = 0; row < model.getRowCount(); row++)
            {
                // Column 0 holds the Boolean tick. A null cell would fail on unboxing, and the
                // catch below turns that into a rollback.
                Boolean selected = (Boolean)model.getValueAt(row, 0);
                if (selected){
                    // The shadow value in column 0 holds the RecurringJournal behind the row; its
                    // nsuk is what ProcessRecurringJournal is built from.
                    RecurringJournal currentJournal = (RecurringJournal)model.getShadowValueAt(row, 0);
                    ProcessRecurringJournal prj = new ProcessRecurringJournal(new Integer(currentJournal.getNsuk()));
                    prj.runJournal();
                }
            }
            
            
            DBConnection.commit("Multiple recurring journals");
        }catch(Throwable t){
            DBConnection.rollback("Multiple recurring journals");
            throw new JDataRuntimeException("Error occurred processing recurring journals", t);
        }

        //refresh table as those items might have been created.
        buildTM();
    }

    
    public void handleView(){
        // Uses the panel's selected row as an index into the model, so the panel's row order must
        // match the model's, then opens the journal frame for that journal.
        RecurringJournal currentJournal = (RecurringJournal)model.getShadowValueAt(panelRecurringJournals.getSelectedRow(), 0);
        ProcessRecurringJournal pj = new ProcessRecurringJournal(new Integer(currentJournal.getNsuk()));
        ifrmJournal.newIFrame(pj).showMe();
    }
  
    /**
     * Replaces the model with the journals overdue as of the picker date and installs it in the
     * panel. Runs at construction, on each date change and after a successful process.
     */
    private void buildTM(){
        Date selectedDate = this.beanNextDate.getDate();
     
        model = RecurringJournal.getOverdueJournals(selectedDate);
        panelRecurringJournals.setModel(model);
        
    }
    
    
    
}
