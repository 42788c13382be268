/*
 * Groups the rows of a table model by tax rate and turns each group into a TaxSubTotalStructure
 * appended to an invoice. addTaxSubTotalStructure first calls buildTaxSubTotals, which walks every
 * row, finds or creates the TaxSubTotal whose rate compares equal to the row's rate, and adds the
 * row's amounts to it. A final pass rounds the summed tax and payment figures to two places. Each
 * subtotal is then copied into a structure with a rate code from addCode, a fixed EUR currency and
 * its amounts as strings, and the taxSubTotals list carries the data between the build and copy
 * steps.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.common.DCSTableModel;
import ie.torletec.util.basdaxml.CurrencyElementStructure;
import ie.torletec.util.basdaxml.CurrencyStructure;
import ie.torletec.util.basdaxml.Invoice;
import ie.torletec.util.basdaxml.TaxRateStructure;
import ie.torletec.util.basdaxml.TaxSubTotalStructure;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Summary information about the appropriate tax sub-total for each VAT rate applied to the document.
 * cac:TaxCategory in UBL / cac:TaxSubTotal in UBL
 */
public class TaxSubTotalStructureFactory {
    /**
     * Source rows; each row's data vector is read by column index through getObjectAt.
     */
    private DCSTableModel tableModel;
    private HashMap parameters;

    public List<TaxSubTotal> getTaxSubTotals() {
        return taxSubTotals;
    }

    public void setTaxSubTotals(List<TaxSubTotal> taxSubTotals) {
        this.taxSubTotals = taxSubTotals;
    }

    /**
     * Holds one entry per distinct tax rate, in the order each rate first appears among the rows.
     */
    private List<TaxSubTotal> taxSubTotals = new ArrayList<>();

    public TaxSubTotalStructureFactory(DCSTableModel tableModel, HashMap parameters) {
        this.tableModel = tableModel;
        this.parameters = parameters;
    }

    public void addTaxSubTotalStructure(Invoice invoice) {
        // Building must come first, since the loop below only reads the list that
        // buildTaxSubTotals fills.
        buildTaxSubTotals();
        for (TaxSubTotal each : getTaxSubTotals()) {
            TaxSubTotalStructure taxSubTotalStructure = new TaxSubTotalStructure();
            TaxRateStructure taxRateStructure = new TaxRateStructure();

            // Rates that are neither zero nor at least 13.5 leave the code unset.
            addCode(taxRateStructure, each);
            addTaxCurrency(taxSubTotalStructure);

            taxRateStructure.setValue(each.getTaxRate());
            taxSubTotalStructure.setTaxRate(taxRateStructure);

            taxSubTotalStructure.setNumberOfLinesAtRate(each.getNumberOfLinesAtRate().toString());
            // The BigDecimal sums print with their two-place scale, so a sum shows as 20.02 rather
            // than 20.020.
            taxSubTotalStructure.setTaxAtRate(each.getTaxAtRate().toString());
            taxSubTotalStructure.setTaxableValueAtRate(each.getTaxableValueAtRate().toString());
            taxSubTotalStructure.setTotalValueAtRate(each.getTotalValueAtRate().toString());
            taxSubTotalStructure.setNetPaymentAtRate(each.getNetPaymentAtRate().toString());
            taxSubTotalStructure.setGrossPaymentAtRate(each.getGrossPaymentAtRate().toString());


            invoice.getTaxSubTotal().add(taxSubTotalStructure);
        }
    }

