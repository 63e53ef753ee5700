/*
 * Requests driving directions for a list of map points, draws the returned paths as polylines on a
 * GoogleMap, fits the camera to them and reports the result to an OnPathSetListener.
 * findAndDrawDirections stores the draw mode and projection, then picks either a multi-point path
 * or a single-point path based on the point count and mode. The multi-point path makes one or two
 * directions requests through MapServiceAPI on the io scheduler and handles the replies on the
 * Android main thread. Each successful reply is drawn, the camera is animated to its bounds and
 * the listener is notified. Failures and empty results go to onErrorWhenLoadingDirections.
 */
package dlux.com.evos.google_map.google_apis.directions.mapnavigator;

import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import dlux.com.evos.google_map.google_apis.http.MapServiceAPI;
import dlux.com.evos.google_map.google_apis.http.model.mapservice.directions.response.DirectionsResponse;
import dlux.com.evos.google_map.google_apis.http.model.mapservice.directions.response.PointsItem;
import dlux.com.evos.google_map.offline.tiles.LocationDataFactory;
import dlux.com.evos.google_map.ui.MapActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Navigator {
    public static final String LOG_TAG = "Navigator";
    public static final int CAMERA_ANIMATION_DURATION_MS = 1200;
    /**
     * Padding is scaled by displayDensity in centerCamera, so a density of 2.0 gives 80 * 2.0 =
     * 160 px around the route bounds.
     */
    public static final int ROUTE_PADDING = 80;
    public final GoogleMap map;
    public final OnPathSetListener listener;
    public final double displayDensity;
    /**
     * pathColor colours order legs through drawDirections, while approachColor colours approach
     * legs through drawApproach.
     */
    public int pathColor;
    public final int approachColor;
    /**
     * drawMode and projection are overwritten by every findAndDrawDirections call and read later
     * by the async callbacks through notifyListeners and showPath. A reply therefore uses whatever
     * values are current when it arrives.
     */
    public DrawMode drawMode = DrawMode.ROUTE;
    public MapActivity.DrawingProjection projection = MapActivity.DrawingProjection.GOOGLE_SPHERICAL_PROJECTION;
    public final MapServiceAPI api;

    public Navigator(GoogleMap map, OnPathSetListener listener, double displayDensity, int pathColor, int approachColor, MapServiceAPI api) {
        this.map = map;
        this.displayDensity = displayDensity;
        this.listener = listener;
        this.pathColor = pathColor;
        this.approachColor = approachColor;
        this.api = api;
    }

    /**
     * Builds bounds that contain every point. LatLngBounds.Builder.build throws
     * IllegalStateException when no point was included, which is why the single-request callbacks
     * return before calling this on an empty result.
     */
    private void centerCamera(List<PointsItem> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (PointsItem point : points) {
            LatLng pointToContain = new LatLng(point.getLat(), point.getLng());
            builder.include(pointToContain);
        }
        LatLngBounds bounds = builder.build();
        int padding = (int) (ROUTE_PADDING * displayDensity);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        map.animateCamera(cameraUpdate, CAMERA_ANIMATION_DURATION_MS, null);
    }

    /**
     * A single point has no extent to fit, so the camera zooms to a fixed level of 13 centred on
     * it.
     */
    private void centerCameraOnSinglePoint(LatLng point) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(point, 13);
        map.animateCamera(cameraUpdate, CAMERA_ANIMATION_DURATION_MS, null);
    }

    private List<LatLng> convertServerPointsToLatLng(List<PointsItem> points) {
        List<LatLng> pointsToDraw = new ArrayList<>();
        for (PointsItem point : points) {
            pointsToDraw.add(new LatLng(point.getLat(), point.getLng()));
        }
        return pointsToDraw;
    }

    private void drawApproach(List<PointsItem> points) {
        drawRouteWithGivenColor(points, approachColor);
    }

    private void drawDirections(List<PointsItem> points) {
        drawRouteWithGivenColor(points, pathColor);
    }

    /**
     * In ROUTE mode, draws an approach leg plus an order leg. In APPROACH mode, the whole list
     * becomes one approach-coloured path. In ROUTE_WITHOUT_LOCATION mode, the whole list becomes
     * one path-coloured path.
     */
    private void drawMultiplePointsRoute(List<LatLng> points, DrawMode drawMode) {
        switch (drawMode) {
            case ROUTE:
                loadOrderWithApproach(points);
                break;
            case APPROACH:
                loadApproachToPoint(points);
                break;
            case ROUTE_WITHOUT_LOCATION:
                loadOrderRoute(points);
                break;
        }
    }

    /**
     * Reached when isRouteOfMoreThenOnePoint is false. In ROUTE mode, a one- or two-point list is
     * still requested and drawn as an approach. The other modes get a single point, so no request
     * is made: the listener receives a length of 0 and the camera zooms to that point.
     */
    private void drawOnePointRoute(List<LatLng> point, DrawMode drawMode) {
        switch (drawMode) {
            case ROUTE:
                loadApproachToPoint(point);
                break;
            case APPROACH:
                notifyListeners(0, point);
                centerCameraOnSinglePoint(point.get(0));
                break;
            case ROUTE_WITHOUT_LOCATION:
                notifyListeners(0, point);
                centerCameraOnSinglePoint(point.get(0));
                break;
        }
    }

    /**
     * A null or empty result draws nothing and reports an error instead. The line width is scaled
     * by density, for example 3.5 * 2.0 = 7 px.
     */
    private void drawRouteWithGivenColor(List<PointsItem> points, int color) {
        if (points == null || points.size() == 0) {
            Log.d(LOG_TAG, "Error when loading directions: ");
            if (listener != null)
                listener.onErrorWhenLoadingDirections();
            return;
        }
        List<LatLng> pointsToDraw = convertServerPointsToLatLng(points);
        showPath(pointsToDraw, color, (int) (3.5 * displayDensity));
    }

    /**
     * Locale.US forces a '.' decimal separator, so the comma inside "lat,lng" stays the only
     * comma. %f gives six decimals, so (41.3, 69.24) becomes "41.300000,69.240000".
     */
    private String[] getStringPoints(List<LatLng> points) {
        List<String> stringPoints = new ArrayList<>();
        for (LatLng point : points) {
            stringPoints.add(String.format(Locale.US, "%f,%f", point.latitude, point.longitude));
        }
        return stringPoints.toArray(new String[points.size()]);
    }

    /**
     * In ROUTE mode the first point is treated as the start of an approach leg, so three or more
     * points are needed for separate approach and order legs. For example, [start, pickup] has 2
     * points and returns false. The other modes need only two points.
     */
    private boolean isRouteOfMoreThenOnePoint(List<LatLng> points, DrawMode drawMode) {
        if ((drawMode == DrawMode.ROUTE && points.size() > 2)
                || (drawMode != DrawMode.ROUTE && points.size() > 1))
            return true;
        return false;
    }

    /**
     * Sends one directions request for all points. The request is subscribed on Schedulers.io, and
     * the callbacks run on the main thread where the map is touched.
     */
    private void loadApproachToPoint(final List<LatLng> points) {
        api.getDirections(getStringPoints(points))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<DirectionsResponse>() {
                    @Override
                    public void onSuccess(DirectionsResponse directionsResponse) {
                        // drawApproach runs before the empty check, so an empty or null reply
                        // still reaches onErrorWhenLoadingDirections through
                        // drawRouteWithGivenColor. The return then skips the camera move and the
                        // success callback.
                        drawApproach(directionsResponse.getPoints());
                        if (directionsResponse.getPoints() == null || directionsResponse.getPoints().isEmpty())
                            return;
                        centerCamera(directionsResponse.getPoints());
                        notifyListeners(directionsResponse.getTotalLength(), points);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(LOG_TAG, "Error when loading directions: " + e.getMessage());
                        listener.onErrorWhenLoadingDirections();
                    }
                });
    }

    /**
     * Follows the same flow as loadApproachToPoint, but draws the result in pathColor as an order
     * path.
     */
    private void loadOrderRoute(final List<LatLng> points) {
        api.getDirections(getStringPoints(points))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<DirectionsResponse>() {
                    @Override
                    public void onSuccess(DirectionsResponse directionsResponse) {
                        drawDirections(directionsResponse.getPoints());
                        if (directionsResponse.getPoints() == null || directionsResponse.getPoints().isEmpty())
                            return;
                        centerCamera(directionsResponse.getPoints());
                        notifyListeners(directionsResponse.getTotalLength(), points);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(LOG_TAG, "Error when loading directions: " + e.getMessage());
                        listener.onErrorWhenLoadingDirections();
                    }
                });
    }

    private void loadOrderWithApproach(final List<LatLng> points) {
        // Splits the points so the two legs share one point. For [A, B, C, D], the approach
        // request uses [A, B] and the order request uses [B, C, D], so both polylines meet at B.
        Single<DirectionsResponse> routeToTheFirstPointSingle = api.getDirections(getStringPoints(points.subList(0, 2)));
        Single<DirectionsResponse> orderSingle = api.getDirections(getStringPoints(points.subList(1, points.size())));
        // zipWith waits for both replies and packs them as index 0 for the approach and index 1
        // for the order. If either request fails, onError runs once and nothing is drawn.
        routeToTheFirstPointSingle.zipWith(orderSingle, (directionsResponse, directionsResponse2) -> {
                    List<DirectionsResponse> directionsResponses = new ArrayList<>();
                    directionsResponses.add(directionsResponse);
                    directionsResponses.add(directionsResponse2);
                    return directionsResponses;
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<DirectionsResponse>>() {
                    @Override
                    public void onSuccess(List<DirectionsResponse> directionsResponses) {
                        drawApproach(directionsResponses.get(0).getPoints());
                        drawDirections(directionsResponses.get(1).getPoints());
                        // The camera bounds cover both legs, and the length passed to the listener
                        // is the sum of both totalLength values.
                        List<PointsItem> pointsToCenterCamera = new ArrayList<>();
                        pointsToCenterCamera.addAll(directionsResponses.get(0).getPoints());
                        pointsToCenterCamera.addAll(directionsResponses.get(1).getPoints());
                        centerCamera(pointsToCenterCamera);
                        notifyListeners(directionsResponses.get(0).getTotalLength() + directionsResponses.get(1).getTotalLength(), points);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(LOG_TAG, "Error when loading directions: " + e.getMessage());
                        listener.onErrorWhenLoadingDirections();
                    }
                });
    }

    /**
     * The callback is chosen from the drawMode field, not from the request that finished. ROUTE
     * and ROUTE_WITHOUT_LOCATION both go to onRouteSetListener.
     */
    private void notifyListeners(double routeLength, List<LatLng> points) {
        if (listener == null)
            return;
        switch (drawMode) {
            case ROUTE:
                listener.onRouteSetListener(routeLength, points);
                break;
            case APPROACH:
                listener.onApproachSetListener(routeLength, points);
                break;
            case ROUTE_WITHOUT_LOCATION:
                listener.onRouteSetListener(routeLength, points);
                break;
        }
    }

    /**
     * Points are passed through LocationDataFactory with the current projection before being
     * added. Each call adds a new polyline, and this code removes no earlier polylines.
     */
    private void showPath(List<LatLng> points, int color, float width) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .color(color)
                .width(width)
                .zIndex(11000); //Google map stacking order
        List<LatLng> allPointsAccordingProjection = LocationDataFactory.createAccordingProjection(points, projection);
        for (LatLng point : allPointsAccordingProjection)
            polylineOptions.add(point);
        map.addPolyline(polylineOptions);
    }

    /**
     * A null or empty list returns at once with no callback. Otherwise projection and drawMode are
     * stored before dispatching, because the later async callbacks read them from the fields.
     */
    public void findAndDrawDirections(List<LatLng> points, DrawMode drawMode,
                                      MapActivity.DrawingProjection projection) {
        if (points == null || points.size() == 0)
            return;
        this.pathColor = pathColor;
        this.projection = projection;
        this.drawMode = drawMode;

        if (isRouteOfMoreThenOnePoint(points, drawMode)) {
            drawMultiplePointsRoute(points, drawMode);
        } else {
            drawOnePointRoute(points, drawMode);
        }
    }

    public enum DrawMode {
        ROUTE,
        APPROACH,
        ROUTE_WITHOUT_LOCATION
    }

    /**
     * build calls verify, which throws NullPointerException if map or listener was never set.
     * Unset numeric fields stay 0 and routeApi stays null.
     */
    public static class Builder {
        public double displayDensity;
        public int pathColor;
        public int approachColor;
        public OnPathSetListener listener;
        public GoogleMap map;
        public MapServiceAPI routeApi;

        public Builder setDisplayDensity(double displayDensity) {
            this.displayDensity = displayDensity;
            return this;
        }

        public Builder setPathColor(int color) {
            pathColor = color;
            return this;
        }

        public Builder setApproachColor(int color) {
            approachColor = color;
            return this;
        }

        public Builder setListener(OnPathSetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMap(GoogleMap map) {
            this.map = map;
            return this;
        }

        public Builder setRouteApi(MapServiceAPI api) {
            this.routeApi = api;
            return this;
        }

        public Navigator build() {
            verify();
            Navigator service = new Navigator(map, listener, displayDensity, pathColor, approachColor, routeApi);
            return service;
        }

        private void verify() {
            if (map == null)
                throw new NullPointerException("Map shouldn't be null");
            if (listener == null)
                throw new NullPointerException("Listener shouldn't be null");
        }
    }

    /**
     * For requested routes, these callbacks run on the main thread. The first argument receives
     * the response's totalLength, or the sum of two totals in ROUTE mode, or 0 when no request was
     * made.
     */
    public interface OnPathSetListener {
        void onRouteSetListener(double timeInSeconds, List<LatLng> points);

        void onApproachSetListener(double timeInSeconds, List<LatLng> points);

        void onErrorWhenLoadingDirections();
    }
}
