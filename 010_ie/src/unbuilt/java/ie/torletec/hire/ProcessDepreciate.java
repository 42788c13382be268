/*
 * Runs one period's depreciation over plant cost rows and posts the matching accounting entries.
 * For each capitalised asset register, run selects cost rows with value left, works out this
 * period's per-unit charge from cost, residual value and months, and adds it to the stored unit
 * depreciation. It then writes a history row and posts a balanced expense and
 * accumulated-depreciation pair in a new nominal batch. All writes share one database transaction,
 * which commits only if every register completes. The fields expenseNominal and accumDepnNominal
 * are set per register in run before createNominalDepn reads them.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.IProgressMonitor;
import ie.torletec.hire.depreciation.FullyDepreciate;
import ie.torletec.hire.procedure.MonitoredProcess;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class ProcessDepreciate extends MonitoredProcess {

	private NominalBatch nBatch;
	private AssetRegister assetRegister;
	private String expenseNominal = null;
	private String accumDepnNominal = null;

	public ProcessDepreciate() {
		super(true);
	}

	public ProcessDepreciate(Period aPeriod) {
		super(aPeriod);
	}

	public ProcessDepreciate(boolean displayResult) {
		this.displayResult = displayResult;
	}

	@Override
	public void run(IProgressMonitor monitor) {
		monitor.changeMessage("Searching for Assets");
		// An empty list skips everything, so no transaction is opened.
		List listAssetRegister = AssetRegister.getList();
		// loop through each asset register and depreciate
		if (listAssetRegister.size() > 0) {
			boolean success = false;
			String transDesc = "Depreciation";
			// Every update below joins this transaction, and the finally block closes it.
			DBConnection.startTransaction(transDesc);
			ProcessPlantRegisterEnquiry aPRProcess = new ProcessPlantRegisterEnquiry();
			aPRProcess.setDate("as_at", myPeriod.getLastDayofMonth());

			try {
				// Depreciate all pcosts for each asset_reg
				String pcostSQLcount = "select count(*) "
						+ "from pcost PC, pdesc PD LEFT OUTER JOIN pdesc_ext "
						+ "as PDX on (PD.cod = PDX.pdesc) "
						+ "where PC.qty > 0 and PC.unit_cost > PC.unit_depn "
						+ "and PD.cod = PC.pdesc "
						+ "and PDX.auto_depreciate <> 0";
				// This count spans all registers and only sets the progress total.
				ResultSet pcostRScount = Helper.executeQuery(pcostSQLcount);
				int rowCount = 0;
				// The loop keeps the last non-null value; a count query gives one row.
				while (pcostRScount.next()) {
					// only get the last row
					if (pcostRScount.getObject(1) != null) {
						rowCount = pcostRScount.getInt(1);
					}
				}
				int totalWork = rowCount;
				int progress = 0;
				monitor.taskStarted(transDesc, totalWork);
				monitor.setWorkDone(progress);
				int workUnit = 1;
				int i = 0;
				Iterator iter = listAssetRegister.iterator();
				while (iter.hasNext()) {
					assetRegister = (AssetRegister) iter.next();
					// check if this asset register is for non capitalised
					// assets
					if (assetRegister.isNonCapitalised()) {
						continue;
					}

					// check if depreciation has already been run for the
					// current period
					if (isDepreciationAlreadyRun(assetRegister)) {
						Helper
								.msgBoxI(Helper.getMasterFrame(),
										"Depreciation already run for the current period",
										"Depreciation Already Run");
						return;
					}

					// These fields are read by createNominalDepn for each row of this register.
					expenseNominal = assetRegister.getNominalDepnExp();
					accumDepnNominal = assetRegister.getNominalAccumDepn();

					// Rows whose unit_depn is null are included here so they can be set to zero
					// below.
					String pcostSQL = "select PC.*, PD.typ as pd_type, PD.dep_months as pd_mths "
							+ "from pcost PC, pdesc PD LEFT OUTER JOIN pdesc_ext "
							+ "as PDX on (PD.cod = PDX.pdesc) "
							+ "where PC.asset_reg = \""
							+ assetRegister.getCod()
							+ "\" and PC.qty > 0 "
							+ "and (PC.unit_cost > PC.unit_depn or PC.unit_depn is null ) "
							+ "and PD.cod = PC.pdesc "
							+ "and PDX.auto_depreciate <> 0 "
							+ "order by PC.pdesc, PC.reg";
					ResultSet pcostRS = Helper.executeQuery(pcostSQL);
					while (pcostRS.next()) {
						// Update the Progress counter
						progress += workUnit;
						// Progress counts every fetched row, including rows skipped below.
						monitor.setWorkDone(progress);

						// A result of -1 means the period end is before the cost date, so assets
						// acquired after the period are left alone.
						if (myPeriod.getLastDayofMonth().compareTo(
								pcostRS.getDate("dat")) == -1) {
							continue; // loop again, pcost date is after
										// period end date.
						}

						BigDecimal unit_depn = pcostRS
								.getBigDecimal("unit_depn");

						// The stored null is set to zero as well, so the later "unit_depn +
						// charge" update works on a number; in SQL, null plus a value gives null.
						if (unit_depn == null) {
							unit_depn = BigDecimal.ZERO;
							String updatePCostSQL2 = "update pcost "
									+ " set unit_depn = 0 "
									+ " where ser = " + pcostRS.getInt("ser");
							Helper.executeUpdate(updatePCostSQL2);
						}

						String pdesc = pcostRS.getString("pdesc");
						String reg = pcostRS.getString("reg");
						// A registered item uses its own residual value; an unregistered
						// (multiple) item uses the one for its description.
						BigDecimal residualValue = getResidualValue(pdesc, reg);
						BigDecimal unit_cost = pcostRS.getBigDecimal("unit_cost");
						// Remaining depreciable value, e.g. cost 1200, residual 200, depreciated
						// 900 gives 100.
						BigDecimal thisWDV = unit_cost.subtract(residualValue)
								.subtract(unit_depn);
						// A result of zero or below means the row has reached its residual value.
						if (thisWDV.compareTo(BigDecimal.ZERO) < 1) {
							continue; // loop again - this is now depreciated
										// /residual value.
						}
						int qty = pcostRS.getInt("qty");
						int pcost = pcostRS.getInt("ser");

						// if zero then avoid a divide by 0 error
						BigDecimal currentDepn = new BigDecimal("0");
						// When months is zero, the charge stays 0, but the row is still updated,
						// recorded and posted with a zero amount.
						BigDecimal currentMths = new BigDecimal(""
								+ pcostRS.getShort("pd_mths"));
						// only depreciate if depreciation period not zero
						if (!Helper.equalsZero(currentMths)) {
							// Capping the residual at cost keeps the charge from going negative.
							if (pcostRS.getBigDecimal("unit_cost").compareTo(
									residualValue) == -1) {
								residualValue = pcostRS
										.getBigDecimal("unit_cost");
							}
							// Straight line: (cost − residual) / months. The second argument is
							// the rounding mode ROUND_HALF_UP, and the result keeps the dividend's
							// scale. For example, 1000.00 / 36 gives 27.78.
							currentDepn = pcostRS.getBigDecimal("unit_cost")
									.subtract(residualValue).divide(
											currentMths, 4);
						}

						// if the remaining written down value is less than
						// this period's depreciation, then make it equal.
						if (thisWDV.compareTo(currentDepn) == -1) {
							currentDepn = thisWDV;
						}

						// amend unit depreciation
						String updatePCostSQL = "update pcost "
								+ " set unit_depn = pcost.unit_depn + "
								+ currentDepn + " where ser = "
								+ pcostRS.getInt("ser");
						Helper.executeUpdate(updatePCostSQL);

						String assetReg = pcostRS.getString("asset_reg");
						String typ = pcostRS.getString("pd_type");
						// Location defaults to 1. Single items (type S) use their own location,
						// and a location of 0 or a missing item falls back to 1.
						short location = 1;
						if (typ.equals("S")) {
							try {
								if (reg != null) {
									reg = reg.trim();
								}
								if (pdesc != null) {
									pdesc = pdesc.trim();
								}
								location = SingleItem.findbyRegPdescCod(
										assetReg, pdesc, reg).getLocation();
								if (location == 0) {
									location = 1;
								}
							} catch (JDataNotFoundException jerr) {
								location = 1;
							}
						}

						// i counts only rows actually charged, so it can end below totalWork.
						monitor.changeMessage("Depreciating " + (++i) + " of "
								+ totalWork + " Item: " + pdesc + "/" + reg);

						// The history row holds the per-unit charge and the quantity, not the
						// total.
						PlantHistory phistory = createPHistory(pdesc, reg,
								assetReg, currentDepn, qty,
								new Short(location), myPeriod, pcost);
						// Total charge for the row, e.g. 27.78 × 3 units = 83.34.
						BigDecimal depnCharge = currentDepn.multiply(new BigDecimal(qty));
						// The cost centre comes from the depot matching the item's location.
						createNominalDepn(Depot.findbyPK(location)
								.getCostCentre(), depnCharge, new Short(
								location), pdesc, reg, phistory);

						// check the cancel flag
						if (monitor.isCancelled()) {
							throw new MonitoredProcess.CancelException();
						}

					}
					iter.remove();

				}

				// This runs inside the same transaction, after all registers are done.
				FullyDepreciate
						.convertFullDepreciationHistoryRowToNormalDepreciationHistoryRow(myPeriod);

				success = true;
			} catch (DepreciationException exc) {
				throw new ApplicationException(exc.getMessage());
			} catch (SQLException t) {
				throw new RuntimeException(t);
			} catch (JDataUserException ex) {
				throw new RuntimeException(ex);
			} catch (MonitoredProcess.CancelException e) {
				// cancelled by the user, the transaction is rolled back
			} catch (final Throwable t) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						throw new JDataRuntimeException(
								"Could not complete process: "
										+ t.getClass().getName() + " "
										+ t.getMessage(), t);
					}
				});
			} finally {
				// Commits only when success was reached; every other exit rolls back.
				DBConnection.commitOrRollback(transDesc, success);
				monitor.taskFinished();
			}

		}
	}

	/**
	 * A null reg marks a multiple item without its own record.
	 */
	private BigDecimal getResidualValue(String pdesc, String reg) {
		if (reg != null) {
			SingleItem singleItem = getSingleItem(pdesc, reg);
			return singleItem.getResidualValue();
		} else {
			return SingleItem.getResidualValueForMultiple(pdesc);
		}
	}

	/**
	 * If no item matches, an empty SingleItem is returned, so the caller gets that object's
	 * residual value.
	 */
	private SingleItem getSingleItem(String pdesc, String reg) {
		SingleItem item = new SingleItem();
		try {
			item = SingleItem.findbyPdescCod(pdesc, reg);
		} catch (JDataNotFoundException e) {
			// fall back to an empty item
		}
		return item;
	}

	/**
	 * Type 4 and the period written here are what constructSQLQuery later counts to detect a
	 * repeat run.
	 */
	private PlantHistory createPHistory(String pdesc, String reg,
			String assetRegister, BigDecimal unit_depn, Integer qty,
			Short location, Period myPeriod, int pcost)
			throws JDataUserException {

		PlantHistory pHist = new PlantHistory();

		pHist.setPdesc(pdesc);
		pHist.setReg(reg);
		pHist.setAssetReg(assetRegister);
		pHist.setQty(qty);
		pHist.setDat(SystemInfo.getOperatingDate());
		pHist.setTyp((short) 4);
		pHist.setLocation(location);
		pHist.setUnitDepn(unit_depn);
		pHist.setNominalPeriod(myPeriod.getDate());
		pHist.setSalesPeriod(myPeriod.getDate());
		pHist.setPcost(pcost);
		pHist.save();
		return pHist;
	}

	/**
	 * Each cost row gets its own batch. The expense line carries the positive charge and the cost
	 * centre, and the accumulated line carries the negated charge, so the batch sums to zero.
	 */
	private void createNominalDepn(String costCentre, BigDecimal w_depn,
			Short location, String pdesc, String reg, PlantHistory phistory)
			throws JDataUserException {

		nBatch = new NominalBatch("PR", "N", SystemInfo.getDepot().getCod());
		nBatch.setDat(SystemInfo.getOperatingDate());
		nBatch.setPeriod(myPeriod.getDate());
		nBatch.setLocation(SystemInfo.getDepot().getCod());
		nBatch.setStat("I");
		nBatch.save();

		NominalTransaction newTrans = null;
		// When a history row is given, its nominal transaction for this batch is used for the
		// expense line.
		if (phistory != null) {
			newTrans = phistory.getNominalTransaction(nBatch);
		} else {
			newTrans = new NominalTransaction();
		}

		newTrans.setCod(expenseNominal);
		newTrans.setCc(costCentre);
		newTrans.setDat(SystemInfo.getOperatingDate());
		newTrans.setSource(nBatch.getSource());
		newTrans.setBatch(nBatch.getBatchNumber());
		newTrans.setAmount(w_depn);
		newTrans.setDescription("Monthly Depreciation");
		newTrans.setAccrual("N");
		newTrans.setTmp("Y");
		newTrans.setLocation(location);
		newTrans.setCleared("Y");
		newTrans.setRef(pdesc + "/" + reg);
		nBatch.addTxs(newTrans, NominalConsolidationType.NO_CONSOLIDATION);

		NominalTransaction nltrans = new NominalTransaction();
		nltrans.setCod(accumDepnNominal);
		nltrans.setAmount(w_depn.negate());
		nltrans.setDat(SystemInfo.getOperatingDate());
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch(nBatch.getBatchNumber());
		nltrans.setDescription("Monthly Depreciation");
		nltrans.setAccrual("N");
		nltrans.setTmp("Y");
		nltrans.setLocation(location);
		nltrans.setCleared("Y");
		nltrans.setRef(pdesc + "/" + reg);
		nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
		// The batch is completed only after both lines are added.
		nBatch.CompleteBatch();
	}

	public AssetRegister getAssetRegister() {
		return assetRegister;
	}

	public void setAssetRegister(AssetRegister assetRegister) {
		this.assetRegister = assetRegister;
	}

	/**
	 * SQL failures become unchecked exceptions, which run's catch-all handles and rolls back.
	 */
	private boolean isDepreciationAlreadyRun(AssetRegister assetRegister)
			throws DepreciationException {
		try {
			return runDepreciationAlreadyRunQuery(assetRegister);

		} catch (SQLException exc) {
			throw new RuntimeException(
					"Unable to check if depreciation already run for this period",
					exc);
		}

	}

	private boolean runDepreciationAlreadyRunQuery(AssetRegister assetRegister)
			throws SQLException {
		String checkSQL = constructSQLQuery(assetRegister);
		ResultSet checkRS = Helper.executeQuery(checkSQL);
		// A count query returns one row, so the result of next() is not checked.
		checkRS.next();
		return (checkRS.getInt("cnt") != 0);
	}

	/**
	 * With a null register, the count covers every register for the period.
	 */
	private String constructSQLQuery(AssetRegister assetRegister) {
		String sql = "Select count(*) as cnt from phistory "
				+ " where typ = 4 and sales_period = '" + myPeriod.dbformat()
				+ "'";
		if (assetRegister != null) {
			sql += " and asset_reg = \"" + assetRegister.getCod() + "\"";
		}
		return sql;
	}

	/**
	 * run turns this into an ApplicationException that carries only the message.
	 */
	@SuppressWarnings("serial")
	private static class DepreciationException extends Exception {

		private DepreciationException(String message, Throwable cause) {
			super(message, cause);
		}

		private DepreciationException(String message) {
			super(message);
		}
	}

}
