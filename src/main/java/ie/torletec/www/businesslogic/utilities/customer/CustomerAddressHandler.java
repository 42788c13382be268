/*
 * Fills a customer's four address lines from a site address when the customer's first line holds
 * the default placeholder text. The constructor first turns null lines into empty strings, so the
 * later trim and comparison never meet null. setAddress either copies the site's four lines or,
 * when the site's second line is empty, splits the site's first line into parts. splitAddress
 * writes up to four parts to add1..add4 and joins any extra parts onto the fourth line with
 * commas.
 */
package ie.torletec.www.businesslogic.utilities.customer;

import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.utilities.definitions.TextDefinations;

import java.util.StringTokenizer;

public class CustomerAddressHandler {

    private Cust cust;
    private Custsite custsite;

    public CustomerAddressHandler(Cust cust, Custsite custsite) {
        this.cust = cust;
        this.custsite = custsite;
        initialiseNullAdds();
    }

    private void initialiseNullAdds() {
        if (cust.getAdd1() == null) {
            cust.setAdd1("");
        }
        if (cust.getAdd2() == null) {
            cust.setAdd2("");
        }
        if (cust.getAdd3() == null) {
            cust.setAdd3("");
        }
        if (cust.getAdd4() == null) {
            cust.setAdd4("");
        }
    }

    public String getAddress() {
        StringBuilder combinedAddress = new StringBuilder();
        combinedAddress.append(cust.getAdd1()).append("\n");
        combinedAddress.append(cust.getAdd2()).append("\n");
        combinedAddress.append(cust.getAdd3()).append("\n");
        combinedAddress.append(cust.getAdd4());
        return combinedAddress.toString();
    }

    public void setAddress() {
        if (cust.getAdd1().trim().equals(TextDefinations.CUSTOMERADDRESS_DEFAULT)) {
            if (custsite.getAdd2() != null && !custsite.getAdd2().isEmpty()) {
                handleStandardCustsiteAddressCopyIntoCustomerAddress();
            } else {
                handleSplittingSingleLineAddressIntoCustomerAddress();
            }
        }
    }

    /**
     * This is if the address names in Add2-Add4 are in the Add1 its self
     * separated by comma's or new line chars.
     */
    private void handleSplittingSingleLineAddressIntoCustomerAddress() {
        // The first comma split decides the delimiter. For "1 Main St\nTown, County" it leaves
        // add1 as "1 Main St\nTown", which contains a newline, so the site line is split again on
        // "\n". That gives "1 Main St" and "Town, County".
        cust.setAdd1(custsite.getAdd1());
        splitAddress(cust.getAdd1(), ",");
        if (!cust.getAdd1().contains("\n")) {
            splitAddress(custsite.getAdd1(), ",");
        } else {
            splitAddress(custsite.getAdd1(), "\n");
        }
    }

    private void handleStandardCustsiteAddressCopyIntoCustomerAddress() {
        cust.setAdd1(custsite.getAdd1());
        cust.setAdd2(custsite.getAdd2());
        cust.setAdd3(custsite.getAdd3());
        cust.setAdd4(custsite.getAdd4());
    }

    /**
     * Newline is preferred as the delimiter when the text contains one; otherwise commas are used.
     */
    public void splitAddress(String address) {
        if (address.trim() == null) {
            return;
        }
        if (address.trim().contains("\n")) {
            splitAddress(address, "\n");
        } else {
            splitAddress(address, ",");
        }
    }

    public void splitAddress(String address, String token) {
        StringTokenizer tokenizer = new StringTokenizer(address, token);
        String[] lines = new String[4];
        for (int count = 0; tokenizer.hasMoreElements() && count < 4; count++) {
            lines[count] = (String) tokenizer.nextElement();
        }
        /**
         * Add the last elements to the 4th line as this is why there are four
         * lines. If there are more than 4 address fields just add them to the
         * 4th line
         */
        while (tokenizer.hasMoreElements()) {
            // lines[3] is non-null here, because extra parts exist only when the loop has filled
            // all four slots.
            lines[3] = lines[3] + "," + tokenizer.nextElement();
        }
        if (lines[0] != null) {
            cust.setAdd1(lines[0]);
        } else {
            cust.setAdd1("");
        }
        if (lines[1] != null) {
            cust.setAdd2(lines[1].trim());
        } else {
            cust.setAdd2("");
        }
        if (lines[2] != null) {
            cust.setAdd3(lines[2].trim());
        } else {
            cust.setAdd3("");
        }
        if (lines[3] != null) {
            cust.setAdd4(lines[3].trim());
        } else {
            cust.setAdd4("");
        }
    }

    public Cust getCust() {
        return cust;
    }
}
