/*
 * Lays out a parameter form for printing a supplier aged list, filtered by balance. It has a
 * toolbar of four icon buttons, a comparison choice (Greater Than, Less Than, Equal To) with a
 * value field, and Run and Cancel buttons. The class only builds and places these widgets: no
 * listeners are attached and nothing reads the combo box or the text field.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.common.DCSInternalFrame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

public class ifrmSupplierAgedList
extends DCSInternalFrame
{
    /**
     * The constructor only builds the widgets; the frame is closable, iconifiable and maximizable,
     * but resizing is not turned on here.
     */
    public ifrmSupplierAgedList()
    {
        initComponents();
    }

    /**
     * The content pane is a GridBag grid four columns wide. The toolbar (row 0) and separator (row
     * 1) span all four columns, the parameter panel in row 4 spans them and takes all extra space,
     * and row 5 holds a spacer in column 0, Run in column 1 and Cancel in column 3.
     */
    private void initComponents()
    {
		jToolBar62 = new JToolBar();
		jButton231 = new JButton();
		jButton222 = new JButton();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jSeparator91 = new JSeparator();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		jComboBox1 = new JComboBox();
		jTextField1 = new JTextField();
		jButton4 = new JButton();
		jButton5 = new JButton();
		jPanel1 = new JPanel();
		getContentPane().setLayout(new GridBagLayout());
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setTitle("Print Supplier Aged List");
		// This icon is loaded from a fixed path on disk, whereas the other toolbar icons come from
		// the classpath through getResource.
		jButton231.setIcon(new ImageIcon("C:\\dcs\\toolbarButtonGraphics\\general\\Print16.gif"));
		
		jToolBar62.add(jButton231);

		jButton222.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		jToolBar62.add(jButton222);

		jButton1.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));

		jToolBar62.add(jButton1);

		jButton2.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		jToolBar62.add(jButton2);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1;
		getContentPane().add(jToolBar62, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints1);

		jPanel3.setLayout(new GridBagLayout());

		jPanel3.setBorder(new TitledBorder("Report Parameters"));
		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel1.setText("Balance ");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(12, 7, 17, 6);
		jPanel3.add(jLabel1, gridBagConstraints1);

		jComboBox1.setFont(new Font("Dialog", Font.PLAIN, 12));
		// Combo indexes run 0 Greater Than, 1 Less Than, 2 Equal To.
		jComboBox1.setModel(new DefaultComboBoxModel(new String[] { "Greater Than",
		"Less Than", "Equal To" }));

		jComboBox1.setMinimumSize(new Dimension(150, 25));
		jComboBox1.setPreferredSize(new Dimension(150, 25));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(12, 0, 17, 12);
		jPanel3.add(jComboBox1, gridBagConstraints1);

		// The field starts holding a single space rather than empty text.
		jTextField1.setText(" ");
		jTextField1.setMinimumSize(new Dimension(90, 20));
		jTextField1.setPreferredSize(new Dimension(90, 20));

		// With default RELATIVE placement, the field follows the combo box in row 0 and spans two
		// columns, anchored to the left.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		jPanel3.add(jTextField1, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1;
		gridBagConstraints1.weighty = 1;
		// fill BOTH with both weights at 1 gives the parameter panel all spare width and height,
		// so the button row stays at the bottom.
		gridBagConstraints1.insets = new Insets(17, 12, 17, 12);
		getContentPane().add(jPanel3, gridBagConstraints1);

		jButton4.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		jButton4.setText("Run");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(17, 12, 11, 5);
		getContentPane().add(jButton4, gridBagConstraints1);

		jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		jButton5.setText("Cancel");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(17, 0, 11, 12);
		getContentPane().add(jButton5, gridBagConstraints1);

		// An empty panel with weightx 0.3 in column 0 absorbs spare width, pushing Run and Cancel
		// toward the right.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.weightx = 0.3;
		getContentPane().add(jPanel1, gridBagConstraints1);

		pack();
	}

	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton222;
	private JButton jButton231;
	private JButton jButton4;
	private JButton jButton5;
	private JComboBox jComboBox1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JSeparator jSeparator91;
	private JTextField jTextField1;
	private JToolBar jToolBar62;
    
}
