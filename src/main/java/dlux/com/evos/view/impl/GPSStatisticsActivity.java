/*
 * Shows live GPS diagnostics: latitude, longitude, when data was received, when coordinates were
 * last sent, the visible satellite count and the fix count. subscribe attaches to the GPS location
 * stream on the main thread. Each location update rewrites all six fields through
 * onLocationUpdate. Only the coordinates and the zero-time check come from the Location itself;
 * the times and counts are read from static state on NetService and GPSSender.
 */
package dlux.com.evos.view.impl;

import android.location.Location;

import dlux.com.evos.R;
import dlux.com.evos.gps.GPSUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.tx.senders.GPSSender;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class GPSStatisticsActivity extends AbstractBaseActivity {
	/**
	 * Gives a 24-hour clock time with seconds, shared by both time fields.
	 */
	public static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

	public CustomTextView tvHeader;

	public CustomTextView tvLatitudeData;
	public CustomTextView tvLongitudeData;
	public CustomTextView tvTimeReceivingData;
	public CustomTextView tvDataSentTime;
	public CustomTextView tvSatelliteCountData;
	public CustomTextView tvSatelliteFixData;

	private void onLocationUpdate(Location location) {
		tvLatitudeData.setText(Double.toString(GPSUtils.getLatitude(location)));
		tvLongitudeData.setText(Double.toString(GPSUtils.getLongitude(location)));

		// A location time of 0 shows "-". Any other value shows the corrected current server time
		// at the moment of the update, not the location's own timestamp.
		if (location.getTime() == 0)
			tvTimeReceivingData.setText("-");
		else {
			tvTimeReceivingData.setText(dateTimeFormatter.print(NetService.getPreferencesManager().getServerTime().getCorrectedCurrentTime()));
		}

		long lastDataSentTime = GPSSender.getLastGPSCoordinatesSendingTime();
		// A send time of 0 means no coordinates have been sent yet and shows "-". Otherwise the
		// millisecond value is turned into a DateTime in the default time zone before formatting.
		if (lastDataSentTime == 0)
			tvDataSentTime.setText("-");
		else {
			DateTime sentTime = new DateTime(lastDataSentTime);
			tvDataSentTime.setText(dateTimeFormatter.print(sentTime));
		}

		// The counts are read from the GPS communicator at each update, so they refresh only when
		// a new location arrives.
		tvSatelliteCountData.setText(Integer.toString(NetService.getGpsCommunicator().getLastVisibleSatellitesCount()));
		tvSatelliteFixData.setText(Integer.toString(NetService.getGpsCommunicator().getFixCount()));
	}

	@Override
	public void fillViews() {
		super.fillViews();

		tvHeader.setText(R.string.gps_statistics);
	}

	@Override
	public void findViews() {
		super.findViews();

		this.tvHeader = (CustomTextView) this.findViewById(R.id.tv_header);
		this.addStyleableView(tvHeader);



		// Each row pairs a static label, which is only styled, with a data view that is both kept
		// and styled.
		this.addStyleableView((CustomTextView) this.findViewById(R.id.latitude));
		this.tvLatitudeData = (CustomTextView) this.findViewById(R.id.latitude_data);
		this.addStyleableView(tvLatitudeData);

		this.addStyleableView((CustomTextView) this.findViewById(R.id.longitude));
		this.tvLongitudeData = (CustomTextView) this.findViewById(R.id.longitude_data);
		this.addStyleableView(tvLongitudeData);

		this.addStyleableView((CustomTextView) this.findViewById(R.id.time_receiving));
		this.tvTimeReceivingData = (CustomTextView) this.findViewById(R.id.time_receiving_data);
		this.addStyleableView(tvTimeReceivingData);

		this.addStyleableView((CustomTextView) this.findViewById(R.id.time_sending));
		this.tvDataSentTime = (CustomTextView) this.findViewById(R.id.time_sending_data);
		this.addStyleableView(tvDataSentTime);

		this.addStyleableView((CustomTextView) this.findViewById(R.id.satelite_count));
		this.tvSatelliteCountData = (CustomTextView) this.findViewById(R.id.satelite_count_data);
		this.addStyleableView(tvSatelliteCountData);

		this.addStyleableView((CustomTextView) this.findViewById(R.id.satelite_fix));
		this.tvSatelliteFixData = (CustomTextView) this.findViewById(R.id.satelite_fix_data);
		this.addStyleableView(tvSatelliteFixData);
	}

	@Override
	public int getLayoutId() {
		return R.layout.screen_gps_statistics;
	}

	@Override
	public boolean prepareDataInOnCreate() {
		return true;
	}

	@Override
	public void setInteractionHandlers() {
		// Do nothing.
	}

	@Override
	public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptionList) {
		super.subscribe(dataSubjects, subscriptionList);

		// GPS
		subscriptionList.add(dataSubjects.getGPSLocationObservable().observeOn(AndroidSchedulers.mainThread())
			.subscribe((Location location) -> onLocationUpdate(location))
		);
	}
}
