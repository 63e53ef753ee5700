package dlux.com.evos.network.rx.models;

/**
 * Extra settings received at login. costSignificantDigits stays 0 and currency stays null until
 * the setters run.
 */
public class LoginSuccessAdditionalPreferences {

	public int costSignificantDigits;
	public String currency;

	/**
	 * @return costSignificantDigits
	 */
	public int getCostSignificantDigits() {
		return costSignificantDigits;
	}

	/**
	 * @return currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @param costSignificantDigits
	 *            the costSignificantDigits to set
	 */
	public void setCostSignificantDigits(int costSignificantDigits) {
		this.costSignificantDigits = costSignificantDigits;
	}

	/**
	 * @param currency
	 *            the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

}
