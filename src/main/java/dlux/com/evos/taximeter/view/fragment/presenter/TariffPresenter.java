package dlux.com.evos.taximeter.view.fragment.presenter;

import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.model.implementations.TaximeterTariffs;
import dlux.com.evos.taximeter.model.tariffs.Tariff;

import java.util.ArrayList;

import androidx.core.util.Pair;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Презентер, описывающий логику экрана таксометра, на котором отображаются активный тариф и стоимость поездки
 */

public class TariffPresenter {

    public interface TariffView {
        void setCosts(TaximeterTariffs tariffs);

        void setTariffCurrent(String name);
    }

    public TariffView view;


    public TariffPresenter(TariffView view) {
        this.view = view;
    }


    /**
     * The caller supplies the disposable container; this method keeps no reference to it.
     */
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription disposable) {
        disposable.add(dataSubjects.getTaximeterTariffsSubject()
                .filter(tariffs -> tariffs != null)
                .subscribe(tariffs -> {
                    view.setTariffCurrent(tariffs.getActiveTariffName());

                    // While the active tariff is paused the costs stay as last shown, but the
                    // tariff name is still updated.
                    if (!tariffs.isActiveTariffPause()) view.setCosts(tariffs);
                }));

        // переключение между городским и загородным тарифом по флагу выезда за город
        disposable.add(Observable.combineLatest(dataSubjects.getTaximeterActiveTariffsObservable(), dataSubjects.getOutOfCityTariffObservable(), Pair::new)
                .subscribeOn(Schedulers.io())
                .filter(pair -> {
                    // A null zone flag is rejected here, because the consumer below unboxes it
                    // into a boolean.
                    if (pair.second == null) return false;

                    // The scan stops at the first minimum tariff. Only a distance tariff placed
                    // before it returns true, so an empty list, or a minimum tariff first, gives
                    // false.
                    for (Tariff tariff : pair.first) {
                        if (tariff.getIsMinimum()) {
                            break;
                        } else if (tariff.getType() == Tariff.Type.DistanceCity || tariff.getType() == Tariff.Type.DistanceOutCity) {
                            return true;
                        }
                    }
                    return false;
                })
                .subscribe(pair -> {
                    // The second tariff is read whenever the first matches the zone or is neither
                    // distance type, and that read needs at least two elements.
                    ArrayList<Tariff> activeTariffs = pair.first;
                    boolean outOfCity = pair.second;

                    // первый тариф уже соответствует текущей зоне, ничего не делаем (if the default one does
                    // too; otherwise the meter's next fix would switch back to the default tariff)
                    if (((outOfCity && activeTariffs.get(0).getType() == Tariff.Type.DistanceOutCity) || (!outOfCity && activeTariffs.get(0).getType() == Tariff.Type.DistanceCity)) && activeTariffs.get(1).getType() == activeTariffs.get(0).getType())
                        return;

                        // первый тариф не соответствует текущей зоне, переключаем активный тариф
                    else if ((outOfCity && activeTariffs.get(0).getType() == Tariff.Type.DistanceCity) || (!outOfCity && activeTariffs.get(0).getType() == Tariff.Type.DistanceOutCity))
                        dataSubjects.getTaximeterSwitchActiveTariffObserver().onNext(outOfCity ? Tariff.Type.DistanceOutCity : Tariff.Type.DistanceCity);

                        // второй тариф не соответствует текущей зоне, переключаем тариф по умолчанию
                    else if ((outOfCity && activeTariffs.get(1).getType() == Tariff.Type.DistanceCity) || (!outOfCity && activeTariffs.get(1).getType() == Tariff.Type.DistanceOutCity))
                        dataSubjects.getTaximeterSwitchDefaultTariffObserver().onNext(outOfCity ? Tariff.Type.DistanceOutCity : Tariff.Type.DistanceCity);

                }));
    }

}
