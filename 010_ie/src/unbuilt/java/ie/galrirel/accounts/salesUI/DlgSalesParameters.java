/*
 * Shows a dialog where the user picks the current sales period and sees the month labels around
 * it. The constructor builds the widgets with initComponents first, because init then fills them.
 * init records the period that is current when the dialog opens, loads the period combo and
 * selects that period in it, then fills the five month descriptions and the beginning-of-year
 * field. Save passes the recorded period and the chosen one to a PeriodChangeManager with the code
 * "S", and stores the choice only when that call returns true. Save and Cancel both dispose the
 * dialog.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.PeriodChangeManager;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DlgSalesParameters extends DCSDialog
{
	/**
	 * Period read from DparamsDB.current() when init runs; Save hands it to handlePeriodChange as
	 * the value before the change. It is read only once, so a change made elsewhere while the
	 * dialog is open is not seen here.
	 */
	private Period valueBeforeChange;

	/**
	 * Decides whether a period change may go ahead; one instance is used for the whole life of the
	 * dialog.
	 */
	private PeriodChangeManager periodChangeManager = new PeriodChangeManager();
    
    /** Creates new form DlgSalesParameters */
    public DlgSalesParameters() 
    {
        // initComponents must come first: init and the size call use fields that are still null
        // before it runs.
        initComponents();
        setPreferredSize(220, 240);
        init();
    }

    private void init()
    {
    	// Captured before any widget is filled, so the baseline stays the stored period even if
    	// the combo selection changes later.
    	valueBeforeChange = DparamsDB.current();
    	
    	// The read-only current-period text field is hidden; the combo in the row below acts as
    	// the current-period input next to the "Current Period" label.
    	this.CurrentPeriod.setVisible(false);
    	
    	// Period comboBox
    	Period boyPeriod = Nparams.getMyBoyPeriod();
        // The combo's choices come from the beginning-of-year period and the current period, both
        // passed to Period.getPeriodList. The raw List is wrapped in a Vector because
        // DefaultComboBoxModel takes a Vector.
        List periods = Period.getPeriodList(boyPeriod, DparamsDB.current());
        ComboBoxModel builtCombo1 = new DefaultComboBoxModel(new Vector(periods));
		cboPeriodFrom.setModel(builtCombo1);    	
   		// Preselects the stored period, so pressing Save without touching the combo passes the
   		// same period as both old and new value.
   		cboPeriodFrom.setSelectedItem(DparamsDB.current());    		
    	
    	// Period descriptions
    	this.displayMonthDescriptions();
    	
    	// The field labelled "Beginning of Year" shows BOYPeriod(), even though the field is named
    	// YearEnd.
    	this.YearEnd.setText(DparamsDB.BOYPeriod());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        panelDetails = new JPanel();
        lblCurrentPeriod = new JLabel();
        lblYearEnd = new JLabel();
        CurDesc = new JTextField();
        P1Desc = new JTextField();
        P2Desc = new JTextField();
        P3Desc = new JTextField();
        P4Desc = new JTextField();
        CurrentPeriod = new JTextField();
        YearEnd = new JTextField();
        btnCurrentPeriod = new JButton();
        btnYearEnd = new JButton();
        cboPeriodFrom = new JComboBox<Object>();
        panelControls = new JPanel();
        btnSave = new JButton();
        btnCancel = new JButton();

        // Closing the window disposes it without saving, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Sales Parameters");
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        panelDetails.setBorder(BorderFactory.createTitledBorder("Dates"));
        panelDetails.setLayout(new GridBagLayout());

        // The label shows a mnemonic letter, but no setLabelFor call links it to a component, so
        // the letter moves focus nowhere.
        lblCurrentPeriod.setDisplayedMnemonic('C');
        // Style 0 is Font.PLAIN, the same style used by every label and field here.
        lblCurrentPeriod.setFont(new Font("Dialog", 0, 11));
        lblCurrentPeriod.setHorizontalAlignment(SwingConstants.LEFT);
        lblCurrentPeriod.setText("Current Period");
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        gridBagConstraints14.insets = new Insets(0, 0, 0, 5);
        panelDetails.add(lblCurrentPeriod, gridBagConstraints14);

        lblYearEnd.setDisplayedMnemonic('Y');
        lblYearEnd.setFont(new Font("Dialog", 0, 11));
        lblYearEnd.setHorizontalAlignment(SwingConstants.LEFT);
        lblYearEnd.setText("Beginning of Year");
        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 7;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        gridBagConstraints14.insets = new Insets(10, 0, 0, 0);
        panelDetails.add(lblYearEnd, gridBagConstraints14);

        // The five description fields start read-only on a pale yellow background. They fill rows
        // 2 to 6 of column 1 in the order current, then one to four months back.
        // btnCurrentPeriodActionPerformed switches them to white and editable.
        CurDesc.setEditable(false);
        CurDesc.setBackground(new Color(255, 255, 204));
        CurDesc.setFont(new Font("Dialog", 0, 11));
        CurDesc.setText(" ");
        CurDesc.setMinimumSize(new Dimension(80, 20));
        CurDesc.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 2;
        panelDetails.add(CurDesc, gridBagConstraints14);

        P1Desc.setEditable(false);
        P1Desc.setBackground(new Color(255, 255, 204));
        P1Desc.setFont(new Font("Dialog", 0, 11));
        P1Desc.setText(" ");
        P1Desc.setMinimumSize(new Dimension(80, 20));
        P1Desc.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 3;
        panelDetails.add(P1Desc, gridBagConstraints14);

        P2Desc.setBackground(new Color(255, 255, 204));
        P2Desc.setEditable(false);
        P2Desc.setFont(new Font("Dialog", 0, 11));
        P2Desc.setText(" ");
        P2Desc.setMinimumSize(new Dimension(80, 20));
        P2Desc.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 4;
        panelDetails.add(P2Desc, gridBagConstraints14);

        P3Desc.setBackground(new Color(255, 255, 204));
        P3Desc.setEditable(false);
        P3Desc.setFont(new Font("Dialog", 0, 11));
        P3Desc.setText(" ");
        P3Desc.setMinimumSize(new Dimension(80, 20));
        P3Desc.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 5;
        panelDetails.add(P3Desc, gridBagConstraints14);

        P4Desc.setBackground(new Color(255, 255, 204));
        P4Desc.setEditable(false);
        P4Desc.setFont(new Font("Dialog", 0, 11));
        P4Desc.setText(" ");
        P4Desc.setMinimumSize(new Dimension(80, 20));
        P4Desc.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 6;
        panelDetails.add(P4Desc, gridBagConstraints14);

        CurrentPeriod.setEditable(false);
        CurrentPeriod.setBackground(new Color(255, 255, 204));
        CurrentPeriod.setFont(new Font("Dialog", 0, 11));
        CurrentPeriod.setText(" ");
        CurrentPeriod.setMinimumSize(new Dimension(80, 20));
        CurrentPeriod.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 0;
        panelDetails.add(CurrentPeriod, gridBagConstraints14);

        YearEnd.setBackground(new Color(255, 255, 204));
        YearEnd.setEditable(false);
        YearEnd.setFont(new Font("Dialog", 0, 11));
        YearEnd.setText(" ");
        YearEnd.setMinimumSize(new Dimension(80, 20));
        YearEnd.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 7;
        gridBagConstraints14.insets = new Insets(10, 0, 0, 0);
        panelDetails.add(YearEnd, gridBagConstraints14);

        btnCurrentPeriod.setFont(new Font("Dialog", 0, 12));
        btnCurrentPeriod.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        // The edit button starts disabled, so its handler can only run once something enables it.
        btnCurrentPeriod.setEnabled(false);
        btnCurrentPeriod.setMinimumSize(new Dimension(25, 20));
        btnCurrentPeriod.setPreferredSize(new Dimension(25, 20));
        btnCurrentPeriod.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCurrentPeriodActionPerformed(evt);
            }
        });

        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 2;
        gridBagConstraints14.gridy = 1;
        panelDetails.add(btnCurrentPeriod, gridBagConstraints14);

        btnYearEnd.setFont(new Font("Dialog", 0, 12));
        btnYearEnd.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        // Also starts disabled. Its handler enables this same button again, which only matters if
        // it was re-disabled.
        btnYearEnd.setEnabled(false);
        btnYearEnd.setMinimumSize(new Dimension(25, 20));
        btnYearEnd.setPreferredSize(new Dimension(25, 20));
        btnYearEnd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnYearEndActionPerformed(evt);
            }
        });

        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 2;
        gridBagConstraints14.gridy = 7;
        gridBagConstraints14.insets = new Insets(10, 0, 0, 0);
        panelDetails.add(btnYearEnd, gridBagConstraints14);

        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        // The combo takes row 1, column 1, beside the "Current Period" label. The hidden
        // CurrentPeriod field sits above it in row 0.
        panelDetails.add(cboPeriodFrom, gridBagConstraints14);

        // The details panel covers content-pane rows 0 and 1 (gridheight 2), so the button panel
        // is placed at row 2.
        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.gridheight = 2;
        gridBagConstraints14.fill = GridBagConstraints.BOTH;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        gridBagConstraints14.weightx = 0.5;
        gridBagConstraints14.weighty = 0.6;
        gridBagConstraints14.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(panelDetails, gridBagConstraints14);

        panelControls.setLayout(new GridBagLayout());

        btnSave.setFont(new Font("Dialog", 0, 11));
        btnSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        btnSave.setMnemonic('S');
        btnSave.setText("Save");
        btnSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSaveActionPerformed(evt);
            }
        });

        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.insets = new Insets(0, 4, 0, 0);
        panelControls.add(btnSave, gridBagConstraints14);

        btnCancel.setFont(new Font("Dialog", 0, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 2;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.insets = new Insets(0, 0, 0, 4);
        panelControls.add(btnCancel, gridBagConstraints14);

        gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 2;
        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.insets = new Insets(2, 0, 6, 0);
        getContentPane().add(panelControls, gridBagConstraints14);

        // pack sizes the dialog from the preferred sizes set above; the constructor's
        // setPreferredSize call then runs after it.
        pack();
    }//GEN-END:initComponents

    private void btnSaveActionPerformed(ActionEvent evt)// GEN-FIRST:event_btnSaveActionPerformed
    {
    	// The period is saved only if handlePeriodChange returns true; otherwise nothing is
    	// stored. The dialog closes in both cases.
    	if (this.periodChangeManager.handlePeriodChange(this.valueBeforeChange, (Period)this.cboPeriodFrom.getSelectedItem(), "S"))
    	{
    		// Reads the combo selection a second time. Nothing can change it between the check and
    		// this store, because both run in one event handler.
    		DparamsDB.setCurrentPeriod((Period) this.cboPeriodFrom.getSelectedItem());
    	}
    	dispose();
    }// GEN-LAST:event_btnSaveActionPerformed

    private void btnCancelActionPerformed(ActionEvent evt)// GEN-FIRST:event_btnCancelActionPerformed
    {
        dispose();
    }// GEN-LAST:event_btnCancelActionPerformed

    /**
     * Makes the beginning-of-year field editable with a white background. Nothing in this class
     * reads its text back, so edits there are not saved.
     */
    private void btnYearEndActionPerformed(ActionEvent evt)// GEN-FIRST:event_btnYearEndActionPerformed
    {
        btnYearEnd.setEnabled(true);
        this.YearEnd.setBackground(new Color(255, 255, 255));
        this.YearEnd.setEditable(true);
    }// GEN-LAST:event_btnYearEndActionPerformed

    /**
     * Unlocks the current-period and month-description fields by making them white and editable,
     * and enables Save. Save only ever stores the combo selection.
     */
    private void btnCurrentPeriodActionPerformed(ActionEvent evt)// GEN-FIRST:event_btnCurrentPeriodActionPerformed
    {
        this.btnSave.setEnabled(true);
        this.CurrentPeriod.setBackground(new Color(255, 255, 255));
        this.CurrentPeriod.setEditable(true);
        this.CurDesc.setBackground(new Color(255, 255, 255));
        this.CurDesc.setEditable(true);
        this.P1Desc.setBackground(new Color(255, 255, 255));
        this.P1Desc.setEditable(true);
        this.P2Desc.setBackground(new Color(255, 255, 255));
        this.P2Desc.setEditable(true);
        this.P3Desc.setBackground(new Color(255, 255, 255));
        this.P3Desc.setEditable(true);
        this.P4Desc.setBackground(new Color(255, 255, 255));
        this.P4Desc.setEditable(true);
    }// GEN-LAST:event_btnCurrentPeriodActionPerformed

    /**
     * Builds labels for the current period and the four months before it, and writes them into
     * CurDesc and P1Desc to P4Desc. It reads getCurrentPeriod(), not the combo, so changing the
     * combo does not refresh these labels.
     */
    private void displayMonthDescriptions()
    {
    	Period current = DparamsDB.getCurrentPeriod();
    	
    	List periodDesc = new ArrayList();
    	// "MMM yy" gives a short month name and a two-digit year. Stepping back across January
    	// moves the year down by one.
    	SimpleDateFormat df  = new SimpleDateFormat("MMM yy");
    	
    	// Current period and the 4 before it
        for(int i=0; i<=4; i++)
        {
        	// The loop runs for i = 0 to 4, so it adds exactly five labels. Example: if the
        	// current period is in March, the list holds March, February, January, then December
        	// and November of the year before. Those five are the indexes 0 to 4 read below.
        	periodDesc.add(df.format(current.getDate()));
        	current = current.addMonths(-1);
        }
        
        // Assign to JTextFields
        this.CurDesc.setText((String)periodDesc.get(0));
        this.P1Desc.setText((String)periodDesc.get(1));
        this.P2Desc.setText((String)periodDesc.get(2));
        this.P3Desc.setText((String)periodDesc.get(3));
        this.P4Desc.setText((String)periodDesc.get(4));
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField CurDesc;

    private JTextField CurrentPeriod;

    private JTextField P1Desc;

    private JTextField P2Desc;

    private JTextField P3Desc;

    private JTextField P4Desc;

    private JTextField YearEnd;

    private JButton btnCancel;

    private JButton btnCurrentPeriod;

    private JButton btnSave;

    private JButton btnYearEnd;

    /**
     * The raw JComboBox type lets getSelectedItem be cast to Period. The declaration above creates
     * it as JComboBox<Object>.
     */
    private JComboBox cboPeriodFrom;

    private JLabel lblCurrentPeriod;

    private JLabel lblYearEnd;

    private JPanel panelControls;

    private JPanel panelDetails;
    // End of variables declaration//GEN-END:variables
    
}
