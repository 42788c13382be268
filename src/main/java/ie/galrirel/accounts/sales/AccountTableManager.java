package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BigDecimalCbxCellEditor;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * The table manager for a customer account (the sales ledger counterpart of
 * PurchaseAccountTableManager). It holds the aged debt of the account (one row per account of a
 * group, with a "Total" row) and the master model of its ledger transactions, as built by
 * Customer.getSalesLedgerTableModel, and hands out filtered views of the master. The rows of a
 * filtered view share their data with the master rows, and shadow column 3 holds the master row.
 */
public class AccountTableManager
{
	public static final Logger log = Logger.getLogger(AccountTableManager.class);

	public static final ImageIcon IMAGE_QUERY_ACTIVE = new ImageIcon(AccountTableManager.class.getResource("/ie/galrirel/icons/16x16/shadow/stop.png"));
	public static final ImageIcon IMAGE_QUERY_HISTORY = new ImageIcon(AccountTableManager.class.getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png"));

	/**
	 * Ledger model columns (see Customer.getSalesLedgerTableModel).
	 */
	public static final int ICON_COLUMN = 0;
	public static final int TYP_COLUMN = 1;
	public static final int DATE_COLUMN = 2;
	private static final int CONTRACT_COLUMN = 5;
	/**
	 * The ledger model has no person column (only healthcare systems show one), so the screens
	 * hide the serial number column, which they hide anyway, and the contract stays in view.
	 */
	public static final int PERSON_COLUMN = 11;
	public static final int AMOUNT_COLUMN = 6;
	public static final int OS_COLUMN = 7;
	public static final int ALLOCATED_COLUMN = 8;
	public static final int DISCOUNT_COLUMN = 9;
	public static final int SER_COLUMN = 11;
	public static final int DEPOT_COLUMN = 12;
	public static final int COD_COLUMN = 13;

	/**
	 * Shadow columns of the ledger model.
	 */
	private static final int SHADOW_NOTE_GROUP = 1;
	private static final int SHADOW_NOTE_ACTIVE = 2;
	private static final int SHADOW_MASTER_INDEX = 3;
	private static final int SHADOW_VISIBLE = 4;

	/**
	 * Aged debt columns: depot and customer labels, the six age bands, unallocated, total, then
	 * the hidden depot number, customer code and Customer.
	 */
	private static final int AGED_DEPOT_COLUMN = 10;
	private static final int AGED_COD_COLUMN = 11;

	private static final String TOTAL = "Total";

	private Customer thisCustomer = null;

	private DCSTableModel masterTransactionsTM = new DCSTableModel();
	private DCSTableModel thisLedgerTransactionsTM = new DCSTableModel();
	private DCSTableModel thisAgedDebtTM = null;

	/**
	 * Accounts ("depot/cod") whose ledger rows are in the master model.
	 */
	private Set loadedAccounts = new HashSet();

	/**
	 * Rows edited in the filtered view (ledger row to master row) and rows added straight to the
	 * master (master row to master row).
	 */
	private HashMap ledgerTouchList = new HashMap();
	private HashMap masterTouchList = new HashMap();

	private Integer currentDepot = null;
	private String currentCod = null;
	private int currentAgeFilter = 30;

	private ProcessSalesTransactionEnquiry enquiryProcess = null;

	private BigDecimalCbxCellEditor thisAllocationEditor = null;
	private BigDecimalCbxCellEditor thisDiscountEditor = null;

	public AccountTableManager()
	{
		buildCbxEditors();
	}

	public void setCustomer(Customer aCustomer)
	{
		thisCustomer = aCustomer;
		loadedAccounts.clear();
		currentDepot = null;
		currentCod = null;
	}

	/**
	 * Builds the empty aged debt model, kept for setAgeDebtTable.
	 */
	public DCSTableModel buildAgedDebtTM()
	{
		String[] heads = {"Depot", "Customer", "Current", "30 Days", "60 Days", "90 Days",
				"120 Days", "150 Days", "UnAllocated", "Total", "Depot No", "Code", "Account"};
		Class[] dataTypes = {String.class, String.class, BigDecimal.class, BigDecimal.class,
				BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class,
				BigDecimal.class, BigDecimal.class, Integer.class, String.class, Customer.class};
		thisAgedDebtTM = new DCSTableModel(heads, dataTypes);
		return thisAgedDebtTM;
	}

	/**
	 * Fills the aged debt model from the group aging procedure: one row per account and, for a
	 * group, a "Total" row for the group as a whole.
	 */
	public void setAgeDebtTable() throws SQLException
	{
		if (thisAgedDebtTM == null)
		{
			buildAgedDebtTM();
		}
		boolean group = thisCustomer.isGroupMember();
		Customer head = group ? thisCustomer.getGroupMaster() : thisCustomer;

		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			if (SystemConfiguration.isUsingNewAgingStoredProcedures())
			{
				ps = Helper.prepareSP("{call ngrp_custaged_at(?,?,?,?,?)}");
			}
			else
			{
				ps = Helper.prepareSP("{call grp_custaged_at(?,?,?,?,?)}");
			}
			ps.setInt(1, head.getDepot());
			ps.setString(2, head.getCod());
			if (SystemConfiguration.usingMultiplePeriods())
			{
				ps.setDate(3, new java.sql.Date(SystemInfo.getOperatingDate().getTime()));
			}
			else
			{
				ps.setDate(3, DparamsDB.getCurrentPeriod().getSQLDate());
			}
			ps.setInt(4, 0);
			ps.setInt(5, SystemConfiguration.isAgedCreditStatementsUsed() ? 1 : 0);
			rs = ps.executeQuery();

			while (rs.next())
			{
				Object[] row = new Object[13];
				if (rs.getString(5) == null)
				{
					// the account itself, or the group head's line for the whole group
					short depot = (short) rs.getInt(2);
					String cod = rs.getString(3);
					Customer account = findCustomer(depot, cod);
					row[0] = group ? "" : Depot.findbyPK(depot).getDescr();
					row[1] = group ? TOTAL : account.getCod() + " " + account.getNam();
					row[10] = new Integer(depot);
					row[11] = group ? TOTAL : cod;
					row[12] = account;
				}
				else
				{
					short depot = (short) rs.getInt(4);
					String cod = rs.getString(5);
					Customer account = findCustomer(depot, cod);
					if (account == null)
					{
						log.warn("Failed to load Customer [" + depot + "/" + cod + "] child of Group Head Customer ["
								+ rs.getInt(2) + "/" + rs.getString(3) + "]");
						continue;
					}
					row[0] = Depot.findbyPK(depot).getDescr();
					row[1] = account.getCod() + " " + account.getNam();
					row[10] = new Integer(depot);
					row[11] = cod;
					row[12] = account;
				}
				row[2] = money(rs.getDouble(10));
				row[3] = money(rs.getDouble(11));
				row[4] = money(rs.getDouble(12));
				row[5] = money(rs.getDouble(13));
				row[6] = money(rs.getDouble(14));
				row[7] = money(rs.getDouble(15));
				row[8] = money(rs.getDouble(7));
				row[9] = money(rs.getDouble(6));
				// the group's total line goes first, so row 0 describes the whole account
				if (TOTAL.equals(row[11]))
				{
					thisAgedDebtTM.insertRow(0, row);
				}
				else
				{
					thisAgedDebtTM.addRow(row);
				}
			}
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killStatement(ps);
		}
	}

