package licence;

/**
 * Stand-in for the registration server that CustomDialog asks. The real one can't be had here;
 * this one refuses every account.
 */
public final class LicenceServer {
	private LicenceServer() {
	}

	/** Asks to register account with password; returns whether it was accepted. */
	public static boolean register(String account, String password) {
		return false;
	}
}
