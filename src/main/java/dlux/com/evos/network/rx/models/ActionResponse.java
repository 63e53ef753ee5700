/*
 * Pairs an action id with its result state; both are set by the constructor and exposed as public
 * fields and getters.
 */
package dlux.com.evos.network.rx.models;

public class ActionResponse {
	public static enum StateEnum{
		NONE, SUCCESS, FAIL, UNKNOWN, THANKEE;
		private StateEnum() {
		}
	}
	public int actionId;
	public StateEnum state;
	
	public ActionResponse(StateEnum state, int actionId) {
		this.state = state;
		this.actionId = actionId;
	}

	public int getActionId() {
		return actionId;
	}

	public StateEnum getState() {
		return state;
	}
	
	
}
