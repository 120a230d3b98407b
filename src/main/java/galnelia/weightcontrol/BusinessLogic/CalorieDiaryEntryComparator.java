/*
 * Orders calorie diary entries newest first using isAfter and isBefore. Entries with equal
 * date-times compare as 0.
 */
package galnelia.weightcontrol.BusinessLogic;

import java.util.Comparator;

import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryEntry;

class CalorieDiaryEntryComparator implements Comparator<CalorieDiaryEntry> {
    @Override
    public int compare(CalorieDiaryEntry sort1, CalorieDiaryEntry sort2) {
        return sort1.getDate().isAfter(sort2.getDate()) ? -1 : sort1.getDate().isBefore(sort2.getDate()) ? 1 : 0;
    }
}
