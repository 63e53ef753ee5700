/*
 * Simple XML mapping of one offline map entry, where city, type and url come from child elements.
 */
package dlux.com.evos.network.rx.models.elements;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item")
public class RMapOfflineCacheListItem {
	@Element(name="city")
	public String city;
	@Element(name="type")
	public int type;
	@Element (name="url")
	public String url;
	/**
	 * This field has no annotation, so parsing leaves it null until setDownloadState is called.
	 */
	public String downloadState;

	/**
	 * @return city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @return downloadState
	 */
	public String getDownloadState() {
		return downloadState;
	}

	/**
	 * @return type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param downloadState
	 *            the downloadState to set
	 */
	public void setDownloadState(String downloadState) {
		this.downloadState = downloadState;
	}
}
