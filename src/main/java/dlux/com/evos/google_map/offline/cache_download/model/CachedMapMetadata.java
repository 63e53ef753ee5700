/*
 * Each city's record stores the map type, source URL, total size and the part downloaded so far,
 * and Gson reads and writes the fields directly.
 */
package dlux.com.evos.google_map.offline.cache_download.model;

/**
 * Download state of one city's offline map, kept in the Gson store under "last_downloaded_cities".
 * Sizes are whole megabytes.
 */
public class CachedMapMetadata {
    public String city;
    public int mapType;
    public String url;
    public int totalSize;
    public int downloadedSize;
    /**
     * Set on its own through setCompleted; it is not worked out from downloadedSize and totalSize,
     * so the two can disagree with it.
     */
    public boolean completed;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Whole megabytes, like totalSize, so a download part under one megabyte rounds into this
     * integer as the caller decides.
     */
    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
