/*
 * Draws the sectors from the sectors storage as clickable outline polygons on the map and lets the
 * user select one at a time, which thickens its outline and shows its name as a text marker.
 * Turning the layer on loads the current sector data; turning it off removes every drawn shape.
 * load always clears first, so a repeated load replaces the shapes instead of stacking them. The
 * polygons list is the only record of what this layer has put on the map, and clicks on a polygon
 * or label clear every other selection before toggling the clicked sector.
 */
package dlux.com.evos.google_map.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import dlux.com.evos.google_map.offline.tiles.LocationDataFactory;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.proto.protogen.Sectors;
import dlux.com.evos.util.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class SectorsLayer extends AbstractLayer {
  public static final float POLYGON_STROKE_WIDTH = 2.5f;
  public static final float POLYGON_SELSTROKE_WIDTH = POLYGON_STROKE_WIDTH*2f;
  public static final int POLYGON_STROKE_COLOR=  Color.rgb(180,127,51);
  public static final int POLYGON_SELTEXT_COLOR =  Color.rgb(0,0,255);
  public EventReporter eventReporter;

  /**
   * Pairs a drawn polygon with the bounds of its converted points, which are used to place the
   * label, and with the label marker, which exists only while the sector is selected.
   */
  public class SectorPolygon{
    public Polygon polygon;
    public LatLngBounds llBounds;
    public Boolean selected = false;
    public Marker markerText = null;
    public String name;

    /**
     * Does nothing when the state is unchanged, so a label is never added twice or removed when
     * absent.
     */
    public void setSelected(Boolean val){
      if(val.equals(selected))
        return;
      selected = val;
      // Selecting adds the label at the centre of the bounds; for example, bounds from longitude
      // 170 to -170 give (190 + 170) / 2 = 180.
      if(selected) {
        polygon.setStrokeWidth(POLYGON_SELSTROKE_WIDTH);
        // the label goes to the centre of the bounds; longitudes are shifted when the bounds cross the antimeridian
        MarkerOptions optionsText= getMarkerImageText(getMapActivity(), POLYGON_SELTEXT_COLOR, new LatLng((llBounds.southwest.latitude+llBounds.northeast.latitude)/2.0, ((llBounds.southwest.longitude <= llBounds.northeast.longitude ? llBounds.northeast.longitude : llBounds.northeast.longitude+360.0) + llBounds.southwest.longitude)/2.0), name, 11);
        markerText = getMap().addMarker(optionsText);
      }
      else {
        polygon.setStrokeWidth(POLYGON_STROKE_WIDTH);
        markerText.remove();
        markerText = null;
      }
    }
  }

  public List<SectorPolygon> polygons = new ArrayList<SectorPolygon>();

  public SectorsLayer(MapLayers mapLayers, ToggleButton tglButton) {
    super(mapLayers, tglButton);
  }

  @Override
  public void clean() {
    // Removes each polygon and any label from the map before emptying the list; otherwise the
    // shapes would stay drawn with no list entry left to reach them.
    for(SectorPolygon one : polygons)
    {
      one.polygon.remove();
      if (one.markerText != null) {
        one.markerText.remove();
      }
    }
    polygons.clear();
  }

  public void setEventReporter(final EventReporter eventReporter){
    this.eventReporter = eventReporter;
  }

  @Override
  public void setActive(Boolean value) {
    // Only activation is reported; deactivating just clears the layer.
    if(value)
      eventReporter.reportMapAction("Sectors " + value);
    if (value) {
      load(NetService.getDataSubjects().getSectorsStorage().getSectorsData());
    } else {
      clean();
    }
  }

  public void load(Sectors.SectorsDataProto msgSectors) {
    clean();
    for (Sectors.Sector one : msgSectors.getSectorsList()) {
      // Sectors without path points are skipped, which also keeps the bounds builder from being
      // built with no points.
      if(one.getPathPointsList().size() > 0) {
        PolygonOptions options = new PolygonOptions();
        options.strokeWidth(POLYGON_STROKE_WIDTH);
        options.strokeColor(POLYGON_STROKE_COLOR);
        options.geodesic(false);
        options.zIndex(zIndex);
        options.clickable(true);

        final LatLngBounds.Builder llBoundsBuilder = new LatLngBounds.Builder();
        for (Sectors.PathPoint pathPoint : one.getPathPointsList()) {
          final LatLng latLng = new LatLng(pathPoint.getLat(), pathPoint.getLon());
          // Each point is converted with the activity's current projection, and the converted
          // point is used for both the outline and the bounds.
          final LatLng latLngD = LocationDataFactory.createAccordingProjection(latLng, getMapActivity().projection);
          options.add(latLngD);
          llBoundsBuilder.include(latLngD);
        }
        SectorPolygon sectorPolygon = new SectorPolygon();
        sectorPolygon.name = one.getName();
        sectorPolygon.llBounds = llBoundsBuilder.build();
        sectorPolygon.polygon = getMap().addPolygon(options);
        polygons.add(sectorPolygon);
      }
    }
  }

  @Override
  public void onResume() {
    // Resyncs the layer with the toggle's state and reloads the sectors when the toggle is
    // checked.
    if (tglButton != null)
      setActive(tglButton.isChecked());
  }

  /**
   * Renders the text into a bitmap just big enough for its measured bounds plus 2 px. The text is
   * centred horizontally with its baseline 1 px above the bottom, and the marker is anchored at
   * the bitmap's bottom centre so the text sits above the location. The size is in scaled pixels.
   */
  private MarkerOptions getMarkerImageText(Context context, int textColor, LatLng location, String text, int size) {
    TextView tv = new TextView(context);
    tv.setText(text);
    tv.setTextSize(size);
    Paint textPaint = tv.getPaint();
    Rect rt = new Rect();
    textPaint.getTextBounds(text, 0, tv.length(), rt);
    textPaint.setTextAlign(Paint.Align.CENTER);
    Bitmap b = Bitmap.createBitmap(rt.width()+2, rt.height()+2, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    textPaint.setColor(textColor);
    c.drawText(text, c.getWidth()/2, c.getHeight()-1, textPaint);
    MarkerOptions options = new MarkerOptions();
    options.position(location);
    options.icon(BitmapDescriptorFactory.fromBitmap(b));
    options.anchor(0.5f, 1.0f);
    return options;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // Reports whether the marker was one of this layer's labels.
    SectorPolygon sectorPolygon = deSelectAll(marker);
    if(sectorPolygon != null)
      sectorPolygon.setSelected(!sectorPolygon.selected);
    return sectorPolygon != null;
  }
  @Override
  public void onPolygonClick(Polygon polygon) {
    SectorPolygon sectorPolygon = deSelectAll(polygon);
    if (sectorPolygon != null)
      sectorPolygon.setSelected(!sectorPolygon.selected);
  }

  /**
   * Deselects every sector except the one whose label is the clicked marker and returns that one,
   * or null when the marker is not this layer's; clicking a selected label therefore toggles its
   * sector off.
   */
  private SectorPolygon deSelectAll(Marker marker) {
    SectorPolygon result = null;
    for(SectorPolygon one : polygons) {
      if(marker.equals(one.markerText))
          result = one;
      else
        one.setSelected(false);
    }
    return result;
  }
  private SectorPolygon deSelectAll(Polygon polygon) {
    SectorPolygon result = null;
    for(SectorPolygon one : polygons) {
      if(polygon.equals(one.polygon))
        result = one;
      else
        one.setSelected(false);
    }
    return result;
  }
}
