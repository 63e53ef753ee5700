package dlux.com.evos.network.rx.models;

/**
 * Mutable holder of auto-accept flags. All flags default to false, and filterSetupAction is null
 * until it is set.
 */
public class AutoAcceptState {


	public boolean setupPauseActive;
	public boolean isAutotakeActive;
	public boolean acceptPauseActive;
	public AutoAcceptFilterSetupActions filterSetupAction;
	
	/**
	 * @return filterSetupAction
	 */
	public AutoAcceptFilterSetupActions getFilterSetupAction() {
		return filterSetupAction;
	}

	/**
	 * @return acceptPauseActive
	 */
	public boolean isAcceptPauseActive() {
		return acceptPauseActive;
	}

	/**
	 * @return isAutotakeActive
	 */
	public boolean isAutotakeActive() {
		return isAutotakeActive;
	}

	/**
	 * @return setupPauseActive
	 */
	public boolean isSetupPauseActive() {
		return setupPauseActive;
	}

	/**
	 * @param acceptPauseActive
	 *            the acceptPauseActive to set
	 */
	public void setAcceptPauseActive(boolean acceptPauseActive) {
		this.acceptPauseActive = acceptPauseActive;
	}

	/**
	 * @param filterSetupAction
	 *            the filterSetupAction to set
	 */
	public void setFilterSetupAction(AutoAcceptFilterSetupActions filterSetupAction) {
		this.filterSetupAction = filterSetupAction;
	}

	/**
	 * @param isAutotakeActive
	 *            the isAutotakeActive to set
	 */
	public void setIsAutotakeActive(boolean isAutotakeActive) {
		this.isAutotakeActive = isAutotakeActive;
	}

	/**
	 * @param setupPauseActive
	 *            the setupPauseActive to set
	 */
	public void setSetupPauseActive(boolean setupPauseActive) {
		this.setupPauseActive = setupPauseActive;
	}

}
