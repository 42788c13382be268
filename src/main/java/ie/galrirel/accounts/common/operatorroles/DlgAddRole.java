/*
 * Shows a small dialog with one combo box of teams and an Ok button, so a caller can pick a team
 * and then read it back. The constructor builds the components, sizes the dialog and only then
 * installs the team combo model. getTeam reads the choice from that same model rather than from
 * the combo box.
 */
package ie.galrirel.accounts.common.operatorroles;

import ie.galrirel.accounts.common.Team;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class DlgAddRole extends DCSDialog{

	Team team = new Team();
    /**
     * Field initialisers run before the constructor body, so this model already exists when init
     * installs it.
     */
    DCSComboBoxModel cbmModel = Team.getCBM();
    
   /** Creates new form DlgAddRole */
    public DlgAddRole() {
        // Components must be built first, because init sets the model on cboTeam, which is null
        // until initComponents runs.
        initComponents();
        setPreferredSize(184, 96);
        init();
    }
    
    private void init(){
        cboTeam.setModel(cbmModel);
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings({ "all", "unchecked", "rawtypes" })
    private void initComponents() {
        pnlCombo = new JPanel();
        cboTeam = new JComboBox();
        pnlOk = new JPanel();
        Ok = new JButton();

        // The window close button does nothing, so Ok is the only control here that closes the
        // dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Add Role");
        setResizable(false);
        pnlCombo.add(cboTeam);

        getContentPane().add(pnlCombo, java.awt.BorderLayout.NORTH);

        Ok.setText("Ok");
        Ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                OkActionPerformed(evt);
            }
        });

        pnlOk.add(Ok);

        getContentPane().add(pnlOk, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void OkActionPerformed(ActionEvent evt) {
        dispose();
    }
    /**
     * Returns the selection held by the combo model, cast to Team; the cast throws
     * ClassCastException if the model holds any other type.
     */
    public Team getTeam(){
        return (Team)cbmModel.getSelectedShadow();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(DlgAddRole.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(DlgAddRole.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(DlgAddRole.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(DlgAddRole.class.getName()).log(Level.SEVERE, null, ex);
        }
        
       
    }
    private JButton Ok;
    private JComboBox cboTeam;
    private JPanel pnlCombo;
    private JPanel pnlOk;
}
