/*
 * Reads taximeter packets: tariffs, conditions, rounding settings and start or finish order
 * results. getTariffs and getConditions move the given navigator to the root, then down to
 * I/Tariffs or I/Conditions and to a first child. From there they step through siblings, giving
 * each element a cloned navigator for TariffFactory and dropping null results. The remaining
 * getters read single attributes of named data elements through base class helpers.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

import com.ximpleware.NavException;

import dlux.com.evos.taximeter.model.conditions.Condition;
import dlux.com.evos.taximeter.model.tariffs.Tariff;
import dlux.com.evos.taximeter.model.tariffs.TariffFactory;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;

import java.util.ArrayList;
import java.util.List;

public class TaximeterXmlParser extends AbstractXMLPacketParser {

    public static final String START_ORDER_RESULT = "StartOrderResult";
    public static final String VALUE = "Value";
    public final static String TEXT = "Text";
    public final static String ID = "Id";
    public static final String TARIFFS = "Tariffs";
    public static final String ROUND_TYPE = "RoundType";
    public static final String ROUND = "Round";
    public static final String FINISH_ORDER_RESULT = "FinishOrderResult";
    public static final String MIN_TARIFF = "MinTariff";
    public static final String TARIFF = "Tariff";
    public static final String COST = "Cost";
    public static final String CONDITIONS = "Conditions";
    public static final String CONDITION = "Condition";
    public static final String NAME = "Name";
    public static final String TYPE = "Type";

    /**
     * toElement(0) is VTDNav ROOT and toElement(2, name) is FIRST_CHILD with that name. The start
     * is the first MinTariff child if one exists, otherwise the first Tariff child.
     */
    public static boolean navigateToTariffs(VTDNav nav) throws NavException {
        boolean nodeFound = false;
        if (nav.toElement(0)) {
            nodeFound = navigateToElementFromRoot(nav, "I", "Tariffs")	
            		&& (nav.toElement(2, "MinTariff") || nav.toElement(2, "Tariff"));
        }
        return nodeFound;
    }

    /**
     * Ends on the first child named Condition; returns false when the root, the path or that child
     * is missing.
     */
    public static boolean navigateToConditions(VTDNav nav) throws NavException {
        boolean nodeFound = false;
        if (nav.toElement(0)) {
            nodeFound = navigateToElementFromRoot(nav, "I", "Conditions")
            		&& nav.toElement(2, CONDITION);
        }
        return nodeFound;
    }

    /**
     * Pairs the RoundType and Round attributes of the Tariffs element.
     */
    public static TariffManager.Round getRound(VTDNav nav) {
        return new TariffManager.Round(getRoundType(nav), getRoundValue(nav));
    }

    public static String getRoundType(VTDNav nav) {
        return getDataElementAttributeString(nav, TARIFFS, ROUND_TYPE);
    }

    public static String getRoundValue(VTDNav nav) {
        return getDataElementAttributeString(nav, TARIFFS, ROUND);
    }

    public static String getTariffsName(VTDNav nav) {
        return getDataElementAttributeString(nav, TARIFFS, NAME);
    }

    public static String getValue(VTDNav nav) {
        return getDataElementAttributeString(nav, START_ORDER_RESULT, VALUE);
    }

    /**
     * Reads the same Value attribute of StartOrderResult as getValue, so both return the same
     * string.
     */
    public static String getServerValue(VTDNav nav) {
        return getDataElementAttributeString(nav, START_ORDER_RESULT, VALUE);
    }

    /**
     * Returns -1 as the fallback argument; getFinishOrderId does the same for FinishOrderResult.
     */
    public static int getStartOrderId(VTDNav nav) {
        return getDataElementAttributeInt(nav, START_ORDER_RESULT, ID, -1);
    }

    public static int getFinishOrderId(VTDNav nav) {
        return getDataElementAttributeInt(nav, FINISH_ORDER_RESULT, ID, -1);
    }

    public static String getServerMsg(VTDNav nav) {
        return getDataElementAttributeString(nav, START_ORDER_RESULT, TEXT);
    }

    /**
     * The loop's toElement(4) moves to the next sibling of any name, so every element after the
     * start goes to getTariff. Example: for children Tariff, MinTariff, Tariff, the start is
     * MinTariff, so only MinTariff and the last Tariff are passed on.
     */
    public static List<Tariff> getTariffs(VTDNav nav, TariffFactory tariffFactory) throws NavException {
        List<Tariff> tariffList = new ArrayList<>(8);
        Tariff tariff;

        if (navigateToTariffs(nav)) {
            do {
                // The clone lets getTariff read attributes without disturbing the cursor that the
                // sibling loop moves.
                tariff = getTariff(nav.cloneNav(), tariffFactory);
                if (tariff != null) {
                    tariffList.add(tariff);
                }

            }
            while (nav.toElement(4));
        }
        return tariffList;
    }


    /**
     * isMinTariff depends only on the current element's name. The factory receives its Type, Name,
     * Cost and Value attributes.
     */
    public static Tariff getTariff(VTDNav nav, TariffFactory tariffFactory) throws NavException {
        boolean isMinTariff = nav.matchElement(MIN_TARIFF);

        return tariffFactory.create(
                getAttributeString(nav, TYPE),
                getAttributeString(nav, NAME),
                getAttributeString(nav, COST),
                getAttributeString(nav, VALUE),
                isMinTariff);

    }

    /**
     * Same walk as getTariffs, starting at the first Condition child and visiting every later
     * sibling regardless of its name.
     */
    public static List<Condition> getConditions(VTDNav nav, TariffFactory tariffFactory) throws NavException {
        List<Condition> conditionList = new ArrayList<>(8);
        Condition condition;

        if (navigateToConditions(nav)) {
            do {
                condition = getCondition(nav.cloneNav(), tariffFactory);
                if (condition != null) {
                    conditionList.add(condition);
                }
            }
            while (nav.toElement(4));
        }
        return conditionList;
    }


    /**
     * Calls the static TariffFactory.createCondition with the Type, Name and Value attributes of
     * the current element.
     */
    public static Condition getCondition(VTDNav nav, TariffFactory tariffFactory) throws NavException {
        return TariffFactory.createCondition(
                getAttributeString(nav, TYPE),
                getAttributeString(nav, NAME),
                getAttributeString(nav, VALUE));
    }
    

}
