/*
 * Builds an internal frame that asks for a password, with Run and Cancel buttons below the
 * password panel, laid out on a GridBagLayout. The constructor calls initComponents once, and that
 * is where all the widgets are created and placed. The frame can be closed, iconified, maximized
 * and resized.
 */
package ie.galrirel.accounts.salesUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ifrmEndOfPeriod extends JInternalFrame {

    /**
     * Creates new form ifrmEndOfPeriod
     */
    public ifrmEndOfPeriod() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // The password box is created as a JPasswordField, so typed characters are masked even
        // though the field holding it is declared as a JTextField.
        jSeparator91 = new javax.swing.JSeparator();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JPasswordField();
        jButton4 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("End of Period");

        // Row 1 holds a separator that spans all four columns and stretches horizontally.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);

        jPanel3.setLayout(new GridBagLayout());

        jPanel3.setBorder(new TitledBorder("Enter Password"));
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("Password");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 7, 17, 6);
        jPanel3.add(jLabel1, gridBagConstraints);

        jTextField1.setText(" ");
        jTextField1.setMinimumSize(new Dimension(90, 20));
        jTextField1.setPreferredSize(new Dimension(90, 20));
        // The password field follows the label in the panel, spans two cells and keeps a fixed 90
        // by 20 size.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(jTextField1, gridBagConstraints);

        // The password panel sits in row 4 across four columns and takes spare space in both
        // directions. Resizing the frame therefore grows this panel rather than the buttons.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(17, 12, 17, 12);
        getContentPane().add(jPanel3, gridBagConstraints);

        // The icon is loaded from the classpath. If the file is absent, getResource returns null
        // and the ImageIcon constructor fails, so the frame can't be built without it.
        jButton4.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"))); // NOI18N
        jButton4.setText("Run");
        gridBagConstraints = new GridBagConstraints();
        // Run goes in column 1 and Cancel in column 3 of row 5, both anchored east.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(17, 12, 11, 5);
        getContentPane().add(jButton4, gridBagConstraints);

        jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png"))); // NOI18N
        jButton5.setText("Cancel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(17, 0, 11, 12);
        getContentPane().add(jButton5, gridBagConstraints);

        // An empty panel in column 0 of row 5, with a horizontal weight of 0.3, acts as a spacer
        // to the left of the buttons.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.weightx = 0.3;
        getContentPane().add(jPanel1, gridBagConstraints);

        // Sizes the frame to the preferred sizes of its parts.
        pack();
    }// </editor-fold>                        

    // Variables declaration - do not modify                     
    private JButton jButton4;
    private JButton jButton5;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JSeparator jSeparator91;
    private JTextField jTextField1;
    // End of variables declaration                   
}
