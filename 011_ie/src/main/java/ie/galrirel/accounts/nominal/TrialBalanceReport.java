package ie.galrirel.accounts.nominal; public class TrialBalanceReport { /*SKELETON-h11acc*/ }
