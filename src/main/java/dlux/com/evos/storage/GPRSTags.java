/*
 * Builds the colored tag markers that are searched for in order text, and applies them as
 * foreground-color spans. One GPRSTags instance is built for one language. For RU, UK and KA it
 * gathers each tag's spellings from every matching entry of the locales array; for any other
 * language it reads one spelling from the current resources. Each GPRSTag holds its accepted
 * spellings and a resolved color, and the static setTagSpan overloads find a tag in a
 * SpannableStringBuilder and color the spelling that matched there.
 */
package dlux.com.evos.storage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import dlux.com.evos.R;
import dlux.com.evos.util.StringUtils;
import dlux.com.evos.util.TagStringUtils;
import dlux.com.evos.view.MTCAApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GPRSTags {

    /**
     * Pairs the accepted spellings with a color value. The list and single-string constructors
     * both call the array constructor, so the color lookup and the keys[0] rule apply to all
     * three.
     */
    public static class GPRSTag {
        public final int color;
        /**
         * This is the array passed in, kept in the given order, and matchedLength tries the
         * spellings in that order.
         */
        public final String[] key;
        public final int length;

        /**
         * keys must hold at least one entry, or keys[0] throws. length is taken from keys[0]
         * alone; the span width follows the variant found at the span start. color is a
         * resource id resolved once here.
         */
        public GPRSTag(String[] keys, int color) {
            Context context = MTCAApplication.getApplication();
            this.color = ContextCompat.getColor(context, color);
            this.key = keys;
            this.length = keys[0].length();
        }

        public GPRSTag(String key, int color) {
            this(new String[]{key}, color);
        }

        /**
         * List order is kept, so the first list entry becomes keys[0] and sets length.
         */
        public GPRSTag(List<String> keys, int color) {
            this(keys.toArray(new String[keys.size()]), color);
        }
    }

    public final GPRSTag tagWagon;
    public final GPRSTag tagMinibus;
    public final GPRSTag tagElite;
    public final GPRSTag tagPremium;
    public final GPRSTag tagPreorder;
    public final GPRSTag tagCashless;
    public final GPRSTag tagCashlessFull;
    public final GPRSTag tagUklonOrder;
    public final GPRSTag tagRatingOrder;
    public final GPRSTag tagAsterisks;

    /**
     * Upper-cased language code this instance was built for; isChangeLocale compares against it.
     */
    public final String currentLocaleLang;

    public GPRSTags(Locale currentLocale) {
        Resources resources = MTCAApplication.getApplication().getResources();
        // Upper-casing lets isxUSSR compare against its upper-case codes, so a language of "ru"
        // becomes "RU".
        currentLocaleLang = currentLocale.getLanguage().toUpperCase();
        if (isxUSSR(currentLocaleLang)) {
            // collect tag variants from every related locale so that any of them is recognized
            String[] locales = resources.getStringArray(R.array.locales);
            // One list per tag. Entries are added in the order of the locales array, so the first
            // matching locale supplies keys[0] and therefore the fallback length.
            List<String> tagWagonList = new ArrayList<>();
            List<String> tagMinibusList = new ArrayList<>();
            List<String> tagEliteList = new ArrayList<>();
            List<String> tagPremiumList = new ArrayList<>();
            List<String> tagPreorderList = new ArrayList<>();
            List<String> tagCashlessList = new ArrayList<>();
            List<String> tagCashlessFullList = new ArrayList<>();
            for (String locale : locales) {
                // The equals check is case-sensitive, so an array entry must already be upper case
                // to take part.
                if (isxUSSR(locale)) {
                    Resources locResources = getAppResourcesBasedOnLocale(resources, locale);
                    addIfNotExists(tagWagonList, locResources.getString(R.string.ether_order_details_wagon));
                    addIfNotExists(tagMinibusList, locResources.getString(R.string.ether_order_details_minibus));
                    addIfNotExists(tagEliteList, locResources.getString(R.string.ether_order_details_elite));
                    addIfNotExists(tagPremiumList, locResources.getString(R.string.ether_order_details_premium));
                    addIfNotExists(tagPreorderList, TagStringUtils.getPreorderTag(locResources));
                    // The spaces are part of the key, so a match needs a space on each side, and
                    // the colored span covers those spaces too.
                    addIfNotExists(tagCashlessList,
                            " "
                                    + locResources.getString(R.string.ether_order_details_cashless)
                                    + " "
                    );
                    addIfNotExists(tagCashlessFullList, locResources.getString(R.string.order_info_cashless_tag));
                }
            }
            this.tagWagon = new GPRSTag(tagWagonList, R.color.ether_order_details_wagon);
            this.tagMinibus = new GPRSTag(tagMinibusList, R.color.ether_order_details_minibus);
            this.tagElite = new GPRSTag(tagEliteList, R.color.ether_order_details_elite);
            this.tagPremium = new GPRSTag(tagPremiumList, R.color.ether_order_details_premium);
            this.tagPreorder = new GPRSTag(tagPreorderList, R.color.ether_order_details_preorder);
            // Both cashless tags reuse the preorder color.
            this.tagCashless = new GPRSTag(tagCashlessList, R.color.ether_order_details_preorder);
            this.tagCashlessFull = new GPRSTag(tagCashlessFullList, R.color.ether_order_details_preorder);
        } else {
            // Other languages get a single spelling each, taken from the current resources, so
            // only that language's tags are recognized.
            this.tagWagon = new GPRSTag(resources.getString(R.string.ether_order_details_wagon), R.color.ether_order_details_wagon);
            this.tagMinibus = new GPRSTag(resources.getString(R.string.ether_order_details_minibus), R.color.ether_order_details_minibus);
            this.tagElite = new GPRSTag(resources.getString(R.string.ether_order_details_elite), R.color.ether_order_details_elite);
            this.tagPremium = new GPRSTag(resources.getString(R.string.ether_order_details_premium), R.color.ether_order_details_premium);
            this.tagPreorder = new GPRSTag(TagStringUtils.getPreorderTag(resources), R.color.ether_order_details_preorder);
            this.tagCashless = new GPRSTag(" "
                    + resources.getString(R.string.ether_order_details_cashless)
                    + " ", R.color.ether_order_details_preorder);
            this.tagCashlessFull = new GPRSTag(resources.getString(R.string.order_info_cashless_tag), R.color.ether_order_details_preorder);
        }
        // Three accepted spellings. Span length comes from the spelling that matched.
        this.tagUklonOrder = new GPRSTag(
                new String[]{resources.getString(R.string.ether_order_details_uklon_order), " U ", " \u24ca "},
                R.color.ether_order_details_uklon_order
        );
        // This tag, the three-spelling tag above and the asterisks tag are built after the branch,
        // from the current resources only. The char spaces join as text because the other operand
        // is a String.
        this.tagRatingOrder = new GPRSTag(' '
                + resources.getString(R.string.ether_order_details_rating_order)
                + ' ', R.color.ether_order_details_rating_order);
        this.tagAsterisks = new GPRSTag(
                resources.getString(R.string.ether_order_details_asterisks),
                R.color.ether_order_details_asterisks);
    }

    /**
     * A spelling shared by several locales is listed only once; without this check a word repeated
     * by two locales would appear twice.
     */
    private void addIfNotExists(List<String> list, String value) {
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    private Resources getAppResourcesBasedOnLocale(Resources res, String locale) {
        Configuration conf = new Configuration();
        // On API 17 and above a separate configuration context supplies the localized resources,
        // and the passed Resources stay unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(locale));
            Context localizedContext = MTCAApplication.getApplication().createConfigurationContext(conf);
            return localizedContext.getResources();
        }
        // Below API 17 the passed Resources object itself is reconfigured and returned, so its
        // later lookups also use this locale.
        conf.locale = new Locale(locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return res;
    }

    private boolean isxUSSR(String locale) {
        return locale.equals("RU") || locale.equals("UK") || locale.equals("KA") ? true : false;
    }

    /**
     * A spanStart of -1 means no match and leaves the builder unchanged. Otherwise the color
     * covers the length of the key found at spanStart, or tag.length if none is found there.
     */
    public static void setTagSpan(SpannableStringBuilder builder, int spanStart, GPRSTag tag) {
        int spanEnd;
        if (spanStart != -1) {
            // The end is the start plus the length of the spelling found there. For example, a
            // start of 4 with a 3-character match gives an end of 7.
            spanEnd = spanStart + matchedLength(builder, spanStart, tag);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span outside the
            // color.
            builder.setSpan(new ForegroundColorSpan(tag.color), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns the length of the first spelling, in array order, that occurs at spanStart. With
     * keys {" ab ", " U "}, text "x U y" and start 1, the first key fails and 3 is returned. When
     * no key fits, tag.length is used.
     */
    private static int matchedLength(SpannableStringBuilder builder, int spanStart, GPRSTag tag) {
        String text = builder.toString();
        for (String k : tag.key) {
            if (text.startsWith(k, spanStart)) {
                return k.length();
            }
        }
        return tag.length;
    }

    /**
     * Finds the start with StringUtils over all of the tag's spellings and passes it on; the text
     * itself is never changed, only a span is added.
     */
    public static void setTagSpan(SpannableStringBuilder builder, GPRSTag tag) {
        int spanStart = StringUtils.getInArrayPositionIndex(tag.key, builder.toString());
        setTagSpan(builder, spanStart, tag);
    }

    /**
     * For example, an instance stored as RU returns true for a UK locale, so its tag spellings no
     * longer match the new language.
     */
    public boolean isChangeLocale(Locale locale) {
        return !this.currentLocaleLang.equals(locale.getLanguage().toUpperCase());
    }
}
