/*
 * Holds one depot's identifier and name together with five Integer figures. The only constructor
 * sets all seven, and the setters can change them afterwards. It is Serializable with a fixed
 * serialVersionUID, so Java serialization keeps accepting stored or transmitted instances across
 * compatible edits of the class.
 */
package ie.torletec.www.businesslogic.json;

import java.io.Serializable;

public class AvailabilityDTO implements Serializable{

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8061146359388606957L;

	private Integer depot;
	private String depotName;
	/**
	 * The five figures are boxed Integers, so each may be null; nothing here checks that they are
	 * non-negative or that they add up to anything.
	 */
	private Integer available;
	private Integer onHire;
	private Integer awaitingCollection;
	private Integer inRepair;
	private Integer other;

	public AvailabilityDTO(Integer depot, String depotName, Integer available, Integer onHire, Integer awaitingCollection, Integer inRepair, Integer other) {
		super();
		this.depot = depot;
		this.depotName = depotName;
		this.available = available;
		this.onHire = onHire;
		this.awaitingCollection = awaitingCollection;
		this.inRepair = inRepair;
		this.other = other;
	}

	public Integer getDepot() {
		return depot;
	}

	public void setDepot(Integer depot) {
		this.depot = depot;
	}

	public Integer getAvailable() {
		return available;
	}

	public void setAvailable(Integer available) {
		this.available = available;
	}

	public Integer getOnHire() {
		return onHire;
	}

	public void setOnHire(Integer onHire) {
		this.onHire = onHire;
	}

	public Integer getAwaitingCollection() {
		return awaitingCollection;
	}

	public void setAwaitingCollection(Integer awaitingCollection) {
		this.awaitingCollection = awaitingCollection;
	}

	public Integer getInRepair() {
		return inRepair;
	}

	public void setInRepair(Integer inRepair) {
		this.inRepair = inRepair;
	}

	public Integer getOther() {
		return other;
	}

	public void setOther(Integer other) {
		this.other = other;
	}

	public String getDepotName() {
		return depotName;
	}

	public void setDepotName(String depotName) {
		this.depotName = depotName;
	}

}
