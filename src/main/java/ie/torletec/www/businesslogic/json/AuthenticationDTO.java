/*
 * Groups an operator id, a JWT string, an operator name, a client configuration number and,
 * optionally, a combined customer record. Both constructors set the first four values, and only
 * the longer one also sets combinedCustomerBean. No default constructor is declared, so instances
 * come only from these two constructors and are then changeable through the setters.
 */
package ie.torletec.www.businesslogic.json;

import ie.torletec.www.businesslogic.bean.CombinedCustomerBean;

public class AuthenticationDTO {
	
	private Integer operatorId;
	/**
	 * Stored and returned exactly as given; nothing in this class checks or parses the token.
	 */
	private String jwtToken;
	private String operatorName;
	private Integer clientconfig;
	private CombinedCustomerBean combinedCustomerBean;

	public AuthenticationDTO(Integer operatorId, String jwtToken, String operatorName, Integer clientconfig, CombinedCustomerBean combinedCustomerBean) {
		super();
		this.operatorId = operatorId;
		this.jwtToken = jwtToken;
		this.operatorName = operatorName;
		this.clientconfig = clientconfig;
		this.combinedCustomerBean = combinedCustomerBean;
	}

	/**
	 * Leaves combinedCustomerBean null, so code reading it from an instance built here must allow
	 * for that.
	 */
	public AuthenticationDTO(Integer operatorId, String jwtToken, String operatorName, Integer clientconfig) {
		super();
		this.operatorId = operatorId;
		this.jwtToken = jwtToken;
		this.operatorName = operatorName;
		this.clientconfig = clientconfig;
	}

	public Integer getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(Integer operatorId) {
		this.operatorId = operatorId;
	}

	public String getJwtToken() {
		return jwtToken;
	}

	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public Integer getClientconfig() {
		return clientconfig;
	}

	public void setClientconfig(Integer clientconfig) {
		this.clientconfig = clientconfig;
	}

	public CombinedCustomerBean getCombinedCustomerBean() {
		return combinedCustomerBean;
	}

	public void setCombinedCustomerBean(CombinedCustomerBean combinedCustomerBean) {
		this.combinedCustomerBean = combinedCustomerBean;
	}
	
}
