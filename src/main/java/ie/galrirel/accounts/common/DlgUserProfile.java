package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSTableModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Used to gather User Profile informtion. The form is
 * used to get the actual Profile for the login, as this is the
 * Profile that determine what user can do within the context
 * of that Profile.
 * Typically used once a user has been successfully authenticated
 * to select the profile for the following session. Once this
 * dialog is complete use getProfile() to retrive the user
 * selected Profile.
 *
 * To use:
   DlgUserProfile dlg = new DlgUserProfile(u);
   dlg.setVisible(true);
   Profile prof = dlg.getProfile();
 *
 */
public class DlgUserProfile extends JDialog
{
    /** JTable model that holds the list of profile for this user */
    private DCSTableModel model = null;
    /** The user selected profile [OUT] */
    private Profile profile = null;
    
    
    /**
     * Constructor. Pass in the user (operator) details with which
     * to extract the profile info. If only one profile is found then
     * it is auto selected, otherwise the first row of the table
     * is selected.
     * @param op the user details
     */
    public DlgUserProfile(Operator op) 
    {
        // The dialog is modal: setVisible(true) blocks until dispose(), so getProfile() can be
        // called straight after it.
        super(Helper.getMasterFrame(), true);
        initComponents();
        // This overrides the size that pack() set in initComponents.
        setSize(200, 200);
        init(op);
    }
    
    /**
     * Initialise the components and turn the dialog into a
     * JOptionPane like dialog.
     * Disallow closing and resizing, the only way out is OK.
     *
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblProfiles = new JTable();
        btnOK = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        // The window close button does nothing, so handleOK() is the only place that disposes the
        // dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        jLabel1.setText("Please Select a profile");
        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(jLabel1, gridBagConstraints);

        // These four empty rows are a placeholder. init() replaces them with the real profile
        // model.
        tblProfiles.setModel(new DefaultTableModel(
            new Object [][] {
                {null},
                {null},
                {null},
                {null}
            },
            new String [] {
                "Profile"
            }
        ));
        tblProfiles.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                tblProfilesKeyPressed(evt);
            }
        });

        tblProfiles.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblProfilesMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblProfiles);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        getContentPane().add(btnOK, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void tblProfilesKeyPressed(KeyEvent evt)//GEN-FIRST:event_tblProfilesKeyPressed
    {
        // Enter in the table does the same as the OK button.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            handleOK();
    }//GEN-LAST:event_tblProfilesKeyPressed

    private void tblProfilesMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblProfilesMouseClicked
    {
        // Only a left-button double click confirms the selection.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1)
            handleOK();
    }//GEN-LAST:event_tblProfilesMouseClicked

    private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {
        handleOK();
    }//GEN-LAST:event_btnOKActionPerformed
    
    /**
     * Init the form, run once only.
     * Build the tableModel, set the display table to refelct this
     * and auto select the first profile, if only one exists.
     * @param op the details for the current user
     */
    private void init(final Operator op) 
    {
        List profiles = op.listProfiles();
        
        String [] cols  = {"name"};
        String [] heads = {"Profile"};
        
        model = Helper.buildTM(profiles, cols, heads, Profile.getET());
        
        // Possible Error
        if ( model.getRowCount() == 0)
        {
            Helper.msgBoxE(this, "No Profile exists for this user", "Cannot Login");
            // With no profiles the whole JVM exits with status -1, and the constructor never
            // returns.
            System.exit(-1);
        }
        
        tblProfiles.setModel( model );
        getRootPane().setDefaultButton(btnOK);
        
        if (profiles.size() == 1 )
        {   // do the OK selection code.
            // The single profile is preset here, and its row is selected so that OK or Enter works at
            // once.
            profile = (Profile) profiles.get(0);
            tblProfiles.addRowSelectionInterval(0, 0);
        }
        else
        {   // select first row in the table model
            // The first row is preselected so that OK or Enter works at once.
            tblProfiles.addRowSelectionInterval(0, 0);
        }
    }

    /**
     * Get the user selected Profile, this is only valid once the
     * dialog has been close (i.e. dispose)
     * @return The Profile that the user selected
     */
    public final Profile getProfile()
    {
        return profile;
    }

    
    /**
     * Get the row selected by user and set profile to this.
     */
    private void handleOK()
    {
        int row = tblProfiles.getSelectedRow();
        // With no row selected, OK does nothing and the dialog stays open.
        if ( row == -1) {return;}
        
        // Column 0's shadow value is the Profile object itself.
        profile = (Profile)model.getShadowValueAt(row, 0);
        dispose();
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnOK;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JTable tblProfiles;
    // End of variables declaration//GEN-END:variables
    
}
