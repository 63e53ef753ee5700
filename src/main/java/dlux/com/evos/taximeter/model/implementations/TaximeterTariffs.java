/*
 * Captures the tariff list for display. The constructor copies each Tariff's name, units and rate
 * into a TariffDetails, and keeps the active tariff's name, the minimum setting and the pause flag
 * for the active tariff. The active tariff is found later by matching names, either as its details
 * object or as its index in the list. Equality and hashing cover all four fields, so two snapshots
 * built from the same data compare equal.
 */
package dlux.com.evos.taximeter.model.implementations;

import dlux.com.evos.taximeter.model.tariffs.Tariff;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TaximeterTariffs {
    public final List<TariffDetails> tariffs;
    public final boolean activeTariffPause;
    public final String activeTariffName;
    public final TariffManager.Minimum minimum;

    public TaximeterTariffs(List<Tariff> tariffList, String activeTariffName, TariffManager.Minimum minimum, boolean activeIsPause) {
        this.activeTariffPause = activeIsPause;
        // Rx serves here as a plain synchronous map: the blocking first() waits for the single
        // list that toList emits, so the field holds a new list in the same order as tariffList.
        this.tariffs = Observable.from(tariffList).map(new Func1<Tariff, TariffDetails>() {
            @Override
            public TariffDetails call(Tariff tariff) {
                return new TariffDetails(tariff.getName(), tariff.getUnits(), tariff.getRate());
            }
        }).toList().toBlocking().first();
        this.activeTariffName = activeTariffName;
        this.minimum = minimum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaximeterTariffs that = (TaximeterTariffs) o;

        if (activeTariffPause != that.activeTariffPause) return false;
        if (tariffs != null ? !tariffs.equals(that.tariffs) : that.tariffs != null)
            return false;
        if (activeTariffName != null ? !activeTariffName.equals(that.activeTariffName) : that.activeTariffName != null)
            return false;
        return minimum != null ? minimum.equals(that.minimum) : that.minimum == null;
    }

    @Override
    public int hashCode() {
        int result = tariffs != null ? tariffs.hashCode() : 0;
        result = 31 * result + (activeTariffName != null ? activeTariffName.hashCode() : 0);
        result = 31 * result + (minimum != null ? minimum.hashCode() : 0);
        result = 31 * result + (activeTariffPause ? 1 : 0);
        return result;
    }

    public TariffDetails getActiveTariff() {
        // Returns the first entry whose name equals activeTariffName. If none matches, the stream
        // is empty and first() throws NoSuchElementException rather than returning null.
        return Observable.from(tariffs).filter(new Func1<TariffDetails, Boolean>() {
            @Override
            public Boolean call(TariffDetails details) {
                return details.getName().equals(activeTariffName);
            }
        }).toBlocking().first();
    }

    public String getActiveTariffName() {
        return activeTariffName;
    }

    public TariffManager.Minimum getMinimum() {
        return minimum;
    }

    public Observable<Integer> getPositionOfActiveTariff() {
        // Indexes 0..size-1 of the tariff list
        int size = tariffs.size();
        if (size < 0) {
            throw new IllegalArgumentException("Count can not be negative");
        }
        Observable<Integer> indexes;
        if (size == 0) {
            indexes = Observable.empty();
        } else {
            if (Integer.MAX_VALUE - size + 1 < 0) {
                throw new IllegalArgumentException("start + count can not exceed Integer.MAX_VALUE");
            }
            indexes = size == 1 ? Observable.just(Integer.valueOf(0)) : Observable.range(0, size);
        }
        // Emits exactly one value: the index of the first tariff named activeTariffName, or -1
        // when none matches or the list is empty. For names [Day, Night] with Night active it
        // emits 1.
        return indexes
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return tariffs.get(integer).getName().equals(activeTariffName);
                    }
                })
                .take(1).defaultIfEmpty(Integer.valueOf(-1));
    }

    public List<TariffDetails> getTariffs() {
        return tariffs;
    }

    public boolean isActiveTariffPause() {
        return activeTariffPause;
    }
}
