/*
 * Shows a dialog where the user types a search key, presses Enter or Proceed, and gets a
 * two-column table of nominal codes and descriptions, with each row also carrying its Nominal
 * object in a hidden column. The Leaf Nodes Only checkbox, ticked by default, chooses between
 * Nominal.getLeafNodeSearchList and Nominal.getNominalSearchList. Pressing a row stores its code,
 * description and Nominal in fields and enables Select, while a double-click stores them and
 * closes at once. Every close goes through doClose, which records RET_OK or RET_CANCEL, and
 * callers read getReturnStatus and the getters after the dialog is hidden.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

/**
 * This class will be used to search and return NL accounts
 * as a object selected by the user from a list base on some search criteria.
 * The search can cover all nominal accounts or only leaf node nominal accounts.
 */
public class nominalSearch extends JDialog {
    private String [] columns = {"Code","Description"};
    private Class [] classes = {String.class,String.class};
    /**
     * Null until the first search; getAccounts replaces it with a new model on every search, so
     * row indexes from tblSearch always refer to the latest results.
     */
    private DCSTableModel searchModel=null;

    /**
     * These three are set by a single press as well as by a double-click, so they can hold a row
     * even when the dialog later closes with RET_CANCEL; callers should check getReturnStatus
     * first.
     */
    private String selectedAccount=null; // This is the selected account code
    private String selectedDescription=null; //This is the description of the selected account
    private Nominal selectedNominal = null; // The selected nominal object
    /**
     * Starts as RET_CANCEL, so a dialog closed without choosing a row reports a cancel.
     */
    private int returnStatus=RET_CANCEL;

    private JButton btnProceed;
    private JButton cancelButton;
    private JCheckBox chkLeafsOnly;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JButton okButton;
    private JTable tblSearch;
    private JTextField txtKey;


    public  final static int RET_CANCEL = 0;
    public  final static int RET_OK = 1;

    /**
     * Creates new form nominalSearch
     *
     * @param parent
     * @param modal
     */
    public nominalSearch(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Select stays disabled until a table row is pressed, because nothing has been chosen yet.
        okButton.setEnabled(false);
}

    /**
     * Constructor for nominalSearch - this one will set dialog title
     * @param parent
     * @param title
     * @param modal
     */
    public nominalSearch(Frame parent, String title, boolean modal) {
        super(parent,title, modal);
        initComponents();
        okButton.setEnabled(false);
}

    /**
     * This method will return the selected account code
     * @return
     */
    public String getAccountCode(){
        // Null until a row has been pressed or double-clicked.
        return selectedAccount;
    }
    /**
     * This method will return the selected account description
     * @return
     */
    public String getDescription(){
        return selectedDescription;
    }

    /**
     * This method will load the list of account on the given criteria
     */
    private void getAccounts(){
        // Builds a fresh model with visible Code and Name columns plus a hidden column that holds
        // each Nominal, so the selection handlers can read the object back with getShadowValueAt
        // instead of looking it up again.
        String [] searchColumns = {"Code","Name"};
        Class [] searchClass = {String.class,String.class};
        String [] hiddenColumns = {"Nominal Object"};
        Class [] hiddenClass = {Nominal.class};

        searchModel = new DCSTableModel(searchColumns,searchClass,hiddenColumns,hiddenClass);
        tblSearch.setModel(searchModel);
        List acList = null;
        // The checkbox picks which list query runs; both queries receive the raw text of txtKey,
        // while the callers test only its trimmed form for emptiness.
        if(chkLeafsOnly.isSelected()){
            acList = Nominal.getLeafNodeSearchList(txtKey.getText());
        }else{
        acList = Nominal.getNominalSearchList(txtKey.getText());
        }
        int totalRows = searchModel.getRowCount();
        for(int i = totalRows-1; i>=0 ;i--){
            searchModel.removeRow(i);
        }
        Nominal nom;
        // Each Nominal becomes one row, in the order the list returns them: code and description
        // are visible, and the object itself goes in the hidden column.
        Iterator it = acList.iterator();
        while(it.hasNext()){
            nom = (Nominal)it.next();
            Object searchItem[] = new Object[2];
            Object shadItem[] = new Object[1];
            searchItem[0] = nom.getCod();
            searchItem[1] = nom.getDescription();
            shadItem[0] = nom;
            searchModel.addDataRow(searchItem,shadItem);
        }
        nom = null;
        acList = null;
        it = null;
        tblSearch.setModel(searchModel);

    }

