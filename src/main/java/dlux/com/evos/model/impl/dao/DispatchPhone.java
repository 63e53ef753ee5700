/*
 * Holds an item name and a phone number in final public fields, which the getters also return, so
 * neither can change after construction.
 */
package dlux.com.evos.model.impl.dao;

public class DispatchPhone {

  final public String itemName;
  final public String phone;

  public DispatchPhone(String itemName, String phone) {
    this.itemName = itemName;
    this.phone = phone;
  }

  public String getItemName() {
    return itemName;
  }

  public String getPhone() {
    return phone;
  }

}
