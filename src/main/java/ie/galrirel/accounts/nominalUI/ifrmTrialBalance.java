/*
 * Lets the user pick a nominal period and either a year-to-date or current range, then print,
 * preview, email or export a trial balance as CSV. When the frame opens, the period combo is
 * filled by Period.modelGetReverseCBM with periods from 36 months before the current nominal
 * period up to the current one. selectedRange and selectedPeriod hold the user's choices and are
 * kept in step by the radio and combo listeners. Each output button builds a fresh rptTrialBalance
 * from those two fields. The four output buttons start disabled and are enabled together once the
 * combo reports a selected item.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominal.rptTrialBalance;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Application Nominal Trial Balance Interface
 */
public class ifrmTrialBalance extends DCSInternalFrame {  
	/**
	 * Literal equal to the fully-qualified class name; the key for reuseFrame and getStringKey, so
	 * the two must stay the same.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.nominalUI.ifrmTrialBalance";
	/**
	 * Starts as "Year To Date" to match radioYTD being selected initially. The two values this
	 * field takes are "Year To Date" and "Current", and each is passed unchanged to
	 * rptTrialBalance.
	 */
	String selectedRange = "Year To Date";
	/**
	 * Stays null until a period is chosen in the combo. The output buttons that read it stay
	 * disabled until then.
	 */
	Period selectedPeriod = null;
    private ButtonGroup bgrpPeriod;
    private JButton butCSV;
    private JButton butCancel;
    private JButton butEmail;
    private JButton butPreview;
    private JButton butPrint;
    private JComboBox cboPeriods;
    private JSeparator jSeparator91;
    private JPanel panelPeriod;
    private JPanel panelYTD;
    private JRadioButton radioCurrent;
    private JRadioButton radioYTD;
    private JToolBar tbrReport;
    
	/** Creates new form ifrmTrialBalance */
	private ifrmTrialBalance() {
		super();
		initComponents();
		// Sets the frame's preferred size to 380 by 260 after pack in initComponents has sized it.
		this.setPreferredSize(380, 260);
	}
	
    /**
     * Returns the open instance when one is registered under PAGENAME; otherwise it builds a new
     * one, whose combo is filled when the frame-opened event fires.
     */
    public static ifrmTrialBalance newIFrame() {
		ifrmTrialBalance ifrm = (ifrmTrialBalance)reuseFrame(PAGENAME);
    	if (ifrm == null)
    		return new ifrmTrialBalance();
    	else
    		return ifrm;	
    }

    public String getStringKey() {
    	return PAGENAME;
    }

    public String getMenuName(){
    	return "Trial Balance";
    }

