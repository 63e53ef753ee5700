/*
 * Static lookups and in-place edits on a list of CachedMapMetadata, matched by city or by map
 * type. Nothing is persisted here, so callers load, edit and store the list themselves.
 */
package dlux.com.evos.google_map.offline.cache_download.model;

import java.util.Iterator;
import java.util.List;

/**
 * Helper class for CachedMapMatadata list
 */
public final class CachedMapHelper {

    public static boolean containsWithCity(List<CachedMapMetadata> items, String city){
        int index = indexOfItemWithCity(items, city);

        return index != -1;
    }

    /**
     * Never returns null: with no match it returns a fresh entry outside the list, which only
     * counts once updateCachedMap adds it.
     */
    public static CachedMapMetadata getCachedMapByCityIfExist(List<CachedMapMetadata> items, String city){
        int index = indexOfItemWithCity(items, city);

        if(index == -1){
            return new CachedMapMetadata();
        }else{
            return items.get(index);
        }
    }

    public static int indexOfItemWithCity(List<CachedMapMetadata> items, String city){
        int id = -1;

        for (int i = 0;i<items.size();i++){
            CachedMapMetadata item = items.get(i);

            // Calls equals on city, so city must not be null; the first match wins.
            if(city.equals(item.getCity())){
                id = i;
                break;
            }
        }
        return id;
    }
    public static int indexOfItemWithTypeAndDownloaded(List<CachedMapMetadata> items, int searchType){
        int id = -1;

        for (int i = 0;i<items.size();i++){
            CachedMapMetadata item = items.get(i);

            if(item.getMapType()==searchType&&item.isCompleted()){
                id = i;
                break;
            }
        }
        return id;
    }

    public static void removeItemsWithType(List<CachedMapMetadata> items, int searchType){

        Iterator<CachedMapMetadata> iter = items.iterator();

        while (iter.hasNext()) {
            CachedMapMetadata str = iter.next();

            if (str.getMapType()==searchType) {
                iter.remove();
            }
        }

    }

    /**
     * The first entry with the same city is removed and the new one appended, so an updated entry
     * moves to the end of the list.
     */
    public static void updateCachedMap(List<CachedMapMetadata> items, CachedMapMetadata cachedMapMetadata){
        int index = indexOfItemWithCity(items, cachedMapMetadata.getCity());

        if(index != -1) {
            items.remove(index);
        }

        items.add(cachedMapMetadata);
    }


    /**
     * false gives 1, true gives 0.
     */
    public static int getMapTypeFromBoolean(boolean offRoad){
        if(!offRoad){
            return 1;
        }else{
            return 0;
        }
    }
}
