/*
 * Lets the user view and edit the teams assigned as roles to one operator, then save or discard
 * the changes. The list shown in lstRoles is the very DefaultListModel owned by
 * OperatorRolesModel, so Add Role and Remove Role edit the model's list directly, and Save has the
 * model write that same list back. Adding opens DlgAddRole and appends the chosen team unless the
 * list already contains it. Nothing is written until Save; Cancel or closing the window drops the
 * edits.
 */
package ie.galrirel.accounts.common.operatorroles;

import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Team;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class DlgOperatorRoles extends DCSDialog{

	/**
	 * Owns the operator's list of teams; it is loaded in init and written back by saveRoles.
	 */
	OperatorRolesModel model = new OperatorRolesModel();
    Operator operator;
    
    /** Creates new form DlgOperatorRoles */
    public DlgOperatorRoles(Operator operator) {
        // Both the components and the operator must be set before init, which fills lstRoles and
        // the name field; a null operator fails inside init when the model asks it for its code.
        initComponents();
        this.operator = operator;
        setPreferredSize(328, 274);
        init();
    }
    
    private void init(){
       model.setOperator(operator);
       // getListModel returns the model's own list rather than a copy, so later edits to lstRoles
       // are exactly what saveRoles stores.
       lstRoles.setModel(model.getListModel());
       txtOperatorName.setText(operator.getUsername());
        
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("all")
    private void initComponents() {
        pnlOperatorName = new JPanel();
        jLabel1 = new JLabel();
        txtOperatorName = new JTextField();
        pnlRoles = new JPanel();
        jScrollPane1 = new JScrollPane();
        lstRoles = new JList();
        btnAddRole = new JButton();
        btnRemoveRole = new JButton();
        pnlSaveCancel = new JPanel();
        btnSaveRoles = new JButton();
        btnCancel = new JButton();

        // Closing from the title bar disposes without saving, the same outcome as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Operator Roles");
        setResizable(false);
        pnlOperatorName.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText("Operator  :");
        pnlOperatorName.add(jLabel1);

        txtOperatorName.setEditable(false);
        txtOperatorName.setAutoscrolls(false);
        txtOperatorName.setMinimumSize(new Dimension(100, 20));
        txtOperatorName.setPreferredSize(new Dimension(250, 20));
        pnlOperatorName.add(txtOperatorName);

        getContentPane().add(pnlOperatorName, java.awt.BorderLayout.NORTH);

        pnlRoles.setLayout(new GridBagLayout());

        jScrollPane1.setViewportView(lstRoles);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The list spans both button rows and takes all extra space through its weights, so the
        // two buttons keep their preferred size on the right.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 101;
        gridBagConstraints.ipady = 107;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 11, 0);
        pnlRoles.add(jScrollPane1, gridBagConstraints);

        btnAddRole.setText("Add Role");
        btnAddRole.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddRoleActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 6, 0, 10);
        pnlRoles.add(btnAddRole, gridBagConstraints);

        btnRemoveRole.setText("Remove Role");
        btnRemoveRole.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoveRoleActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(2, 6, 0, 10);
        pnlRoles.add(btnRemoveRole, gridBagConstraints);

        getContentPane().add(pnlRoles, java.awt.BorderLayout.CENTER);

        pnlSaveCancel.setPreferredSize(new Dimension(328, 32));
        btnSaveRoles.setText("Save");
        btnSaveRoles.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveRolesActionPerformed(evt);
            }
        });

        pnlSaveCancel.add(btnSaveRoles);

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        pnlSaveCancel.add(btnCancel);

        getContentPane().add(pnlSaveCancel, java.awt.BorderLayout.SOUTH);

        pack();
    }

    private void btnAddRoleActionPerformed(ActionEvent evt) {
        addRole();
    }

    private void btnRemoveRoleActionPerformed(ActionEvent evt) {
        deleteRole();
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void btnSaveRolesActionPerformed(ActionEvent evt) {
        // If saveRoles throws, dispose is skipped and the dialog stays open with the edits still
        // in the list.
        saveRoles();
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    // Installs the Nimbus look and feel if it is present; each failure is logged
                    // at SEVERE and the default look and feel stays in place.
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(DlgOperatorRoles.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(DlgOperatorRoles.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(DlgOperatorRoles.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(DlgOperatorRoles.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    private void addRole(){
        DlgAddRole dlgAddRole = new DlgAddRole();
        dlgAddRole.showMe(true);
        Team team = dlgAddRole.getTeam();
        // contains compares with equals, so a team already in the list is not added a second time.
        if(!((DefaultListModel)lstRoles.getModel()).contains(team))
        {
           ((DefaultListModel)lstRoles.getModel()).addElement(team); 
        }
    }
    
    private void deleteRole(){
        // -1 is JList's value for no selection, so Remove Role with nothing selected leaves the
        // list unchanged.
        if(lstRoles.getSelectedIndex() == -1)
        {
            return;
        }
        int index = lstRoles.getSelectedIndex();
        DefaultListModel defModel = (DefaultListModel)lstRoles.getModel();
        Team team = (Team)defModel.getElementAt(lstRoles.getSelectedIndex());
        // removeElement drops the first element equal to the selected team, which is the selected
        // row unless an equal team appears earlier in the list.
        defModel.removeElement(team);
    }
    
    private void saveRoles(){
        // Replaces every stored role of the operator with the current list contents; failures
        // reach here as a RuntimeException from the model.
        model.saveRoles();
    }

     private JButton btnAddRole;
    private JButton btnCancel;
    private JButton btnRemoveRole;
    private JButton btnSaveRoles;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JList lstRoles;
    private JPanel pnlOperatorName;
    private JPanel pnlRoles;
    private JPanel pnlSaveCancel;
    private JTextField txtOperatorName;
}
