/*
 * Edits the name and next value of one Seqno in a dialog. The fields are filled from the object
 * when the dialog is built, and Save copies them back onto the same object. The name can be typed
 * only for a sequence that is not yet stored. The caller checks getReturnStatus() for RET_OK and
 * does any database saving itself.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;

public class DlgSeqnoEditor extends DCSDialog
{
//----------------------------------------------------------------------------
    public static final int             RET_CANCEL              = 0;
    public static final int             RET_OK                  = 1;    
    /**
     * Starts as RET_CANCEL; only updateSequence sets RET_OK, so Cancel and the window's close box
     * both report cancel.
     */
    private int                         returnStatus            = RET_CANCEL;
    
    private Seqno                       seqno;
    
    private FocusFormattedTextField     txtSeqName              = new FocusFormattedTextField();
    /**
     * Uses the number format from Helper.getFormatNumber(), so its value is a parsed number, not
     * the raw text.
     */
    private FocusFormattedTextField     txtNextSeq              = new FocusFormattedTextField(Helper.getFormatNumber());    
//----------------------------------------------------------------------------
    public DlgSeqnoEditor(Seqno s)
    {
        super();
        // seqno is assigned before init and displaySequence run, because displaySequence reads it.
        seqno = s;
        initComponents();
        init();
        displaySequence();
    }
//----------------------------------------------------------------------------
    private void initComponents()
    {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        pack();
    }
//----------------------------------------------------------------------------
    /**
     * Design and implement the gui
     */
    private void init()
    {
        getContentPane().setLayout(new BorderLayout());
        
        LabelledItemPanel mainPanel = new LabelledItemPanel();
        mainPanel.addItem("Sequence", txtSeqName);
        mainPanel.addItem("Value", txtNextSeq);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        super.setActions(new Action[] {SAVE_ACTION, CANCEL_ACTION});
        super.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                if ( e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME)) )
                    updateSequence();
                else if ( e.getActionCommand().equalsIgnoreCase((String)CANCEL_ACTION.getValue(Action.NAME)) )
                    doClose(RET_CANCEL);
            }
        });        
        
        this.addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {                
                setVisible(false);
                dispose();
            }
        });        
        
        // Add the main panel to the ContentPane
        getContentPane().add(mainPanel);
        // Set the preferred size
        txtNextSeq.setPreferredSize(new Dimension(200,txtNextSeq.getMinimumSize().height));
        pack();           
        setMinimumSize(getSize());
    }
//----------------------------------------------------------------------------
    /**
     * Display the sequence's properties.
     */
    private void displaySequence()
    {
        // A stored sequence shows its name in the title and locks the name field; a new one gets
        // an editable field and a fixed title.
        if (seqno.isPersistent())
        {
            setTitle(new StringBuffer().append("Sequence Editor [").append(seqno.getSeqName()).append("]").toString());
            // can't edit seq name now
            txtSeqName.setEditable(false);
        }
        else
        {
            setTitle("New Sequence");
            txtSeqName.setEditable(true);
        }
        
        // getNextSeq() is boxed into an Integer so the formatted field can display it as a number.
        txtNextSeq.setValue(new Integer(seqno.getNextSeq()));
        txtSeqName.setValue(seqno.getSeqName());
    }
//----------------------------------------------------------------------------
    /**
     * Save the changes and close.
     */
    private void updateSequence()
    {
        // set from ui
        seqno.setNextSeq(new Integer(txtNextSeq.getValue().toString()));
        // The next value above is taken from the text form of the field's value and parsed as an
        // Integer, so a value whose text is not a plain integer, such as "42.0", throws
        // NumberFormatException before this line runs. The name is stored as typed, without
        // trimming.
        seqno.setSeqName(txtSeqName.getText());
        
        returnStatus = RET_OK;
        doClose(RET_OK);        
    }
//----------------------------------------------------------------------------
    /**
     * Close the form with a given return status
     */    
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
//----------------------------------------------------------------------------
    /**
     * The driver object can accesses the dialog return status.
     * @return return status of the dialog
     */
    public int getReturnStatus()
    {
        return returnStatus;
    }
//----------------------------------------------------------------------------
}
