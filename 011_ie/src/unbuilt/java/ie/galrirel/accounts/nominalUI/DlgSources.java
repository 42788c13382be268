/*
 * Edits a Source record's code, description and ledger in a dialog and writes the values back into
 * the same Source object when saved. The constructor stores the Source, lays out three labelled
 * fields with Save and Cancel actions, then fills the fields from the Source. Save checks the
 * ledger choice, copies the fields into the Source and closes with RET_OK. Cancel or the window
 * close box leaves RET_CANCEL, which callers read through getReturnStatus once the dialog is gone.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;

public class DlgSources extends DCSDialog
{
    /** Return code from this dialog bos when Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** Return code from this dialog bos when OK button has been pressed */
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL so any close path that skips doClose, such as the window close box,
     * reports a cancel.
     */
    private int returnStatus = RET_CANCEL;
    private Source source;
        
    /** Creates new form DlgSources 
     * @param aSource */
    public DlgSources(Source aSource) 
    {
        // Must be assigned before displayCostCenter, which reads it; the text fields and combo
        // already exist here because field initializers run before the constructor body.
        source = aSource;
        initComponents();
        init();
        displayCostCenter();
    }

    private void init()
    {
        getContentPane().setLayout(new BorderLayout());
        
        LabelledItemPanel mainPanel = new LabelledItemPanel();
        mainPanel.addItem("Code", this.ftxtCode);
        mainPanel.addItem("Description", this.ftxtDescription);
        mainPanel.addItem("Ledger", this.comboLedger);
        
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        super.setActions(new Action[]{ SAVE_ACTION, CANCEL_ACTION });
        super.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                // The action command is matched against each action's NAME ignoring case; Save
                // does not close directly, since updateSource may reject the input and keep the
                // dialog open.
                if( e.getActionCommand().equalsIgnoreCase((String) SAVE_ACTION.getValue(Action.NAME)) )
                {
                    updateSource();
                }
                else if( e.getActionCommand().equalsIgnoreCase((String) CANCEL_ACTION.getValue(Action.NAME)) )
                {
                    doClose(RET_CANCEL); 
                }                
            }
        });
        
        addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent evt) {
            setVisible(false);
            dispose();
          }
        });  

        getContentPane().add(mainPanel);
        
        // Only the width is forced to 200 pixels, keeping the field's own preferred height; this
        // must come before pack so the packed size, which also becomes the minimum size, includes
        // it.
        ftxtDescription.setPreferredSize(new Dimension(200, ftxtDescription.getPreferredSize().height));
        this.pack();
        this.setMinimumSize(getSize());
    }




	/** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        
        
        pack();
        
    }//GEN-END:initComponents

       
    
    private void displayCostCenter()
    {
        if(source.isPersistent())
        {
            setTitle("Source Editor [" + source.getCod() + "]");
        }
        else
        { 
            setTitle("New Source");
        } 
        
        ftxtCode.setValue(source.getCod());
        ftxtDescription.setValue(source.getDescription());     
        
        // set ledger
        String ledger = source.getLedger();
        // Ledger codes map to combo indices N to 1, S to 2 and P to 3, ignoring case, so "s"
        // selects Sales; any other code leaves the prompt at index 0 selected, which updateSource
        // rejects until the user picks a ledger.
        if(ledger.equalsIgnoreCase("N"))
        	comboLedger.setSelectedIndex(1);
        else if(ledger.equalsIgnoreCase("S"))
        	comboLedger.setSelectedIndex(2);
        else if(ledger.equalsIgnoreCase("P"))
        	comboLedger.setSelectedIndex(3);
    }
    
    
    private void updateSource()
    {
        // Index 0 is the "--Select Ledger" prompt, so anything below 1 means no real ledger; the
        // Source is left untouched and the dialog stays open.
        if(comboLedger.getSelectedIndex() < 1)
        {
            Helper.msgBoxE(this, "Please select a ledger", "Ledger not selected");
            return;
        }
        
        source.setCod((String) ftxtCode.getValue());
        source.setDescription((String) ftxtDescription.getValue());
        // Reverses the mapping used in displayCostCenter, so a selected index of 3 writes "P".
        if(comboLedger.getSelectedIndex() == 1)
        	source.setLedger("N");
        else if(comboLedger.getSelectedIndex() == 2)
        	source.setLedger("S");
        else if (comboLedger.getSelectedIndex() == 3)
        	source.setLedger("P");
        
        doClose(RET_OK);
    }
    
      
    private void doClose(int retStatus) 
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        return returnStatus;
    }
    
    
    private FocusFormattedTextField ftxtCode = new FocusFormattedTextField();
    private FocusFormattedTextField ftxtDescription = new FocusFormattedTextField();
    private JComboBox comboLedger = new JComboBox(new Object[] {"--Select Ledger", "Nominal", "Sales", "Purchases"});
}
