/*
 * Orders weight entries by date, oldest first when built with true and newest first with false.
 * Entries with equal date-times compare as 0 either way.
 */
package galnelia.weightcontrol.BusinessLogic;

import java.util.Comparator;

import galnelia.weightcontrol.DataStore.Entities.WeightDiaryEntry;

class WeightDiaryEntryComparator implements Comparator<WeightDiaryEntry> {

    /**
     * Set once in the constructor and read on every comparison.
     */
    boolean _ascending;

    public WeightDiaryEntryComparator(boolean ascending)
    {
        _ascending = ascending;
    }

    @Override
    public int compare(WeightDiaryEntry sort1, WeightDiaryEntry sort2) {

        if(_ascending)
            return sort1.getDate().isAfter(sort2.getDate()) ? 1 : sort1.getDate().isBefore(sort2.getDate()) ? -1 : 0;
        else
            return sort1.getDate().isAfter(sort2.getDate()) ? -1 : sort1.getDate().isBefore(sort2.getDate()) ? 1 : 0;
    }
}
