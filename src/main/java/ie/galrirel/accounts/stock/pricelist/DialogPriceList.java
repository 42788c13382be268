/*
 * Dialog for choosing one price list from a combo. Ok sets the return status to true and Cancel
 * sets it to false, and each then disposes the dialog. After the dialog closes, the caller checks
 * isOK and then reads getSelectedPricelist. The main method shows the dialog on its own, with the
 * Nimbus look and feel when it is installed, and exits the JVM when the window is closed.
 */
package ie.galrirel.accounts.stock.pricelist;

import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DescriptionComparator;

public class DialogPriceList extends DCSDialog
{

    /**
     * Starts false, so closing the window without pressing a button reads as a cancel.
     */
    boolean returnStatus = false;
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        /* Set the Nimbus look and feel */
        try
        {
            // Takes the first installed look and feel named Nimbus; if there is none, the loop
            // ends and the default stays in place.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex)
        {
            // Each failure is only logged, and the dialog is still shown with whatever look and
            // feel is active.
            java.util.logging.Logger.getLogger(DialogPriceList.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex)
        {
            java.util.logging.Logger.getLogger(DialogPriceList.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex)
        {
            java.util.logging.Logger.getLogger(DialogPriceList.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex)
        {
            java.util.logging.Logger.getLogger(DialogPriceList.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
                DialogPriceList dialog = new DialogPriceList();
                dialog.addWindowListener(new java.awt.event.WindowAdapter()
                {

                    public void windowClosing(java.awt.event.WindowEvent e)
                    {
                        // Exit on close applies only to this standalone launch; the constructor's
                        // own close operation just disposes.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    public DialogPriceList()
    {
        initComponents();
        init();
        // Both calls come after pack() in initComponents, so this fixed 303 by 102 size replaces
        // the packed size.
        setPreferredSize(303, 102);
        setSize(303, 102);
    }

    private void init()
    {
        // Fills the combo with PriceList objects, showing their description and ordering them with
        // DescriptionComparator.
        cboPricelist.init(PriceList.class, new String[]{"description"}, new DescriptionComparator(), false);
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        cboPricelist = new ie.galrirel.accounts.common.OmniCombo<PriceList>();
        jPanel2 = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        // Closing from the window frame disposes the dialog without touching returnStatus.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Add Products To This Pricelist");

        cboPricelist.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                cboPricelistItemStateChanged(evt);
            }
        });
        jPanel1.add(cboPricelist);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        btnOk.setText("Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnOkActionPerformed(evt);
            }
        });
        jPanel2.add(btnOk);

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel2.add(btnCancel);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }

    private void cboPricelistItemStateChanged(java.awt.event.ItemEvent evt)
    {                                              
        if(evt.getStateChange() == java.awt.event.ItemEvent.SELECTED)
        {
        }
    }                                             

    private void btnOkActionPerformed(java.awt.event.ActionEvent evt)
    {                                      
        // The status is set before dispose so that the caller sees it once the dialog has closed.
        returnStatus = true;
        dispose();
    }                                     

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
    {                                          
        returnStatus = false;
        dispose();
    }                                         

    public boolean isOK()
    {
        return returnStatus;
    }
    
    /**
     * Returns the key of the price list selected in the combo; it is meant to be read after isOK
     * returns true.
     */
    public int getSelectedPricelist()
    {
        PriceList priceList = cboPricelist.getSelectedItem();
        
        return priceList.getNsuk();
    }

    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOk;
    private ie.galrirel.accounts.common.OmniCombo<PriceList> cboPricelist;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
}
