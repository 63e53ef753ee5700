/*
 * Mutable holder pairing a float balance with a threshold state; state stays null until setState
 * is called, and the public fields bypass the accessors.
 */
package dlux.com.evos.model;

public class Balance {

    public float balance;
    public BalanceStatesEnum state;
    public enum BalanceStatesEnum {ABOVE_THRESHOLD, BELOW_THRESHOLD, UNKNOWN}

    public float getBalance() {
        return balance;
    }

    public BalanceStatesEnum getState() {
        return state;
    }

    public void setBalance(float value) {
        balance = value;
    }

    public void setState(BalanceStatesEnum value) {
        state = value;
    }

}