    /**
     * Enables or disables all four outputs as a group based on one test, whether the combo has a
     * selected item. It is called from the combo's action handler after selectedPeriod is updated.
     */
    private void enableToolbarButtons() {
        butPrint.setEnabled(cboPeriods.getSelectedItem() != null);
        butPreview.setEnabled(cboPeriods.getSelectedItem() != null);
        butEmail.setEnabled(cboPeriods.getSelectedItem() != null);
        butCSV.setEnabled(cboPeriods.getSelectedItem() != null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        bgrpPeriod = new ButtonGroup();
        tbrReport = new JToolBar();
        butPrint = new JButton();
        butPreview = new JButton();
        butEmail = new JButton();
        butCSV = new JButton();
        jSeparator91 = new JSeparator();
        panelPeriod = new JPanel();
        cboPeriods = new JComboBox<>();
        panelYTD = new JPanel();
        radioYTD = new JRadioButton();
        radioCurrent = new JRadioButton();
        butCancel = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Trial Balance Report");
        // Of the frame events, only opened does work; it fills the period combo.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
                formInternalFrameOpened(evt);
            }
        });

        tbrReport.setFloatable(false);
        butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        // Print, preview, email and CSV each start disabled and are enabled only through
        // enableToolbarButtons.
        butPrint.setEnabled(false);
        butPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPrintActionPerformed(evt);
            }
        });

        tbrReport.add(butPrint);

        butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        butPreview.setEnabled(false);
        butPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPreviewActionPerformed(evt);
            }
        });

        tbrReport.add(butPreview);

        butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        butEmail.setEnabled(false);
        butEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butEmailActionPerformed(evt);
            }
        });

        tbrReport.add(butEmail);

        butCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        butCSV.setEnabled(false);
        butCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCSVActionPerformed(evt);
            }
        });

        tbrReport.add(butCSV);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(tbrReport, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);

        panelPeriod.setLayout(new GridBagLayout());

        panelPeriod.setBorder(BorderFactory.createTitledBorder("Nominal Period"));
        cboPeriods.setToolTipText("Slect the Nominal Ledegr Period Number For Which You Wish To Print A Trial Balance");
        cboPeriods.setPreferredSize(new Dimension(60, 21));
        // The item listener and the action listener both set selectedPeriod; only the action path
        // checks for null and updates the button states.
        cboPeriods.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cboPeriodsItemStateChanged(evt);
            }
        });
        cboPeriods.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPeriodsActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 49;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelPeriod.add(cboPeriods, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelPeriod, gridBagConstraints);

        panelYTD.setLayout(new GridBagLayout());

        panelYTD.setBorder(BorderFactory.createTitledBorder("Year To Date or Current"));
        // Both radios share one group, so exactly one is selected. Only radioYTD has a listener:
        // choosing Current deselects radioYTD, which fires its item event.
        bgrpPeriod.add(radioYTD);
        radioYTD.setSelected(true);
        radioYTD.setText("Year To Date");
        radioYTD.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                radioYTDItemStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 6, 0, 7);
        panelYTD.add(radioYTD, gridBagConstraints);

        bgrpPeriod.add(radioCurrent);
        radioCurrent.setText("Current");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 6, 0, 6);
        panelYTD.add(radioCurrent, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelYTD, gridBagConstraints);

        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(butCancel, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void cboPeriodsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboPeriodsActionPerformed
        // With no selected item, selectedPeriod keeps its previous value, and the buttons are
        // still re-evaluated and turned off.
        if (cboPeriods.getSelectedItem() != null)
            selectedPeriod = new Period(cboPeriods.getSelectedItem().toString());
        enableToolbarButtons();
    }//GEN-LAST:event_cboPeriodsActionPerformed

    private void butCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
        shutUpShop();
    }//GEN-LAST:event_butCancelActionPerformed

    private void butCSVActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCSVActionPerformed
        // Builds the report from the current range and period; saveAsCSV receives this frame.
        rptTrialBalance rpt = new rptTrialBalance(selectedRange, selectedPeriod);
        rpt.saveAsCSV(this);
    }//GEN-LAST:event_butCSVActionPerformed

    private void butEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butEmailActionPerformed
        rptTrialBalance rpt = new rptTrialBalance(selectedRange, selectedPeriod);
        // The email path receives the desktop pane rather than the frame itself.
        rpt.sendByEmail(this.getDesktopPane());
    }//GEN-LAST:event_butEmailActionPerformed

    /**
     * Closes the frame; a vetoed close is swallowed, leaving the frame open.
     */
    private void shutUpShop() {
    	try {
			this.setClosed(true);
		} catch (PropertyVetoException pve) {
			
		}
    }

    private void butPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butPreviewActionPerformed
        rptTrialBalance rpt = new rptTrialBalance(selectedRange, selectedPeriod);
        rpt.previewPDF();
    }//GEN-LAST:event_butPreviewActionPerformed

    private void butPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butPrintActionPerformed
        rptTrialBalance rpt = new rptTrialBalance(selectedRange, selectedPeriod);
        rpt.printPDF(false);
    }//GEN-LAST:event_butPrintActionPerformed

    /**
     * Fires on both selection and deselection of radioYTD, so it reads isSelected rather than the
     * event. Selected gives "Year To Date"; deselected, meaning Current was chosen, gives
     * "Current". The println echoes the state to standard output.
     */
    private void radioYTDItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_radioYTDItemStateChanged
        
        System.out.println(radioYTD.isSelected());
        if(radioYTD.isSelected())
            selectedRange ="Year To Date";
        else
            selectedRange = "Current";
    }//GEN-LAST:event_radioYTDItemStateChanged

    private void cboPeriodsItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cboPeriodsItemStateChanged
        // A combo change fires item events for both the deselected and the newly selected entry.
        // Each call reads the current selection, so both leave the same period.
        selectedPeriod = new Period(cboPeriods.getSelectedItem().toString());
    }//GEN-LAST:event_cboPeriodsItemStateChanged

    private void formInternalFrameOpened(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameOpened
        // findbyPK(null) is called before getMyCurrentPeriod reads the current period, so this
        // order must be kept.
        ie.galrirel.accounts.nominal.Nparams.findbyPK(null);
        // Example: if the current period is 36 months after some period P, fromPeriod is P and the
        // combo covers P through the current period, 37 entries inclusive.
        Period fromPeriod = Nparams.getMyCurrentPeriod().addMonths(-36);  //36 months before the current period
        Period toPeriod = Nparams.getMyCurrentPeriod();
        
        ComboBoxModel builtCombo = Period.modelGetReverseCBM(fromPeriod, toPeriod); 
        cboPeriods.setModel(builtCombo);
        // Resets the range string on every open without changing which radio is selected.
        selectedRange = "Year To Date";
}//GEN-LAST:event_formInternalFrameOpened
    
}