	/**
	 * Empties the aged debt model and fills it again.
	 */
	public void resetAgeDebtTable() throws SQLException
	{
		if (thisAgedDebtTM != null)
		{
			thisAgedDebtTM.setRowCount(0);
		}
		setAgeDebtTable();
	}

	public int getAgedDebtTMRowCount()
	{
		return thisAgedDebtTM == null ? 0 : thisAgedDebtTM.getRowCount();
	}

	/**
	 * @return true when the aged debt shows more than one account (a group)
	 */
	public boolean isGroupAgedDebt()
	{
		return getAgedDebtTMRowCount() > 1;
	}

	private static BigDecimal money(double value)
	{
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	private static Customer findCustomer(short depot, String cod)
	{
		try
		{
			return Customer.findbyLocationCust(depot, cod);
		}
		catch (JDataNotFoundException e)
		{
			return null;
		}
	}

	private static String key(Number depot, String cod)
	{
		return depot.intValue() + "/" + cod.trim();
	}

	/**
	 * The accounts shown by this manager: those of the aged debt model when it lists any,
	 * otherwise the customer alone.
	 */
	private Map listAccounts()
	{
		Map accounts = new HashMap();
		for (int i = 0; i < getAgedDebtTMRowCount(); i++)
		{
			Object cod = thisAgedDebtTM.getValueAt(i, AGED_COD_COLUMN);
			Object account = thisAgedDebtTM.getValueAt(i, 12);
			if (cod != null && !TOTAL.equals(cod) && account != null)
			{
				accounts.put(key((Number) thisAgedDebtTM.getValueAt(i, AGED_DEPOT_COLUMN), (String) cod), account);
			}
		}
		if (accounts.isEmpty() && thisCustomer != null)
		{
			accounts.put(key(new Integer(thisCustomer.getDepot()), thisCustomer.getCod()), thisCustomer);
		}
		return accounts;
	}

	/**
	 * Loads the ledger rows of every account into the master model.
	 * @param useEnquiry when true only the transactions found by the enquiry process (see
	 *        getEnquiryProcess) are kept, and they all show in the returned view
	 * @return the filtered view when useEnquiry is true, else the master model
	 */
	public DCSTableModel loadTransactions(boolean useEnquiry)
	{
		Set serials = null;
		if (useEnquiry)
		{
			ProcessSalesTransactionEnquiry process = getEnquiryProcess();
			if (!process.isValueSet(ProcessSalesTransactionEnquiry.PROPERTY_CUSTOMER))
			{
				process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_CUSTOMER, thisCustomer);
			}
			process.runEnquiry(false);
			serials = new HashSet();
			for (int i = 0; i < process.getTM().getRowCount(); i++)
			{
				serials.add(process.getSL(i));
			}
		}

		masterTransactionsTM = null;
		loadedAccounts.clear();
		Map accounts = listAccounts();
		for (Iterator it = accounts.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			DCSTableModel accountTM = ((Customer) entry.getValue()).getSalesLedgerTableModel();
			addUnqueriedRows((Customer) entry.getValue(), accountTM);
			if (masterTransactionsTM == null)
			{
				masterTransactionsTM = new DCSTableModel(accountTM.getHeaders(), accountTM.getDataTypes(),
						shadowHeaders(accountTM), shadowTypes(accountTM));
			}
			for (int i = 0; i < accountTM.getRowCount(); i++)
			{
				Integer ser = (Integer) accountTM.getValueAt(i, SER_COLUMN);
				if (serials != null && !serials.contains(ser))
				{
					continue;
				}
				Vector row = accountTM.getDataVector().elementAt(i);
				Vector shadow = accountTM.getShadowTable().getDataVector().elementAt(i);
				masterTransactionsTM.addDataRow(row, shadow);
				int ix = masterTransactionsTM.getRowCount() - 1;
				masterTransactionsTM.setShadowValueAt(new Integer(ix), ix, SHADOW_MASTER_INDEX);
				masterTransactionsTM.setShadowValueAt(Boolean.FALSE, ix, SHADOW_VISIBLE);
			}
			if (serials == null)
			{
				loadedAccounts.add(entry.getKey());
			}
		}
		if (masterTransactionsTM == null)
		{
			masterTransactionsTM = new DCSTableModel();
		}
		initLedgerTouchList();
		initMasterTouchList();

		if (!useEnquiry)
		{
			return masterTransactionsTM;
		}
		thisLedgerTransactionsTM = newLedgerTM();
		for (int ix = 0; ix < masterTransactionsTM.getRowCount(); ix++)
		{
			addToLedgerTM(ix);
		}
		return thisLedgerTransactionsTM;
	}

