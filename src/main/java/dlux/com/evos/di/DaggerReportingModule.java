/*
 * Supplies EventReporter instances; getEventReporter constructs a new one per call.
 */
package dlux.com.evos.di;

import dlux.com.evos.util.EventReporter;

public class DaggerReportingModule {
    public EventReporter getEventReporter() {
        return new EventReporter();
    }
}
