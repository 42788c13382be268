/*
 * Exposes each setting as a static, typed accessor, every one delegating to a helper of
 * AbstractConfigurationManager with a key from ConfigurationConstants. Most accessors are flags:
 * the parsed integer is compared with 0, so any nonzero number, negative included, means true,
 * while a missing, blank or non-numeric value such as "true" means false. The others return the
 * parsed whole number, the raw text or a BigDecimal unchanged. Every call goes back to
 * configuration.getValue; this class keeps no cached results of its own.
 */
package ie.torletec.configuration;

import java.math.BigDecimal;

public class ConfigurationManager extends AbstractConfigurationManager {

	public static int getWebProductUploadBatchDelayInMinutes() {
		// Unboxes the helper's Integer into an int; an unset or unparsable entry yields 0 minutes.
		return getIntegerOption(ConfigurationConstants.webproductUploadBatchDelayInMinutes);
	}

	public static boolean isRestrictDepotInCalculationToWorkstationDepot() {

		Integer option  = getIntegerOption(ConfigurationConstants.isRestrictDepotInCalculationToWorkstationDepot);

		// option == 0 unboxes the Integer and compares numeric values, so it does not depend on
		// Integer caching the way comparing two Integer objects would.
		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	public static boolean isOrderReturnLinesBySiteDeptDeptGroup() {

		Integer option  = getIntegerOption(ConfigurationConstants.isOrderReturnLinesBySiteDeptDeptGroup);

		// Same test as above: "2" or "-1" gives true, while "yes" parses to 0 and gives false.
		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	/**
	 * Declared final here, unlike the two accessors above; that only prevents reassignment and
	 * leaves the result the same.
	 */
	public static boolean isOrderingProductPriceListByName() {

		final Integer option  = getIntegerOption(ConfigurationConstants.isOrderingProductPriceListByName);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}
	
	public static boolean isUsingExternalNoteOnInvoice() {

		final Integer option  = getIntegerOption(ConfigurationConstants.isUsingExternalNoteOnInvoice);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	public static boolean useQuotationOrOrderDateForDelivery() {

		final Integer option  = getIntegerOption(ConfigurationConstants.useQuotationOrOrderDateForDelivery);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	/**
	 * Never null: a null lookup comes back as the empty string, which callers receive unchanged as
	 * the button text.
	 */
	public static String getDeleteButtonTextForReturn() {

		return getStringOption(ConfigurationConstants.deleteButtonTextForReturn);

	}


	public static boolean enableEmailInBackOfficeDialog() {

		final Integer option  = getIntegerOption(ConfigurationConstants.enableEmailInBackOfficeDialog);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	public static boolean isDefaultToFirstSiteInBusinessDocument() {

		final Integer option  = getIntegerOption(ConfigurationConstants.defaultToFirstSiteInBusinessDocument);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	/**
	 * A value with spaces such as " 1" fails parseInt and reads as false, as does "1.0".
	 */
	public static boolean sendByEmailIFAddressIsPresent() {

		final Integer option  = getIntegerOption(ConfigurationConstants.sendByEmailIFAddressIsPresent);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	public static boolean addMultipleJobsToContract() {

		final Integer option  = getIntegerOption(ConfigurationConstants.addMultipleJobsToContract);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	public static boolean defaultPlantStatusRepToDepot() {

		final Integer option  = getIntegerOption(ConfigurationConstants.defaultPlantStatusRepToDepot);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	public static boolean defaultToSmartcardForPayment() {

		final Integer option  = getIntegerOption(ConfigurationConstants.defaultToSmartcardForPayment);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	public static boolean remindToCheckSiteOnContract() {

		final Integer option  = getIntegerOption(ConfigurationConstants.remindToCheckSiteOnContract);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}

	public static boolean remindToCheckSiteOnDocket() {

		final Integer option  = getIntegerOption(ConfigurationConstants.remindToCheckSiteOnDocket);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}


	/**
	 * Flag stored as text and parsed on each call; "0" and "" both give false.
	 */
	public static boolean noTotalEditIfThereAreBundles() {

		final Integer option  = getIntegerOption(ConfigurationConstants.noTotalEditIfThereAreBundles);

		if (option == 0){
			return false;
		}
		else{
			return true;
		}


	}
	
	public static boolean includeOverbookedInPlantStatus() {

		final Integer option  = getIntegerOption(ConfigurationConstants.includeOverbookedInPlantStatus);

		// Same rule as the if/else accessors above in one expression: 0 gives false, anything else
		// true.
		return (option != 0);
	}
	
	
	public static boolean showUnitCostInPlantStatus() {

		final Integer option  = getIntegerOption(ConfigurationConstants.showUnitCostInPlantStatus);

		return (option != 0);
	}	
	
	public static boolean doNotShowPluOnJobReport() {

		final Integer option  = getIntegerOption(ConfigurationConstants.doNotShowPluOnJobReport);

		return (option != 0);
	}	

	public static boolean doNotShowSuspendedDeliveries() {

		// Reads the key spelled doNotShowsSuspendedDeliveries; the method name drops the extra s.
		final Integer option  = getIntegerOption(ConfigurationConstants.doNotShowsSuspendedDeliveries);

		return (option != 0);
	}	

	public static boolean doNotPrintCertLogos() {

		final Integer option  = getIntegerOption(ConfigurationConstants.doNotPrintCertLogos);

		return (option != 0);
	}	

	public static boolean doNotUseModalObjectJobReportStyle() {

		final Integer option  = getIntegerOption(ConfigurationConstants.doNotUseModalObjectJobReportStyle);

		return (option != 0);
	}	
	
	public static boolean doNotAddMetersToDetailList() {

		final Integer option  = getIntegerOption(ConfigurationConstants.doNotAddMetersToDetailList);

		return (option != 0);
	}	

	/**
	 * Numeric flag like the rest: "1" returns true, while "on" fails parseInt and returns false.
	 */
	public static boolean plantStatusOrderChanged() {

		final Integer option  = getIntegerOption(ConfigurationConstants.plantStatusOrderChanged);

		return (option != 0);
	}

	public static boolean specificjobstatus() {

		final Integer option  = getIntegerOption(ConfigurationConstants.specificjobstatus);

		return (option != 0);
	}
	
	public static boolean doNotAllowPaymentsOnSuspendedCustomers() {

		final Integer option  = getIntegerOption(ConfigurationConstants.doNotAllowPaymentsOnSuspendedCustomers);

		return (option != 0);
	}
	
	public static boolean showSiteInReturn() {

		final Integer option  = getIntegerOption(ConfigurationConstants.showSiteInReturn);

		return (option != 0);
	}
	
	public static boolean doNotUseMobileTaskStatusDescription() {

		final Integer option  = getIntegerOption(ConfigurationConstants.doNotUseMobileTaskStatusDescription);

		return (option != 0);
	}
	
	public static boolean doNotAutoDetermineRate() {

		final Integer option  = getIntegerOption(ConfigurationConstants.doNotAutoDetermineRate);

		return (option != 0);
	}
	
	/**
	 * Returns the raw text for callers to parse; malformed JSON passes through here without error,
	 * and an empty string stands for a null lookup.
	 */
	public static String getSaleLineAutoRefundItemsForQuotationJson() {

		return getStringOption(ConfigurationConstants.saleLineAutoRefundItemsForQuotationJson);
	}
	
	/**
	 * Reads the key commonSiteIds; the text is returned unparsed and unchecked.
	 */
	public static String getCommonSiteIdsJson() {
		
		return getStringOption(ConfigurationConstants.commonSiteIds);
	}
	
	public static String getCommonContactIdsJson() {
		
		return getStringOption(ConfigurationConstants.commonContactIds);
	}
	
	public static boolean totalEventDocumentTotalsForInvoice() {

		final Integer option  = getIntegerOption(ConfigurationConstants.totalEventDocumentTotalsForInvoice);

		return (option != 0);
	}
	
	public static boolean rateNonDiscountedValueDiscountedForInvoice() {

		final Integer option  = getIntegerOption(ConfigurationConstants.rateNonDiscountedValueDiscountedForInvoice);

		return (option != 0);
	}
	
	public static boolean includeBrokenDownInPlantSearch() {

		final Integer option  = getIntegerOption(ConfigurationConstants.includeBrokenDownInPlantSearch);

		return (option != 0);
	}
	
	/**
	 * Returns any parsed integer as the mode with no range check; unparsable text selects mode 0.
	 */
	public static int getSelectedTaskStatusDescriptionMode() {

		return getIntegerOption(ConfigurationConstants.selectedTaskStatusDescriptionMode);
	}

	/**
	 * Reads the key statementAndDocumentRunEmailWaitTime and returns the number as stored, with no
	 * unit conversion: "2000" gives 2000.
	 */
	public static int getStatementAndDocumentRunEmailWaitTimeInMilliseconds() {
		return getIntegerOption(ConfigurationConstants.statementAndDocumentRunEmailWaitTime);
	}
	
	/**
	 * Only reports the setting; nothing in this class changes search text to upper case.
	 */
	public static boolean isForceUpperCaseSensitiveSerialForJobEnquirySearch() {
		
		final Integer option  = getIntegerOption(ConfigurationConstants.forceUpperCaseSensitiveSerialForJobEnquirySearch);

		return (option != 0);
	}
	
	public static boolean isDontPaymentDialogForNonZeroCreditDayAccountCustomers() {
		
		final Integer option  = getIntegerOption(ConfigurationConstants.isDontPaymentDialogForNonZeroCreditDayAccountCustomers);

		return (option != 0);
	}
	
	public static boolean isDontPromptForSignatureCaptureOnReturns() {
		
		final Integer option  = getIntegerOption(ConfigurationConstants.isDontPromptForSignatureCaptureOnReturns);

		return (option != 0);
	}
	
	/**
	 * Integer.MAX_VALUE as text still parses and gives true, while a number past int range such as
	 * "9999999999" fails and gives false.
	 */
	public static boolean isMultiStockCountEnabled() {
		
		final Integer option  = getIntegerOption(ConfigurationConstants.isMultiStockCountEnabled);

		return (option != 0);
	}
	
	/**
	 * Returns the whole stored string, possibly empty; any splitting into depot entries is left to
	 * the caller.
	 */
	public static String restrictPostHireInspectionsToTheseDepots() {

		return getStringOption(ConfigurationConstants.restrictPostHireInspectionsToTheseDepots);
	}
	
	public static boolean isShowOriginalOperatorOfOffhireOnReturnFromCollection() {
		
		final Integer option  = getIntegerOption(ConfigurationConstants.isShowOriginalOperatorOfOffhireOnReturnFromCollection);

		return (option != 0);
	}
	
	public static boolean isAddingFuelFromCompletedJobOntoContractAssociatedWithIt() {
		
		final Integer option  = getIntegerOption(ConfigurationConstants.isAddingFuelFromCompletedJobOntoContractAssociatedWithIt);

		return (option != 0);
	}
	
	public static boolean isStoppingReturnFromCollectionForContractWithIncompletePostHireInspection() {
		
		final Integer option  = getIntegerOption(ConfigurationConstants.isStoppingReturnFromCollectionForContractWithIncompletePostHireInspection);

		return (option != 0);
	}
	
	/**
	 * BigDecimal keeps the stored scale: "100.50" gives 100.50 and "1e3" gives 1E+3; unparsable
	 * text gives ZERO, so a configured limit of zero cannot be told apart from an unreadable
	 * entry.
	 */
	public static BigDecimal getCreditControlLowestBalanceLimit() {

		return getBigDecimalOption(ConfigurationConstants.creditControlLowestBalanceLimit);
	}
	
	/**
	 * Returns the boxed Integer rather than int; it is never null here because the helper returns
	 * 0 on failure, and "12.5" also becomes 0.
	 */
	public static Integer getCreditControlLowestPercentageOfBalanceLimit() {

		return getIntegerOption(ConfigurationConstants.creditControlLowestPercentageOfBalanceLimit);
	}
	
	public static boolean isCreditControlFlagCreditLimitExceeded() {
		
		final Integer option  = getIntegerOption(ConfigurationConstants.creditControlFlagCreditLimitExceeded);

		return (option != 0);
	}
	
	public static boolean isUsingContactPhoneNumberInServiceJobDocumentLabel() {
		
		final Integer option  = getIntegerOption(ConfigurationConstants.isUsingContactPhoneNumberInServiceJobDocumentLabel);

		return (option != 0);
	}
}
