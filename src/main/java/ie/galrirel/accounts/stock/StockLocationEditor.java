/*
 * Shows one stock location's description in a dialog and saves an edited description back to the
 * database. The constructor builds the widgets, then loads the record by its nsuk key and copies
 * its description into the text field. OK checks that the trimmed text is not empty, stores it on
 * the loaded StockLocationDB and calls update(). Cancel, a failed update and the window close
 * button all leave the status as RET_CANCEL; only a successful update sets RET_OK. Callers read
 * the result through getReturnStatus once the dialog has closed.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCException;
import ie.galrirel.common.TextDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.Document;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class StockLocationEditor extends JDialog {
    /**
     * Loaded in the constructor from the nsuk passed in; the OK handler edits this object and
     * saves it.
     */
    private StockLocationDB thisStockLocation;
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    /**
     * Starts as RET_CANCEL, so any way of closing other than a successful OK reports a cancel.
     */
    private int returnStatus = RET_CANCEL;
    private JPanel PanelHead;
    private JButton btnCancel;
    private JButton btnOK;
    private JPanel buttonPanel;
    private JLabel jLabel1;
    private JLabel lblStop;
    private JTextField txtDescription;
    
    /** Creates new form StockLocationEditor */
    public StockLocationEditor(Frame parent, boolean modal, int StockLocationNSUK)
    {
        super(parent, modal);
        // Must run before setupDetails, because setupDetails writes into txtDescription, which is
        // created here.
        initComponents();
        Integer stockLocationSerial = new Integer(StockLocationNSUK);
        HashMap myKey = new HashMap();
        // The key map holds only nsuk. The StockLocationDB(HashMap) constructor is given this key,
        // and setupDetails then reads the record's descr column.
        myKey.put("nsuk", stockLocationSerial);
        
        try
        {
            thisStockLocation = new StockLocationDB(myKey);
            setupDetails();
        }
        catch(DCException dce)
        {
            // If the record cannot be built, only the exception's description is shown and
            // setupDetails is skipped, so the field stays empty.
            JOptionPane.showMessageDialog(this, dce.getDescription());
        }
    }
    
    
    public void setupDetails()
    {
        // The stored description is trimmed before display so that surrounding spaces do not
        // appear in the field.
        txtDescription.setText(thisStockLocation.getColumn("descr").toString().trim());
    }
    
    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }
    
    /** Closes the dialog */
    private void doClose(int retStatus) {
        // The status is stored before the dialog is hidden and disposed, so a caller that reads
        // getReturnStatus after the dialog closes sees this value.
        this.returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    private void initComponents() {
        PanelHead = new JPanel();
        jLabel1 = new JLabel();
        Document textDoc = new TextDocument(30);
        txtDescription = new JTextField(textDoc,"",60);
        buttonPanel = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        lblStop = new JLabel();
        getContentPane().setLayout(new AbsoluteLayout());
        
        setTitle("Stock Location");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // Closing from the window frame goes through closeDialog rather than doClose, so
                // returnStatus keeps whatever value it already had, normally RET_CANCEL.
                closeDialog(evt);
            }
        });
        
        PanelHead.setLayout(new AbsoluteLayout());
        
        PanelHead.setBorder(new TitledBorder(""));
        jLabel1.setFont(new Font("Dialog", 0, 12));
        jLabel1.setText("Stock Location:");
        PanelHead.add(jLabel1, new AbsoluteConstraints(20, 20, -1, -1));
        
        txtDescription.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDescriptionActionPerformed(evt);
            }
        });
        
        PanelHead.add(txtDescription, new AbsoluteConstraints(110, 20, 270, -1));
        
        getContentPane().add(PanelHead, new AbsoluteConstraints(10, 10, 410, 60));
        
        buttonPanel.setLayout(new AbsoluteLayout());
        
        buttonPanel.setBorder(new TitledBorder(""));
        btnOK.setFont(new Font("Dialog", 0, 12));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        
        buttonPanel.add(btnOK, new AbsoluteConstraints(120, 10, 70, 20));
        
        btnCancel.setFont(new Font("Dialog", 0, 12));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new Dimension(100, 25));
        btnCancel.setMinimumSize(new Dimension(100, 25));
        btnCancel.setPreferredSize(new Dimension(100, 25));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        
        buttonPanel.add(btnCancel, new AbsoluteConstraints(210, 10, 100, 20));
        
        getContentPane().add(buttonPanel, new AbsoluteConstraints(10, 80, 410, 40));
        
        lblStop.setText("   ");
        getContentPane().add(lblStop, new AbsoluteConstraints(420, 120, -1, -1));
        
        pack();
    }

    private void txtDescriptionActionPerformed(ActionEvent evt) {

    }

    private void btnOKActionPerformed(ActionEvent evt) {
        
        // The text is trimmed first, so an all-blank entry such as "   " becomes "", has length 0
        // and is rejected. Focus goes back to the field and the dialog stays open.
        if (!thisStockLocation.isValidDescription(txtDescription.getText().trim()))
        {
            JOptionPane.showMessageDialog(this,"Please enter Description.");
            txtDescription.requestFocus();
            return;
        }
        
        // The trimmed text is saved, so the value written is the same one that passed the check
        // above.
        thisStockLocation.setString("descr",txtDescription.getText().trim());
        try
        {
            thisStockLocation.update();
        }
        catch(DCException dce)
        {
            // After a failed update the dialog still closes, with RET_CANCEL, even though descr
            // has already been changed on the in-memory object.
            JOptionPane.showMessageDialog(this, "Cannot Perform Update.\n" + dce.getDescription());
            doClose(RET_CANCEL);
            return;
        }
        doClose(RET_OK);
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        // Hides and disposes the dialog without changing returnStatus.
        setVisible(false);
        dispose();
    }

    private boolean validDescription() {

        // Returns false only when the trimmed text is empty. This is the same test that
        // isValidDescription applies in btnOKActionPerformed.
        StringBuffer ls_BufferDescription = new StringBuffer(txtDescription.getText().trim());
        if(ls_BufferDescription.length()==0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
