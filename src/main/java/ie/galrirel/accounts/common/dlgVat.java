/*
 * Edits the rate and resale flag of one Vat record in a modal dialog owned by the application's
 * master frame. The constructor builds the form and copies the record's resale flag and rate into
 * it. For a persistent record it also shows the record's code, read-only. Save checks that a rate
 * was entered, calls the record's setters for rate and resale, sets pressedOK and disposes. Cancel
 * and the window's close button dispose without touching the record. Callers check pressedOK()
 * after the modal dialog returns to learn whether the record was written.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class dlgVat extends JDialog
{
    /**
     * The object passed in by the caller; save() calls its setters directly instead of returning
     * new values.
     */
    private Vat vat = null;
    
    
    /**
     * Only save() sets this, and only after the rate check passes. It stays false on Cancel, on
     * window close, and while a blank rate keeps the dialog open.
     */
    private boolean pressedOK = false;
    private final BigDecimal ZERO = BigDecimal.valueOf(0);
	private JButton btnCancel;
	
	private JButton btnSave;
	
	private JCheckBox chkResale;
	private JFormattedTextField ftxtRate;
	
	private JLabel jLabel11;
	private JLabel jLabel112;
	private JPanel panelControls;
	private JPanel panelDetails;
	
	private JTextField txtCode;

    /** Creates new form dlgVat */
    public dlgVat(Vat thevat)
    {
        // vat must be assigned before init(), which reads it, and init() needs the controls that
        // initComponents creates. The fixed setSize afterwards replaces the size pack() chose.
        super(Helper.getMasterFrame(), true);
        this.vat = thevat;
        
        initComponents();
        init();
        setSize(240,160);
    }
    
    
    private void init()
    {
    	// For a new record the code field keeps the single space set in initComponents, because
    	// only a persistent record has a code to show.
    	chkResale.setSelected(vat.getResale_boolean());
    	
    	ftxtRate.setValue(vat.getRate());    	
    	
    	if (vat.isPersistent() )
    	{
    		txtCode.setText(String.valueOf(vat.getCod()));
    		ftxtRate.requestFocus();    			
    	}
    }

 
    
    public final boolean pressedOK()
    {
    	// Meaningful only once the dialog has closed. True means the Vat object has had its rate
    	// and resale flag set from the form.
    	return pressedOK;
    }
    
    
    private final void save()
    {
    	// A null value means the field holds no rate, and that case is rejected below.
    	BigDecimal bdRate = (BigDecimal) ftxtRate.getValue();
    	
    	if (bdRate == null)
    	{
    		// Returns without disposing, so the dialog stays open for a rate to be entered and the
    		// record is left unchanged.
    		Helper.msgBoxI(this, "You must enter a non blank Vat Rate", "Cannot Save");
   		    return;
    	}
    	
    	// The record is only written after the rate check passes, so a rejected save never leaves
    	// it half-changed.
    	vat.setResale(chkResale.isSelected());
    	vat.setRate(bdRate);
    	pressedOK = true;
    	dispose();
    }
    
    
    private final void cancel()
    {
    	// Disposes without writing anything back, so pressedOK stays false.
    	dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        panelDetails = new JPanel();
        jLabel11 = new JLabel();
        txtCode = new JTextField();
        jLabel112 = new JLabel();
        // The rate field uses Helper.getFormatBigDecimal4(), and save() casts its value to
        // BigDecimal.
        ftxtRate = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
        chkResale = new JCheckBox();
        panelControls = new JPanel();
        btnSave = new JButton();
        btnCancel = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Edit Currency Details");
        setResizable(false);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        panelDetails.setLayout(new GridBagLayout());

        jLabel11.setFont(new Font("Dialog", 0, 12));
        jLabel11.setText("Code");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 8, 0, 14);
        panelDetails.add(jLabel11, gridBagConstraints1);

        // The code is shown for reference only. It is neither editable nor focusable, and save()
        // never reads it back.
        txtCode.setEditable(false);
        txtCode.setText(" ");
        txtCode.setFocusable(false);
        txtCode.setMinimumSize(new Dimension(40, 20));
        txtCode.setPreferredSize(new Dimension(40, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
        panelDetails.add(txtCode, gridBagConstraints1);

        jLabel112.setFont(new Font("Dialog", 0, 12));
        jLabel112.setText("Rate");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 8, 0, 4);
        panelDetails.add(jLabel112, gridBagConstraints1);

        ftxtRate.setMaximumSize(new Dimension(120, 20));
        ftxtRate.setMinimumSize(new Dimension(120, 20));
        ftxtRate.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
        panelDetails.add(ftxtRate, gridBagConstraints1);

        chkResale.setFont(new Font("Dialog", 0, 12));
        chkResale.setText("Resale");
        // Puts the "Resale" text left of the box, and gridwidth 2 lets the check box span both
        // columns under the labels.
        chkResale.setHorizontalTextPosition(SwingConstants.LEFT);
        chkResale.setIconTextGap(8);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 4);
        panelDetails.add(chkResale, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(panelDetails, gridBagConstraints1);

        panelControls.setLayout(new GridBagLayout());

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

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        panelControls.add(btnSave, gridBagConstraints1);

        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        panelControls.add(btnCancel, gridBagConstraints1);

        // weighty 1.0 with a SOUTH anchor keeps the button row at the bottom of its cell, while
        // the details panel above also shares the extra height.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelControls, gridBagConstraints1);

        pack();
    }

    private void btnCancelActionPerformed(ActionEvent evt)
    {
        cancel();
    }

    private void btnSaveActionPerformed(ActionEvent evt)
    {
        save();
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt)
    {
        // Same effect as cancel(): the record and pressedOK are left as they were.
        setVisible(false);
        dispose();
    }

    
}
