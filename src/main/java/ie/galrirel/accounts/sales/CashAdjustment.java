/*
 * Holds one cash adjustment in memory: a nominal code with its description, a text description, an
 * amount and a persistent flag, with no database row behind it.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.nominal.Nominal;

import java.math.BigDecimal;

public class CashAdjustment {
	private String nominal = null;
	private String nominalDesc = null;
	private String desc = null;
	private BigDecimal amount = null;
	/** True once the adjustment has been stored as a cash row of the lodgement. */
	private boolean persistent = false;

	public CashAdjustment() {
	}

	public void setNominal(String value) {
		this.nominal = value;
	}

	public String getNominal() {
		return nominal;
	}

	public void setNominalDescription(String value) {
		this.nominalDesc = value;
	}

	public String getNominalDescription() {
		// The description is looked up from the nominal code only on first need and then cached;
		// it stays null while nominal is null.
		if (nominalDesc == null && nominal != null) {
			this.nominalDesc = Nominal.getDescription(nominal);
		}
		return nominalDesc;
	}

	public void setDescription(String value) {
		this.desc = value;
	}

	public String getDescription() {
		return desc;
	}

	public void setAmount(BigDecimal value) {
		this.amount = value;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setPersistent(boolean value) {
		this.persistent = value;
	}

	public boolean isPersistent() {
		return persistent;
	}


}
