/*
 * Keeps one id's count for today in memory, together with the total of earlier days and the number
 * of days, loaded from storage once at construction. Callers change today's value through add or
 * setNumber, which mark it modified. store persists the value only when it is modified. close ends
 * the day: it folds today's value into the total, persists it and resets it to zero. Total,
 * average and history combine the stored past with the live value for today.
 */
package net.teldavo.eventAnalytics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.time.calendar.LocalDate;

import net.teldavo.eventAnalytics.util.DateList;

public class Counter {
    protected final String id;
    protected long number = 0;
    protected long subTotal = 0;
    protected int days = 1;
    protected final CounterStorage storage;
    protected boolean modified = false;

    public Counter(String id, CounterStorage storage) {
        this.id = id;
        this.storage = storage;
        try {
            // History keys count days before today, so key 0 is today's stored value.
            Map<Integer, Long> history = storage.getData(id);
            days = new DateList(history).size();
            // Days is kept at least 1, so getAverage never divides by zero.
            days = days > 1 ? days : 1;
            for (Long count : history.values()) {
                subTotal += count;
            }
            Long todayNum = history.get(0);
            if (todayNum != null) number = todayNum;
            // Today's value was added in the loop above, so it is removed here to leave subTotal
            // holding only earlier days.
            subTotal -= number;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    /**
     * Must run once per day change: number is added to subTotal before store writes it under the
     * given date, then number is reset to 0 and its old value returned.
     */
    synchronized long close(LocalDate today) {
        subTotal += number;
        days++;
        store(today);
        long oldNumber = number;
        number = 0;
        return oldNumber;
    }

    public synchronized void store(LocalDate today) {
        if (modified) {
            try {
                storage.store(getId(), today, number);
                // The flag is cleared only after a successful write, so a failed store is retried
                // on the next call.
                modified = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<Long> getHistory() {
        return getHistory(6000);
    }

    public List<Long> getHistory(int days) {
        try {
            Map<Integer, Long> map = storage.getData(id, days);
            // Overwrites key 0 with the live in-memory value, so today's entry includes changes
            // not yet stored.
            map.put(0, number);
            return new DateList(map);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<Long>();
        }
    }

    public long getNumber() {
        return number;
    }

    public synchronized void setNumber(long number) {
        modified = true;
        this.number = number;
    }

    public long getTotal() {
        return subTotal + number;
    }

    public float getAverage() {
        // For example, subTotal 90, number 10 and days 4 give 100 / 4 = 25.0.
        return (float) (subTotal + number) / days;
    }

    public int getDays() {
        return days;
    }

    public synchronized void add() {
        modified = true;
        number++;
    }

    public String toString() {
        StringWriter writer = new StringWriter(15);
        PrintWriter out = new PrintWriter(writer);
        out.printf("%5d (%5.0f = %7d/%3d)", number, getAverage(), getTotal(), days);
        return writer.toString();
    }
}
