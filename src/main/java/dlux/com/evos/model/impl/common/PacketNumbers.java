/*
 * Holds the integer packet numbers of the client–server protocol as public static constants,
 * grouped by subject rather than by value, so decimal and hexadecimal literals are mixed. Checked
 * one by one, every value is distinct, so a number matches exactly one name. Some numbers in the
 * range, such as 7, 8, 17 and 24, have no constant.
 */
package dlux.com.evos.model.impl.common;

/**
 * Номера пакетов протокола
 */
public class PacketNumbers {
  /**
   * Zero is reserved for NONE, and no packet type uses it.
   */
  public static final int NONE = 0;

  // авторизация
  /** Запрос логина на сервер */
  public static final int LOGIN_REQUEST = 1;
  /** Ответ с сервера по логину и паролю */
  public static final int LOGIN_RESPONSE = 2;
  /** Успешное завершение авторизации */
  public static final int LOGIN_SUCCESS = 3;
  /** Неуспешное завершение авторизации */
  public static final int LOGIN_FAILED = 4;

  /**
   * PING and PONG take 5 and 6, the two numbers right after the authorization block.
   */
  public static final int PING = 5;
  public static final int PONG = 6;

  // заказ
  /** Пакет взятия заказа */
  public static final int ORDER_ACCEPT = 9;
  /** Отклонение заказа */
  public static final int ORDER_DECLINE = 10;

  // системные сообщения
  public static final int MESSAGE = 11;

  // навигация по секторам
  public static final int ENTER_SECTOR = 12;
  public static final int EXIT_SECTOR = 13;
  public static final int NEW_STATUS = 14;
  public static final int REQUEST_SECTORS_INFO = 15;

  /**
   * 0x10 is 16, right after REQUEST_SECTORS_INFO (15), and WITH_PASSENGER (0x12) is 18, which
   * leaves 17 without a constant.
   */
  public static final int CALL_PASSENGER = 0x10;
  // изменение статуса "с пассажиром"
  public static final int WITH_PASSENGER = 0x12;

  // пакет закрытия заказа
  public static final int CLOSE_ORDER = 0x13;
  // пакет продления маршрута
  public static final int ROUTE_PROLONGATION = 0x14;
  /**
   * 0x13 to 0x15 are 19 to 21, and the two ether packets below are 0x16 = 22 and 0x17 = 23.
   */
  public static final int BE_LATE_PACKET = 0x15;

  public static final int ETHER_ORDER_DIFF = 0x16;
  public static final int ETHER_ORDER_ACCEPT = 0x17;

  /**
   * 32 falls between QUERY_CALLWAY_DRIVER_TO_PASSENGER (31) and REQUEST_FULL_SECTORS_INFO (33),
   * even though it is declared apart from them.
   */
  public static final int SEND_MESSAGE = 32;
  public static final int ACTION_RESPONSE = 99;

  /**
   * This group is declared out of numeric order: 26, 27, then 25 and 28.
   */
  public static final int LAST_ORDER_INFO = 26;
  public static final int COMMON_ORDER_INFO = 27;
  public static final int CALL_DISPATCHER = 25;
  public static final int DYNAMIC_MENU_FUNCTION_CALL = 28;

  public static final int ATTACK_ALARM = 29;
  public static final int EXIT = 30;
  public static final int QUERY_CALLWAY_DRIVER_TO_PASSENGER = 31;
  public static final int REQUEST_FULL_SECTORS_INFO = 33;
  public static final int GIVE_PLACE_TO_FOLLOWING = 34;
  public static final int AT_ADDRESS = 35;
  public static final int STANDING = 36;
  public static final int LEAVE_ORDER = 37;
  public static final int CANNOT_FIND = 38;
  public static final int TO_HOME = 39;
  /** Возможность синхронизации секторов и звуков */
  public static final int LOGIN_CAN_SYNC = 40;
  /**
   * Requests take the odd numbers and responses the even ones from 41 to 46, and 47 ends the
   * synchronization.
   */
  public static final int SECTOR_SOUNDS_REQUEST = 41;
  public static final int SECTOR_SOUNDS_RESPONSE = 42;
  public static final int SECTOR_SOUNDS_MP3_REQUEST = 43;
  public static final int SECTOR_SOUNDS_MP3_RESPONSE = 44;
  public static final int CONCRETE_SECTOR_MP3_REQUEST = 45;
  public static final int CONCRETE_SECTOR_MP3_RESPONSE = 46;
  public static final int SECTOR_SOUNDS_SYNCHRONIZE_FINISH = 47;

