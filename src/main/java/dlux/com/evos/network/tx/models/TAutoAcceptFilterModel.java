package dlux.com.evos.network.tx.models;

import dlux.com.evos.network.tx.models.inner.TAutoAcceptFilterOptions;
import dlux.com.evos.network.tx.models.inner.TAutotakeFilter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TAutoAcceptFilterModel extends TBaseModel {
    /**
     * Both object elements are required and start as null, so they must be set through the setters
     * before writing; filterID defaults to 0.
     */
    @Element(name = "AutoAcceptOptions")
    @Path("I")
    public TAutoAcceptFilterOptions autoAcceptOptions;

    @Element(name = "FilterId")
    @Path("I")
    public int filterID;

    @Element(name = "AutoAcceptFilter")
    @Path("I")
    public TAutotakeFilter tAutotakeFilter;

    public TAutoAcceptFilterModel() {
        super(84);
    }

    public void setAutoAcceptOptions(TAutoAcceptFilterOptions autoAcceptOptions) {
        this.autoAcceptOptions = autoAcceptOptions;
    }

    public void setFilterID(int filterID) {
        this.filterID = filterID;
    }

    public void settAutotakeFilter(TAutotakeFilter tAutotakeFilter) {
        this.tAutotakeFilter = tAutotakeFilter;
    }
}
