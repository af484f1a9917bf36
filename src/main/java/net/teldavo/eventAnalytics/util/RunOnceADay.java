/*
 * Returns true at most once per calendar day of the system default zone. The first call on a new
 * date records that date.
 */
package net.teldavo.eventAnalytics.util;

import javax.time.calendar.Clock;
import javax.time.calendar.LocalDate;

public class RunOnceADay {
	public final Clock clock = Clock.systemDefaultZone();
	/**
	 * Starting at today means no call returns true before the date changes.
	 */
	private LocalDate lastAccessed = clock.today();
	
    public boolean runnable() {
		final LocalDate now = clock.today();
    	if(now.equals(lastAccessed)) {
    		return false;
    	}
    	
    	lastAccessed = now;
    	return true;
    }
}
