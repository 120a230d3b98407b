/*
 * Serializable record of one weighing: an id, its date and time, and the weight as a float.
 * WeightStatistic averages these weights within a group.
 */
package galnelia.weightcontrol.DataStore.Entities;

import java.io.Serializable;
import java.util.UUID;

import org.joda.time.DateTime;

public class WeightDiaryEntry implements Serializable {
    private UUID _id;
    private DateTime _dateTime;
    private float _weight;

    public UUID getId() {
        return _id;
    }
    public DateTime getDate() {
        return _dateTime;
    }
    public float getWeight() {
        return _weight;
    }

    public void setId(UUID value) { this._id = value; }
    public void setDate(DateTime value) {
        this._dateTime = value;
    }
    public void setWeight(float value) {
        this._weight = value;
    }
}
