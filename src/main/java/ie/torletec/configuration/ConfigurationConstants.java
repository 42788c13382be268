/*
 * Names the keys that ConfigurationManager passes to the configuration lookup, one String constant
 * per setting. Each value spells the same text as its field, and it is the value, not the field
 * name, that reaches configuration.getValue, so editing a value changes which stored entry is
 * read. How an entry is interpreted is fixed by the accessor that reads it: most are integer flags
 * where any nonzero number means true, and a few are read as text, whole numbers or a decimal.
 */
package ie.torletec.configuration;

public interface ConfigurationConstants {
	final public static String isStrictSigningEnabled = "isStrictSigningEnabled";
	final public static String isCourierOtherOptionDisabled= "isCourierOtherOptionDisabled";
	/**
	 * Read as a whole number of minutes; a missing or non-numeric entry gives a delay of 0.
	 */
	final public static String webproductUploadBatchDelayInMinutes= "webproductUploadBatchDelayInMinutes";
	final public static String isRestrictDepotInCalculationToWorkstationDepot= "isRestrictDepotInCalculationToWorkstationDepot";
	final public static String isOrderReturnLinesBySiteDeptDeptGroup= "isOrderReturnLinesBySiteDeptDeptGroup";
	final public static String isOrderingProductPriceListByName = "isOrderingProductPriceListByName";
	final public static String isUsingExternalNoteOnInvoice= "isUsingExternalNoteOnInvoice";
	/**
	 * Read as raw text; a null lookup becomes the empty string.
	 */
	final public static String deleteButtonTextForReturn= "deleteButtonTextForReturn";
	final public static String enableEmailInBackOfficeDialog = "enableEmailInBackOfficeDialog";
	final public static String useQuotationOrOrderDateForDelivery = "useQuotationOrOrderDateForDelivery";
	final public static String defaultToFirstSiteInBusinessDocument = "defaultToFirstSiteInBusinessDocument";
	final public static String sendByEmailIFAddressIsPresent = "sendByEmailIFAddressIsPresent";
	final public static String addMultipleJobsToContract = "addMultipleJobsToContract";
	final public static String defaultPlantStatusRepToDepot = "defaultPlantStatusRepToDepot";
	final public static String defaultToSmartcardForPayment = "defaultToSmartcardForPayment";
	final public static String remindToCheckSiteOnContract = "remindToCheckSiteOnContract";
	final public static String remindToCheckSiteOnDocket = "remindToCheckSiteOnDocket";
	final public static String noTotalEditIfThereAreBundles = "noTotalEditIfThereAreBundles";
	final public static String includeOverbookedInPlantStatus  = "includeOverbookedInPlantStatus";
	final public static String showUnitCostInPlantStatus = "showUnitCostInPlantStatus";
	final public static String doNotShowPluOnJobReport = "doNotShowPluOnJobReport";
	/**
	 * The key keeps the "Shows" spelling, which differs from its accessor
	 * doNotShowSuspendedDeliveries; the lookup uses this exact text.
	 */
	final public static String doNotShowsSuspendedDeliveries = "doNotShowsSuspendedDeliveries";
	final public static String doNotPrintCertLogos = "doNotPrintCertLogos";
	final public static String plantStatusOrderChanged = "plantStatusOrderChanged";
	final public static String doNotUseModalObjectJobReportStyle = "doNotUseModalObjectJobReportStyle";
	final public static String doNotAddMetersToDetailList = "doNotAddMetersToDetailList";
	final public static String specificjobstatus = "specificjobstatus";
	final public static String doNotAllowPaymentsOnSuspendedCustomers = "doNotAllowPaymentsOnSuspendedCustomers";
	final public static String showSiteInReturn = "showSiteInReturn";
	final public static String doNotAutoDetermineRate = "doNotAutoDetermineRate";
	/**
	 * Returned as an unparsed string; nothing on the read path checks that it holds valid JSON.
	 */
	final public static String saleLineAutoRefundItemsForQuotationJson = "saleLineAutoRefundItemsForQuotationJson";
	final public static String doNotUseMobileTaskStatusDescription = "doNotUseMobileTaskStatusDescription";
	final public static String totalEventDocumentTotalsForInvoice = "totalEventDocumentTotalsForInvoice";
	final public static String includeBrokenDownInPlantSearch = "includeBrokenDownInPlantSearch";
	/**
	 * Read as an integer returned without range checks, so any whole number, including 0 for
	 * missing text, reaches the caller as the mode.
	 */
	final public static String selectedTaskStatusDescriptionMode = "selectedTaskStatusDescriptionMode";
	/**
	 * Its accessor's name ends in Milliseconds, but the parsed number is returned unscaled: a
	 * stored 1500 comes back as 1500.
	 */
	final public static String statementAndDocumentRunEmailWaitTime = "statementAndDocumentRunEmailWaitTime";
	final public static String forceUpperCaseSensitiveSerialForJobEnquirySearch = "forceUpperCaseSensitiveSerialForJobEnquirySearch";
	final public static String isDontPaymentDialogForNonZeroCreditDayAccountCustomers = "isDontPaymentDialogForNonZeroCreditDayAccountCustomers"; 
	final public static String isDontPromptForSignatureCaptureOnReturns = "isDontPromptForSignatureCaptureOnReturns";
	final public static String isMultiStockCountEnabled = "isMultiStockCountEnabled";
	/**
	 * Read as one raw string; no splitting into separate depots happens on this path.
	 */
	final public static String restrictPostHireInspectionsToTheseDepots = "restrictPostHireInspectionsToTheseDepots";
	final public static String isShowOriginalOperatorOfOffhireOnReturnFromCollection = "isShowOriginalOperatorOfOffhireOnReturnFromCollection";
	final public static String isAddingFuelFromCompletedJobOntoContractAssociatedWithIt = "isAddingFuelFromCompletedJobOntoContractAssociatedWithIt";
	final public static String isStoppingReturnFromCollectionForContractWithIncompletePostHireInspection = "isStoppingReturnFromCollectionForContractWithIncompletePostHireInspection";
	/**
	 * Parsed as a BigDecimal, so fractional amounts such as "250.50" keep their scale; null or
	 * unparsable text gives ZERO.
	 */
	final public static String creditControlLowestBalanceLimit = "creditControlLowestBalanceLimit";
	/**
	 * Read through parseInt, so a percentage written with decimals, such as "12.5", becomes 0.
	 */
	final public static String creditControlLowestPercentageOfBalanceLimit = "creditControlLowestPercentageOfBalanceLimit";
	final public static String creditControlFlagCreditLimitExceeded = "creditControlFlagCreditLimitExceeded";
	final public static String isUsingContactPhoneNumberInServiceJobDocumentLabel = "isUsingContactPhoneNumberInServiceJobDocumentLabel";
	/**
	 * Read by getCommonSiteIdsJson as raw text; the key itself carries no Json suffix.
	 */
	final public static String commonSiteIds = "commonSiteIds";
	/**
	 * Same pattern as commonSiteIds, read by getCommonContactIdsJson.
	 */
	final public static String commonContactIds = "commonContactIds";
	final public static String rateNonDiscountedValueDiscountedForInvoice = "rateNonDiscountedValueDiscountedForInvoice";
}
