/*
 * Lists all sequences from Seqno.listAllSequences() in a table with their name and next value. It
 * holds additions, edits and deletions in memory until Save writes them in one database
 * transaction. New and Edit open a DlgSeqnoEditor on a Seqno object and, when it returns RET_OK,
 * add or refresh that object's row. Delete removes the row and, for a sequence already stored,
 * queues the object in deletedDetails for removal. The table model and that list are the state
 * shared between the handlers and updateSequences. main starts the dialog on its own, after
 * loading configuration and opening a connection.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This class manages the Sequence Editor Dialog
 */
public class DlgSequencesEditor extends DCSDialog
{
//----------------------------------------------------------------------------
    PanelDetailsTable                   details;
    /**
     * Stored sequences that were removed from the table and marked deleted; updateSequences saves
     * each one first so that the deletion is written. Unsaved sequences are never queued.
     */
    List                                deletedDetails          = new Vector(0,1);
    /**
     * Each row's shadow value at column 0 is its Seqno object; the handlers and updateSequences
     * read sequences back through it.
     */
    DCSTableModel                       model;
//----------------------------------------------------------------------------
    /** Creates new form DlgSequencesEditor */
    public DlgSequencesEditor()
    {
        super();
        initComponents();
        init();
        // buildTM comes last because it gives the model to the details panel that init creates.
        buildTM();
    }
//----------------------------------------------------------------------------
    public void init()
    {
        setTitle("Sequences Editor");
        
        super.setActions(new Action[] {SAVE_ACTION, CANCEL_ACTION});
        super.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                if ( e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME)) )
                {
                    // The dialog closes only after the commit; a failure throws out of
                    // updateSequences and leaves the dialog open with its pending edits.
                    if (updateSequences())
                    {
                        setVisible(false);
                        dispose();                        
                    }
                }
                else if ( e.getActionCommand().equalsIgnoreCase((String)CANCEL_ACTION.getValue(Action.NAME)) )
                {
                    setVisible(false);
                    dispose();
                }
            }
        });
        
        details = new PanelDetailsTable();
        try
        {
            // Sends the panel's NEW, EDIT and DELETE commands to keysActionPerformed; if the
            // listener is refused, the trace is printed and those buttons do nothing here.
            details.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt)
                {
                    keysActionPerformed(evt);
                }
            });
        }
        catch(TooManyListenersException exc)
        {
            exc.printStackTrace();
        }
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        mainPanel.add(details, BorderLayout.CENTER);
                
        getContentPane().add(mainPanel, BorderLayout.CENTER);
                
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {                
                setVisible(false);
                dispose();
            }
        });        
        
        // Set the preferred size
        details.setPreferredSize(new Dimension(400, 300));
        pack();           
        // The packed size becomes the minimum size of the dialog.
        setMinimumSize(getSize());
    }
//----------------------------------------------------------------------------
    /**
     * Save the TM changes to DB
     */
    private boolean updateSequences()
    {
        try
        {
            // Deletions and row saves share this transaction, so they are committed together or
            // not at all.
            DBConnection.startTransaction();
            
            // Queued deletions are written before any row from the table is saved.
            for (int i = 0; i < deletedDetails.size(); i++)
            {
                Seqno currentSequence = (Seqno) deletedDetails.get(i);
                // marked for delete so it will be deleted on save
                currentSequence.save();
            }
            
            for (int row = 0; row < model.getRowCount(); row++)
            {
                Seqno currentSequence = (Seqno) model.getShadowValueAt(row, 0);
                
                // Only dirty rows are saved, so an unchanged sequence makes no database call.
                if (currentSequence.getRow().isDirty())
                {
                    if (currentSequence.getRow().isPersistent())
                    {
                        currentSequence.save();
                    }
                    else
                    {
                        currentSequence.save();
                    }
                }
            }
            
            DBConnection.commit();
            return true;
        }
        catch(Throwable t)
        {
            // Any Throwable rolls back the whole batch and is thrown again, wrapped in
            // JDataRuntimeException with the original as its cause.
            DBConnection.rollback();
            throw new JDataRuntimeException("Sequence Number failure", t);
        }
    }
//----------------------------------------------------------------------------
    public void buildTM()
    {
        // Two visible columns, matched by position: seq_name under "Sequence" and next_seq under
        // "Next Value".
        String[] cols = {"seq_name", "next_seq"};
        String[] heads = {"Sequence", "Next Value"};
        
        List allSequences = Seqno.listAllSequences();
        
        model = Helper.buildTM(allSequences, cols, heads, Seqno.getET());
        
        details.setModel(model);
    }
//----------------------------------------------------------------------------
    private void keysActionPerformed(ActionEvent evt)
    {
        // Commands are matched exactly, with case; any other command is ignored.
        if (evt.getActionCommand().equals("NEW"))
            handleNewSequence();
        
        if (evt.getActionCommand().equals("EDIT"))
            handleEditSequence();
        
        if (evt.getActionCommand().equals("DELETE"))
            handleDeleteSequence();
    }
//----------------------------------------------------------------------------
    private void handleNewSequence()
    {
        Seqno seqno = new Seqno();
        
        DlgSeqnoEditor dlg = new DlgSeqnoEditor(seqno);        
        dlg.setLocationRelativeTo(this);
        // The status is read right after show(), which relies on show() returning only once the
        // editor has closed.
        dlg.show();
        
        // A cancelled new Seqno is discarded; on OK it is added to the table unsaved and written
        // by updateSequences if its row is dirty.
        if (dlg.getReturnStatus() == DlgSeqnoEditor.RET_OK)
            Helper.addShadowObject2TM(model, seqno);        
    }
//----------------------------------------------------------------------------
    private void handleEditSequence()
    {
        int row = details.getTable().getSelectedRow();
        // A value of -1 means no row is selected, so Edit does nothing.
        if (row == -1)
            return;
        
        // The editor changes this object in place, so on OK only the row's display needs
        // refreshing.
        Seqno seqno = (Seqno) model.getShadowValueAt(row, 0);
        
        DlgSeqnoEditor dlg = new DlgSeqnoEditor(seqno);        
        dlg.setLocationRelativeTo(this);
        dlg.show();
        
        if (dlg.getReturnStatus() == DlgSeqnoEditor.RET_OK)
            Helper.refreshDCSTableModelRow(model, row);
    }
//----------------------------------------------------------------------------
    private void handleDeleteSequence()
    {
        int row = details.getTable().getSelectedRow();
        if (row == -1)
            return;
        
        if ( ! Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Sequence", "Confrim Delete") )
            return;
        
        Seqno seqno = (Seqno) model.getShadowValueAt(row, 0);
        
        // Only a stored sequence needs a database delete; an unsaved one just loses its row.
        if (seqno.isPersistent())
        {
            seqno.setDeleted();
            deletedDetails.add(seqno);
        }
  
        model.removeDataRow(row);
    }
//----------------------------------------------------------------------------
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        pack();
    }
//----------------------------------------------------------------------------    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Configuration is loaded before the connection is opened, and both happen before the
        // dialog is built, because buildTM reads the sequences from the database.
        Configuration.create("config.ini");
        DBConnection.newConnection("podevelop");
        
        DlgSequencesEditor dse = new DlgSequencesEditor();
        dse.show();
    }
}