	/**
	 * getSalesLedgerTableModel lists the items whose type and location its joins find. Any other
	 * item of the customer's ledger relation is added in the same columns with no note group after
	 * them, by serial number, so every item shows.
	 */
	private static void addUnqueriedRows(Customer customer, DCSTableModel accountTM)
	{
		Set shown = new HashSet();
		for (int i = 0; i < accountTM.getRowCount(); i++)
		{
			shown.add(accountTM.getValueAt(i, SER_COLUMN));
		}
		Vector items = new Vector(customer.childSalesLedger());
		java.util.Collections.sort(items, (a, b) -> Integer.compare(((Sledger) a).getSer(), ((Sledger) b).getSer()));
		for (Iterator it = items.iterator(); it.hasNext();)
		{
			Sledger sl = (Sledger) it.next();
			if (shown.contains(new Integer(sl.getSer())))
			{
				continue;
			}
			Object[] row = { null, new Short(sl.getTyp()), sl.getDat(), SLTransType.getDescription(sl.getTyp()).trim(),
					sl.getRef(), sl.getContract(), sl.getAmount(), sl.getOs(), new BigDecimal("0.00"),
					new BigDecimal("0.00"), Depot.getDescription(new Short(sl.getLocation())), new Integer(sl.getSer()),
					new Short(sl.getDepot()), sl.getCod() };
			Object[] shadow = { sl, null, null, new Integer(0), Boolean.FALSE };
			accountTM.addDataRow(row, shadow);
		}
	}

