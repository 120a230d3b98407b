/*
 * Groups weight entries under a key and an index, and reports the mean weight of the group as its
 * value.
 */
package galnelia.weightcontrol.DataStore.Entities;

import java.io.Serializable;
import java.util.ArrayList;

public class WeightStatistic implements Serializable {
    private String _key;
    private int _index;

    private ArrayList<WeightDiaryEntry> _weightDiaryEntries;

    public WeightStatistic()
    {
        _weightDiaryEntries = new ArrayList<WeightDiaryEntry>();
    }

    public String getKey() {
        return _key;
    }
    public int getIndex() { return _index; }

    /**
     * Sums the weights and divides by their count, so 80 and 82 give 162 / 2 = 81. With no entries
     * the float division 0 / 0 yields NaN.
     */
    public float getValue()
    {
        float value = 0;

        for (WeightDiaryEntry weightDiaryEntry : _weightDiaryEntries) {
            value = value + weightDiaryEntry.getWeight();
        }

        return value / _weightDiaryEntries.size();
    }

    /**
     * Returns the internal list itself, so callers fill the group by adding to this list.
     */
    public ArrayList<WeightDiaryEntry> getWeightDiaryEntries() {
        return _weightDiaryEntries;
    }
    public void setKey(String value) { this._key = value; }
    public void setIndex(int value) { this._index = value; }
}
