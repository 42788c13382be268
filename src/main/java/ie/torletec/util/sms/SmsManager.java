/*
 * Sends debt-collection text messages to a batch of customers through the Esendex SDK, using
 * credentials and an account reference read from configuration once, at construction.
 * handleSendingCreditLetterSmsList checks every mobile number with validateMobileNumber and sends
 * nothing if any fails. It then builds each message with generateSmsBody and sends it with
 * sendSms, and for each success it writes a customer status entry and a credit history entry. Send
 * failures are gathered and reported together after the whole batch has been tried.
 */
package ie.torletec.util.sms;

import esendex.sdk.java.ServiceFactory;
import esendex.sdk.java.model.domain.request.SmsMessageRequest;
import esendex.sdk.java.service.BasicServiceFactory;
import esendex.sdk.java.service.MessagingService;
import esendex.sdk.java.service.auth.UserPassword;

import ie.galrirel.JData.Configuration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.CustomerStatusHistory;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.torletec.dao.CreditHistoryDAO;
import ie.torletec.dao.CreditLetterTextDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SmsManager {

	private String username;
	private String password;
	private String accountReference;
	private Configuration configuration = Configuration.retrieve();
	
	private static final Logger logger = Logger
			.getLogger(SmsManager.class.getName());	
	
	public SmsManager(){
		// These values are read only here, so later configuration changes are not seen by an
		// existing instance.
		this.username = configuration.getValue("sms_service_username");
		this.password = configuration.getValue("sms_service_password");
		this.accountReference = configuration.getValue("sms_service_account_reference");
	}
	
	/**
	 * Every bean with a bad number goes into InvalidMobileNumberException before any message is
	 * sent, so one bad number blocks the whole batch. If some sends then fail, the others have
	 * already gone out and been recorded when SmsFailedToSendException is thrown with the failed
	 * beans.
	 */
	public void handleSendingCreditLetterSmsList(List<CollectableDebtResultBean> beanList, CreditLetterTextDAO dao) throws InvalidMobileNumberException{
		
		
		// First validate the numbers...
		
		List<CollectableDebtResultBean> failingBeans = new ArrayList<CollectableDebtResultBean>();
		
		for (CollectableDebtResultBean bean : beanList){
			
			if (!validateMobileNumber(bean.getMobile())){
				
				failingBeans.add(bean);
				
				
			}
			
		}
		
		if (!failingBeans.isEmpty()){
			
			throw new InvalidMobileNumberException("Invalid MobileNumbers", failingBeans);
			
		}
		
		// Now we can go about actually sending the messages...
		
		failingBeans = new ArrayList<CollectableDebtResultBean>();
		
		// Status and credit history entries are written only for beans whose send succeeded, so a
		// failed send leaves no record.
		for (CollectableDebtResultBean bean : beanList){
			
			String smsBody = generateSmsBody(bean, dao.getSmsBody());
			
			if (!sendSms(bean.getMobile(), smsBody)){
				
				failingBeans.add(bean);
				
			}else{
				CustomerStatusHistory.newEntry(bean.getDepot(),
							bean.getCod(), "Credit Letter SMS Sent : "
							+ dao.getLetterName());  
			        
			 	// Records the letter as a credit history event stamped with the current time and
			 	// the logged-in operator.
			 	CreditHistoryDAO.newEntry(
			 			bean.getBalance(),                                    // balance
			 			dao.getDocumentType(),                                // doctype
			 	        bean.getCod(),                                         // passed in cashpostag
			 	        new Date(),                                    // dotag
			 	        bean.getDepot(),                                      // passed in depotag
			 	        SystemInfo.getOperator().getCod(),            // optag
			 	        bean.getOwedBalance(),                                // owed
			 	        dao.getNumberOfDaysOverdue(),                         // credit days
			 	        dao.getNsuk(),                         				  //document defaults nsuk ( can be null )
			 	        false,                                                //printtag
			 	        true,                                                 //emailtag
			 	        false                                                 //postag
			 	        );
				
			}
			
		}
		
		if (!failingBeans.isEmpty()){
			
			throw new SmsFailedToSendException("The following numbers failed to send", failingBeans);
			
		}
		
	}
	
	/*
	 * If club or other weird piece of text, which is not a number - invalid.
	 * No number at all is invalid.
	 */
	private boolean validateMobileNumber(String mobile){
		
		if (mobile == null || mobile.trim().length() == 0){
			
			return false;
			
		}
		
		// Strips every non-digit and compares the length with the trimmed input. For example, "087
		// 123" gives 6 digits against 7 characters, so inner spaces or a leading plus sign make a
		// number invalid, while surrounding whitespace is ignored.
		String sanitizedNumber = mobile.replaceAll("[^\\d]", "");
		
		// Any non-digit character makes the number invalid
		
		if ( sanitizedNumber.length() < mobile.trim().length()){
			
			return false;
			
		}
		
		return true;
		
	}
	
	private String generateSmsBody(CollectableDebtResultBean bean, String text){
		
		StringBuilder smsBody = new StringBuilder();
		
		// Produces a message such as "(C01)Name", a blank line, the letter text, a blank line,
		// then "Balance €10.00 Over Due €4.50". The code in brackets runs straight into the name
		// with no space.
		smsBody.append("(").append(bean.getCod()).append(")").append(bean.getNam());
		smsBody.append("\n\n");
		smsBody.append(text);
		smsBody.append("\n\n");
		smsBody.append("Balance \u20ac").append(bean.getBalance().toPlainString()).append(" Over Due \u20ac").append(bean.getOwedBalance().toPlainString());
		
		return smsBody.toString();
		
	}
	
	private boolean sendSms(String number, String text){
		
		// A new authenticated factory and messaging service are built for every message.
		UserPassword userPassword = new UserPassword(username, password);
		
		BasicServiceFactory serviceFactory = ServiceFactory.createBasicAuthenticatingFactory(userPassword);
		
		MessagingService messagingService = serviceFactory.getMessagingService();

		
		final SmsMessageRequest message = new SmsMessageRequest(number.trim(), text);
		
		try {
				
			// Any exception from the SDK is logged and returned as false, so the caller records
			// the failure and carries on with the rest of the batch.
			messagingService.sendMessage(accountReference, message);
			
			return true;
			
		}catch (Exception e){

			logger.log(Level.SEVERE, "Failed to send sms message", e);
			
			return false;
		}

	}
	
}
