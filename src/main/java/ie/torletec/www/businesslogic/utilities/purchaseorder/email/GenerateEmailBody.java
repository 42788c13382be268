/*
 * Builds the purchase order notification as one HTML string. The caller passes the per-supplier
 * beans, and each supplier with at least one shown product type gets a heading and a table of PLU,
 * description and quantity. An optional list of nominal codes keeps or drops product types by
 * their purchase nominal. A dry run adds a note at the top.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder.email;

import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.utilities.purchaseorder.bean.PurchaseOrderBySupplierBean;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.Stateless;

/**
 * The HTML body of the purchase order notification: one table per supplier with the product
 * types ordered and their quantities.
 */
@Stateless
public class GenerateEmailBody {

    /**
     * Used when nothing was ordered; the dry-run note still comes first when set.
     */
    public String createEmailBodyForNoPurchaseOrders(boolean dryRun) {
        StringBuilder body = new StringBuilder("<html><body>");
        appendDryRun(body, dryRun);
        body.append("<p>No product types are below their reorder level; no purchase orders were produced.</p>");
        return body.append("</body></html>").toString();
    }

    public String createEmailBody(List<PurchaseOrderBySupplierBean> beans, boolean dryRun) {
        // Passes null codes, so every product type is shown.
        return createEmailBody(beans, dryRun, null, true);
    }

    /**
     * With nominal codes, only the product types whose purchase nominal is in the list
     * (inList true), or not in it (inList false), are shown.
     */
    public String createEmailBody(List<PurchaseOrderBySupplierBean> beans, boolean dryRun, List<String> nominalCodes, boolean inList) {
        StringBuilder body = new StringBuilder("<html><body>");
        appendDryRun(body, dryRun);
        for (PurchaseOrderBySupplierBean bean : beans) {
            StringBuilder rows = new StringBuilder();
            for (ProductType productType : bean.getProductTypes()) {
                // A row is kept when the list's answer equals inList. For example, code "5000" in
                // the list with inList true gives true == true and is kept, and with inList false
                // it is skipped. A product type with no nominal gives null, which matches no code
                // in a list of real codes, so it shows only when inList is false.
                if (nominalCodes != null && nominalCodes.contains(nominalOf(productType)) != inList) {
                    continue;
                }
                // A missing map or entry prints 0, so the row still appears.
                Object qty = bean.getReorderQuantityMap() == null ? null : bean.getReorderQuantityMap().get(productType.getNsuk());
                rows.append("<tr><td>").append(escape(productType.getPlu())).append("</td><td>")
                        .append(escape(productType.getDescr())).append("</td><td align=\"right\">")
                        .append(qty == null ? BigDecimal.ZERO : qty).append("</td></tr>");
            }
            // A supplier whose rows were all filtered out gets no heading or table. If every
            // supplier is skipped, the body holds only the dry-run note.
            if (rows.length() == 0) {
                continue;
            }
            body.append("<h3>").append(escape(bean.getSupplier().getCod())).append(" ").append(escape(bean.getSupplier().getNam()));
            // Without a PoHead the heading shows only the supplier code and name.
            if (bean.getPoHead() != null) {
                body.append(bean.getExistingPurchaseOrder() ? " - added to purchase order " : " - new purchase order ")
                        .append(bean.getPoHead().getNsuk());
            }
            body.append("</h3><table border=\"1\"><tr><th>PLU</th><th>Description</th><th>Quantity</th></tr>")
                    .append(rows).append("</table>");
        }
        return body.append("</body></html>").toString();
    }

    private void appendDryRun(StringBuilder body, boolean dryRun) {
        if (dryRun) {
            body.append("<p><b>DRY RUN: no purchase orders were saved.</b></p>");
        }
    }

    /**
     * Returns null when there is no product or no purchase nominal, so the filter sees no code.
     */
    private String nominalOf(ProductType productType) {
        if (productType.getProduct() == null || productType.getProduct().getPurchaseNominal() == null) {
            return null;
        }
        return productType.getProduct().getPurchaseNominal().getCod();
    }

    /**
     * Replaces & first, so the &lt; and &gt; added afterwards are not escaped a second time. Null
     * becomes an empty cell.
     */
    private String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
