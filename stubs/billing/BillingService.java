package billing;

/**
 * Stand-in for the payment service that PayDemoActivity asks. The real one can't be had here;
 * this one takes no payment and answers every request unpaid.
 */
public final class BillingService {
	private BillingService() {
	}

	/** Asks to pay price for subject; returns whether it was paid. */
	public static boolean pay(String subject, String price) {
		return false;
	}
}
