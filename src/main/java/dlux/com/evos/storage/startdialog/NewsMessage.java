/*
 * Holds one news message: its number, which orders messages and marks them as seen, its display
 * text, a version code, and the condition that decides whether it currently applies.
 */
package dlux.com.evos.storage.startdialog;

public class NewsMessage {

    public int messageNo;
    public String messageText;
    public int messageDevBranchVersionCode;
    public IMessageCondition condition;

    public NewsMessage(int messageNo, String messageText, int messageDevBranchVersionCode,
                       IMessageCondition condition) {
        this.messageText = messageText;
        this.messageNo = messageNo;
        this.messageDevBranchVersionCode = messageDevBranchVersionCode;
        this.condition = condition;
    }

    public int getId() {
        return messageNo;
    }

    public String getMessageText() {
        return messageText;
    }

    /**
     * Asks the condition on every call, so the answer can change with current settings.
     */
    public boolean isActual() {
        return condition.isValid();
    }
}
