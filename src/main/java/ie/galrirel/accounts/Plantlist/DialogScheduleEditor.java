/*
 * A modal dialog, owned by the master frame, that wraps a PnlScheduledListEditor to create or edit
 * one ScheduledList. The no-argument constructor starts a new schedule, and the other edits the
 * one passed in. Save writes whichever ScheduledList the panel holds and then closes the dialog;
 * Close closes it without saving. Callers open it with showMe.
 */
package ie.galrirel.accounts.Plantlist;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ScheduledList;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 
 * A modal dialog that takes a ScheduledList object and pops up the editor screen for it
 * 
 */
public class DialogScheduleEditor extends javax.swing.JDialog {
	private JButton btnClose;
	private JButton btnSave;
	private JPanel jPanel1;
	private PnlScheduledListEditor pnlScheduledListEditor;

    public DialogScheduleEditor()
    {
        super(Helper.getMasterFrame(), true);
        initComponents();
        // Passing false makes the panel create its own new ScheduledList and fill the customer
        // list combo with lists not yet scheduled.
        pnlScheduledListEditor.setEditing(false);
		setTitle("New Schedule Details");        
    }
    
    public DialogScheduleEditor(ScheduledList schListObj)
    {
        super(Helper.getMasterFrame(), true);
        initComponents();
        // This must come before setEditing(true), which reads the panel's ScheduledList to fill
        // the combos and day; if it were unset, getDayOfWeek would be called on null.
        pnlScheduledListEditor.setScheduledList(schListObj);
        pnlScheduledListEditor.setEditing(true);
		setTitle("Edit Schedule Details");
    }
    
    private void initComponents() 
    {//GEN-BEGIN:initComponents
    	jPanel1 = new JPanel();
    	btnSave = new JButton();
    	btnClose = new JButton();
    	pnlScheduledListEditor = new PnlScheduledListEditor();

    	getContentPane().setLayout(new GridBagLayout());

    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	setTitle("");
    	setResizable(false);
    	jPanel1.setLayout(new GridBagLayout());

    	btnSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
    	btnSave.setText("Save");
    	btnSave.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			btnSaveActionPerformed(evt);
    		}
    	});
    	jPanel1.add(btnSave, new GridBagConstraints());

    	btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
    	btnClose.setText("Close");
    	btnClose.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			btnCloseActionPerformed(evt);
    		}
    	});
    	jPanel1.add(btnClose, new GridBagConstraints());
    	{
    		GridBagConstraints gbc = new GridBagConstraints();
    		gbc.gridx = 0;
    		gbc.gridy = 1;
    		getContentPane().add(jPanel1, gbc);
    	}
    	getContentPane().add(pnlScheduledListEditor, new GridBagConstraints());
    	pack();
    }//GEN-END:initComponents

    private void btnCloseActionPerformed(ActionEvent evt) 
    {
        dispose();
    }
    
    private void btnSaveActionPerformed(ActionEvent evt) 
    {
        ScheduledList schListObj = pnlScheduledListEditor.getScheduledList();
        //get object after the user has set it all up			
        try                   
        {      					
            // Saves the panel's object, which the combo listeners have already updated with the
            // chosen list and day.
            schListObj.save();                        
        }    	               
        catch(JDataUserException jerr)			
        {				
            // The failure is rethrown unchecked, so the dispose below is skipped and the dialog
            // stays open.
            throw new JDataRuntimeException("Failed to Save Scheduled List", jerr);
        }
        
        dispose();
    }
        
    public void showMe(Component com)
    {
        // This fixed size replaces the size set by pack in initComponents; setVisible on this
        // modal dialog blocks until it is disposed.
        this.setSize(260, 200);
        setLocationRelativeTo(com);
        setVisible(true);
    }

}
