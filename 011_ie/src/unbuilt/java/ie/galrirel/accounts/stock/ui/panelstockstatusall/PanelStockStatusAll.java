/*
 * Shows a product's stock records in one scrolling table. The constructor lays out an empty
 * placeholder table. populateStockStatusAll then swaps in the stock table model from a
 * ProductSession built for the given product and hides the columns this view does not need. A
 * JTable rebuilds its columns from a new model by default, so the columns must be hidden again
 * after every model change. The main method is a standalone harness: it sets up configuration, a
 * database connection, an operator and a base currency, then loads one product into a frame.
 */
package ie.galrirel.accounts.stock.ui.panelstockstatusall;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductSession;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class PanelStockStatusAll extends JPanel
{

    public PanelStockStatusAll()
    {
        initComponents();
    }

    private void initComponents()
    {
        srlStockStatusAll = new JScrollPane();
        tblStockStatusAll = new JTable();

        setLayout(new GridBagLayout());

        // Placeholder model of four empty rows and no columns, shown until populateStockStatusAll
        // supplies real data.
        tblStockStatusAll.setModel(new DefaultTableModel(
                new Object [][]
                {
                    {},
                    {},
                    {},
                    {}
                },
                new String []
                {

                }
        ));

        srlStockStatusAll.setViewportView(tblStockStatusAll);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // BOTH fill with weights of 1.0 lets the scroll pane take all spare space in the panel.
        // ipadx and ipady add 77 and 73 pixels to its minimum and preferred size.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 77;
        gridBagConstraints.ipady = 73;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(srlStockStatusAll, gridBagConstraints);

    }

    /**
     * Each call builds a fresh ProductSession and replaces the whole table model, so rows from an
     * earlier product are discarded.
     */
    public void populateStockStatusAll(Product product)
    {
        ProductSession sess = new ProductSession(product);
        tblStockStatusAll.setModel(sess.getStockTM());
        hideUnneededColumns();
    }

    /**
     * These indexes refer to the column order of the model from getStockTM; columns 6 and 8 to 12
     * are not hidden here. If that model's column order changes, these indexes must change with
     * it.
     */
    private void hideUnneededColumns()
    {
        Helper.makeColumnInvisible(tblStockStatusAll, 0);  //ORIGINAL PRICE
        Helper.makeColumnInvisible(tblStockStatusAll, 1);  //LOCATION PRICE
        Helper.makeColumnInvisible(tblStockStatusAll, 2);  //STOCK LOC COD
        Helper.makeColumnInvisible(tblStockStatusAll, 3);  //STOCK CONDITION
        Helper.makeColumnInvisible(tblStockStatusAll, 4);  //INTAKE DATE
        Helper.makeColumnInvisible(tblStockStatusAll, 5);  //LOCATION
        Helper.makeColumnInvisible(tblStockStatusAll, 7);  //SERIALNO
        Helper.makeColumnInvisible(tblStockStatusAll, 13); //PO REF
        Helper.makeColumnInvisible(tblStockStatusAll, 14); //RESERVED
        Helper.makeColumnInvisible(tblStockStatusAll, 15); //EXTRA NOTES
        Helper.makeColumnInvisible(tblStockStatusAll, 16); //PNL BLOCK
    }

    /**
     * 
     * @param args the command line arguments
     */
    public static void main(String[] args)
    {
        /*
         * Create and display the form
         */
        EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
                // Runs before the panel is built so the configuration, connection, operator and
                // currency are in place when the product is looked up and its session created.
                setupTest();
                PanelStockStatusAll panel = new PanelStockStatusAll();
                panel.populateStockStatusAll(getTestProduct());
                JFrame frame = new JFrame("Test Stock Status All Panel");
                frame.add(panel);
                frame.pack();
                frame.setVisible(true);
                // Closing the test frame ends the whole JVM.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

            }
        });

    }

    /**
     * Registers an operator with code 1. A NullPointerException from SystemInfo.setOperator is
     * swallowed, so the harness continues without operator settings.
     */
    private static void setupTest()
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("PostgresBuggymanVersion9LOCAL", "informix", "DATABASE");

        Operator op = new Operator();
        op.setCod((short) 1);

        try
        {
            SystemInfo.setOperator(op);
        } catch (NullPointerException npe)
        {
            //ignore the system info settings and just carry on with the test
        }

        Money.setBaseCurrency("EUR");
    }

    private static Product getTestProduct()
    {
        // The product found for code "1003" goes straight to populateStockStatusAll.
        Product p = Product.findbyCod("1003");
        return p;
    }

    //<editor-fold defaultstate="collapsed" desc=" Component Declaration ">
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane srlStockStatusAll;
    private JTable tblStockStatusAll;
    // End of variables declaration//GEN-END:variables
    //</editor-fold>
}
