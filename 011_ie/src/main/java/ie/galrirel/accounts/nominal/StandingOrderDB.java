package ie.galrirel.accounts.nominal; public class StandingOrderDB { /*SKELETON-h11acc*/ }
