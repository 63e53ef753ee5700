package dlux.com.evos.taximeter.model;

import dlux.com.evos.taximeter.model.conditions.ConditionManager;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;

/**
 * Класс, хранящий данные из счетчика
 */
public class TaximeterData extends ExceptionWrapper {
    /**
     * Error instances leave both managers null, so isEmpty is true for them; only instances built
     * from the two managers hold counter data.
     */
    public static final String ERROR_VALUE_UNAVAILABLE = "Unavailable";
    public TariffManager tariffManager;
    public ConditionManager conditionManager;

    public ErrorType errorType;
    public String serverMsg;
    public String serverValue;

    /**
     * Leaves every field null, so the instance is empty and reports no error unless the wrapper
     * holds an exception.
     */
    public TaximeterData() {
    }

    /**
     * @param errorType тип ошибки (ошибка связи/таймаута)
     * @param serverMsg сообщение от сервера
     */
    public TaximeterData(@SuppressWarnings("SameParameterValue") ErrorType errorType, String serverMsg) {
        this.errorType = errorType;
        this.serverMsg = serverMsg;
    }

    /**
     * @param errorType тип ошибки (ошибка связи/таймаута)
     * @param serverMsg сообщение от сервера
     * @param serverValue сопроводительное значение к ошибке счетчика
     */
    public TaximeterData(ErrorType errorType, String serverMsg, String serverValue) {
        this.errorType = errorType;
        this.serverMsg = serverMsg;
        this.serverValue = serverValue;
    }

    /**
     * The exception goes to the wrapper; hasError reports it even when errorType is null.
     */
    public TaximeterData(Exception exception, ErrorType errorType) {
        super(exception);
        this.errorType = errorType;
    }

    /**
     * @param errorType тип ошибки (ошибка связи/таймаута)
     */
    public TaximeterData(ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * @param tariffManager     список тарифов, если с сервера пришли данные о счетчике
     * @param conditionManager  список условий, если с сервера пришли данные о счетчике
     */
    public TaximeterData(TariffManager tariffManager, ConditionManager conditionManager) {
        this.tariffManager = tariffManager;
        this.conditionManager = conditionManager;
    }

    public ConditionManager getConditionManager() {
        return conditionManager;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getServerMsg() {
        return serverMsg;
    }

    public String getServerValue() {
        return serverValue;
    }

    public TariffManager getTariffManager() {
        return tariffManager;
    }

    /**
     * True when the wrapper holds an exception or an error type is set; serverMsg alone does not
     * count as an error.
     */
    public boolean hasError() {
        return hasException() || errorType != null;
    }

    /**
     * True if either manager is missing; errors are not checked here, so call hasError separately.
     */
    public boolean isEmpty() {
        return tariffManager == null || conditionManager == null;
    }

    @Override
    public String toString() {
        // Only the managers are printed; the error type and the server fields are left out.
        return "TaximeterData{" +
                "tariffManager=" + tariffManager +
                ", conditionManager=" + conditionManager +
                '}';
    }

    public enum ErrorType {
        ID_NOT_MATCH, SERVER, TIMEOUT, UNKNOWN
    }
}
