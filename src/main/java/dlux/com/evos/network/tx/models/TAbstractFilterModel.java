package dlux.com.evos.network.tx.models;

import dlux.com.evos.network.tx.models.inner.TExtendedFilterElement;
import dlux.com.evos.network.tx.models.inner.TSimpleTariffFilterElement;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;

public abstract class TAbstractFilterModel extends TBaseModel {

    @Element(name = "FilterId")
    @Path("I")
    public int filterID;

    @Element(name = "SF", required = false)
    @Path("I")
    public String sectorName;

    @Element(name = "EtherFilter", required = false)
    @Path("I")
    public TExtendedFilterElement tExtendedFilterElement;

    @Element(name = "TariffsFilter", required = false)
    @Path("I")
    public TSimpleTariffFilterElement tSimpleTariffFilterElement;

    /**
     * The packet number passes through to TBaseModel; TFilterModel uses 60 and TLoginResponseModel
     * uses 2.
     */
    public TAbstractFilterModel(int packetNumber) {
        super(packetNumber);
    }

    public void setFilterID(int filterID) {
        this.filterID = filterID;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public void settExtendedFilterElement(TExtendedFilterElement tExtendedFilterElement) {
        this.tExtendedFilterElement = tExtendedFilterElement;
    }

    public void settSimpleTariffFilterElement(TSimpleTariffFilterElement tSimpleTariffFilterElement) {
        this.tSimpleTariffFilterElement = tSimpleTariffFilterElement;
    }
}
