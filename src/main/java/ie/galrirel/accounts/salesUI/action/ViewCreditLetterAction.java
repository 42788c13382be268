/*
 * Previews a credit letter PDF for each row the action was last given through propertyChange.
 * propertyChange stores the selected rows as a Collection and resets the customer and balance
 * fields. nonGui then opens a dialog to pick the letter text, looks up the Customer for each
 * CollectableDebtResultBean, and previews one letter built from that bean's balances. postGui
 * fires "reload" when it is done. If no Collection has arrived before nonGui runs, the iterator
 * call throws a NullPointerException, which is caught, so nothing is previewed.
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.collectableDebtReport.IfrmCollectableDebtEnquiry;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.accounts.sales.collectableDebtReport.letters.rptCollectableDebtLetter;
import ie.galrirel.accounts.salesUI.DlgChooseCreditLetter;
import ie.galrirel.common.DCSAction;
import ie.torletec.dao.CreditLetterTextDAO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The action to view a credit letter for the selected customers.
 * Note only previews the PDF and does not print it.
 *
 */
public class ViewCreditLetterAction extends DCSAction implements PropertyChangeListener {

	private Collection collectableDebtDetails;
	private IfrmCollectableDebtEnquiry frame;
	/**
	 * These balances start at zero and go back to zero whenever a non-empty selection arrives;
	 * nonGui reads each bean's own balances, not these fields.
	 */
	private BigDecimal currentBalance = BigDecimal.ZERO;
	private BigDecimal owedBalance  = BigDecimal.ZERO;
	private Customer customer;
	private DlgChooseCreditLetter dlg;
	public ViewCreditLetterAction(IfrmCollectableDebtEnquiry frame) {
		super("View Credit Letter");
		this.frame = frame;
	}

	public Object nonGui() {
		System.out.println("View Credit Letter");
		dlg = new DlgChooseCreditLetter();
		dlg.showMe(false);

		// Letters are built only when the dialog reports an open-letter choice; otherwise nonGui
		// returns null without doing anything.
		if (dlg.isOpenCreditLetter()) {

			CreditLetterTextDAO dao = dlg.getSelectedCreditLetterName();

			try {
				Iterator<CollectableDebtResultBean> iter = collectableDebtDetails.iterator();
				while (iter.hasNext()) {
					CollectableDebtResultBean bean = iter.next();
					// The customer key is a map with the entries "cod" and "depot", copied from
					// the row.
					HashMap custKey = new HashMap();
					custKey.put("cod", bean.getCod());
					custKey.put("depot", bean.getDepot());
					Customer cust = Customer.findbyPK(custKey);
					// One letter is built per selected row, so two rows for the same customer give
					// two separate previews.
					rptCollectableDebtLetter letter = new rptCollectableDebtLetter(cust, dao, bean.getCurrentBalance(), bean.getOwedBalance());
					letter.previewPDF();
				}
			} catch (NullPointerException ex) {
				// if no selections
			}
		}

		return null;
	}

	public void postGui() {
		// Listeners are asked to reload once the previews are done.
		firePropertyChange("reload", null, null);
	}

	public void propertyChange(PropertyChangeEvent event) {

		// By default, turn the button on
		setEnabled(true);
		// selected rows passed from the table
		Object object = event.getNewValue();

		// if null then keep the current selection
		if (object == null) {
			// A null new value keeps the previous selection, so the button stays enabled against
			// the old rows.
			return;
		} else if (object instanceof Collection) {
			collectableDebtDetails = (Collection) object;
		} else {
			// Any value that is not a Collection clears the selection, so a later nonGui previews
			// nothing.
			collectableDebtDetails = null;
		}
		// refresh the balances
		if (collectableDebtDetails != null && collectableDebtDetails.size() > 0) {
			setEnabled(true);
			setCustomer(null);
			setCurrentBalance(BigDecimal.ZERO);
			setOwedBalance(BigDecimal.ZERO);
		}
	}

	public void setCurrentBalance(BigDecimal currentBalace) {
		this.currentBalance = currentBalace;
	}

	public BigDecimal getCurrentBalance() {
		return currentBalance;
	}

	public void setOwedBalance(BigDecimal owedBalance) {
		this.owedBalance = owedBalance;
	}

	public BigDecimal getOwedBalance() {
		return owedBalance;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Customer getCustomer() {
		return customer;
	}
}