  // таксометр
  public static final int TAXIMETER_START_REQUEST = 0x43;
  /**
   * In decimal, 0x44 to 0x47 are 68 to 71, so the taximeter block runs from 67 to 71, ending just
   * before CHANGE_CRYPTO_KEY_REQUEST (72).
   */
  public static final int TAXIMETER_START_RESPONSE = 0x44;
  public static final int TAXIMETER_STOP_REQUEST = 0x45;
  public static final int TAXIMETER_STOP_RESPONSE = 0x46;
  public static final int TAXIMETER_CONDITION_CHANGE = 0x47;

  // Смена ключа шифрования пакетов
  public static final int CHANGE_CRYPTO_KEY_REQUEST = 72;
  public static final int CHANGE_CRYPTO_KEY_RESPONSE = 73;

  // Текущий рейтинг
  public static final int RATING_CURRENT_INFO = 74;
  // Запрос истории рейтинга
  public static final int RATING_HISTORY_REQUEST = 75;
  // История рейтинга, в ответ на 75-й пакет
  public static final int RATING_HISTORY_RESPONSE = 76;

  // Мониторинг
  public static final int SECTOR_MONITORING = 65;

  // GPS пакет
  public static final int GPS_PACKET = 66;

  public static final int QUERY_SERVER_TIME = 61;
  public static final int SERVER_TIME = 62;

  /**
   * 63 and 64 sit directly below SECTOR_MONITORING (65) and GPS_PACKET (66).
   */
  public static final int START_SECTOR_MONITORING = 63;
  public static final int STOP_SECTOR_MONITORING = 64;
  // Фильтр
  public static final int SET_ETHER_FILTER = 60;
  /**
   * The reset uses 80, not a number next to SET_ETHER_FILTER (60).
   */
  public static final int ETHER_FILTER_RESET = 80;

  /**
   * 88 is declared before 87, and 89 for the distance order comes further down.
   */
  public static final int ETHER_ARRIVE_DISTANCE_SETTING = 88;
  public static final int EXTENDED_FILTER_PREFERENCES = 87;

  /**
   * The auto-accept filter, status and acknowledgement use 84, 85 and 86 in sequence.
   */
  public static final int ORDER_AUTO_ACCEPT_FILTER = 84;
  public static final int ORDER_AUTO_ACCEPT_STATUS = 85;
  public static final int ORDER_AUTO_ACCEPT_STATUS_ACK = 86;

  public static final int ETHER_ARRIVE_DISTANCE_ORDER = 89;
  public static final int DRIVER_STATE = 90;
  public static final int SET_DRIVER_STATE = 91;

  public static final int CREATE_TAXIMETER_ORDER = 92;

  public static final int SECTORS_LIST = 93;

  public static final int BALANCE_HISTORY_REQUEST = 94;
  public static final int BALANCE_HISTORY_RESPONSE = 95;

  public static final int CAR_WAITING_START = 96;
  public static final int CAR_WAITING_END = 97;

  public static final int COMMUNICATE_ERROR = 100;

  public static final int IDLE_STATE = 110;

  /**
   * -1 lies below every other constant, so an invalid packet cannot be mistaken for NONE (0).
   */
  public static final int INVALID_PACKET = -1;
}
