/*
 * Builds a supplier contact form laid out with GridBagLayout: six label and text-field pairs for
 * name, phone, mobile, fax, e-mail and web site, then Save and Cancel buttons. All layout happens
 * once, in the constructor, through initComponents(), which ends with pack() to size the window to
 * its contents. Closing the window from its frame hides and disposes it.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class dlgContacts
    extends JDialog {
  /**
   * The parent owns the dialog, and modal decides whether showing it blocks input to other
   * windows. The widget fields are null until initComponents() runs here.
   */
  public dlgContacts(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
  }

  private void initComponents() {
    jLabel11 = new JLabel();
    jTextField11 = new JTextField();
    jLabel111 = new JLabel();
    jTextField111 = new JTextField();
    jLabel112 = new JLabel();
    jTextField112 = new JTextField();
    jLabel113 = new JLabel();
    jTextField113 = new JTextField();
    jLabel114 = new JLabel();
    jTextField114 = new JTextField();
    jLabel115 = new JLabel();
    jTextField115 = new JTextField();
    jButton4 = new JButton();
    jButton5 = new JButton();
    getContentPane().setLayout(new GridBagLayout());
    setTitle("Supplier Contact");
    // This window-closing listener is the only close handling registered; it routes the frame's
    // close button to closeDialog().
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });
    // Labels use a plain 12-point Dialog font; text fields and buttons keep the look-and-feel's
    // default fonts.
    jLabel11.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel11.setText("Name");
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    // The first row's top inset of 12 and the Web Site row's bottom inset of 12 give the form its
    // outer margin; rows in between use 0 and sit flush.
    gridBagConstraints.insets = new Insets(12, 7, 0, 6);
    getContentPane().add(jLabel11, gridBagConstraints);

    // Each field starts with a single space, not an empty string, so getText() returns " " until
    // the user edits it.
    jTextField11.setText(" ");
    // Minimum and preferred widths of 220 stop the field from collapsing to the width of its text;
    // no fill is set, so GridBagLayout never stretches it wider.
    jTextField11.setMinimumSize(new Dimension(220, 20));
    jTextField11.setPreferredSize(new Dimension(220, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    // gridwidth 5 makes the field span columns 1 to 5, the same columns that hold the Save and
    // Cancel buttons.
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(12, 0, 0, 13);
    getContentPane().add(jTextField11, gridBagConstraints);

    jLabel111.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel111.setText("Phone");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 7, 0, 6);
    getContentPane().add(jLabel111, gridBagConstraints);

    jTextField111.setText(" ");
    jTextField111.setMinimumSize(new Dimension(220, 20));
    jTextField111.setPreferredSize(new Dimension(220, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 0, 13);
    getContentPane().add(jTextField111, gridBagConstraints);

    jLabel112.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel112.setText("Mobile");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    // Row 2 is skipped; GridBagLayout gives a row with no components zero height, so Mobile sits
    // straight below Phone.
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 7, 0, 6);
    getContentPane().add(jLabel112, gridBagConstraints);

    jTextField112.setText(" ");
    jTextField112.setMinimumSize(new Dimension(220, 20));
    jTextField112.setPreferredSize(new Dimension(220, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 0, 13);
    getContentPane().add(jTextField112, gridBagConstraints);

    jLabel113.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel113.setText("FAX");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 7, 0, 6);
    getContentPane().add(jLabel113, gridBagConstraints);

    jTextField113.setText(" ");
    jTextField113.setMinimumSize(new Dimension(220, 20));
    jTextField113.setPreferredSize(new Dimension(220, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 0, 13);
    getContentPane().add(jTextField113, gridBagConstraints);

    jLabel114.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel114.setText("E-Mail");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 7, 0, 6);
    getContentPane().add(jLabel114, gridBagConstraints);

    jTextField114.setText(" ");
    jTextField114.setMinimumSize(new Dimension(220, 20));
    jTextField114.setPreferredSize(new Dimension(220, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 0, 13);
    getContentPane().add(jTextField114, gridBagConstraints);

    jLabel115.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel115.setText("Web Site");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    // The bottom inset of 12 on this last pair separates the fields from the button row.
    gridBagConstraints.insets = new Insets(0, 7, 12, 6);
    getContentPane().add(jLabel115, gridBagConstraints);

    jTextField115.setText(" ");
    jTextField115.setMinimumSize(new Dimension(220, 20));
    jTextField115.setPreferredSize(new Dimension(220, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 12, 13);
    getContentPane().add(jTextField115, gridBagConstraints);

    jButton4.setIcon(new ImageIcon(getClass().getResource(
        "/ie/galrirel/icons/16x16/shadow/save.png")));
    // S becomes the button's keyboard mnemonic and is underlined in its label.
    jButton4.setMnemonic('S');
    jButton4.setText("Save");
    gridBagConstraints = new GridBagConstraints();
    // Save and Cancel take columns 4 and 5 of row 8; the empty row 7 collapses, so the top inset
    // of 17 supplies the gap above them.
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.insets = new Insets(17, 12, 11, 0);
    getContentPane().add(jButton4, gridBagConstraints);

    jButton5.setIcon(new ImageIcon(getClass().getResource(
        "/ie/galrirel/icons/16x16/shadow/delete.png")));
    jButton5.setText("Cancel");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 8;
    // The right inset of 13 matches the right inset the text fields use.
    gridBagConstraints.insets = new Insets(17, 0, 11, 13);
    getContentPane().add(jButton5, gridBagConstraints);

    // pack() sizes the dialog from the preferred sizes set above, so it must follow every add.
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
  private JButton jButton5;

  private JLabel jLabel114;

  private JLabel jLabel115;

  private JTextField jTextField113;

  private JTextField jTextField112;

  private JTextField jTextField111;

  private JTextField jTextField11;

  private JLabel jLabel113;

  private JLabel jLabel112;

  private JLabel jLabel111;

  private JLabel jLabel11;

  private JTextField jTextField115;

  private JTextField jTextField114;

  private JButton jButton4;
}
