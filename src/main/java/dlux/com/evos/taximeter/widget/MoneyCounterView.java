/*
 * Shows a money amount as six digit images, four for whole units and two smaller ones for the
 * fraction, plus a currency label. The constructor finds the six image views in fixed order and
 * preloads both ten-image digit sets, indexed by digit value. setValue caps the amount at 9999.99,
 * formats it as six digits and assigns one image per position, hiding unused leading whole
 * positions.
 */
package dlux.com.evos.taximeter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dlux.com.evos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MoneyCounterView extends RelativeLayout {

    /**
     * At this cap the amount times 100 is 999999, which fills exactly the six display positions.
     */
    public static final double MAX_VALUE = 9999.99;

    public final int[] numberResIds = {
            R.drawable.num_0,
            R.drawable.num_1,
            R.drawable.num_2,
            R.drawable.num_3,
            R.drawable.num_4,
            R.drawable.num_5,
            R.drawable.num_6,
            R.drawable.num_7,
            R.drawable.num_8,
            R.drawable.num_9
    };

    public final int[] coinNumberResIds = {
            R.drawable.num_kop_0,
            R.drawable.num_kop_1,
            R.drawable.num_kop_2,
            R.drawable.num_kop_3,
            R.drawable.num_kop_4,
            R.drawable.num_kop_5,
            R.drawable.num_kop_6,
            R.drawable.num_kop_7,
            R.drawable.num_kop_8,
            R.drawable.num_kop_9
    };

    public final List<Drawable> numberDrawables = new ArrayList<>(numberResIds.length);
    public final List<Drawable> coinNumberDrawables = new ArrayList<>(coinNumberResIds.length);

    public List<ImageView> ivNumbers;
    public TextView tvCurrency;

    public MoneyCounterView(Context context) {
        this(context, null);
    }

    public MoneyCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.money_counter_view, this);

        ivNumbers = new ArrayList<>();
        // Order matters: setValue maps string index 0–3 to the whole digits and 4–5 to the coin
        // digits by their position in this list.
        ivNumbers.add((ImageView) findViewById(R.id.ib1));
        ivNumbers.add((ImageView) findViewById(R.id.ib2));
        ivNumbers.add((ImageView) findViewById(R.id.ib3));
        ivNumbers.add((ImageView) findViewById(R.id.ib4));
        ivNumbers.add((ImageView) findViewById(R.id.ib_coin1));
        ivNumbers.add((ImageView) findViewById(R.id.ib_coin2));

        tvCurrency = (TextView) findViewById(R.id.tv_currency);

        // загружаем все необходимые рисунки цифр в память
        for (int i : numberResIds) {
            numberDrawables.add(context.getResources().getDrawable(i));
        }

        // загружаем рисунки для цифр 2-х копеечных позиций
        for (int i : coinNumberResIds) {
            coinNumberDrawables.add(context.getResources().getDrawable(i));
        }
    }

    public void setCurrency(String currency) {
        tvCurrency.setText(currency);
    }

    // установка значения в счетчике
    public void setValue(double value) {
        // Expects a non-negative value, because every character of the formatted string is parsed
        // as a digit. For example, 12.5 becomes 1250 and then "001250".
        double preShowCost = value > MAX_VALUE ? MAX_VALUE : value;

        preShowCost *= 100;
        String strCost = String.format(Locale.US, "%06d", Math.round(preShowCost));
        int count = strCost.length();

        // numericValue is the place value of position i in hundredths, from 100000 at i = 0 down
        // to 1 at i = 5. For 1250, positions 0 and 1 (100000 and 10000) are hidden, and positions
        // 2 through 5 are shown.
        int numericValue = 100000;
        for (int i = 0; i < count; i++) {
            int resId = Integer.parseInt(Character.valueOf(strCost.charAt(i)).toString());

            // Positions 4 and 5 take the smaller coin images; the list index equals the digit.
            if (i > 3)
                ivNumbers.get(i).setImageDrawable(coinNumberDrawables.get(resId));
            else
                ivNumbers.get(i).setImageDrawable(numberDrawables.get(resId));

            // цена достигла определенного порядка 10^n. показываем соответсвующую позицию счетчика
            if (preShowCost - numericValue >= 0 && ivNumbers.get(i).getVisibility() != VISIBLE) {
                ivNumbers.get(i).setVisibility(VISIBLE);
            }
            // если переместились в зону с меньшей позицией, то отключаем их
            else if (i < 3 && preShowCost - numericValue < 0 && ivNumbers.get(i).getVisibility() == VISIBLE) {
                // Only positions 0–2 are ever hidden here. Position 3 and the coin positions are
                // only ever made visible, so for 0.05 (5 hundredths) positions 3 and 4 keep
                // whatever visibility they already had.
                ivNumbers.get(i).setVisibility(GONE);
            }

            numericValue /= 10;
        }
    }

}
