/*
 * A modal dialog, owned by Helper.getMasterFrame(), lets the user edit the attribute key of one
 * AttributeTreeDAO. The constructor builds the components, stores the node, and then fills the
 * text field and picks a title based on whether the node is a leaf. OK trims and checks the text,
 * writes it to the DAO and saves it. Cancel closes with RET_CANCEL. The window close button hides
 * and disposes the dialog without touching returnStatus.
 */
package ie.torletec.hire.equipment.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.TextDocument;
import ie.torletec.dao.AttributeTreeDAO;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/** 
 * Dialog to manage the AttributeTree Nodes.
 */
public class AttributeTreeNodeEditor extends JDialog {

    /**
     * Modal dialog that edits the attribute key of one AttributeTreeDAO and saves it. It reports
     * RET_OK only after a successful save.
     */
    private AttributeTreeDAO attributeTreeDAO;
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts at RET_CANCEL, so only doClose(RET_OK) can change what getReturnStatus reports.
     */
    private int returnStatus = RET_CANCEL;

    private JPanel PanelHead;
    private JButton btnCancel;
    private JButton btnOK;
    private JPanel buttonPanel;
    private JLabel jLabel11;
    private JLabel lblStop;
    private JTextField txtDescription;

    /**
     * The node must not be null, because setupDetails reads from it straight away.
     */
    public AttributeTreeNodeEditor(AttributeTreeDAO node) {
        super(Helper.getMasterFrame(), true);
        // Components must exist before setupDetails writes into txtDescription.
        initComponents();
        attributeTreeDAO = node;
        setupDetails();
    }

    /**
     * Calling this again reloads the field from the DAO and replaces any text typed since.
     */
    public void setupDetails() {
        txtDescription.setText(attributeTreeDAO.getAttributeKey());
        // The title set here replaces the one set in initComponents.
        if (attributeTreeDAO.isLeaf()) {
            this.setTitle("Attibute Value Editor");
        } else {
            this.setTitle("Attribute Editor");
        }
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Callers read getReturnStatus after the modal setVisible returns.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        PanelHead = new JPanel();
        jLabel11 = new JLabel();
        Document textDoc2 = new TextDocument(30);
        // The 60-column width only sets a preferred size. The absolute constraint below fixes the
        // field at 270 pixels wide.
        txtDescription = new JTextField(textDoc2, "", 60);
        buttonPanel = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        lblStop = new JLabel();

        setTitle("Department Group");
        setResizable(false);
        // Closing the window leaves returnStatus at RET_CANCEL.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // AbsoluteLayout places each child at its x,y position. A width or height of -1 means the
        // child's preferred size is used.
        getContentPane().setLayout(new AbsoluteLayout());

        PanelHead.setBorder(BorderFactory.createTitledBorder(""));
        PanelHead.setLayout(new AbsoluteLayout());

        jLabel11.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel11.setText("Description:");
        PanelHead.add(jLabel11, new AbsoluteConstraints(20, 20, -1, -1));
        PanelHead.add(txtDescription, new AbsoluteConstraints(100, 20, 270, -1));
        getContentPane().add(PanelHead, new AbsoluteConstraints(10, 10, 410, 60));

        buttonPanel.setBorder(BorderFactory.createTitledBorder(""));
        buttonPanel.setLayout(new AbsoluteLayout());

        btnOK.setFont(new Font("Dialog", Font.PLAIN, 12));
        // The icon must be on the classpath, because getResource returns null for a missing
        // resource and ImageIcon cannot be built from null.
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        buttonPanel.add(btnOK, new AbsoluteConstraints(110, 10, 90, 20));

        btnCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        // These sizes give way to the constraint below, which lays the button out at 100 by 20.
        btnCancel.setMaximumSize(new Dimension(100, 25));
        btnCancel.setMinimumSize(new Dimension(100, 25));
        btnCancel.setPreferredSize(new Dimension(100, 25));
        btnCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        buttonPanel.add(btnCancel, new AbsoluteConstraints(220, 10, 100, 20));

        getContentPane().add(buttonPanel, new AbsoluteConstraints(10, 80, 410, 40));

        lblStop.setText("  ");
        // AbsoluteLayout sizes the container to reach its furthest child, so this blank label at x
        // 420, y 150, 10 wide pads the content pane to 430 pixels wide and past 150 high.
        getContentPane().add(lblStop, new AbsoluteConstraints(420, 150, 10, -1));

        // Sizes the dialog to the content pane's preferred size, which includes the padding from
        // lblStop.
        pack();
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        // Blank or whitespace-only text is rejected. The stored key is always trimmed.
        if (!(txtDescription.getText().trim().length() > 0)) {
            JOptionPane.showMessageDialog(this, "Please enter Description.");
            txtDescription.requestFocus();
            return;
        }

        // For example, "  Drill " is stored as "Drill". The key is set before save, so if save
        // fails the DAO still holds the new value.
        attributeTreeDAO.setAttributeKey(txtDescription.getText().trim());

        try {
            attributeTreeDAO.save();
        } catch (JDataUserException e) {
            // On a save failure the dialog stays open and returnStatus is unchanged.
            Helper.errorMessage(this, e, "Cannot Save");
            return;
        }
        doClose(RET_OK);
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    /**
     * Unlike doClose, this leaves returnStatus as it was, which is RET_CANCEL unless a save
     * already succeeded.
     */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Uses the same test as btnOKActionPerformed: true once the trimmed text has at least one
     * character, so "   " gives false.
     */
    private boolean validDescription() {
        // Non-empty validation
        StringBuffer ls_BufferDescription = new StringBuffer(txtDescription.getText().trim());
        if (ls_BufferDescription.length() == 0) {
            return false;
        }
        return true;
    }

}
