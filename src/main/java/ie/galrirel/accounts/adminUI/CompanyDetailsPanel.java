/*
 * A Swing form that shows and collects a company's name, address, phone and fax. setCompany fills
 * the fields from a Company and puts the four address lines into one text area, separated by
 * newlines. getCompany goes the other way: it builds a new Company and splits the text area back
 * into at most four lines. initComponents places labels in column 0 and inputs in column 1 of a
 * GridBagLayout. It must run before either method, because both use the fields it creates.
 */
package ie.galrirel.accounts.adminUI;

import ie.galrirel.accounts.common.Company;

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

public class CompanyDetailsPanel extends JPanel {

    /**
     * Multi-line area holding every address line, one per line of text.
     */
    private JTextArea addressTxt;
    private JTextField companyTxt;
    private JTextField faxTxt;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JTextField phoneTxt;

    /** Creates new form CompanyDetailsPanel */
    public CompanyDetailsPanel(Company company) {
        initComponents();
        // A null company leaves the form blank for entering a new company.
        if (company != null) setCompany(company);
    }

    public void setCompany(Company company) {
        companyTxt.setText(company.getNam());
        // Add2 to Add4 go through orEmpty, so missing lines become empty rows: Add1 "1 Main St"
        // with the rest null gives "1 Main St\n\n\n".
        addressTxt.setText(company.getAdd1() + "\n"
            + orEmpty(company.getAdd2()) + "\n" + orEmpty(company.getAdd3()) + "\n"
            + orEmpty(company.getAdd4()));
        phoneTxt.setText(company.getPhone());
        faxTxt.setText(company.getFax());
    }

    /**
     * Turns null into an empty string so concatenation does not insert the text "null".
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public Company getCompany() {
        Company company = new Company();
        // Only the name is trimmed; phone and fax are stored as typed, and the frame's validation
        // trims them itself when checking for blanks.
        company.setNam(companyTxt.getText().trim());

        // Empty lines are lost when the text is split, so later lines move up: text "A\n\nB" gives
        // add1 "A" and add2 "B". Any lines beyond the fourth are dropped.
        String[] addr = tokeniseAddress();
        // When there are fewer lines, the remaining address setters are not called, so those
        // fields keep whatever the Company constructor gave them.
        if (addr.length > 0) company.setAdd1(addr[0]);
        if (addr.length > 1) company.setAdd2(addr[1]);
        if (addr.length > 2) company.setAdd3(addr[2]);
        if (addr.length > 3) company.setAdd4(addr[3]);

        company.setPhone(phoneTxt.getText());
        company.setFax(faxTxt.getText());

        return company;
    }

    private String[] tokeniseAddress() {
        // StringTokenizer treats consecutive newlines as one delimiter and returns no empty
        // tokens, so an empty area yields a zero-length array.
        StringTokenizer tokeniser = new StringTokenizer(addressTxt.getText(), "\n");
        List tokens = new ArrayList();
        while (tokeniser.hasMoreElements()) {
            tokens.add(tokeniser.nextElement());
        }

        // nextElement returns Object, so the list is untyped; converting to a String array lets
        // getCompany index the lines directly.
        return (String[]) tokens.toArray(new String[0]);
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        companyTxt = new JTextField();
        phoneTxt = new JTextField();
        faxTxt = new JTextField();
        jScrollPane1 = new JScrollPane();
        addressTxt = new JTextArea();
        setLayout(new GridBagLayout());

        // Labels are anchored east so they sit right-aligned against their fields in column 1.
        setBorder(BorderFactory.createTitledBorder("Company"));
        jLabel1.setText("Company:");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        add(jLabel1, gridBagConstraints1);

        jLabel2.setText("Address:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // The address label is anchored north-east so it lines up with the top of the taller text
        // area rather than its middle.
        gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        add(jLabel2, gridBagConstraints1);

        jLabel3.setText("Fax:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Rows are 1 address, 2 phone and 3 fax; the fax label is added before the phone label,
        // but gridy decides where each appears.
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        add(jLabel3, gridBagConstraints1);

        jLabel4.setText("Phone:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        add(jLabel4, gridBagConstraints1);

        // Column counts are width hints only; the company field and the address scroll pane also
        // stretch horizontally.
        companyTxt.setColumns(30);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        add(companyTxt, gridBagConstraints1);

        phoneTxt.setColumns(10);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        add(phoneTxt, gridBagConstraints1);

        faxTxt.setColumns(10);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        add(faxTxt, gridBagConstraints1);

        addressTxt.setColumns(20);
        // Five visible rows, though getCompany keeps only the first four non-empty lines.
        addressTxt.setRows(5);
        // The scroll pane, not the text area, is what gets added to the layout, so long addresses
        // scroll.
        jScrollPane1.setViewportView(addressTxt);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        add(jScrollPane1, gridBagConstraints1);
    }

}
