/*
 * Turns an ether order's protobuf into the text of an order-list entry: a title line of cost,
 * distance, start time, payment, comment and sectors, and a second line with the route.
 * TextProtoBuilder.concatRoute and concatTitle build plain strings and write results back onto the
 * EtherOrder: the route text and the span tag that marks the arrive distance.
 * GPRSStyledText.toSpannedTitle then reads those fields, together with the order's title, to apply
 * colours and sizes, so both builders must run first. Number and date formats and localized words
 * come from the shared etherOrderFormat instance, which is built when the class loads from
 * resources and received server preferences.
 */
package dlux.com.evos.ui.presenters;

import android.content.res.ColorStateList;
import android.location.Location;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.google.common.base.Strings;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.R;
import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.proto.protogen.EtherOrders.EtherOrderProto;
import dlux.com.evos.proto.protogen.EtherOrders.EtherOrderTimeTypeEnum;
import dlux.com.evos.proto.protogen.EtherOrders.EtherOrderTypeEnum;
import dlux.com.evos.proto.protogen.EtherOrders.GeoCoords;
import dlux.com.evos.proto.protogen.EtherOrders.OptionalBooleanEnum;
import dlux.com.evos.proto.protogen.EtherOrders.OrderRoutePoint;
import dlux.com.evos.storage.GPRSTags;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.util.TagStringUtils;
import dlux.com.evos.view.MTCAApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EtherOrderPresenter {

    // форматы парметров не указанных в протоколе
    public static class EtherOrderFormat {
        /**
         * Each localized word is read from application resources once, when an EtherOrderFormat is
         * constructed, so a later language change shows only in a newly built instance.
         */
        public final String _localizedKm = MTCAApplication.getApplication().getString(R.string.km);
        public final String _localizedPrior = TagStringUtils.getPreorderTag(MTCAApplication.getApplication().getResources());
        /**
         * The trailing space lets concatTitle append this word directly, with whatever comes next
         * kept apart from it.
         */
        public final String _localizedCashless = MTCAApplication.getApplication().getString(R.string.ether_order_details_cashless) + " ";
        public final String _localizedNoSector = MTCAApplication.getApplication().getString(R.string.ether_no_sector);
        public final String _localizedViaCity = MTCAApplication.getApplication().getString(R.string.ether_via_city);

        public final DecimalFormat formatRoute;                // расстояния в км.
        /**
         * Both formatters print in UTC, so the time shown is the UTC clock reading of the order's
         * millisecond value, not the device's local time.
         */
        public final DateTimeFormatter dtfShort;
        public final DateTimeFormatter dtfLong;
        /**
         * The number of cost fraction digits is fixed when this instance is built; a changed
         * server setting shows only after a new EtherOrderFormat is assigned to etherOrderFormat.
         */
        public final DecimalFormat formatCost;                // стоимость поездки в форматтированом виде

        // аббревиатура валюты
        public static String getCurrencyAbbr() {
            // Read from the received server preferences on every call and appended straight after
            // the amount, with no space.
            return NetService.getPreferencesManager().getReceivedPreferences().getCurrency();
        }

        public static DecimalFormat getFormatRoute() {
            // "#.#" keeps at most one fraction digit and drops it when zero, so 3.46 prints "3.5"
            // and 5.0 prints "5"; Locale.US keeps '.' as the separator whatever the device locale.
            return new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        }

        public static DecimalFormat getFormatCost() {
            int digits = NetService.getPreferencesManager().getReceivedPreferences().getPBI_CostSignificantDigits();

            String mask = "#";
            // With 2 digits the mask becomes "#.##", so 12.5 prints "12.5" and 12.0 prints "12";
            // with 0 or a negative count the mask stays "#" and costs round to whole units.
            if (digits > 0) {
                mask = "#".concat(".");
                for (int i=0; i < digits; i++) {
                    mask = mask.concat("#");
                }
            }

            return new DecimalFormat(mask, new DecimalFormatSymbols(Locale.US));
        }

        public EtherOrderFormat() {
            formatRoute = getFormatRoute();
            dtfShort = DateTimeFormat.forPattern("HH:mm").withZoneUTC();
            dtfLong = DateTimeFormat.forPattern("dd.MM HH:mm").withZoneUTC();
            formatCost = getFormatCost();
        }
    }

    /**
     * Created once at class load; volatile makes a replacement instance assigned on one thread
     * visible to renderings on other threads.
     */
    public static volatile EtherOrderFormat etherOrderFormat = new EtherOrderFormat();

    public static class TextProtoBuilder {
        public static boolean orderIsViaCity(EtherOrderProto etherOrderProto) {
            return etherOrderProto.getIsViaCity() == OptionalBooleanEnum.True;
        }

        /**
         * concatTitle uses this to guard getRoute(0), which needs at least one route point.
         */
        public static boolean orderHasRouteInfo(EtherOrderProto etherOrderProto) {
            return etherOrderProto.getRouteList() != null && etherOrderProto.getRouteCount() > 0;
        }

        /**
         * At least two points also makes the last index (count - 1) valid for orderHasLastSector
         * and orderHasLastPointSectorText.
         */
        public static boolean orderHasMoreThenOnePoint(EtherOrderProto etherOrderProto) {
            return etherOrderProto.getRouteList() != null && etherOrderProto.getRouteCount() > 1;
        }

        /**
         * Precondition: the route must not be empty, because it indexes getRouteCount() - 1;
         * concatTitle calls it only after orderHasMoreThenOnePoint has passed.
         */
        public static boolean orderHasLastSector(EtherOrderProto etherOrderProto) {
            return etherOrderProto.getRoute(etherOrderProto.getRouteCount() - 1).hasSector();
        }

        public static boolean orderHasLastPointSectorText(EtherOrderProto etherOrderProto) {
            // True only when the last point's sector value is non-empty, not just present; the
            // same non-empty route precondition applies.
            return !Strings.isNullOrEmpty(etherOrderProto.getRoute(etherOrderProto.getRouteCount() - 1).getSector().getValue());
        }

        // меняет местами части адреса до и после первой запятой
        public static String changeCommaParts(String str) {
            // Example: "Street 5, Town" becomes "Town, Street 5".
            int pos = str.indexOf(",");
            if (pos < 0) return str;

            // Only the first comma splits, so "A, B, C" becomes "B, C, A"; the text after the
            // comma is trimmed but the text before it is kept as is.
            String part_1 = str.substring(pos + 1).trim();
            String part_2 = str.substring(0, pos);
            String result = part_1 + ", " + part_2;
            return result;
        }

        public static String concatRoute(EtherOrder etherOrder) {
            EtherOrderProto etherOrderProto = etherOrder.etherOrderProto;
            StringBuilder sb = new StringBuilder();

            // With routeOnlyFirstPoint set, the route is the pickup address alone, and only when
            // the route has exactly one point with a non-empty address; in every other case the
            // result is an empty string.
            if (etherOrderProto.getRouteOnlyFirstPoint()) {
                // только точка подачти заказа
                if (etherOrderProto.getRouteList() != null && etherOrderProto.getRouteCount() == 1) {
                    if (!Strings.isNullOrEmpty(etherOrderProto.getRoute(0).getAddress())) {
                        sb.append(changeCommaParts(etherOrderProto.getRoute(0).getAddress()));
                    }
                }
            } else {
                // An empty route produces just " - ".
                if (etherOrderProto.getRouteList() != null && etherOrderProto.getRouteCount() != 0) {
                    int i = 0;
                    for (OrderRoutePoint p : etherOrderProto.getRouteList()) {
                        if (i > 0) sb.append(" - ");

                        if (!Strings.isNullOrEmpty(p.getAddress())) {
                            sb.append(changeCommaParts(p.getAddress()));
                        } else {
                            // "?" holds the place of a point with no address, so the number of " -
                            // " segments still matches the number of points.
                            sb.append("?");
                        }

                        i++;
                    }

                    // добавляем через центр города, это или одна точка, или задана явно
                    if (etherOrderProto.getRouteCount() == 1 || etherOrderProto.getIsViaCity() == OptionalBooleanEnum.True) {
                        sb.append(" - ");
                        sb.append(etherOrderFormat._localizedViaCity);
                    }
                } else
                    sb.append(" - ");
            }

            // Stored on the order because toSpannedTitle appends etherOrder.route as the second
            // line; concatRoute must therefore run before it.
            etherOrder.route = sb.toString();
            return sb.toString();
        }

        public static String concatTitle(EtherOrder etherOrder) {
            EtherOrderProto etherOrderProto = etherOrder.etherOrderProto;
            final StringBuilder sb = new StringBuilder();
            sb.setLength(0);

            // Radius in meters; zero or less turns the "distance to you" part off.
            int maxRadius = NetService.getPreferencesManager().getReceivedPreferences().getMaxRadiusToStartPointInEtherInMeters();

            // Отображать флажок [ДО ВАС ...]
            boolean displayArriveDistance = NetService.getDataSubjects().getGPSModuleState() && maxRadius > 0;
            // The distance is shown only when the GPS module is on, the radius is positive and the
            // first route point has coordinates; this is why the later getRoute(0).getGeoCoords()
            // call is reached only when coordinates exist.
            if (displayArriveDistance) {
                if (!orderHasRouteInfo(etherOrderProto) || !etherOrderProto.getRoute(0).hasGeoCoords()) {
                    displayArriveDistance = false; // нет места подачи с гео координатами - не пишем в скобках
                }
            }

            // формируем расстояние у заказа
            String length = "";
            if (etherOrderProto.hasRouteLength()) {
                // Example: a route length of 12.34 gives "12.3" followed by the localized km word.
                length = etherOrderFormat.formatRoute.format(etherOrderProto.getRouteLength().getValue()) + etherOrderFormat._localizedKm;
            }

            // вспомогательные разделители
            Runnable slashIf = () -> {
                // Adds "/" only after real content: right after "[" or an existing "/" it adds
                // nothing, so an empty first part leaves no stray divider.
                if (sb.length() > 0) {
                    String s = sb.substring(sb.length() - 1, sb.length());
                    if (!s.equals("[") && !s.equals("/")) sb.append("/");
                }
            };

            Runnable spaceIf = () -> {
                // Adds one space between parts unless the text is empty or already ends with a
                // space.
                if (sb.length() > 0) {
                    String s = sb.substring(sb.length() - 1, sb.length());
                    if (!s.equals(" ")) sb.append(" ");
                }
            };

            // выводим [тариф] и [доплата]
            if (etherOrderProto.hasCost()) {
                sb.append("[");
                // With currency C, a cost of 50 and an add-on of 10 give "[50C/+10C]"; a negative
                // add-on of -5 gives "[50C/-5C]", since the formatter supplies the minus sign, and
                // an add-on of 0 is left out.
                sb.append(etherOrderFormat.formatCost.format(etherOrderProto.getCost().getValue()) + EtherOrderFormat.getCurrencyAbbr());

                // доплата выводится через дробь
                if (etherOrderProto.hasAddCost() && etherOrderProto.getAddCost().getValue() != 0) {
                    slashIf.run(); //не нужно разделять в том случае если уже поставлен разделитель
                    double addCost = etherOrderProto.getAddCost().getValue();
                    if (addCost >= 0)
                        sb.append("+");
                    sb.append(etherOrderFormat.formatCost.format(addCost) + EtherOrderFormat.getCurrencyAbbr());
                }
                sb.append("]");

            }

            spaceIf.run();

            // The length and distance bracket is written only for orders with a positive id.
            if (etherOrder.id > 0)
            {
                if (length.isEmpty() == false || displayArriveDistance) {
                    // With length "3.5km" and a known distance the bracket reads "[3.5km/2.3km]";
                    // without a length, slashIf sees "[" and adds nothing, giving "[2.3km]".
                    sb.append("[");
                    if (length.isEmpty() == false) {
                        sb.append(length);
                    }
                    if (displayArriveDistance) {
                        slashIf.run();
                        // выводим "[ДО: ...км]"
                        String valueStr;
                        // A stored distance of 2340 m prints as "2.3" plus km; a negative stored
                        // value falls through to the "..." label.
                        if (etherOrder.getArriveDistanceMeters() >= 0) {
                            valueStr = etherOrderFormat.formatRoute.format(etherOrder.getArriveDistanceMeters() / 1000.0) + etherOrderFormat._localizedKm;
                        } else {
                            valueStr = new StringBuilder("...").append(etherOrderFormat._localizedKm).toString(); // пока не знаем

                            // получаем координаты, чтобы пересчитать расстояние
                            Location myIfo = NetService.getDataSubjects().getGPSLocation();
                            if (myIfo != null) {
                                // безопасно, т.к. displayArriveDistance==true
                                GeoCoords orderCoords = etherOrderProto.getRoute(0).getGeoCoords();
                                float[] result = new float[1];
                                try {
                                    Location.distanceBetween(myIfo.getLatitude(), myIfo.getLongitude(), orderCoords.getLatitude(), orderCoords.getLongtitude(), result);
                                    // maxRadius / 1000 is integer division, so a 2500 m radius
                                    // shows ">2km".
                                    if (maxRadius < result[0]) {
                                        // далеко
                                        valueStr = ">" + maxRadius / 1000 + etherOrderFormat._localizedKm;
                                    }
                                } catch (Exception ex) {
                                    // If the distance calculation throws, the exception is logged
                                    // and the "..." label is kept.
                                    ex.printStackTrace();
                                    Crashlytics.logException(ex);
                                }
                            }
                        }

                        // сохраняем диапазон цветавого тега
                        etherOrder.arriveDistanceSpanTag = new GPRSStyledText.SpanTag(R.color.ether_order_arrive_distance, sb.length(), valueStr.length());
                        sb.append(valueStr);
                    }
                    sb.append("]");
                }
            }

            spaceIf.run();

            //
            // Начало выполнения заказа
            //
            long lt = etherOrderProto.getReqStartTime() == 0 ? etherOrder.serverTime.getRealCurrentTime().getMillis() : etherOrderProto.getReqStartTime();
            DateTime dt = new DateTime(lt);
            // Hot orders show a short HH:mm time only when the choice is OnlyAccept and show no
            // time otherwise; all other order types show the preorder tag with "dd.MM HH:mm".
            if (etherOrderProto.getType() == EtherOrderTypeEnum.Hot) {
                if (etherOrderProto.getChoose() == EtherOrderTimeTypeEnum.OnlyAccept) {
                    sb.append(etherOrderFormat.dtfShort.print(dt));
                    sb.append(" ");
                }
            } else {
                sb.append(etherOrderFormat._localizedPrior);
                sb.append(etherOrderFormat.dtfLong.print(dt));
                sb.append(" ");
            }

            //
            // Безналичный расчёт
            //
            if (etherOrderProto.getIsCashless() == OptionalBooleanEnum.True) {
                sb.append(etherOrderFormat._localizedCashless);
            }

            //
            // Общий комментарий (GPRS comment)
            //
            if (!Strings.isNullOrEmpty(etherOrderProto.getGprsComment())) {
                sb.append(etherOrderProto.getGprsComment());
                sb.append(" ");
            }

            //
            // Сектора
            //

            boolean hasFirstSector = orderHasRouteInfo(etherOrderProto) && etherOrderProto.getRoute(0).hasSector() && !Strings.isNullOrEmpty(etherOrderProto.getRoute(0).getSector().getValue());
            if (etherOrderProto.getRouteOnlyFirstPoint()) {
                // в основном заказе только точка подачи, выводим сектор у заказа в зависимости от флага у линейки
                if (hasFirstSector) {
                    sb.append(etherOrderProto.getRoute(0).getSector().getValue());
                }
            } else {
                // сектор первой точки и, если маршрут не через центр, сектор последней точки
                if (hasFirstSector) {
                    sb.append(etherOrderProto.getRoute(0).getSector().getValue());
                }

                // The last sector is added only when the route does not go via the city, has at
                // least two points and its last point has a sector.
                if (!orderIsViaCity(etherOrderProto)) {
                    if (orderHasMoreThenOnePoint(etherOrderProto) && orderHasLastSector(etherOrderProto)) {
                        if (orderHasLastPointSectorText(etherOrderProto)) {
                            // Example: first sector "S1" and last sector "S9" give "S1 - S9"; with
                            // no first sector it reads "<no sector> - S9".
                            if (!hasFirstSector)
                                sb.append(etherOrderFormat._localizedNoSector);

                            sb.append(" - ");
                            sb.append(etherOrderProto.getRoute(etherOrderProto.getRouteCount() - 1).getSector().getValue());
                        } else {
                            // When the last sector exists but its text is empty, the result is "S1
                            // - <no sector>"; with no first sector either, nothing is added.
                            if (hasFirstSector) {
                                sb.append(" - ");
                                sb.append(etherOrderFormat._localizedNoSector);
                            }
                        }
                    }
                }
            }

            return sb.toString();
        }

    }

    /**
     * Styled text of an ether order
     */
    public static class GPRSStyledText {
        /**
         * color is a colour resource id, resolved in toSpannedTitle through ContextCompat;
         * position and length are character offsets within the title string.
         */
        public static class SpanTag {
            public int color;
            public int position;
            public int length;

            public SpanTag(int color, int position, int length) {
                this.color = color;
                this.position = position;
                this.length = length;
            }
        }
        /**
         * Shared colours read by toSpannedTitle; they keep the values from the last updateStyle
         * call.
         */
        public static ColorStateList titleTextColor;
        public static ColorStateList secondaryTextColor;

        static {
            // Loaded once, when the class is first initialized.
            updateStyle();
        }

        /**
         * Must be called again after the text colour settings change, or later titles keep the old
         * colours.
         */
        public static void updateStyle() {
            titleTextColor = Settings.getTextColor();
            secondaryTextColor = Settings.getSecondaryTextColor();
        }

        public static CharSequence toSpannedTitle(EtherOrder etherOrder) {
            // The builder starts with the title alone, and its length here marks the end of every
            // title-wide span.
            SpannableStringBuilder builder = new SpannableStringBuilder(etherOrder.getTitle());
            int orderDescrLength = builder.length();

            // Used as dp, because the size spans pass true for their dip flag; the title is drawn
            // one unit larger than the route line.
            float textSizePx = Settings.getTextSize();

            /*
             * Color and size of order description text
             */

            int color = titleTextColor.getDefaultColor();
            builder.setSpan(new ForegroundColorSpan(color), 0, orderDescrLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan((int) (textSizePx + 1), true), 0, orderDescrLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            /*
             * Default tags
             */


            GPRSTags tags = ApplicationLocale.getGPRSTags();

            /*
             * Adding tags with flags
             */

            // выбираем цвет и стиль для уставновленного диапазона для дистанции до точки подачи заказа
            if (etherOrder.arriveDistanceSpanTag != null) {

                // Recolours only the distance range recorded by concatTitle; it is skipped when
                // that run recorded no tag.
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(MTCAApplication.getApplication(), etherOrder.arriveDistanceSpanTag.color));
                builder.setSpan(fcs, etherOrder.arriveDistanceSpanTag.position, etherOrder.arriveDistanceSpanTag.position + etherOrder.arriveDistanceSpanTag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            }
            // Each tag span uses a position stored on the order and is applied after the
            // title-wide spans.
            GPRSTags.setTagSpan(builder, etherOrder.isPreorderPosition, tags.tagPreorder);
            GPRSTags.setTagSpan(builder, etherOrder.isWagonPosition, tags.tagWagon);
            GPRSTags.setTagSpan(builder, etherOrder.isMinibusPosition, tags.tagMinibus);
            GPRSTags.setTagSpan(builder, etherOrder.isElitePosition, tags.tagElite);
            GPRSTags.setTagSpan(builder, etherOrder.isPremiumPosition, tags.tagPremium);
            GPRSTags.setTagSpan(builder, etherOrder.isRatingOrderPosition, tags.tagRatingOrder);
            GPRSTags.setTagSpan(builder, etherOrder.isUklonOrderPosition, tags.tagUklonOrder);
            GPRSTags.setTagSpan(builder, etherOrder.asterisksPosition, tags.tagAsterisks);
            GPRSTags.setTagSpan(builder, etherOrder.cashlessPosition, tags.tagCashless);

            /*
             * Route description
             */

            builder.append('\n');

            // The route goes after a newline; its start and end offsets bound the secondary colour
            // and size spans.
            int startOfRouteSymbol = builder.length();
            builder.append(etherOrder.route);
            int endOfRouteSymbol = builder.length();

            int color1 = secondaryTextColor.getDefaultColor();
            builder.setSpan(new ForegroundColorSpan(color1), startOfRouteSymbol, endOfRouteSymbol, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan((int) textSizePx, true), startOfRouteSymbol, endOfRouteSymbol, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Covers the whole builder and returns a new spanned sequence.
            return builder.subSequence(0, endOfRouteSymbol);
        }
    }
}