    /**
     * Null unless a row was pressed or double-clicked; the object comes from the hidden column of
     * the last search.
     */
    public Nominal getNominal(){
        return selectedNominal;
    }
    /**
     * Method to pass the return type once dialog is closed
     * @return
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // The layout puts the search field, checkbox and Proceed on row 0, the scrolled table
        // across five columns on row 3, and Select and Cancel on row 4.
        txtKey = new JTextField();
        chkLeafsOnly = new JCheckBox();
        btnProceed = new JButton();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblSearch = new JTable();
        okButton = new JButton();
        cancelButton = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Nominal Ledger Search");
        setName("dlgNomSearch");
        // Closing from the window frame is treated as a cancel through doClose.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Pressing Enter in the search field runs the same search as the Proceed button.
        txtKey.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtKeyKeyPressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 186;
        gridBagConstraints1.insets = new Insets(50, 31, 0, 0);
        getContentPane().add(txtKey, gridBagConstraints1);

        // Ticked by default, so searches return leaf nodes only unless the user clears it.
        chkLeafsOnly.setSelected(true);
        chkLeafsOnly.setText("Leaf Nodes Only");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(50, 10, 0, 0);
        getContentPane().add(chkLeafsOnly, gridBagConstraints1);

        btnProceed.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/media/Play16.gif")));
        btnProceed.setText("Proceed");
        btnProceed.setBorder(new BevelBorder(BevelBorder.RAISED));
        btnProceed.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProceedActionPerformed(evt);
            }
        });
        btnProceed.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                btnProceedMousePressed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(50, 0, 0, 0);
        getContentPane().add(btnProceed, gridBagConstraints1);

        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new EtchedBorder());
        jScrollPane1.setMinimumSize(new Dimension(400, 150));
        // An empty, read-only placeholder model is shown before the first search; getAccounts
        // swaps it for a DCSTableModel.
        tblSearch.setModel(new DefaultTableModel(
            new Object [][]{

            },
            new String [] {
                "Code", "Name"
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // A press records the row and enables Select, and a double-click also closes the dialog;
        // mousePressed fires before mouseClicked, so the row is already stored by then.
        tblSearch.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                tblSearchMousePressed(evt);
            }

            public void mouseClicked(MouseEvent evt) {
                tblSearchMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblSearch);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints2.weighty = 1.0;
        jPanel1.add(jScrollPane1, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(6, 31, 10, 29);
        getContentPane().add(jPanel1, gridBagConstraints1);

        okButton.setText("Select");
        okButton.setBorder(new BevelBorder(BevelBorder.RAISED,Color.white,Color.gray,null,null));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 30;
        gridBagConstraints1.ipady = 10;
        gridBagConstraints1.insets = new Insets(20, 90, 10, 0);
        getContentPane().add(okButton, gridBagConstraints1);

        cancelButton.setText("Cancel");
        cancelButton.setBorder(new BevelBorder(BevelBorder.RAISED,Color.white,Color.gray,null,null));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 27;
        gridBagConstraints1.ipady = 10;
        gridBagConstraints1.insets = new Insets(20, 50, 10, 0);
        getContentPane().add(cancelButton, gridBagConstraints1);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 524 by 377 dialog; on a 1920 by 1080 screen the origin is ((1920-524)/2,
        // (1080-377)/2) = (698, 351) after integer division.
        setBounds((screenSize.width-524)/2,(screenSize.height-377)/2,524,377);
    }//GEN-END:initComponents

    private void txtKeyKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtKeyKeyPressed
        // Only Enter starts a search; a blank or whitespace-only key shows a prompt and puts focus
        // back in the field instead of running a query.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){
            StringBuffer ls_Buffer = new StringBuffer(txtKey.getText().trim());
            if(ls_Buffer.length()==0){
                JOptionPane.showMessageDialog(this,"Please enter search criteria");
                txtKey.requestFocus();
                return;
            }
            this.getAccounts();
            ls_Buffer = null;
        }
    }//GEN-LAST:event_txtKeyKeyPressed

    private void tblSearchMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblSearchMouseClicked
        // A double-click stores the selected row and closes with RET_OK, the same result as
        // pressing Select.
        if(evt.getClickCount()==2){
            selectedAccount = (String)searchModel.getValueAt(tblSearch.getSelectedRow(),0);
            selectedDescription=(String)searchModel.getValueAt(tblSearch.getSelectedRow(),1);
            selectedNominal = (Nominal)searchModel.getShadowValueAt(tblSearch.getSelectedRow(),0);
            doClose(RET_OK);
        }
    }//GEN-LAST:event_tblSearchMouseClicked

    private void btnProceedMousePressed(MouseEvent evt) {//GEN-FIRST:event_btnProceedMousePressed
    }//GEN-LAST:event_btnProceedMousePressed

    private void tblSearchMousePressed(MouseEvent evt) {//GEN-FIRST:event_tblSearchMousePressed
        // Enables Select and stores the pressed row so that Select can close with it; values are
        // read from searchModel at the table's selected row index.
        okButton.setEnabled(true);
        selectedAccount = (String)searchModel.getValueAt(tblSearch.getSelectedRow(),0);
        selectedDescription=(String)searchModel.getValueAt(tblSearch.getSelectedRow(),1);
        selectedNominal = (Nominal)searchModel.getShadowValueAt(tblSearch.getSelectedRow(),0);

    }//GEN-LAST:event_tblSearchMousePressed

    private void btnProceedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnProceedActionPerformed
            // The same blank-key check as the Enter handler, so pressing Proceed with only spaces
            // runs no query.
            StringBuffer ls_Buffer = new StringBuffer(txtKey.getText().trim());
            if(ls_Buffer.length()==0){
                JOptionPane.showMessageDialog(this,"Please enter search criteria");
                txtKey.requestFocus();
                return;
            }
            this.getAccounts();


    }//GEN-LAST:event_btnProceedActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
            doClose(RET_CANCEL);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
            // Closes with whatever the last pressed row stored in the selection fields.
            doClose(RET_OK);
    }//GEN-LAST:event_okButtonActionPerformed

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);

    }//GEN-LAST:event_closeDialog

    /**
     * Sets the status before hiding, because for a modal dialog setVisible(false) lets the caller
     * continue and read getReturnStatus; dispose then releases the window's resources.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens the dialog on its own with a throwaway frame as parent.
        new nominalSearch(new JFrame(), true).show();
    }

}
