/*
 * Lays out a form for splitting one amount across cost centres. A titled top panel holds a
 * read-only field for the amount being split, and a second titled panel holds a two-column table
 * of cost centre and amount. Below them are a read-only Remaining field and OK and Cancel buttons.
 * Everything is built once in the constructor by initComponents(), which ends with pack(). The
 * table starts with four blank rows and declares its Amount column as Double, so JTable treats
 * entries there as numbers.
 */
package ie.galrirel.accounts.purchasesUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class dlgCostCentreBreakdown
    extends JDialog {
  /**
   * The parent owns the dialog, and modal decides whether showing it blocks other windows; the
   * widget fields stay null until initComponents() runs.
   */
  public dlgCostCentreBreakdown(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
  }

  private void initComponents() {
    jPanel3 = new JPanel();
    jLabel1 = new JLabel();
    jTextField1 = new JTextField();
    jLabel2 = new JLabel();
    jPanel31 = new JPanel();
    jScrollPane1 = new JScrollPane();
    jTable1 = new JTable();
    jButton4 = new JButton();
    jButton51 = new JButton();
    jLabel3 = new JLabel();
    jTextField11 = new JTextField();
    getContentPane().setLayout(new GridBagLayout());
    setTitle("Cost Centre Breakdown");
    // The frame's close button goes to closeDialog(), which hides and disposes the dialog.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });
    jPanel3.setLayout(new GridBagLayout());
    jPanel3.setBorder(BorderFactory.createTitledBorder("Transaction To Split"));
    jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel1.setText("Split ");
    GridBagConstraints gridBagConstraints;

    // No gridx or gridy is set inside this panel, so each component goes to the next cell on the
    // right: "Split ", the field spanning two cells, then " across Cost Centres", all on one line.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(12, 0, 12, 0);

    jPanel3.add(jLabel1, gridBagConstraints);

    // Read-only, and it starts with a single space, so getText() returns " " until code sets it.
    jTextField1.setEditable(false);

    jTextField1.setText(" ");
    jTextField1.setMinimumSize(new Dimension(90, 20));
    jTextField1.setPreferredSize(new Dimension(90, 20));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(12, 0, 11, 0);
    jPanel3.add(jTextField1, gridBagConstraints);

    jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel2.setText(" across Cost Centres");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(12, 0, 12, 0);

    jPanel3.add(jLabel2, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    // Both titled panels use weighty 0.2, so they share extra height equally; weightx 1 with fill
    // BOTH stretches them to the dialog's width.
    gridBagConstraints.weighty = 0.2;
    gridBagConstraints.insets = new Insets(12, 12, 0, 12);
    getContentPane().add(jPanel3, gridBagConstraints);

    jPanel31.setLayout(new GridBagLayout());
    jPanel31.setBorder(BorderFactory.createTitledBorder("Split"));

    // Four rows of nulls give four blank lines to fill in, under the headers Cost Centre and
    // Amount.
    jTable1.setModel(new DefaultTableModel(new Object[][] {
        {null, null},
        {null, null},
        {null, null},
        {null, null}
    },
                                           new String[] {
                                           "Cost Centre", "Amount"
    }) {
      // One entry per column, in column order; getColumnClass indexes it directly, so a column
      // added to the model without a matching entry would throw ArrayIndexOutOfBoundsException.
      Class[] types = new Class[] {
          Object.class, Double.class
      };

      // JTable picks its renderer and editor by this class: Double right-aligns Amount cells and
      // refuses input that does not parse as a number, while Object shows plain text.
      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }
    });
    // The scroll pane supplies the table's column header and scrolling.
    jScrollPane1.setViewportView(jTable1);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    // weighty 1 with fill BOTH lets the scroll pane take all of the Split panel's space.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(12, 12, 12, 12);
    jPanel31.add(jScrollPane1, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.2;
    gridBagConstraints.insets = new Insets(15, 12, 0, 12);
    getContentPane().add(jPanel31, gridBagConstraints);

    jButton4.setIcon(new ImageIcon(getClass().getResource(
        "/ie/galrirel/icons/16x16/shadow/delete.png")));
    jButton4.setText("Cancel");
    jButton4.setName("btnCCBdownCancel");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    // The buttons sit on row 3, with OK in column 3 and Cancel in column 4, to the right of the
    // Remaining row's columns 0 to 2.
    gridBagConstraints.gridy = 3;
    gridBagConstraints.insets = new Insets(17, 12, 11, 0);
    getContentPane().add(jButton4, gridBagConstraints);

    jButton51.setIcon(new ImageIcon(getClass().getResource(
        "/ie/galrirel/icons/16x16/shadow/check2.png")));
    jButton51.setText("OK");
    // The name does not change what is shown; it lets other code find the button by name.
    jButton51.setName("btnCCBdownOK");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.insets = new Insets(17, 12, 11, 0);
    getContentPane().add(jButton51, gridBagConstraints);

    jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel3.setText("Remaining");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.insets = new Insets(18, 12, 0, 11);
    getContentPane().add(jLabel3, gridBagConstraints);

    // Read-only, starting with one space; the Remaining field spans columns 1 and 2, beside its
    // label in column 0.
    jTextField11.setEditable(false);

    jTextField11.setText(" ");
    jTextField11.setMinimumSize(new Dimension(90, 20));
    jTextField11.setPreferredSize(new Dimension(90, 20));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(18, 0, 0, 0);
    getContentPane().add(jTextField11, gridBagConstraints);

    // pack() sizes the dialog from the preferred sizes above, so it runs after every add.
    pack();
  }

  /**
   * Hides the dialog, then disposes it, which releases its native window resources.
   */
  private void closeDialog(WindowEvent evt) {
    setVisible(false);
    dispose();
  }

  /**
   * Widget fields are assigned only in initComponents(); before it runs they are null.
   */
  private JPanel jPanel31;

  private JLabel jLabel3;

  private JTextField jTextField1;

  private JLabel jLabel1;

  private JTextField jTextField11;

  private JLabel jLabel2;

  private JButton jButton51;

  private JPanel jPanel3;

  private JTable jTable1;

  private JScrollPane jScrollPane1;

  private JButton jButton4;
}
