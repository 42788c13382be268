/*
 * Builds the layout of a "Print Purchase Payments List" window. Row 0 holds a toolbar of four icon
 * buttons and row 1 a separator. Row 4 holds a parameter panel with a period combo box and an
 * "Include 'Expense' payments" checkbox that starts ticked. Row 5 holds Run and Cancel buttons.
 * The constructor only calls initComponents, and this code attaches no handlers or combo items.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.common.DCSInternalFrame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ifrmPurchasePaymentsList extends DCSInternalFrame
{
    public ifrmPurchasePaymentsList() {
        initComponents();
    }

    /**
     * Rows 2 and 3 of the content pane hold no components, so the parameter panel's row 4 directly
     * follows the separator in the visible grid.
     */
    private void initComponents()
    {
        GridBagConstraints gridBagConstraints;

        jToolBar62 = new JToolBar();
        jButton231 = new JButton();
        jButton222 = new JButton();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jSeparator91 = new JSeparator();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jComboBox1 = new JComboBox<>();
        jCheckBox1 = new JCheckBox();
        jButton4 = new JButton();
        jButton5 = new JButton();
        jPanel1 = new JPanel();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Print Purchase Payments List");
        // This icon is loaded from a file-system path, while the others are loaded as classpath
        // resources; ImageIcon(String) yields an empty icon rather than an error if the file is
        // absent.
        jButton231.setIcon(new ImageIcon("C:\\dcs\\toolbarButtonGraphics\\general\\Print16.gif"));
        jToolBar62.add(jButton231);

        // Class.getResource returns null when the resource is not on the classpath, and
        // ImageIcon(URL) then throws, so a missing graphic stops the window from being built.
        jButton222.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        jToolBar62.add(jButton222);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        jToolBar62.add(jButton1);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        jToolBar62.add(jButton2);

        // The toolbar and separator span all four columns, so they stretch across the Run and
        // Cancel columns below.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jToolBar62, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);
        jPanel3.setLayout(new GridBagLayout());

        jPanel3.setBorder(new TitledBorder("Report Parameters"));
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("Purchase Ledger Period");
        gridBagConstraints = new GridBagConstraints();
        // No gridx or gridy is set, so GridBagLayout uses RELATIVE placement; as the first
        // component added, the label lands at column 0, row 0 of the panel.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 7, 17, 6);
        jPanel3.add(jLabel1, gridBagConstraints);

        jComboBox1.setMinimumSize(new Dimension(150, 25));
        jComboBox1.setPreferredSize(new Dimension(150, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 0, 17, 12);
        jPanel3.add(jComboBox1, gridBagConstraints);

        jCheckBox1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("Include 'Expense' payments");
        // LEADING places the checkbox text before the box, which lines the text up with the label
        // above it.
        jCheckBox1.setHorizontalTextPosition(SwingConstants.LEADING);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 7, 12, 0);
        jPanel3.add(jCheckBox1, gridBagConstraints);

        // Given full horizontal and vertical weight, this panel takes the extra space when the
        // frame is resized.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(17, 12, 17, 12);
        getContentPane().add(jPanel3, gridBagConstraints);

        jButton4.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        jButton4.setText("Run");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(17, 12, 11, 5);
        getContentPane().add(jButton4, gridBagConstraints);

        jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        jButton5.setText("Cancel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(17, 0, 11, 12);
        getContentPane().add(jButton5, gridBagConstraints);
        // An empty panel with horizontal weight in column 0 of the button row, which lets that
        // column take part of the spare width beside the buttons.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.weightx = 0.3;
        getContentPane().add(jPanel1, gridBagConstraints);
        pack();
    }

    /**
     * Run, Cancel and the four toolbar buttons are only laid out here; this class sets no action
     * for any of them.
     */
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton222;
    private JButton jButton231;
    private JButton jButton4;
    private JButton jButton5;
    private JCheckBox jCheckBox1;
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JSeparator jSeparator91;
    private JToolBar jToolBar62;

}
