/*
 * Serializable data holder for one day of the calorie diary: an id, a date, the daily calorie
 * limit, the calorie intake and five nutrient totals. Each has a plain getter and setter with no
 * logic between them. Being Serializable lets a whole day travel as an Intent extra, as the
 * calorie diary screen does with "diaryDay".
 */
package galnelia.weightcontrol.DataStore.Entities;

import java.io.Serializable;
import java.util.UUID;

import org.joda.time.DateTime;

public class CalorieDiaryDay implements Serializable {
    /**
     * Key that the diary screen passes to the business logic to list and count this day's entries;
     * each CalorieDiaryEntry refers to it through its diary day id.
     */
    private UUID _id;
    private DateTime _dateTime;
    private int _caloriesLimit;    // limit of calories per day
    private int _caloriesIntake;    // amount of all calories of the entries of this day

    /**
     * The nutrient totals are only stored here; nothing in this class recomputes them from the
     * entries.
     */
    private float _fatSum;
    private float _sugarSum;
    private float _proteinSum;
    private float _roughageSum;
    private float _carbohydratesSum;

    public UUID getId() {
        return _id;
    }
    public DateTime getDate() { return _dateTime; }
    public int getCaloriesLimit() {
        return _caloriesLimit;
    }
    public int getCaloriesIntake() { return _caloriesIntake; }

    public float getFatSum() {
        return _fatSum;
    }

    public float getSugarSum() {
        return _sugarSum;
    }

    public float getProteinSum() {
        return _proteinSum;
    }

    public float getRoughageSum() {
        return _roughageSum;
    }

    public float getCarbohydratesSum() {
        return _carbohydratesSum;
    }

    public void setId(UUID value) { this._id = value; }
    public void setDate(DateTime value) {
        this._dateTime = value;
    }
    public void setCaloriesLimit(int value) {
        this._caloriesLimit = value;
    }
    public void setCaloriesIntake(int value) {
        this._caloriesIntake = value;
    }

    public void setFatSum(float fatSum) {
        _fatSum = fatSum;
    }

    public void setSugarSum(float sugarSum) {
        _sugarSum = sugarSum;
    }

    public void setProteinSum(float proteinSum) {
        _proteinSum = proteinSum;
    }

    public void setRoughageSum(float roughageSum) {
        _roughageSum = roughageSum;
    }

    public void setCarbohydratesSum(float carbohydratesSum) {
        _carbohydratesSum = carbohydratesSum;
    }
}
