/*
 * Holds the deposit ledger entries shown in a deposits table and carries out refunds on them.
 * Construction copies each Sledger from the given list into a DepositBean. When built from a
 * payment, SystemConfiguration.addBalanceToTotalDue chooses between its deposits and its used
 * deposits, and the same setting chooses the table columns. processRefund runs a ProcessRefund for
 * one serial, then notifies observers with REFUND_OCCURED.
 */
package ie.galrirel.accounts.salesUI.mvc.panelDeposits;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.ProcessRefund;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.ProcessCashPayment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.table.TableModel;

public class ModelDeposits extends Observable {

	/**
	 * Each element is a DepositBean made by addToBeanList; BeanTableModel reads its columns from
	 * these beans.
	 */
	private WrappedList depositBeanList = new WrappedList(new ArrayList());

	public static final int REFUND_OCCURED = 1;

	public ModelDeposits() {
	}

	public ModelDeposits(ProcessCashPayment payment) {
		if (SystemConfiguration.addBalanceToTotalDue())
			populateDepositBeanList(payment.getDeposits());
		else
			populateDepositBeanList(payment.getDepositsUsed());
	}

	public ModelDeposits(List depositsUsed) {
		populateDepositBeanList(depositsUsed);
	}

	/**
	 * Each element of the list must be a Sledger, since every element is cast to one.
	 */
	private void populateDepositBeanList(List depositsUsed) {
		// go through each sledger bean and add to our depositBeanList
		Iterator sledgerIter = depositsUsed.listIterator();
		while (sledgerIter.hasNext()) {
			Sledger sled = (Sledger) sledgerIter.next();
			addToBeanList(sled);
		}
	}

	private void addToBeanList(Sledger sled) {
		DepositBean bean = new DepositBean(sled.getAmount(), sled.getDat(),
				sled.getContract(), new Integer(sled.getSer()), sled
						.getDescription(), new Short(sled.getTyp()), sled
						.getOs());

		depositBeanList.add(bean);

	}

	/**
	 * Keys are column titles and values are bean property names, kept in insertion order. When the
	 * setting is off, the Os column shows the amount property.
	 */
	private LinkedMap getColumns() {
		LinkedMap map = new LinkedMap();

		if (SystemConfiguration.addBalanceToTotalDue()) {
			map.put("Date", "date");
			map.put("Description", "description");
			map.put("Contract", "contract");
			map.put("Amount", "amount");
			map.put("Os", "os");
		} else {
			map.put("Date", "date");
			map.put("Os", "amount");
			map.put("Contract", "contract");
			map.put("Description", "description");
		}
		return map;
	}

	public TableModel getBeanTableModel() {
		return new BeanTableModel(depositBeanList, getColumns());
	}

	public void processRefund(int serial, BigDecimal refundAmount) {
		ProcessRefund process = new ProcessRefund(serial, refundAmount);
		process.processRefund();
		// setChanged must come first, or notifyObservers sends nothing to the observers.
		setChanged();
		notifyObservers(new Integer(REFUND_OCCURED));
	}
}