	private static String[] shadowHeaders(DCSTableModel model)
	{
		String[] heads = new String[model.getShadowColumnCount()];
		for (int i = 0; i < heads.length; i++)
		{
			heads[i] = model.getShadowColumnName(i);
		}
		return heads;
	}

	private static Class[] shadowTypes(DCSTableModel model)
	{
		Class[] types = new Class[model.getShadowColumnCount()];
		for (int i = 0; i < types.length; i++)
		{
			types[i] = Object.class;
		}
		return types;
	}

	private DCSTableModel newLedgerTM()
	{
		if (masterTransactionsTM.getHeaders() == null)
		{
			return new DCSTableModel();
		}
		DCSTableModel model = new DCSTableModel(masterTransactionsTM.getHeaders(), masterTransactionsTM.getDataTypes(),
				shadowHeaders(masterTransactionsTM), shadowTypes(masterTransactionsTM));
		model.setColumnEditable(ALLOCATED_COLUMN);
		model.setColumnEditable(DISCOUNT_COLUMN);
		// An allocation or discount entered in the view (the payment screen's allocate, or the
		// cell editors) marks its row as edited, so that completeAllocation takes it.
		model.addTableModelListener(e -> {
			if (model == thisLedgerTransactionsTM && e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0
					&& (e.getColumn() == ALLOCATED_COLUMN || e.getColumn() == DISCOUNT_COLUMN))
			{
				for (int row = e.getFirstRow(); row <= e.getLastRow() && row < model.getRowCount(); row++)
				{
					addToTouchList(row);
				}
			}
		});
		return model;
	}

	/**
	 * Builds the view of the master rows of one account ("Total" gives every account) that fall in
	 * an age band: 30 is the current month, 60 to 150 one month each, 180 anything older, -1 the
	 * unallocated credits and 0 everything. Accounts marked as not loaded are read again first.
	 */
	public DCSTableModel loadAndFilter(Integer depot, String cod, int ageFilter)
	{
		currentDepot = depot;
		currentCod = cod;
		currentAgeFilter = ageFilter;

		if (!loadedAccounts.containsAll(listAccounts().keySet()))
		{
			loadTransactions(false);
		}
		thisLedgerTransactionsTM = newLedgerTM();

		Period currentPeriod = null;
		if (SystemConfiguration.usingMultiplePeriods())
		{
			currentPeriod = Sledger.getPeriodForDate(SystemInfo.getOperatingDate());
		}
		else
		{
			currentPeriod = DparamsDB.getCurrentPeriod();
		}
		int baseMonth = (currentPeriod.getYear() * 12) + currentPeriod.getMonth();
		boolean all = cod == null || TOTAL.equals(cod);

		for (int ix = 0; ix < masterTransactionsTM.getRowCount(); ix++)
		{
			masterTransactionsTM.setShadowValueAt(Boolean.FALSE, ix, SHADOW_VISIBLE);
			if (!all)
			{
				Number rowDepot = (Number) masterTransactionsTM.getValueAt(ix, DEPOT_COLUMN);
				String rowCod = (String) masterTransactionsTM.getValueAt(ix, COD_COLUMN);
				if (rowDepot == null || rowCod == null || (depot != null && rowDepot.intValue() != depot.intValue())
						|| !rowCod.trim().equals(cod.trim()))
				{
					continue;
				}
			}
			int typ = ((Number) masterTransactionsTM.getValueAt(ix, TYP_COLUMN)).intValue();
			BigDecimal os = (BigDecimal) masterTransactionsTM.getValueAt(ix, OS_COLUMN);
			if (ageFilter == -1 && (typ < 10 || os == null || os.signum() == 0))
			{
				continue;
			}
			Date transDate = (Date) masterTransactionsTM.getValueAt(ix, DATE_COLUMN);
			if (transDate != null && ageFilter > 0)
			{
				GregorianCalendar gdate = new GregorianCalendar();
				gdate.setTime(transDate);
				int thisMonth = (gdate.get(Calendar.YEAR) * 12) + gdate.get(Calendar.MONTH) + 1;
				int diff = Math.max(0, baseMonth - thisMonth + 1);
				switch (ageFilter)
				{
					case 30:
						if (diff > 1) continue;
						break;
					case 60:
						if (diff != 2) continue;
						break;
					case 90:
						if (diff != 3) continue;
						break;
					case 120:
						if (diff != 4) continue;
						break;
					case 150:
						if (diff != 5) continue;
						break;
					case 180:
						if (diff < 6) continue;
						break;
					default:
				}
			}
			addToLedgerTM(ix);
		}
		masterTouchList.putAll(getTouchList());
		initLedgerTouchList();
		return thisLedgerTransactionsTM;
	}

