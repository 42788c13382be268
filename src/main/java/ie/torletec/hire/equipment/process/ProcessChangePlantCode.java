package ie.torletec.hire.equipment.process;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.PlantAvailability;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantMovement;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.SingleItem;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

/**
 * Moves a plant item to another plant description (plant code). The item keeps its number, asset
 * register, status and location; its rows (singles, singles_ext, meters, costs and history) are
 * moved to the new plant description, the availability and stock counts of both descriptions
 * follow, and a plant movement (adjusted) dated the change date records it.
 */
public class ProcessChangePlantCode
{
	private static final String[] ITEM_TABLES = { "singles", "singles_ext", "ws_meter" };
	// the plant history (view phistory) takes its item and plant description from its cost row
	private static final String[] COST_TABLES = { "pcost" };

	private SingleItem thisSingleItem;
	private PlantDesc thisPlantDesc;
	private Date thisDate;

	public void setThisSingleItem(SingleItem item)
	{
		thisSingleItem = item;
	}

	public void setThisPlantDesc(PlantDesc plantDesc)
	{
		thisPlantDesc = plantDesc;
	}

	public void setThisDate(Date date)
	{
		thisDate = date;
	}

	/**
	 * Makes the change in one transaction.
	 */
	public void processPlantCodeChange()
	{
		String oldPdesc = thisSingleItem.getPdesc();
		String newPdesc = thisPlantDesc.getCod();
		if (oldPdesc.equals(newPdesc))
		{
			return;
		}
		String assetReg = thisSingleItem.getAssetReg();
		String cod = thisSingleItem.getCod();
		short stat = thisSingleItem.getStat();
		short location = thisSingleItem.getLocation();
		final String processName = "ProcessChangePlantCode";
		DBConnection.startTransaction(processName);
		boolean success = false;
		try
		{
			for (String table : ITEM_TABLES)
			{
				update("update " + table + " set pdesc = ? where pdesc = ? and asset_reg = ? and cod = ?", newPdesc, oldPdesc, assetReg, cod);
			}
			for (String table : COST_TABLES)
			{
				update("update " + table + " set pdesc = ? where pdesc = ? and asset_reg = ? and reg = ?", newPdesc, oldPdesc, assetReg, cod);
			}
			adjustAvailability(oldPdesc, location, stat, -1);
			adjustAvailability(newPdesc, location, stat, 1);
			ProcessPlantMovement.processPstock(assetReg, oldPdesc, location, -1);
			ProcessPlantMovement.processPstock(assetReg, newPdesc, location, 1);
			recordMovement(oldPdesc, newPdesc, assetReg, cod, stat, location);
			// the item now stands under the new plant description, as stored
			thisSingleItem.setPdesc(newPdesc);
			thisSingleItem.getRow().snapShot();
			success = true;
		}
		catch (JDataUserException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			DBConnection.commitOrRollback(processName, success);
		}
	}

	private void update(String sql, String newPdesc, String oldPdesc, String assetReg, String cod)
	{
		try (PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql))
		{
			ps.setString(1, newPdesc);
			ps.setString(2, oldPdesc);
			ps.setString(3, assetReg);
			ps.setString(4, cod);
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			throw new WrappedException(e);
		}
	}

	/**
	 * Adds to the availability count of a plant description at a location and status, not below 0.
	 */
	private void adjustAvailability(String pdesc, short location, short stat, int change) throws JDataUserException
	{
		HashMap key = new HashMap();
		key.put("pdesc", pdesc);
		key.put("location", Integer.valueOf(location));
		key.put("stat", Integer.valueOf(stat));
		PlantAvailability pavail;
		try
		{
			pavail = PlantAvailability.findbyPK(key);
		}
		catch (JDataNotFoundException e)
		{
			pavail = new PlantAvailability();
			pavail.setPdesc(pdesc);
			pavail.setLocation(location);
			pavail.setStat(stat);
			pavail.setQty(0);
		}
		pavail.setQty(Math.max(0, pavail.getQty() + change));
		pavail.save();
	}

	private void recordMovement(String oldPdesc, String newPdesc, String assetReg, String cod, short stat, short location)
			throws JDataUserException
	{
		PlantMovement pmove = new PlantMovement();
		pmove.setContract(0);
		pmove.setContractLine(0);
		pmove.setAssetReg(assetReg);
		pmove.setPdesc(newPdesc);
		pmove.setReg(cod);
		pmove.setQty(1);
		pmove.setFromStat(stat);
		pmove.setToStat(stat);
		pmove.setTyp(PlantMovement.ADJUSTED);
		pmove.setLocation(location);
		pmove.setToLoc(location);
		pmove.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
		pmove.setRef("Plant code from " + oldPdesc.trim());
		pmove.setWhenn(thisDate == null ? new Date() : thisDate);
		pmove.save();
	}
}
