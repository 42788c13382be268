/*
 * Dialog that lists every DefaultProfile in a table and lets the user add, edit and delete
 * entries, holding all changes in memory until Save. The table model's column 0 shadow value
 * carries each DefaultProfile object. New and edited entries are changed through
 * DlgDefaultProfilePropertyEditor, and deleted stored entries wait in deletedKeys. Save writes the
 * deletions and then every dirty row in one database transaction, and closes only if that
 * succeeds. Cancel or the window frame closes the dialog without saving.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DlgDefaultProfileEditor extends DCSDialog {

    private PanelDetailsTable keys;
    private DCSTableModel model;
    /**
     * Stored profiles the user deleted, already marked with setDeleted. They leave the table at
     * once but are written only on Save. Unsaved new entries never enter this list.
     */
    private List deletedKeys = new ArrayList();

    /**
     * Creates new form DlgDefaultProfileEditor
     */
    public DlgDefaultProfileEditor() {
        // Order matters: init creates the keys panel and buildTM sets its model, so buildTM must
        // run after init.
        initComponents();
        init();
        buildTM();

    }

    public void init() {

        setTitle("Default Profile Editor");

        super.setActions(new Action[] {SAVE_ACTION, CANCEL_ACTION});
        super.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // Actions are matched by their NAME value, ignoring case. Save closes only when
                // updateKeys returns true. A failure comes out as an exception, which leaves the
                // dialog open.
                if (e.getActionCommand()
                        .equalsIgnoreCase((String) SAVE_ACTION.getValue(Action.NAME)))
                {
                    if (updateKeys())
                    {
                        setVisible(false);
                        dispose();

                    }
                }
                
                else if (e.getActionCommand()
                        .equalsIgnoreCase((String) CANCEL_ACTION.getValue(Action.NAME)))
                {
                    setVisible(false);
                    dispose();
                }



            }

        });

        keys = new PanelDetailsTable();

        try
        {
            // The panel's row buttons send NEW, EDIT or DELETE, which keysActionPerformed routes.
            // If registering the listener throws, the trace is printed and the dialog still opens.
            keys.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    keysActionPerformed(e);

                }

            });
        }
        catch (TooManyListenersException exc)
        {
            exc.printStackTrace();
        }

        JPanel mainPanel = new JPanel(new BorderLayout());

        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(keys, BorderLayout.CENTER);

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt)
            {
                setVisible(false);
                dispose();
            }

        });

        // The preferred size sets the initial table area. The packed size then becomes the
        // minimum, so the dialog can grow but not shrink below it.
        keys.setPreferredSize(new Dimension(400, 300));
        pack();
        setMinimumSize(getSize());



    }

    /**
     * Saves the deletions first, then every row whose underlying row is dirty, all inside one
     * transaction. Unchanged rows are skipped. Any Throwable rolls the transaction back and is
     * rethrown wrapped in JDataRuntimeException, so the method either returns true or throws.
     */
    private boolean updateKeys()
    {
        try
        {
            DBConnection.startTransaction();

            for (int i = 0 ; i < deletedKeys.size() ; i++)
            {

                DefaultProfile currentKey = (DefaultProfile) deletedKeys.get(i);
                currentKey.save();
            }

            for (int row = 0 ; row < model.getRowCount() ; ++row)
            {

                DefaultProfile currentKey = (DefaultProfile) model.getShadowValueAt(row, 0);
                if (currentKey.getRow().isDirty())
                {
                    if (currentKey.getRow().isPersistent())
                    {
                        currentKey.save();
                    }
                    else
                    {
                        currentKey.save();

                    }
                }
            }

            DBConnection.commit();



            return true;

        }
        catch (Throwable t)
        {
            DBConnection.rollback();
            throw new JDataRuntimeException("Sequence Number failure", t);
        }
    }

    private void keysActionPerformed(ActionEvent evt)
    {

        // Commands are compared case-sensitively, and any other command is ignored.
        if (evt.getActionCommand().equals("NEW"))
        {
            handleNewKey();
        }
        if (evt.getActionCommand().equals("EDIT"))
        {
            handleEditKey();
        }
        if (evt.getActionCommand().equals("DELETE"))
        {
            handleDeleteKey();
        }
    }

    /**
     * cols name the DefaultProfile fields shown in each column and heads give their titles, paired
     * by position. The constructor calls it once; after that, rows change only through the
     * handlers below.
     */
    public void buildTM()
    {
        String[] cols = {"key_name", "key_value", "description"};
        String[] heads = {"Name", "Value", "Description"};

        List defaultPropertyList = DefaultProfile.getAllKeys();

        model = Helper.buildTM(defaultPropertyList, cols, heads, DefaultProfile.getET());
        keys.setModel(model);
    }

    /**
     * The new profile starts empty and is added to the table only if the editor returns RET_OK. It
     * is not written to the database until Save.
     */
    private void handleNewKey()
    {
        DefaultProfile profileProperty = new DefaultProfile();
        DlgDefaultProfilePropertyEditor dlg = new DlgDefaultProfilePropertyEditor(profileProperty);
        dlg.setLocationRelativeTo(this);
        dlg.show();

        if (dlg.getReturnStatus() == dlg.RET_OK)
        {
            Helper.addShadowObject2TM(model, profileProperty);
        }
    }

    /**
     * Needs a selected row; -1 means none, and the command is then ignored. The editor changes the
     * profile object in place, so on RET_OK only the row's display needs refreshing. On cancel the
     * editor writes nothing to the profile.
     */
    private void handleEditKey()
    {
        int row = keys.getTable().getSelectedRow();
        if (row == -1)
        {
            return;
        }

        DefaultProfile profileProperty = (DefaultProfile) model.getShadowValueAt(row, 0);

        DlgDefaultProfilePropertyEditor dlg = new DlgDefaultProfilePropertyEditor(profileProperty);
        dlg.setLocationRelativeTo(this);
        dlg.show();

        if (dlg.getReturnStatus() == dlg.RET_OK)
        {
            Helper.refreshDCSTableModelRow(model, row);
        }


    }

    /**
     * After the user confirms, a stored profile is marked deleted and kept for Save, while an
     * unsaved one is simply dropped. Either way the row leaves the table.
     */
    private void handleDeleteKey()
    {
        int row = keys.getTable().getSelectedRow();
        if (row == -1)
        {
            return;
        }

        if (! Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Default Property", "Confrim Delete"))
        {
            return;
        }

        DefaultProfile profileProperty = (DefaultProfile) model.getShadowValueAt(row, 0);
        if (profileProperty.isPersistent())
        {
            profileProperty.setDeleted();
            deletedKeys.add(profileProperty);
        }

        model.removeDataRow(row);
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        pack();
    }//GEN-END:initComponents

    /**
     * @param args the command line arguments
     */
    public static void main(java.lang.String[] args) {

        // Standalone entry point. It loads config.ini and opens the named connection before
        // building the dialog, because the constructor loads the profile list.
        ie.galrirel.JData.Configuration.create("config.ini");
        DBConnection.newConnection("podevelop");
       
        DlgDefaultProfileEditor dflt = new DlgDefaultProfileEditor();

        dflt.show();


    }
}
