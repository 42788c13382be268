/*
 * Shows a modal supplier search dialog and returns the supplier the user picks. Pressing Enter or
 * Tab in the search field runs Search, which splits the text into one or two upper-cased words and
 * fills the three-column results table with the matches from Supplier.Search. Accept, or a
 * double-click on a row, stores that row's code in msCode and hides the dialog. The static
 * getResult opens the dialog, blocks until it is hidden, then loads the stored code with
 * Supplier.findbyPK, falling back to a new blank Supplier.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.purchases.SuppSrch;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCException;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class jdSrchSupplier extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private Supplier selectedSupplier;
    /** A return status code - possible values are RET_OK, RET_CANCEL */
    private int returnStatus = RET_CANCEL;
    /**
     * Model of tbl_Results, taken in the constructor after initComponents; Search clears and
     * refills it on each run.
     */
    protected DefaultTableModel dtm;
    /**
     * Code of the chosen row: null until a row is chosen, set to "" by Cancel, and read by
     * getResult once the modal dialog is hidden.
     */
    private String msCode;

    // <editor-fold defaultstate="collapsed" desc="Variable declaration">
    private JButton but_Cancel;
    private JButton but_Select;
    private JScrollPane jScrollPane1;
    private JLabel lbl_LastSearch;
    private JLabel lbl_LastSearchLabel;
    private JLabel lbl_Matches;
    private JLabel lbl_MatchesLabel;
    private JLabel lbl_SrchLabel;
    private JLabel lbl_Stop;
    private JTable tbl_Results;
    private JTextField txt_Srch;
    // End of variables declaration//GEN-END:variables

    /** Creates new supplier search dialog */
    public jdSrchSupplier(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        //Clear the rows of the Suppliers table
        dtm = (DefaultTableModel) tbl_Results.getModel();
        // Starts with an empty results table, so the match count label's initial "0" is correct.
        dtm.setNumRows(0);

        //Set the Column Widths for Suppliers

        TableColumn column = null;
        // The Code column is fixed at 80 pixels and the Address column at 280, while Name can
        // resize from a preferred width of 200.
        column = tbl_Results.getColumnModel().getColumn(0);
        column.setPreferredWidth(80);
        column.setMaxWidth(80);
        column.setMinWidth(80);

        column = tbl_Results.getColumnModel().getColumn(1);
        column.setPreferredWidth(200);

        column = tbl_Results.getColumnModel().getColumn(2);
        column.setPreferredWidth(280);
        column.setMaxWidth(280);
        column.setMinWidth(280);

        //Dispose Of any Table Columns
        column = null;
    }

    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Closes the dialog
     */
    private void doClose(int retStatus) {
        // The status is stored before hiding, so a caller reading getReturnStatus after the modal
        // call returns sees this value.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        lbl_SrchLabel = new JLabel();
        txt_Srch = new JTextField();
        lbl_LastSearchLabel = new JLabel();
        lbl_MatchesLabel = new JLabel();
        lbl_Matches = new JLabel();
        jScrollPane1 = new JScrollPane();
        tbl_Results = new JTable();
        but_Select = new JButton();
        but_Cancel = new JButton();
        lbl_Stop = new JLabel();
        lbl_LastSearch = new JLabel();

        getContentPane().setLayout(new AbsoluteLayout());

        // Closing the window is routed through closeDialog by the listener below, which hides the
        // dialog without touching returnStatus or msCode.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Supplier Search");
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        lbl_SrchLabel.setFont(new Font("Dialog", 0, 12));
        lbl_SrchLabel.setText("Search For :");
        getContentPane().add(lbl_SrchLabel, new AbsoluteConstraints(120, 10, -1, -1));

        txt_Srch.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txt_SrchActionPerformed(evt);
            }
        });
        txt_Srch.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txt_SrchKeyPressed(evt);
            }
        });
        getContentPane().add(txt_Srch, new AbsoluteConstraints(210, 10, 220, -1));

        lbl_LastSearchLabel.setFont(new Font("Dialog", 0, 12));
        lbl_LastSearchLabel.setText("Last Search :");
        getContentPane().add(lbl_LastSearchLabel, new AbsoluteConstraints(20, 30, -1, 20));

        lbl_MatchesLabel.setFont(new Font("Dialog", 0, 12));
        lbl_MatchesLabel.setText("Matches :");
        getContentPane().add(lbl_MatchesLabel, new AbsoluteConstraints(430, 30, 70, 20));

        lbl_Matches.setFont(new Font("Dialog", 0, 12));
        lbl_Matches.setText("0");
        getContentPane().add(lbl_Matches, new AbsoluteConstraints(490, 30, 40, 20));

        // The model declares every column as String and makes no cell editable, so the table is
        // display-only.
        tbl_Results.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Code", "Name", "Address"}) {

            Class[] types = new Class[]{
                String.class, String.class, String.class
            };
            boolean[] canEdit = new boolean[]{
                false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tbl_Results.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                tbl_ResultsMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tbl_Results);

        getContentPane().add(jScrollPane1, new AbsoluteConstraints(20, 50, 510, 150));

        but_Select.setFont(new Font("Dialog", 0, 12));
        but_Select.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        but_Select.setText("Accept");
        but_Select.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
        but_Select.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                but_SelectActionPerformed(evt);
            }
        });

        getContentPane().add(but_Select, new AbsoluteConstraints(180, 210, 80, -1));

        but_Cancel.setFont(new Font("Dialog", 0, 12));
        but_Cancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        but_Cancel.setText("Cancel");
        but_Cancel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
        but_Cancel.setMaximumSize(new Dimension(70, 21));
        but_Cancel.setMinimumSize(new Dimension(70, 21));
        but_Cancel.setPreferredSize(new Dimension(70, 21));
        but_Cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                but_CancelActionPerformed(evt);
            }
        });

        getContentPane().add(but_Cancel, new AbsoluteConstraints(320, 210, 80, -1));

        lbl_Stop.setText("    ");
        getContentPane().add(lbl_Stop, new AbsoluteConstraints(540, 220, -1, -1));

        lbl_LastSearch.setFont(new Font("Dialog", 0, 12));
        getContentPane().add(lbl_LastSearch, new AbsoluteConstraints(100, 30, 190, 20));

        pack();
    }

    private void tbl_ResultsMouseClicked(MouseEvent evt) {
        // Acts only on a double-click that has a selected row, and reads the same column that
        // Accept reads.
        if (evt.getClickCount() == 2 && tbl_Results.getSelectedRow() >= 0) {
            // getColumnID returns 0 when no column name matches, so the first column, Code, is
            // read here.
            int liCol = getColumnID("plu");
            String plu = tbl_Results.getValueAt(tbl_Results.getSelectedRow(), liCol).toString();
            msCode = plu;
            //Hide the dialog so the caller can read the selected code
            setVisible(false);
        }
}

    private void txt_SrchActionPerformed(ActionEvent evt) {
    }

    /**
     * Searches for suppliers matching the text in the search field
     */
    private void Search() throws DCException {
        StringBuffer lsSearch = null;
        lsSearch = new StringBuffer(txt_Srch.getText());

        List lstResults = new Vector();

        //Check to see if the search string contains a space
        //If it does Pull the string apart into two and call search
        //with the two words as the Parameters
        int loc = lsSearch.indexOf(" ");
        String word1;
        String word2;
        // Splits at the first space, so "acme ltd" gives ACME and LTD and "a b c" gives A and "B
        // C"; a leading space (loc 0) keeps the whole text as word1.
        if (loc > 0) {
            word1 = lsSearch.substring(0, loc).toUpperCase();
            word2 = lsSearch.substring(loc + 1, lsSearch.length()).toUpperCase();
        } else {
            word1 = lsSearch.toString().toUpperCase();
            word2 = "";
        }
        // Rewraps word2 only to test its length and choose between the one-word and the two-word
        // search.
        lsSearch = new StringBuffer(word2);

        if (lsSearch.length() == 0) {
            try {
                lstResults = Supplier.Search(word1);
            } catch (DCException d) {
                throw d;
            }
        } else {
            try {
                lstResults = Supplier.Search(word1, word2);
            } catch (DCException d) {
                throw d;
            }
        }
        Iterator it = lstResults.iterator();
        // Old rows are cleared only after the search has succeeded, so a DCException leaves the
        // previous results on screen.
        dtm.setNumRows(0);
        Integer cnt = new Integer(lstResults.size());
        lbl_Matches.setText(cnt.toString());
        // Shows the raw field text, not the upper-cased words that were searched.
        lbl_LastSearch.setText(txt_Srch.getText());
        while (it.hasNext()) {
            SuppSrch supp = (SuppSrch) it.next();
            // Each row is code, name and an address made from address1 and address2 joined by two
            // spaces.
            dtm.addRow(new Object[]{supp.getCode(), supp.getName(),
                        new StringBuffer().append(supp.getAddress1()).append("  ").append(
                        supp.getAddress2()).toString()});
        }

        //Fix the Widths of the Jtable Columns
        tbl_Results.setModel(dtm);
        TableColumn column = null;
        column = tbl_Results.getColumnModel().getColumn(0);
        column.setPreferredWidth(80);
        column.setMaxWidth(80);
        column.setMinWidth(80);

        column = tbl_Results.getColumnModel().getColumn(1);
        column.setPreferredWidth(200);

        column = tbl_Results.getColumnModel().getColumn(2);
        column.setPreferredWidth(280);
        column.setMaxWidth(280);
        column.setMinWidth(280);

        //Dispose of all Table Columns
        column = null;
    }

    private void txt_SrchKeyPressed(KeyEvent evt) {
        // Blank or whitespace-only text is ignored; the search itself still gets the untrimmed
        // text.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
            StringBuffer str = new StringBuffer(txt_Srch.getText().trim());
            if (str.length() > 0) {
                // The wait cursor covers the search, and the default cursor is restored after any
                // DCException has been reported.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                try {
                    Search();
                } catch (DCException d) {
                    // Builds a message from the class, method and description carried by the
                    // DCException.
                    String lsError =
                            new StringBuffer("Error Occured in...\n").append("Class  : ").append(
                            d.getClassName()).append("\nMethod : ").append(d.getMethod()).append(
                            "\nDescription :\n").append(d.getDescription()).toString();
                    ShowMessage(lsError);
                }

                setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    private void ShowMessage(String asMessage) {
        // A null parent centres the message on the screen rather than over this dialog.
        JOptionPane.showMessageDialog(null, asMessage);
    }

    public String getCode() {
        return msCode;
    }

    public static Supplier getResult() {
        // The dialog is modal, so setVisible below blocks until it is hidden by Accept, Cancel, a
        // double-click or the window close.
        jdSrchSupplier jdSrch = new jdSrchSupplier(new JFrame(), true);
        jdSrch.setLocation(200, 200);
        jdSrch.pack();
        jdSrch.setVisible(true);

        Supplier supp = null;
        StringBuffer str = null;

        // A null code means nothing was chosen, for example when the window was closed; it is
        // handled the same way as the "" Cancel sets.
        if (jdSrch.getCode() == null) {
            str = new StringBuffer();
        } else {
            str = new StringBuffer(jdSrch.getCode());
        }

        if (str.length() > 0) {
            try {
                // A code with no matching record gives a new blank Supplier, so the not-found case
                // never reaches the caller; returnStatus is never read here.
                supp = Supplier.findbyPK(jdSrch.getCode());
            } catch (JDataNotFoundException d) {
                supp = new Supplier();
            }
        } else {
            supp = new Supplier();
        }

        return supp;
    }

    /**
     * Returns the index of the first column whose trimmed name matches the argument, or 0 when
     * none does.
     */
    private int getColumnID(String as_ColumnName) {

        int li_SerialColumn = 0;
        for (int i = 0; i < tbl_Results.getColumnCount(); i++) {
            if (tbl_Results.getColumnName(i).trim() == as_ColumnName) {
                li_SerialColumn = i;
                break;
            }
        }
        return li_SerialColumn;
    }

    private void but_SelectActionPerformed(ActionEvent evt) {
        // With no row selected, Accept closes with RET_CANCEL and leaves msCode as it was.
        if (tbl_Results.getSelectedRow() >= 0) {
            int liCol = getColumnID("plu");
            String supplierCode = tbl_Results.getValueAt(tbl_Results.getSelectedRow(), liCol).toString();
            msCode = supplierCode;
            doClose(RET_OK);

        } else {
            doClose(RET_CANCEL);
        }
    }

    private void but_CancelActionPerformed(ActionEvent evt) {
        // The empty code makes getResult return a new blank Supplier instead of looking one up.
        msCode = "";
        doClose(RET_CANCEL);
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        // Unlike doClose, this leaves returnStatus unchanged, so a dialog closed from its window
        // keeps the status it had, RET_CANCEL by default.
        setVisible(false);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens the dialog on its own under a new hidden frame, without the getResult lookup.
        new jdSrchSupplier(new JFrame(), true).show();
    }
}