	/**
	 * Repeats the last loadAndFilter (the customer's current items when there was none).
	 */
	public DCSTableModel reloadAndFilter()
	{
		if (currentCod == null && thisCustomer != null)
		{
			currentDepot = new Integer(thisCustomer.getDepot());
			currentCod = isGroupAgedDebt() ? TOTAL : thisCustomer.getCod();
		}
		return loadAndFilter(currentDepot, currentCod, currentAgeFilter);
	}

	/**
	 * Shows master row ix in the filtered view (its data is shared with the master row).
	 */
	public void addToLedgerTM(int ix)
	{
		masterTransactionsTM.setShadowValueAt(Boolean.TRUE, ix, SHADOW_VISIBLE);
		masterTransactionsTM.setShadowValueAt(new Integer(ix), ix, SHADOW_MASTER_INDEX);
		Vector row = masterTransactionsTM.getDataVector().elementAt(ix);
		Vector shadow = masterTransactionsTM.getShadowTable().getDataVector().elementAt(ix);
		thisLedgerTransactionsTM.addDataRow(row, shadow);
	}

	/**
	 * Reloads the transactions of the allocation being edited: the current view is built again
	 * from a freshly loaded master, and the caller adds the hidden rows it needs.
	 */
	public void loadAllocationTransactions(int serial)
	{
		loadTransactions(false);
		reloadAndFilter();
	}

	/**
	 * Marks an account as not loaded, so the next loadAndFilter reads it again.
	 */
	public void unsetLoaded(Integer depot, String cod)
	{
		loadedAccounts.remove(key(depot, cod));
	}

