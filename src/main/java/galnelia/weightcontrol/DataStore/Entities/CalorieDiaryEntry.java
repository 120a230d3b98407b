/*
 * Serializable record of one food item eaten: its calories, fat, sugar, protein, carbohydrates and
 * roughage, the food's name and when it was logged, with getters and setters only. An entry
 * belongs to a day through the diary day id. The calorie diary screen passes one as the
 * "diaryEntry" extra when it opens the edit screen.
 */
package galnelia.weightcontrol.DataStore.Entities;

import java.io.Serializable;
import java.util.UUID;

import org.joda.time.DateTime;

public class CalorieDiaryEntry implements Serializable {
    private UUID _id;
    /**
     * Id of the owning CalorieDiaryDay, the same kind of value the diary screen hands to the
     * business logic to fetch a day's entries.
     */
    private UUID _diaryDayId;
    private DateTime _dateTime;
    private int _calories;
    private float _fat;
    private float _sugar;
    private float _protein;
    private float _carbohydrates;
    private float _roughage;
    /**
     * Free-text name of the food; it stays null until setFood is called.
     */
    private String _food;

    public UUID getId() { return _id; }
    public UUID getDiaryDayId() { return _diaryDayId; }
    public DateTime getDate() { return _dateTime; }
    public int getCalories() {
        return _calories;
    }
    public float getFat() {
        return _fat;
    }
    public float getSugar() {
        return _sugar;
    }
    public float getProtein() {
        return _protein;
    }
    public float getCarbohydrates() {
        return _carbohydrates;
    }
    public float getRoughage() {
        return _roughage;
    }
    public String getFood() {
        return _food;
    }

    public void setId(UUID value) {
        this._id = value;
    }
    public void setDiaryDayId(UUID diaryDayId) {
        this._diaryDayId = diaryDayId;
    }
    public void setDate(DateTime value) {
        this._dateTime = value;
    }
    public void setCalories(int value) {
        this._calories = value;
    }
    public void setFat(float fat) {
        _fat = fat;
    }
    public void setSugar(float sugar) {
        _sugar = sugar;
    }
    public void setProtein(float protein) {
        _protein = protein;
    }
    public void setCarbohydrates(float carbohydrates) {
        _carbohydrates = carbohydrates;
    }
    public void setRoughage(float roughage) {
        _roughage = roughage;
    }
    public void setFood(String food) { _food = food; }
}
