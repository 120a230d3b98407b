/*
 * Orders calorie diary days newest first using isAfter and isBefore. Days with equal instants
 * compare as 0.
 */
package galnelia.weightcontrol.BusinessLogic;

import java.util.Comparator;

import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;

class CalorieDiaryDayComparator implements Comparator<CalorieDiaryDay> {
    @Override
    public int compare(CalorieDiaryDay sort1, CalorieDiaryDay sort2) {
        return sort1.getDate().isAfter(sort2.getDate()) ? -1 : sort1.getDate().isBefore(sort2.getDate()) ? 1 : 0;
    }
}
