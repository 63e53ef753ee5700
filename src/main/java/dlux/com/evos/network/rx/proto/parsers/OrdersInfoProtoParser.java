/*
 * Decodes an order-info protobuf packet into a single reused Order. decodeProcess copies the
 * number, phone, start time and route points, then reads driver-choice data from the packet's XML
 * navigator through OrderInfoXMLParser. It adjusts the requested start time from that choice and
 * the server clock, then calls fillDescription to build the multi-line order text. Every decode
 * writes into the same Order, so a reference kept across packets sees it change.
 */
package dlux.com.evos.network.rx.proto.parsers;

import com.google.common.base.Strings;
import com.google.protobuf.MessageLite;

import dlux.com.evos.R;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.xml.parsers.OrderInfoXMLParser;
import dlux.com.evos.proto.protogen.OrderInfo;
import dlux.com.evos.storage.model.DriverChoicesEnum;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.time.ServerTime;
import dlux.com.evos.ui.presenters.EtherOrderPresenter;
import dlux.com.evos.util.TagStringUtils;
import dlux.com.evos.view.MTCAApplication;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class OrdersInfoProtoParser extends AbstractProtoParser {
  /**
   * The server clock is taken once, at construction. It supplies the current time both for a
   * missing start time and for the creation-time label.
   */
  public final ServerTime serverTime =
      NetService.getPreferencesManager().getServerTime();
  /**
   * Created once and never replaced. Order fields that this parser does not set keep whatever they
   * held before.
   */
  public Order order;
  public OrdersInfoProtoParser() {
    order = new Order();
  }

  /**
   * Builds the text in a fixed order: flag prefixes, preorder tag and time, first address with
   * sector range, entrance and apartment, then phone, comments, the remaining addresses and the
   * fare, each on a new line. It reads the start time from the proto, not the adjusted value on
   * order.
   */
  private void fillDescription(Order order, OrderInfo.OrderInfoProto orderProto) {
    // Labels are fetched from application resources on every call. Each carries its own trailing
    // punctuation or space, because the appends add none.
    String remindShort =
        MTCAApplication.getApplication().getString(R.string.remind_short) + ":";
    String mandatoryShort =
        MTCAApplication.getApplication().getString(R.string.mandatory_short_up) + ".";
    String pre = TagStringUtils.getPreorderTag(MTCAApplication.getApplication().getResources());
    String entranceShort =
        MTCAApplication.getApplication().getString(R.string.entrance_short) + " ";
    String apartmentShort =
        MTCAApplication.getApplication().getString(R.string.apartment_short) + " ";
    String phoneShort = MTCAApplication.getApplication().getString(R.string.phone_short) + " ";
    String editDirection =
        MTCAApplication.getApplication().getString(R.string.direction) + ": ";
    String fare = MTCAApplication.getApplication().getString(R.string.tariff) + ": ";
    String kilometers = MTCAApplication.getApplication().getString(R.string.km);
    String pochasovkoi = MTCAApplication.getApplication().getString(R.string.pochasovka_taximeter);
    StringBuilder descrPartsCreator = new StringBuilder();
    //add prefixes
    if (orderProto.getIsRemind()) {
      descrPartsCreator.append(remindShort);
    }
    if (orderProto.getIsMandatory()) {
      descrPartsCreator.append(mandatoryShort);
    }
    //add preorder tag and requested start time
    if (!orderProto.getIsHot()) {
      // Non-hot orders get the preorder tag, and it sits directly before the time with no
      // separator.
      descrPartsCreator.append(pre);
    }
    // A sent start time is printed in UTC and the creation label is cleared; for example, 3600000
    // ms prints as 01:00 for a hot order. With no start time, the label shows the current server
    // time in the default zone.
    if (orderProto.getReqStartTime() != 0L) {
      order.setOrderCreationTime("");
      DateTime orderTime = new DateTime(orderProto.getReqStartTime());
      if (orderProto.getIsHot()) {
        //set HH:mm
        descrPartsCreator
            .append(DateTimeFormat.forPattern("HH:mm").withZoneUTC().print(orderTime));
      } else {
        //set dd MMM HH:mm
        descrPartsCreator
            .append(DateTimeFormat.forPattern("dd MMM HH:mm").withZoneUTC().print(orderTime));
      }
    } else {
      order.setOrderCreationTime(
          DateTimeFormat.forPattern("HH:mm").print(serverTime.getRealCurrentTime()));
    }
    //add first route point
    if (orderProto.getRouteCount() > 0 && !Strings.isNullOrEmpty(
        orderProto.getRoute(0).getAddress())) {
      // Route access is guarded by the count, so an order with no points skips the address and
      // sector.
      descrPartsCreator.append(" ").append(orderProto.getRoute(0).getAddress());
    }
    // The sector range appears only when the first point has a sector. The last point's sector is
    // added unless the order goes via the city, so sectors 12 and 40 give (12 - 40).
    if (orderProto.getRouteCount() > 0 && !Strings.isNullOrEmpty(
        orderProto.getRoute(0).getSector().getValue())) {
      descrPartsCreator.append("(").append(orderProto.getRoute(0).getSector().getValue());
      //add last route point
      if (orderProto.getRouteCount() > 1 && !orderProto.getIsViaCity()) {
        if (!Strings.isNullOrEmpty(
            orderProto.getRoute(orderProto.getRouteCount() - 1).getSector().getValue())) {
          descrPartsCreator.append(" - ")
              .append(orderProto.getRoute(orderProto.getRouteCount() - 1).getSector().getValue());
        }
      }
      descrPartsCreator.append(")");
    }
    //apply entrance and apartment
    if (orderProto.getEntrance() > 0) {
      // Entrance and apartment values of zero or below are treated as absent.
      descrPartsCreator.append(", ").append(entranceShort).append(orderProto.getEntrance());
    }
    if (orderProto.getApartment() > 0) {
      descrPartsCreator.append(", ").append(apartmentShort).append(orderProto.getApartment());
    }
    //phone,comment and gprscoment
    if (!Strings.isNullOrEmpty(orderProto.getPassengerPhone())) {
      descrPartsCreator.append("\n").append(phoneShort).append(orderProto.getPassengerPhone());
    }
    if (!Strings.isNullOrEmpty(orderProto.getComment())) {
      descrPartsCreator.append("\n").append(orderProto.getComment());
    }
    if (!Strings.isNullOrEmpty(orderProto.getGprsComment())) {
      descrPartsCreator.append("\n(").append(orderProto.getGprsComment()).append(")");
    }
    //add directions
    if (orderProto.getRouteCount() > 1) {
      // Every point after the first is listed and joined by " - ", so three points give the label
      // followed by the second and third addresses.
      descrPartsCreator.append("\n").append(editDirection);
      for (int i = 1; i < orderProto.getRouteCount(); i++) {
        //add separator
        if (i > 1) {
          descrPartsCreator.append(" - ");
        }
        descrPartsCreator.append(orderProto.getRoute(i).getAddress());
      }
    }
    //add fare
    descrPartsCreator.append("\n").append(fare).append(
        EtherOrderPresenter.EtherOrderFormat.getFormatCost().format(orderProto.getCost()));
    // The fare line above is always written. Route length in km and the hourly tag are appended
    // only when the proto has them.
    if (orderProto.hasRouteLength()) {
      descrPartsCreator.append("/").append(EtherOrderPresenter.EtherOrderFormat.getFormatRoute()
          .format(orderProto.getRouteLength().getValue())).append(kilometers);
    }
    if (orderProto.getIsTaximeter()) {
      descrPartsCreator.append(", ").append(pochasovkoi);
    }
    order.setDescription(descrPartsCreator.toString());
  }

  /**
   * The protobuf is parsed before order is touched, so a malformed packet throws and leaves the
   * previous order unchanged.
   */
  @Override public MessageLite decodeProcess(RPacket packet) throws IOException {
    OrderInfo.OrderInfoProto oi = OrderInfo.OrderInfoProto.parseFrom(packet.getProtoBytes());
    order.setNumber(oi.getOrderNo());
    order.setTelephone(oi.getPassengerPhone());
    order.setReqStartTime(oi.getReqStartTime());
    // The array length equals the route count, so an empty route gives an empty array. Coordinates
    // are stored as decimal strings.
    Order.SavedOrderRoutePoint[] savedOrderRoutePoints =
        new Order.SavedOrderRoutePoint[oi.getRouteCount()];
    for (int j = 0; j < oi.getRouteCount(); j++) {
      OrderInfo.OrderRoutePoint routePoint = oi.getRouteList().get(j);
      Order.SavedOrderRoutePoint point = new Order.SavedOrderRoutePoint();
      point.setAddress(routePoint.getAddress());
      point.setLatitude(String.valueOf(routePoint.getGeoCoords().getLatitude()));
      point.setLongitude(String.valueOf(routePoint.getGeoCoords().getLongtitude()));
      savedOrderRoutePoints[j] = point;
    }
    order.setSavedOrderRoutePoints(savedOrderRoutePoints);
    order.setIsTaximeter(oi.getIsTaximeter());
    //set start address
    if (oi.getRouteCount() > 0 && oi.getRoute(0).getAddress() != null) {
      // Falls back to an empty start address when there are no route points.
      order.setStartAddress(oi.getRoute(0).getAddress());
    } else {
      order.setStartAddress("");
    }
    //add driver choices
    order.setWhenSaveOrderToDB(OrderInfoXMLParser.getWhenSaveOrderToDB(packet.getVTDNav()));
    order.setDriverChoice(OrderInfoXMLParser.getDriverChoice(packet.getVTDNav()));
    // When the driver may pick the arrival time, the start time is forced to 0. Otherwise a zero
    // start time becomes the current server time in milliseconds. fillDescription afterwards still
    // sees the raw proto time.
    if (order.getDriverChoice() == DriverChoicesEnum.DRIVER_CAN_CHOOSE_ARRIVAL_TIME_AND_ACCEPT_OR_DECLINE) {
      order.setReqStartTime(0L);
    } else {//normal
      if (order.getReqStartTime() == 0L) {
        order.setReqStartTime(serverTime.getRealCurrentTime().getMillis());
      }
    }
    //set description
    fillDescription(order, oi);
    return oi;
  }

  public Order getOrder() {
    return order;
  }
}
