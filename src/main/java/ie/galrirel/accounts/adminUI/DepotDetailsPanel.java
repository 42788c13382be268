/*
 * Builds a Swing form for one depot and moves data between it and a Depot object. setDepot copies
 * each value into its text field, and getDepot reads the fields back into a new Depot, turning
 * number fields into ints and splitting the address text into up to four lines. initComponents
 * lays out one label and field per row through addRow, which counts rows in the shared row field.
 * Number errors come out of getDepot as an ApplicationException whose message names the field.
 */
package ie.galrirel.accounts.adminUI;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.ApplicationException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Form for a depot: number, description, up to four address lines, phone, fax, accounts depot,
 * cost centre, default cash customer and the next document numbers. The depot number can only be
 * typed for a new depot.
 */
public class DepotDetailsPanel extends JPanel {

    private JTextField codTxt = new JTextField(5);
    private JTextField descrTxt = new JTextField(30);
    private JTextArea addressTxt = new JTextArea(4, 30);
    private JTextField phoneTxt = new JTextField(15);
    private JTextField faxTxt = new JTextField(15);
    private JTextField acdepotTxt = new JTextField(5);
    private JTextField costCentreTxt = new JTextField(10);
    private JTextField defaultCashTxt = new JTextField(10);
    private JTextField contractNoTxt = new JTextField(8);
    private JTextField deliveryNoTxt = new JTextField(8);
    private JTextField returnNoTxt = new JTextField(8);
    private JTextField exchangeNoTxt = new JTextField(8);
    private JTextField invoiceNoTxt = new JTextField(8);
    private JTextField cashInvoiceNoTxt = new JTextField(8);
    private JTextField crnoteNoTxt = new JTextField(8);
    private JTextField adjustmentNoTxt = new JTextField(8);

    /**
     * Next free grid row; addRow uses it and moves it on, so rows appear in the order addRow is
     * called.
     */
    private int row = 0;

    /** Creates new form DepotDetailsPanel; a null depot gives an empty form for a new one. */
    public DepotDetailsPanel(Depot depot) {
        initComponents();
        // Without a depot the number field stays editable, which is how a new depot gets its
        // number.
        if (depot != null) setDepot(depot);
    }

    public void setDepot(Depot depot) {
        codTxt.setText(String.valueOf(depot.getCod()));
        // Once a depot is loaded its number can no longer be changed, so getDepot returns the same
        // number.
        codTxt.setEditable(false);
        descrTxt.setText(depot.getDescr());
        addressTxt.setText(depot.getAddress());
        phoneTxt.setText(depot.getPhone());
        faxTxt.setText(depot.getFax());
        acdepotTxt.setText(String.valueOf(depot.getAcdepot()));
        costCentreTxt.setText(depot.getCostCentre());
        defaultCashTxt.setText(depot.getDefaultCash());
        contractNoTxt.setText(String.valueOf(depot.getContractNo()));
        deliveryNoTxt.setText(String.valueOf(depot.getDeliveryNo()));
        returnNoTxt.setText(String.valueOf(depot.getReturnNo()));
        exchangeNoTxt.setText(String.valueOf(depot.getExchangeNo()));
        invoiceNoTxt.setText(String.valueOf(depot.getInvoiceNo()));
        cashInvoiceNoTxt.setText(String.valueOf(depot.getCashInvoiceNo()));
        crnoteNoTxt.setText(String.valueOf(depot.getCrnoteNo()));
        adjustmentNoTxt.setText(String.valueOf(depot.getAdjustmentNo()));
    }

    /**
     * Returns a new Depot built from the form, never the one passed to setDepot. A blank number
     * field reads as 0.
     */
    public Depot getDepot() {
        Depot depot = new Depot();
        // The parsed int is cast to short, so values outside the short range wrap; for example
        // 40000 becomes -25536.
        depot.setCod((short) number(codTxt, "depot number"));
        depot.setDescr(descrTxt.getText().trim());

        // Only the first four lines are kept, and missing lines become empty strings.
        String[] addr = tokeniseAddress();
        depot.setAdd1(addr.length > 0 ? addr[0] : "");
        depot.setAdd2(addr.length > 1 ? addr[1] : "");
        depot.setAdd3(addr.length > 2 ? addr[2] : "");
        depot.setAdd4(addr.length > 3 ? addr[3] : "");

        depot.setPhone(phoneTxt.getText());
        depot.setFax(faxTxt.getText());
        depot.setAcdepot((short) number(acdepotTxt, "accounts depot"));
        depot.setCostCentre(costCentreTxt.getText().trim());
        depot.setDefaultCash(defaultCashTxt.getText().trim());
        // Fields are read in form order, so when several are invalid the message names the first
        // one.
        depot.setContractNo(number(contractNoTxt, "contract number"));
        depot.setDeliveryNo(number(deliveryNoTxt, "delivery number"));
        depot.setReturnNo(number(returnNoTxt, "return number"));
        depot.setExchangeNo(number(exchangeNoTxt, "exchange number"));
        depot.setInvoiceNo(number(invoiceNoTxt, "invoice number"));
        depot.setCashInvoiceNo(number(cashInvoiceNoTxt, "cash invoice number"));
        depot.setCrnoteNo(number(crnoteNoTxt, "credit note number"));
        depot.setAdjustmentNo(number(adjustmentNoTxt, "adjustment number"));
        return depot;
    }

    /**
     * Trims the text first, so " 7 " gives 7 and blank gives 0. Other text that parseInt rejects,
     * such as "12a", becomes an ApplicationException like "Please enter a valid invoice number!".
     */
    private static int number(JTextField field, String name) {
        String text = field.getText().trim();
        if (text.length() == 0) return 0;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new ApplicationException("Please enter a valid " + name + "!");
        }
    }

    private String[] tokeniseAddress() {
        // StringTokenizer skips empty tokens, so blank lines are dropped and later lines move up;
        // "A\n\nB" gives add1 "A" and add2 "B".
        StringTokenizer tokeniser = new StringTokenizer(addressTxt.getText(), "\n");
        List tokens = new ArrayList();
        while (tokeniser.hasMoreElements()) {
            tokens.add(tokeniser.nextElement());
        }

        return (String[]) tokens.toArray(new String[0]);
    }

    private void initComponents() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder("Depot"));

        addRow("Depot:", codTxt);
        addRow("Description:", descrTxt);
        addRow("Address:", new JScrollPane(addressTxt));
        addRow("Phone:", phoneTxt);
        addRow("Fax:", faxTxt);
        addRow("Accounts Depot:", acdepotTxt);
        addRow("Cost Centre:", costCentreTxt);
        addRow("Default Cash A/C:", defaultCashTxt);
        addRow("Next Contract:", contractNoTxt);
        addRow("Next Delivery:", deliveryNoTxt);
        addRow("Next Return:", returnNoTxt);
        addRow("Next Exchange:", exchangeNoTxt);
        addRow("Next Invoice:", invoiceNoTxt);
        addRow("Next Cash Invoice:", cashInvoiceNoTxt);
        addRow("Next Credit Note:", crnoteNoTxt);
        addRow("Next Adjustment:", adjustmentNoTxt);
    }

    private void addRow(String label, java.awt.Component field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        // Aligns the label to the top right of its cell, so it stays level with the first line of
        // the taller address area.
        c.anchor = GridBagConstraints.NORTHEAST;
        c.insets = new Insets(2, 2, 2, 2);
        add(new JLabel(label), c);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = row;
        // Fields keep their preferred width, aligned to the left edge of the second column.
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2, 2, 2);
        add(field, c);
        row++;
    }
}
