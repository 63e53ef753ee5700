package dlux.com.evos.model.impl.dao;

/**
 * Класс для представления элементов динамического меню
 */
public class DynamicMenuItem {
	/** Наименование пункта меню */
	public final String name;
	/** Отправляемое на сервер сообщение, при нажатии на пункт меню */
	public final String callbackMessage;
	/** Тип возвращаемых сервером параметров */
	public final int returnParamType;
	
	public DynamicMenuItem (String name, String callbackMessage) {
		this.name = name;
		this.callbackMessage = callbackMessage;
		// The two-argument form always sets the return parameter type to 0.
		this.returnParamType = 0;
	}

	/**
	 * Only name and callbackMessage are compared, so items differing just in returnParamType are
	 * equal; a null argument gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DynamicMenuItem))
			return false;
		DynamicMenuItem di = (DynamicMenuItem) o;
		// Throws NullPointerException when this item's name or callbackMessage is null.
		return (name.equals(di.getName()) && callbackMessage.equals(di.getCallbackMessage()));
	}

	public String getCallbackMessage() {
		return callbackMessage;
	}

	public String getName() {
		return name;
	}

	public int getReturnParamType() {
		return returnParamType;
	}

	public DynamicMenuItem (String name, String callbackMessage, int returnParamType) {
		this.name = name;
		this.callbackMessage = callbackMessage;
		this.returnParamType = returnParamType;
	}
}
