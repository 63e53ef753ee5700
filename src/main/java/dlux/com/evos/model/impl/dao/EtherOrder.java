/*
 * Wraps one ether order protobuf message, copying its number, time choice, hot type, dispatch
 * origin and first route address into fields when constructed. The plain title and its styled form
 * are built lazily by presenter helpers and cached, and an empty string marks either one as stale.
 * getSpannedTitle first finds each GPRS tag in the title through updateTagPositions and then
 * builds the spanned text. setArriveDistanceMeters clears both caches, so the next read rebuilds
 * them with the new distance.
 */
package dlux.com.evos.model.impl.dao;

import com.google.common.base.Strings;

import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.proto.protogen.EtherOrders;
import dlux.com.evos.storage.GPRSTags;
import dlux.com.evos.time.ServerTime;
import dlux.com.evos.ui.presenters.EtherOrderPresenter;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.util.StringUtils;

public class EtherOrder {

  /**
   * Read from the preferences manager once per instance at creation, with either constructor.
   */
  public final ServerTime serverTime = NetService.getPreferencesManager().getServerTime();

  /** время создания заказа */
  public long creationTime;
  public boolean isArrivalTimeUndefined;
  public long arrivalTime;
  public String title = "";
  public String route;

  public int id; // номер заказа
  public boolean isHot;

  /**
   * this order was sent to our dispatch agency
   */
  public boolean isThisOurOrder;

  public String startAddress;

  /** расстояние до пассажира, м */
  public int arriveDistanceMeters = -1;
  public EtherOrderPresenter.GPRSStyledText.SpanTag arriveDistanceSpanTag;
  /**
   * Each tag position starts at -1 and is replaced by updateTagPositions with the result of
   * StringUtils.getInArrayPositionIndex for the title.
   */
  public int isPreorderPosition = -1;
  public int isWagonPosition = -1;
  public int isMinibusPosition = -1;
  public int isElitePosition = -1;
  public int isPremiumPosition = -1;
  public int isUklonOrderPosition = -1;
  public int isRatingOrderPosition = -1;

  public int asterisksPosition = -1;
  public int cashlessPosition = -1;
  public boolean isDeleted = false;

  /**
   * An empty value makes getSpannedTitle rebuild the styled title.
   */
  public CharSequence spannedTitle = "";
  public EtherOrders.EtherOrderProto etherOrderProto;

  public EtherOrder() {}

  public EtherOrder(EtherOrders.EtherOrderProto proto) {

    this.etherOrderProto = proto;
    // Only the proto and id are set when concatRoute receives this object on the next step; the
    // flags, times and start address below are still at their defaults then.
    this.id = proto.getOrderNo();

    // Преобразование текста маршрута заказа
    this.route = EtherOrderPresenter.TextProtoBuilder.concatRoute(this);

    // Only AcceptWithTime gives true; every other choose value gives false.
    isArrivalTimeUndefined =
        etherOrderProto.getChoose() == EtherOrders.EtherOrderTimeTypeEnum.AcceptWithTime ? true : false;
    isHot = etherOrderProto.getType() == EtherOrders.EtherOrderTypeEnum.Hot ? true : false;
    // An order marked as coming from other dispatching is not ours.
    isThisOurOrder = !etherOrderProto.getIsFromOtherDispatching();
    arrivalTime = etherOrderProto.getReqStartTime();
    creationTime = etherOrderProto.getBroadcastTime();
    // Falls back to an empty string when there are no route points or the first address is null or
    // empty, so startAddress is never null after this constructor.
    if ((etherOrderProto.getRouteList() == null) || (etherOrderProto.getRouteCount() <= 0)
        || Strings.isNullOrEmpty(etherOrderProto.getRoute(0).getAddress()))
      this.startAddress = "";
    else
      this.startAddress = etherOrderProto.getRoute(0).getAddress();
  }

  public int getArriveDistanceMeters() {
    return arriveDistanceMeters;
  }

  public CharSequence getSpannedTitle() {

    // A length of 0 triggers a rebuild, so if the presenter returns an empty sequence the work
    // repeats on every call.
    if (spannedTitle.length() == 0) {
      updateTagPositions();
      spannedTitle = EtherOrderPresenter.GPRSStyledText.toSpannedTitle(this);
    }
    return spannedTitle;
  }

  public String getTitle() {
    // Without a proto the stored title is returned as is; with a proto an empty title is rebuilt
    // from it and cached.
    if ((etherOrderProto != null) && title.isEmpty())
      title = EtherOrderPresenter.TextProtoBuilder.concatTitle(this);
    return title;
  }

  public void setArriveDistanceMeters(int arriveDistanceMeters) {
    this.arriveDistanceMeters = arriveDistanceMeters;
    // dirty flag - flush spannedTitle too (dynamic construction by
    // getter)
    title = "";
    spannedTitle = "";
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Update tag positions in the title
   */
  public void updateTagPositions() {
    // Работа тегов: определение позиций

    final GPRSTags gprsTags = ApplicationLocale.getGPRSTags();

    // Hot orders skip the preorder lookup, so isPreorderPosition keeps its earlier value, which is
    // -1 unless it was set before.
    if (!isHot)
      isPreorderPosition =
          StringUtils.getInArrayPositionIndex(gprsTags.tagPreorder.key, getTitle());

    // Each lookup calls getTitle, which builds and caches the title on first use, so the later
    // lookups reuse it.
    isWagonPosition =
        StringUtils.getInArrayPositionIndex(gprsTags.tagWagon.key, getTitle());
    isMinibusPosition =
        StringUtils.getInArrayPositionIndex(gprsTags.tagMinibus.key, getTitle());
    isElitePosition =
        StringUtils.getInArrayPositionIndex(gprsTags.tagElite.key, getTitle());
    isPremiumPosition =
        StringUtils.getInArrayPositionIndex(gprsTags.tagPremium.key, getTitle());
    isUklonOrderPosition =
        StringUtils.getInArrayPositionIndex(gprsTags.tagUklonOrder.key, getTitle());
    isRatingOrderPosition =
        StringUtils.getInArrayPositionIndex(gprsTags.tagRatingOrder.key, getTitle());
    asterisksPosition =
        StringUtils.getInArrayPositionIndex(gprsTags.tagAsterisks.key, getTitle());
    cashlessPosition =
        StringUtils.getInArrayPositionIndex(gprsTags.tagCashless.key, getTitle());
  }

}