	/**
	 * Copies the allocation and discount of every row of the filtered view into its master row.
	 */
	public void updateMasterTM()
	{
		for (int i = 0; i < thisLedgerTransactionsTM.getRowCount(); i++)
		{
			Integer master = (Integer) thisLedgerTransactionsTM.getShadowValueAt(i, SHADOW_MASTER_INDEX);
			if (master == null || master.intValue() >= masterTransactionsTM.getRowCount())
			{
				continue;
			}
			masterTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(i, ALLOCATED_COLUMN), master.intValue(), ALLOCATED_COLUMN);
			masterTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(i, DISCOUNT_COLUMN), master.intValue(), DISCOUNT_COLUMN);
		}
	}

	/**
	 * Shows the saved amounts of every master row again, clears the allocations and discounts,
	 * and empties the touch lists.
	 */
	public void refreshMasterTM()
	{
		for (int i = 0; i < masterTransactionsTM.getRowCount(); i++)
		{
			Sledger sl = (Sledger) masterTransactionsTM.getShadowValueAt(i, 0);
			if (sl != null)
			{
				setRowValues(masterTransactionsTM, i, sl);
			}
		}
		initLedgerTouchList();
		initMasterTouchList();
	}

	/**
	 * Reads the ledger entry of one master row from the database again.
	 */
	public void refreshMasterTMRow(Integer master)
	{
		refreshRow(masterTransactionsTM, master.intValue());
	}

	/**
	 * Reads the ledger entry of one row of the filtered view from the database again.
	 */
	public void refreshLedgerTMRow(int row)
	{
		refreshRow(thisLedgerTransactionsTM, row);
	}

	private void refreshRow(DCSTableModel model, int row)
	{
		Sledger old = (Sledger) model.getShadowValueAt(row, 0);
		Sledger sl = Sledger.findbyPK(new Integer(old.getSer()));
		model.setShadowValueAt(sl, row, 0);
		setRowValues(model, row, sl);
	}

	private static void setRowValues(DCSTableModel model, int row, Sledger sl)
	{
		model.setValueAt(new Short(sl.getTyp()), row, TYP_COLUMN);
		model.setValueAt(sl.getDat(), row, DATE_COLUMN);
		model.setValueAt(sl.getRef(), row, 4);
		model.setValueAt(sl.getContract(), row, CONTRACT_COLUMN);
		model.setValueAt(sl.getAmount(), row, AMOUNT_COLUMN);
		model.setValueAt(sl.getOs(), row, OS_COLUMN);
		model.setValueAt(new BigDecimal("0.00"), row, ALLOCATED_COLUMN);
		model.setValueAt(new BigDecimal("0.00"), row, DISCOUNT_COLUMN);
		model.setValueAt(new Short(sl.getDepot()), row, DEPOT_COLUMN);
		model.setValueAt(sl.getCod(), row, COD_COLUMN);
	}

	/**
	 * Removes a master row; the caller removes its row from the filtered view. The master
	 * indexes of later rows, and the touch lists, move up by one.
	 */
	public void removeFromMaster(Integer master)
	{
		int removed = master.intValue();
		masterTransactionsTM.removeDataRow(removed);
		for (int i = removed; i < masterTransactionsTM.getRowCount(); i++)
		{
			masterTransactionsTM.setShadowValueAt(new Integer(i), i, SHADOW_MASTER_INDEX);
		}
		ledgerTouchList = shiftValues(ledgerTouchList, removed, false);
		masterTouchList = shiftValues(masterTouchList, removed, true);
	}

	private static HashMap shiftValues(HashMap list, int removed, boolean keysToo)
	{
		HashMap result = new HashMap();
		for (Iterator it = list.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			int value = ((Integer) entry.getValue()).intValue();
			if (value == removed)
			{
				continue;
			}
			Integer newValue = new Integer(value > removed ? value - 1 : value);
			result.put(keysToo ? newValue : entry.getKey(), newValue);
		}
		return result;
	}

	public void initLedgerTouchList()
	{
		ledgerTouchList = new HashMap();
	}

	public void initMasterTouchList()
	{
		masterTouchList = new HashMap();
	}

	/**
	 * Records that a row of the filtered view was edited.
	 */
	public void addToTouchList(int row)
	{
		Integer master = (Integer) thisLedgerTransactionsTM.getShadowValueAt(row, SHADOW_MASTER_INDEX);
		ledgerTouchList.put(new Integer(row), master == null ? new Integer(row) : master);
	}

	/**
	 * Forgets a row of the filtered view that has just been removed; later rows move up by one.
	 */
	public void removeFromTouchList(int row)
	{
		HashMap result = new HashMap();
		for (Iterator it = ledgerTouchList.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			int key = ((Integer) entry.getKey()).intValue();
			if (key == row)
			{
				continue;
			}
			result.put(new Integer(key > row ? key - 1 : key), entry.getValue());
		}
		ledgerTouchList = result;
	}

	/**
	 * Records that a master row was added or edited directly.
	 */
	public void addToMasterTouchList(int masterRow)
	{
		masterTouchList.put(new Integer(masterRow), new Integer(masterRow));
	}

	/**
	 * @return the edited rows, keyed and valued by their master row
	 */
	public HashMap getTouchList()
	{
		HashMap result = new HashMap();
		for (Iterator it = ledgerTouchList.values().iterator(); it.hasNext();)
		{
			Object master = it.next();
			result.put(master, master);
		}
		result.putAll(masterTouchList);
		return result;
	}

	/**
	 * Shows the query icons: active queries, and queries with a note history.
	 */
	public void fillIcons(DCSTableModel model)
	{
		for (int i = 0; i < model.getRowCount(); i++)
		{
			Object active = model.getShadowValueAt(i, SHADOW_NOTE_ACTIVE);
			Object group = model.getShadowValueAt(i, SHADOW_NOTE_GROUP);
			if (active != null && ((Number) active).intValue() == 1)
			{
				model.setValueAt(IMAGE_QUERY_ACTIVE, i, ICON_COLUMN);
			}
			else if (group != null)
			{
				model.setValueAt(IMAGE_QUERY_HISTORY, i, ICON_COLUMN);
			}
			else
			{
				model.setValueAt(null, i, ICON_COLUMN);
			}
		}
	}

	/**
	 * Nets the master allocations: debit rows (type below 10) subtract and credit rows add. Empty
	 * allocation and discount cells are set to 0.00.
	 */
	public BigDecimal getCurrentAllocated()
	{
		BigDecimal currentAllocated = new BigDecimal(0);
		for (int i = 0; i < masterTransactionsTM.getRowCount(); i++)
		{
			if (masterTransactionsTM.getValueAt(i, ALLOCATED_COLUMN) == null)
			{
				masterTransactionsTM.setValueAt(BigDecimal.valueOf(0, 2), i, ALLOCATED_COLUMN);
			}
			if (masterTransactionsTM.getValueAt(i, DISCOUNT_COLUMN) == null)
			{
				masterTransactionsTM.setValueAt(BigDecimal.valueOf(0, 2), i, DISCOUNT_COLUMN);
			}
			BigDecimal allocated = new BigDecimal(masterTransactionsTM.getValueAt(i, ALLOCATED_COLUMN).toString());
			Number typ = (Number) masterTransactionsTM.getValueAt(i, TYP_COLUMN);
			if (typ.intValue() < 10)
			{
				currentAllocated = currentAllocated.subtract(allocated);
			}
			else
			{
				currentAllocated = currentAllocated.add(allocated);
			}
		}
		return currentAllocated;
	}

	/**
	 * Spreads remaining over the debit rows of the view in order, up to each row's outstanding,
	 * after putting back what they already had.
	 */
	public DCSTableModel autoAllocate(BigDecimal remaining, TableModel model)
	{
		for (int i = 0; i < model.getRowCount() && i < thisLedgerTransactionsTM.getRowCount(); i++)
		{
			Number typ = (Number) thisLedgerTransactionsTM.getValueAt(i, TYP_COLUMN);
			if (typ.intValue() >= 10)
			{
				continue;
			}
			BigDecimal allocated = (BigDecimal) thisLedgerTransactionsTM.getValueAt(i, ALLOCATED_COLUMN);
			if (allocated != null && allocated.signum() != 0)
			{
				remaining = remaining.add(allocated);
			}
			BigDecimal os = (BigDecimal) thisLedgerTransactionsTM.getValueAt(i, OS_COLUMN);
			BigDecimal discount = (BigDecimal) thisLedgerTransactionsTM.getValueAt(i, DISCOUNT_COLUMN);
			if (discount != null)
			{
				os = os.subtract(discount);
			}
			if (remaining.signum() <= 0 || os.signum() <= 0)
			{
				thisLedgerTransactionsTM.setValueAt(BigDecimal.valueOf(0, 2), i, ALLOCATED_COLUMN);
			}
			else if (remaining.compareTo(os) < 1)
			{
				thisLedgerTransactionsTM.setValueAt(remaining, i, ALLOCATED_COLUMN);
				remaining = BigDecimal.valueOf(0, 2);
			}
			else
			{
				thisLedgerTransactionsTM.setValueAt(os, i, ALLOCATED_COLUMN);
				remaining = remaining.subtract(os);
			}
			addToTouchList(i);
		}
		return thisLedgerTransactionsTM;
	}

	/**
	 * Clears the allocations and discounts of the view.
	 */
	public DCSTableModel reverseAllocate()
	{
		for (int i = 0; i < thisLedgerTransactionsTM.getRowCount(); i++)
		{
			thisLedgerTransactionsTM.setValueAt(BigDecimal.valueOf(0, 2), i, ALLOCATED_COLUMN);
			thisLedgerTransactionsTM.setValueAt(BigDecimal.valueOf(0, 2), i, DISCOUNT_COLUMN);
		}
		return thisLedgerTransactionsTM;
	}

	public DCSTableModel getMasterTransactionsTM()
	{
		return masterTransactionsTM;
	}

	public DCSTableModel getLedgerTransactionsTM()
	{
		return thisLedgerTransactionsTM;
	}

	/**
	 * @return the enquiry whose criteria pick the transactions for loadTransactions(true)
	 */
	public ProcessSalesTransactionEnquiry getEnquiryProcess()
	{
		if (enquiryProcess == null)
		{
			enquiryProcess = new ProcessSalesTransactionEnquiry();
		}
		return enquiryProcess;
	}

	private void buildCbxEditors()
	{
		thisAllocationEditor = new BigDecimalCbxCellEditor();
		thisAllocationEditor.setEditable(true);
		thisAllocationEditor.setBorder(BorderFactory.createEmptyBorder());

		thisDiscountEditor = new BigDecimalCbxCellEditor();
		thisDiscountEditor.setEditable(true);
		thisDiscountEditor.setBorder(BorderFactory.createEmptyBorder());
	}

	public BigDecimalCbxCellEditor getAllocationEditor()
	{
		return thisAllocationEditor;
	}

	public BigDecimalCbxCellEditor getDiscountEditor()
	{
		return thisDiscountEditor;
	}

	/**
	 * Fills the allocation and discount choices for one row of the view: its current value, zero,
	 * its outstanding amount, and what the remaining amount allows.
	 */
	public void buildEditorCBM(int row, BigDecimal remainingAmount)
	{
		BigDecimal zero = BigDecimal.valueOf(0, 2);
		int typ = ((Number) thisLedgerTransactionsTM.getValueAt(row, TYP_COLUMN)).intValue();
		BigDecimal currentAllocation = value(thisLedgerTransactionsTM.getValueAt(row, ALLOCATED_COLUMN)).abs();
		BigDecimal currentDiscount = value(thisLedgerTransactionsTM.getValueAt(row, DISCOUNT_COLUMN)).abs();
		BigDecimal os = value(thisLedgerTransactionsTM.getValueAt(row, OS_COLUMN)).abs();

		DefaultComboBoxModel allocationOptions = new DefaultComboBoxModel();
		allocationOptions.addElement(currentAllocation);
		if (currentAllocation.compareTo(zero) != 0)
		{
			allocationOptions.addElement(zero);
		}
		if (currentAllocation.compareTo(os) != 0 && os.compareTo(zero) != 0)
		{
			allocationOptions.addElement(os);
		}
		if (typ < 10)
		{
			// a debit row can take what is left of the payment, up to its outstanding amount
			BigDecimal available = currentAllocation.add(remainingAmount);
			if (available.compareTo(os) < 0 && available.compareTo(zero) > 0 && available.compareTo(currentAllocation) != 0)
			{
				allocationOptions.addElement(available);
			}
		}
		else if (remainingAmount.compareTo(zero) < 0 && os.compareTo(zero) != 0)
		{
			// a credit row can cover what is over-allocated
			allocationOptions.addElement(currentAllocation.add(remainingAmount.abs()).min(os));
		}
		allocationOptions.setSelectedItem(currentAllocation);
		thisAllocationEditor.setModel(allocationOptions);

		DefaultComboBoxModel discountOptions = new DefaultComboBoxModel();
		discountOptions.addElement(currentDiscount);
		if (currentDiscount.compareTo(zero) != 0)
		{
			discountOptions.addElement(zero);
		}
		BigDecimal left = os.subtract(currentAllocation);
		if (typ < 10 && currentDiscount.compareTo(left) != 0 && left.compareTo(zero) > 0)
		{
			discountOptions.addElement(left);
		}
		discountOptions.setSelectedItem(currentDiscount);
		thisDiscountEditor.setModel(discountOptions);
	}

	private static BigDecimal value(Object cell)
	{
		if (cell == null)
		{
			return BigDecimal.valueOf(0, 2);
		}
		try
		{
			return new BigDecimal(cell.toString());
		}
		catch (NumberFormatException e)
		{
			return BigDecimal.valueOf(0, 2);
		}
	}
}
