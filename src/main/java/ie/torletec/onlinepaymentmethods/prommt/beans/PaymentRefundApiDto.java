/*
 * Holds the refund amount sent as the request body; with NON_NULL, an amount left null is omitted
 * from the JSON instead of being sent as null.
 */
package ie.torletec.onlinepaymentmethods.prommt.beans;

import java.math.BigDecimal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Body of POST /payments/{id}/refunds: the amount to refund.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentRefundApiDto {

    private BigDecimal amount;

    public PaymentRefundApiDto() {
    }

    /**
     * Builds the body straight from an amount without going through the setter.
     */
    public PaymentRefundApiDto(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
