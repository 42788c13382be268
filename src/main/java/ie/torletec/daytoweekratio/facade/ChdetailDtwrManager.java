/*
 * Links a charge detail id to a day-to-week ratio header through a ChdetailDtwr row, and reads
 * that link back as a header object. Save and delete first store the id in the chdetailId field
 * and then call getMap, which finds the existing row or builds an unsaved one. The dao field is
 * set only by saveChdetailDtwr, and assignDayToWeekRatio reads it from there.
 */
package ie.torletec.daytoweekratio.facade;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.ChdetailDtwr;
import ie.torletec.dao.DayToWeekRatioHdrDAO;

public class ChdetailDtwrManager {

	private Integer chdetailId = null;
	private DayToWeekRatioHdrDAO dao = null;

	public ChdetailDtwrManager() {
	}

	/**
	 * Passing a null dao keeps the row but stores a null header id, which clears the link.
	 */
	public void saveChdetailDtwr(Integer chdetailId, DayToWeekRatioHdrDAO dao) throws JDataUserException {
		this.chdetailId = chdetailId;
		this.dao = dao;

		ChdetailDtwr currentDayToWeekRatio = getMap();
		assignDayToWeekRatio(currentDayToWeekRatio);
		currentDayToWeekRatio.save();
	}

	/**
	 *
	 * soft delete
	 */
	public void deleteMap(Integer chdetailId) throws JDataUserException {
		this.chdetailId = chdetailId;

		ChdetailDtwr map = getMap();
		// A row that getMap has just built is not persistent, so deleting an id that has no row
		// saves nothing.
		if (map.isPersistent()) {
			map.setDeleted();
			map.save();
		}
	}

	private ChdetailDtwr getMap() {
		ChdetailDtwr currentDayToWeekRatio = ChdetailDtwr.findbyChdetailId(chdetailId);

		if (currentDayToWeekRatio == null) {
			currentDayToWeekRatio = new ChdetailDtwr();
			currentDayToWeekRatio.setChdetailId(this.chdetailId);
		}

		return currentDayToWeekRatio;
	}

	private void assignDayToWeekRatio(ChdetailDtwr currentDayToWeekRatio) {
		if (dao == null) {
			currentDayToWeekRatio.setDayToWeekRatioHdrId(null);
		} else {
			currentDayToWeekRatio.setDayToWeekRatioHdrId(dao.getId());
		}
	}

	public DayToWeekRatioHdrDAO getDayToWeekRatioForChargeLines(Integer chdetailId) {
		ChdetailDtwr dao = ChdetailDtwr.findbyChdetailId(chdetailId);
		return getDayToWeekRatio(dao);
	}

	private DayToWeekRatioHdrDAO getDayToWeekRatio(ChdetailDtwr dao) {
		if (dao == null) {
			return null;
		}

		DayToWeekRatioHdrDAO dayDao = null;
		try {
			// A header id of 0 is read as no link, so no lookup is made and null is returned.
			if (dao.getDayToWeekRatioHdrId() != 0) {
				dayDao = DayToWeekRatioHdrDAO.findbyPK(dao.getDayToWeekRatioHdrId());
			}
		} catch (JDataNotFoundException ex) {
			dayDao = null;
		}

		return dayDao;
	}
}
