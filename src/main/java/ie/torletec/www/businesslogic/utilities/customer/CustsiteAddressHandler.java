/*
 * Normalises a site's address into four lines in place. The constructor turns null lines into
 * empty strings. setCustsiteAddress then splits the first line into four parts only when the
 * second line is empty, so an address already entered across several lines is kept. getAddress
 * joins the four lines with newlines.
 */
package ie.torletec.www.businesslogic.utilities.customer;

import ie.torletec.www.businesslogic.database.entities.Custsite;

import java.util.StringTokenizer;

public class CustsiteAddressHandler {

    private Custsite custsite;

    public CustsiteAddressHandler(Custsite custsite) {
        this.custsite = custsite;
        initialiseNullAdds();
    }

    private void initialiseNullAdds() {
        if (custsite.getAdd1() == null) {
            custsite.setAdd1("");
        }
        if (custsite.getAdd2() == null) {
            custsite.setAdd2("");
        }
        if (custsite.getAdd3() == null) {
            custsite.setAdd3("");
        }
        if (custsite.getAdd4() == null) {
            custsite.setAdd4("");
        }
    }

    /**
     * After the constructor, no line is null, so the result never contains the text "null".
     */
    public String getAddress() {
        StringBuilder combinedAddress = new StringBuilder();
        combinedAddress.append(custsite.getAdd1()).append("\n");
        combinedAddress.append(custsite.getAdd2()).append("\n");
        combinedAddress.append(custsite.getAdd3()).append("\n");
        combinedAddress.append(custsite.getAdd4());
        return combinedAddress.toString();
    }

    public void setCustsiteAddress() {
        /**
         * Only split the address if the second line is empty
         */
        if (custsite.getAdd2().trim() == null || custsite.getAdd2().isEmpty()) {
            splitCustsiteAddress(custsite.getAdd1());
        }
    }

    public void splitCustsiteAddress(String address) {
        if (address.trim() == null) {
            return;
        }
        // The delimiter is "\n" when the trimmed text contains one, otherwise a comma.
        if (address.trim().contains("\n")) {
            splitCustsiteAddress(address, "\n");
        } else {
            splitCustsiteAddress(address, ",");
        }
    }

    /**
     * Every line is trimmed. For "Unit 4, Park Rd, Town, County, Country" the result is "Unit 4",
     * "Park Rd", "Town" and "County, Country", since the fifth part is joined to the fourth with a
     * comma. Unused lines become empty strings.
     */
    public void splitCustsiteAddress(String address, String token) {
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
            lines[3] = lines[3] + "," + tokenizer.nextElement();
        }
        if (lines[0] != null) {
            custsite.setAdd1(lines[0].trim());
        } else {
            custsite.setAdd1("");
        }
        if (lines[1] != null) {
            custsite.setAdd2(lines[1].trim());
        } else {
            custsite.setAdd2("");
        }
        if (lines[2] != null) {
            custsite.setAdd3(lines[2].trim());
        } else {
            custsite.setAdd3("");
        }
        if (lines[3] != null) {
            custsite.setAdd4(lines[3].trim());
        } else {
            custsite.setAdd4("");
        }
    }

    public Custsite getCustsite() {
        return custsite;
    }
}