    /**
     * Cells in the rate, goods and vat columns must hold BigDecimal values, or the casts throw
     * ClassCastException.
     */
    private void buildTaxSubTotals() {
        int vrateColumnId = 64;
        int goodsColumnId = 17;
        int vatColumnId = 65;
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            BigDecimal vrate = (BigDecimal) getObjectAt(i, vrateColumnId);
            boolean found = false;

            for (TaxSubTotal each : getTaxSubTotals()) {
                // Uses compareTo rather than equals, so 23 and 23.00 fall into the same group
                // despite their different scales.
                if (!(each.getTaxRate().compareTo(vrate) == 0)) {
                    continue;
                }
                found = true;

                each.setNumberOfLinesAtRate(each.getNumberOfLinesAtRate() + 1);

                BigDecimal goods = (BigDecimal) getObjectAt(i, goodsColumnId);

                // Taxable and total values add goods rounded per row, while net and gross add the
                // unrounded goods and are rounded only at the end; for two rows of 10.005 with
                // zero vat, taxable becomes 10.01 + 10.01 = 20.02 but net becomes 20.010, rounded
                // to 20.01.
                each.setTaxableValueAtRate(each.getTaxableValueAtRate().add(goods.setScale(2, RoundingMode.HALF_UP)));

                each.setTotalValueAtRate(each.getTotalValueAtRate().add(goods.setScale(2, RoundingMode.HALF_UP)));

                BigDecimal vat = (BigDecimal) getObjectAt(i, vatColumnId);

                each.setTaxAtRate(each.getTaxAtRate().add(vat));

                each.setNetPaymentAtRate(each.getNetPaymentAtRate().add(goods).add(vat));

                each.setGrossPaymentAtRate(each.getGrossPaymentAtRate().add(goods).add(vat));
                // Stops at the first match; each rate appears only once in the list because a new
                // entry is added only when none matched.
                break;
            }

            // No existing group has this rate, so the row starts a new one with a line count of
            // one.
            if (!found) {
                TaxSubTotal item = new TaxSubTotal();
                item.setTaxRate(vrate);

                item.setNumberOfLinesAtRate(1);
                BigDecimal goods = (BigDecimal) getObjectAt(i, goodsColumnId);
                item.setTaxableValueAtRate(goods.setScale(2, RoundingMode.HALF_UP));
                item.setTotalValueAtRate(goods.setScale(2, RoundingMode.HALF_UP));
                BigDecimal vat = (BigDecimal) getObjectAt(i, vatColumnId);
                item.setTaxAtRate(vat);
                item.setNetPaymentAtRate(goods.add(vat));
                item.setGrossPaymentAtRate(goods.add(vat));
                getTaxSubTotals().add(item);
            }
        }
        // Tax, net and gross are summed unrounded and rounded HALF_UP to two places only after all
        // rows are added.
        for (TaxSubTotal each : getTaxSubTotals()) {
            each.setTaxAtRate(each.getTaxAtRate().setScale(2, RoundingMode.HALF_UP));
            each.setNetPaymentAtRate(each.getNetPaymentAtRate().setScale(2, RoundingMode.HALF_UP));
            each.setGrossPaymentAtRate(each.getGrossPaymentAtRate().setScale(2, RoundingMode.HALF_UP));
        }
    }

    private Vector getVectorAt(int row) {
        return tableModel.getDataVector().elementAt(row);
    }

    private Object getObjectAt(int row, int column) {
        return getVectorAt(row).elementAt(column);
    }

    private void addCode(TaxRateStructure taxRateStructure, TaxSubTotal each) {
        // The three checks are independent and 13.5 is exact as a double: rate 23 gets S from the
        // first, 13.5 gets L from the second, and 0 gets Z from the third.
        if (each.getTaxRate().compareTo(new BigDecimal(13.5)) > 0) {
            taxRateStructure.setCode("S");                            //todo sort out this taxRateStructure
        }
        if (each.getTaxRate().compareTo(new BigDecimal(13.5)) == 0) {
            taxRateStructure.setCode("L");
        }
        if (each.getTaxRate().compareTo(BigDecimal.ZERO) == 0) {
            taxRateStructure.setCode("Z");
        }
    }

    private void addTaxCurrency(TaxSubTotalStructure taxSubTotalStructure) {
        CurrencyStructure currencyStructure = new CurrencyStructure();
        addCurrencyElementStructure(currencyStructure);
        taxSubTotalStructure.setTaxCurrency(currencyStructure);
    }

    private void addCurrencyElementStructure(CurrencyStructure currencyStructure) {
        CurrencyElementStructure currencyElementStructure = new CurrencyElementStructure();
        // Code and value are both fixed to EUR, whatever the table holds.
        currencyElementStructure.setCode("EUR");
        currencyElementStructure.setValue("EUR");
        currencyStructure.setCurrency(currencyElementStructure);
    }
}
