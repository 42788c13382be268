/*
 * Shows a small desktop frame of report actions (Preview, Print, Email, Create CSV, Finish) and
 * works in one of two modes. With no listener registered, each button acts directly on the wrapped
 * report. Once a caller adds a listener, Preview, Print, Email and Finish instead fire a named
 * property-change event and leave the work to the caller, and the CSV button is disabled. Finish
 * always disposes the frame, after firing its event in listener mode.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.SwingConstants;

public class ifrmOptionsReportHandler extends DCSInternalFrame 
{
	/**
	 * Report that every direct-mode action calls; set once in the constructor and never replaced.
	 */
	private DCSReportJfree8 rpt = null;
	/**
	 * Stored by setEmailDefaults only; no method here reads this or emailsubject.
	 */
	private String emailaddress = null;
	private String emailsubject = null;
	/**
	 * Set true only by a direct-mode Email click or by a caller through setEmailSent; an Email
	 * event in listener mode leaves it unchanged.
	 */
	private boolean emailSent = false;
	  
	/**
	 * Holds the listeners; whether it has any decides which mode every button handler uses.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );	  
    /**
     * Event names sent to listeners; each event carries null old and new values, which
     * PropertyChangeSupport still delivers because it only suppresses equal non-null values.
     */
    public static final String EMAILPROPERTY = "ifrmOptionsReportHandler.EMAIL";
    public static final String PREVIEWPROPERTY = "ifrmOptionsReportHandler.PREVIEW";
    public static final String PRINTPROPERTY = "ifrmOptionsReportHandler.PRINT";
    public static final String FINISHPROPERTY = "ifrmOptionsReportHandler.FINISH";
    
    /**
     * initComponents runs first and sets the title to "Options", so the report name set afterwards
     * replaces it; a null report fails at getReportName.
     */
    public ifrmOptionsReportHandler(DCSReportJfree8 report)
	{
		initComponents();
		rpt = report;
		this.setTitle(rpt.getReportName());
	}
	
    /**
     * Add/remove property change listener
     */
	public void addPropertyChangeSupportListener(PropertyChangeListener l)
	{
		propertyChangeSupport.addPropertyChangeListener(l);
		butCSV.setEnabled(false);
	}

	/**
	 * Removing the last listener returns the frame to direct mode, but the CSV button stays
	 * disabled.
	 */
	public void removePropertyChangeSupportListener(PropertyChangeListener l)
	{
		propertyChangeSupport.removePropertyChangeListener(l);
	}
	
	public final void setEmailDefaults(String address, String subject)
	{
		this.emailaddress = address;
		this.emailsubject = subject;
	}
	/**
	 * Adds, centres and focuses the frame on the given desktop; a null pane throws at once instead
	 * of failing later in add.
	 */
	public void showMe(JDesktopPane pane) {
	    if(pane == null) {
	        throw new RuntimeException("Internal error!\nTrying to add an internal " +
	                                   "frame to null pane.");
	    }

	    // This fixed size replaces the 210 by 310 size that pack chose in initComponents.
	    this.setSize(240,260);
	    this.setVisible(true);
	    pane.add(this);
	    DCSUtils.centreMe(pane, this);
        
        // A veto of selection is ignored, so the frame stays shown but may not have focus.
        try {
            this.setSelected(true);
        } catch (PropertyVetoException pve) {}
	    
	}

	/**
	 * Stacks the five buttons in one grid column, rows 0 to 3, with Finish in row 6; empty rows
	 * take no space in GridBagLayout.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        butPreview = new JButton();
        butPrint = new JButton();
        butEmail = new JButton();
        butCSV = new JButton();
        butCancel = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Options");
        setMinimumSize(new Dimension(210, 310));
        setPreferredSize(new Dimension(210, 310));
        // Style 0 is Font.PLAIN; every button here uses this same font.
        butPreview.setFont(new Font("Dialog", 0, 12));
        butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview24.gif")));
        butPreview.setText("Preview");
        butPreview.setHorizontalAlignment(SwingConstants.LEADING);
        butPreview.setMaximumSize(new Dimension(126, 34));
        butPreview.setMinimumSize(new Dimension(126, 34));
        butPreview.setPreferredSize(new Dimension(126, 34));
        butPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPreviewActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 3, 5);
        this.getContentPane().add(butPreview, gridBagConstraints);

        butPrint.setFont(new Font("Dialog", 0, 12));
        butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print24.gif")));
        butPrint.setText(" Print");
        butPrint.setActionCommand("Print");
        butPrint.setHorizontalAlignment(SwingConstants.LEADING);
        butPrint.setIconTextGap(0);
        butPrint.setMaximumSize(new Dimension(126, 34));
        butPrint.setMinimumSize(new Dimension(126, 34));
        butPrint.setPreferredSize(new Dimension(126, 34));
        butPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPrintActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 5, 3, 5);
        this.getContentPane().add(butPrint, gridBagConstraints);

        butEmail.setFont(new Font("Dialog", 0, 12));
        butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail24.gif")));
        butEmail.setText("Email");
        butEmail.setAlignmentY(0.0F);
        butEmail.setContentAreaFilled(false);
        butEmail.setHorizontalAlignment(SwingConstants.LEFT);
        butEmail.setMaximumSize(new Dimension(126, 34));
        butEmail.setMinimumSize(new Dimension(126, 34));
        butEmail.setPreferredSize(new Dimension(126, 34));
        butEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butEmailActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 5, 3, 5);
        this.getContentPane().add(butEmail, gridBagConstraints);

        butCSV.setFont(new Font("Dialog", 0, 12));
        butCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs24.gif")));
        butCSV.setText("Create CSV");
        butCSV.setHorizontalAlignment(SwingConstants.LEFT);
        butCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCSVActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 5, 3, 5);
        this.getContentPane().add(butCSV, gridBagConstraints);

        butCancel.setFont(new Font("Dialog", 0, 12));
        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
        butCancel.setText("Finish");
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        // Finish has no anchor, so it stays centred, and its weighty of 1.0 gives it all spare
        // height. In a frame taller than the buttons it therefore sits in the middle of the space
        // below them.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        this.getContentPane().add(butCancel, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void butEmailActionPerformed(ActionEvent evt)//GEN-FIRST:event_butEmailActionPerformed
    {
       	// In listener mode the event replaces sending, so emailSent stays as it was.
       	if (this.isPropertyChangeListenerMode())
       	{
       		propertyChangeSupport.firePropertyChange(EMAILPROPERTY, null, null);
       		
       	} else
       	{
       		// Sends through the report using this frame's desktop; emailSent is set only after
       		// sendByEmail returns.
       		rpt.sendByEmail(getDesktopPane());
       		setEmailSent(true);
       	}
    }
//GEN-LAST:event_butEmailActionPerformed

	private void butCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCSVActionPerformed
    {
       // No mode check is needed because adding a listener disables this button.
       rpt.saveAsCSV(this);
    }//GEN-LAST:event_butCSVActionPerformed

   
    private void butPrintActionPerformed(ActionEvent evt)//GEN-FIRST:event_butPrintActionPerformed
    {
    	if (this.isPropertyChangeListenerMode())
    	{ 
    		propertyChangeSupport.firePropertyChange(PRINTPROPERTY, null, null);
    	} 
    	else 
    	{
    		// Direct-mode printing passes false to printPDF.
    		rpt.printPDF(false);
    	}
    }//GEN-LAST:event_butPrintActionPerformed

    private void butPreviewActionPerformed(ActionEvent evt)//GEN-FIRST:event_butPreviewActionPerformed
    {
    	if (this.isPropertyChangeListenerMode())
    	{
    		propertyChangeSupport.firePropertyChange(PREVIEWPROPERTY, null, null);
    	}
    	else
    	{
    		// Direct-mode preview passes the fixed values 697 and 720 to previewPDF.
    		rpt.previewPDF(697, 720);
    	}
    }//GEN-LAST:event_butPreviewActionPerformed

    
    /**
     * Finish runs in both modes: listeners get FINISHPROPERTY before the frame is disposed, so
     * they can still read its state, such as isEmailSent.
     */
    private void butCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
    {
    	if (this.isPropertyChangeListenerMode())
    	{
    		propertyChangeSupport.firePropertyChange(FINISHPROPERTY, null, null);
    	}
    	this.dispose();
    }//GEN-LAST:event_butCancelActionPerformed

    
    
    private JButton butCSV;
    private JButton butCancel;
    private JButton butEmail;
    private JButton butPreview;
    private JButton butPrint;

	public boolean isEmailSent() {
		return emailSent;
	}

	public void setEmailSent(boolean emailSent) {
		this.emailSent = emailSent;
	}
	
	/**
	 * Passing null to hasListeners counts only listeners registered for all properties, which is
	 * how addPropertyChangeSupportListener registers them; true means listener mode.
	 */
	public boolean isPropertyChangeListenerMode()
	{
		return propertyChangeSupport.hasListeners(null);
	}
	
}
