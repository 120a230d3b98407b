/*
 * Turns the diary data held by a DatabaseHandler into what the screens need. Weight entries come
 * back sorted by date, either as a list or grouped into per-day or per-month statistics for a
 * chosen period. A calorie day is found by its calendar date, and its entries are summed into
 * calorie and nutrient totals, including for a run of past days. New records get random UUIDs, and
 * a preference decides whether an ongoing notification is posted. Every read goes back to the
 * handler, so nothing is cached between calls.
 */
package galnelia.weightcontrol.BusinessLogic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import galnelia.weightcontrol.DataStore.DatabaseHandler;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryEntry;
import galnelia.weightcontrol.DataStore.Entities.WeightDiaryEntry;
import galnelia.weightcontrol.DataStore.Entities.WeightStatistic;
import galnelia.weightcontrol.R;
import galnelia.weightcontrol.UI.CalorieDiaryActivity;

import org.joda.time.DateTime;

public class BusinessLogic {

    /**
     * Held so the constructor and the notification method can reach the database, preferences,
     * resources and system services.
     */
    private Context _context;
    private DatabaseHandler _databaseHandler;
    /**
     * Opened once here, then opened again in ShowQuickAccessNotification before that method reads
     * it.
     */
    private SharedPreferences _sharedPreferences;

    public BusinessLogic(Context context)
    {
        _context = context;
        _databaseHandler = new DatabaseHandler(_context);
        _sharedPreferences = _context.getSharedPreferences("galnelia.weightcontrol", Context.MODE_PRIVATE);
    }

    /**
     * Fixed in the app's boolean resources at build time, not stored in the preferences.
     */
    public Boolean getAdsEnabled()
    {
        return _context.getResources().getBoolean(R.bool.showAds);
    }

    /**
     * Passing false to the comparator sorts newest first, the reverse of the order
     * getWeightStatistics uses.
     */
    public ArrayList<WeightDiaryEntry> getWeightDiaryEntryList()
    {
        ArrayList<WeightDiaryEntry> weightDiaryEntryList = _databaseHandler.getAllWeightDiaryEntries();
        Collections.sort(weightDiaryEntryList, new WeightDiaryEntryComparator(false));

        return weightDiaryEntryList;
    }

    /**
     * Mode 1 groups the current month's entries by day and mode 2 the previous month's, with keys
     * like "7.3" for 7 March. Mode 3 groups the current year by short month name and mode 4 the
     * previous year. Any other mode returns an empty list. Entries are sorted oldest first, so
     * index 0 is always the earliest group.
     */
    public ArrayList<WeightStatistic> getWeightStatistics(int mode)
    {
        ArrayList<WeightDiaryEntry> weightDiaryEntryList = _databaseHandler.getAllWeightDiaryEntries();
        Collections.sort(weightDiaryEntryList, new WeightDiaryEntryComparator(true));
        ArrayList<WeightStatistic> result = new ArrayList<>();
        DateTime dateTime = new DateTime();
        // Counts the groups created so far, so each new group's index is its position in the
        // result list.
        int index = 0;
        WeightStatistic existingWeightStatistic;

        if (mode == 1 || mode == 2) {
            int month = dateTime.getMonthOfYear();
            int year = dateTime.getYear();
            if (mode == 2) {
                // minusMonths rolls January back to December of the previous year, which is why
                // the year is also taken from the shifted date.
                month = dateTime.minusMonths(1).getMonthOfYear();
                year = dateTime.minusMonths(1).getYear();
            }
            for (WeightDiaryEntry weightDiaryEntry : weightDiaryEntryList) {
                if (weightDiaryEntry.getDate().getMonthOfYear() == month && weightDiaryEntry.getDate().getYear() == year) {
                    existingWeightStatistic = null;
                    // Searches the groups built so far for this entry's key. Keys are unique, so
                    // at most one group matches.
                    for (WeightStatistic weightStatistic : result) {
                        if (weightStatistic.getKey().equals(weightDiaryEntry.getDate().getDayOfMonth() + "." + weightDiaryEntry.getDate().getMonthOfYear()))
                            existingWeightStatistic = weightStatistic;
                    }
                    if (existingWeightStatistic != null)
                        existingWeightStatistic.getWeightDiaryEntries().add(weightDiaryEntry);
                    else {
                        existingWeightStatistic = new WeightStatistic();
                        existingWeightStatistic.setKey(weightDiaryEntry.getDate().getDayOfMonth() + "." + weightDiaryEntry.getDate().getMonthOfYear());
                        existingWeightStatistic.setIndex(index);
                        existingWeightStatistic.getWeightDiaryEntries().add(weightDiaryEntry);
                        result.add(existingWeightStatistic);
                        index += 1;
                    }
                }
            }
        }
        else if(mode == 3 || mode == 4)
        {
            // Mode 4 asks for the previous year.
            int year = dateTime.getYear();

            if(mode == 4)
                year = dateTime.minusYears(1).getYear();
            for(WeightDiaryEntry weightDiaryEntry : weightDiaryEntryList)
            {
                if(weightDiaryEntry.getDate().getYear() == year) {
                    existingWeightStatistic = null;
                    for (WeightStatistic weightStatistic : result) {
                        // toString("MMM") gives a short month name in the default locale. Only one
                        // year is scanned, so the name alone is enough to tell the groups apart.
                        if (weightStatistic.getKey().equals(weightDiaryEntry.getDate().toString("MMM")))
                            existingWeightStatistic = weightStatistic;
                    }
                    if (existingWeightStatistic != null)
                        existingWeightStatistic.getWeightDiaryEntries().add(weightDiaryEntry);
                    else {
                        existingWeightStatistic = new WeightStatistic();
                        existingWeightStatistic.setKey(weightDiaryEntry.getDate().toString("MMM"));
                        existingWeightStatistic.setIndex(index);
                        existingWeightStatistic.getWeightDiaryEntries().add(weightDiaryEntry);
                        result.add(existingWeightStatistic);
                        index += 1;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Compares only year, month and day, so the time of day on either side is ignored. Every
     * stored day is scanned, and if several fall on the same date the last one wins. Returns null
     * when none match.
     */
    public CalorieDiaryDay getCalorieDiaryDayByDate(DateTime date)
    {
        CalorieDiaryDay result = null;

        for(CalorieDiaryDay calorieDiaryDay : _databaseHandler.getAllCalorieDiaryDays())
        {
            if(calorieDiaryDay.getDate().getYear() == date.getYear() && calorieDiaryDay.getDate().getMonthOfYear() == date.getMonthOfYear() && calorieDiaryDay.getDate().getDayOfMonth() == date.getDayOfMonth())
            {
                result = calorieDiaryDay;
            }
        }

        return result;
    }

    /**
     * Uses the same newest-first order as the other date comparators.
     */
    public ArrayList<CalorieDiaryEntry> getCalorieDiaryEntryList(UUID dayId)
    {
        ArrayList<CalorieDiaryEntry> calorieDiaryEntryList = _databaseHandler.getCalorieDiaryEntriesByDay(dayId);
        Collections.sort(calorieDiaryEntryList, new CalorieDiaryEntryComparator());

        return calorieDiaryEntryList;
    }

    /**
     * Each of the per-day sum methods below reloads and re-sorts the day's entries itself. An id
     * with no entries gives 0.
     */
    public int getCalorieCountByDay(UUID dayId)
    {
        ArrayList<CalorieDiaryEntry> calorieDiaryEntryList = getCalorieDiaryEntryList(dayId);
        int result = 0;

        for(CalorieDiaryEntry calorieDiaryEntry : calorieDiaryEntryList)
        {
            result += calorieDiaryEntry.getCalories();
        }

        return result;
    }

    /**
     * Float totals build up rounding error as entries are added, in the same way for each of these
     * nutrient sums.
     */
    public float getFatSumByDay(UUID dayId)
    {
        ArrayList<CalorieDiaryEntry> calorieDiaryEntryList = getCalorieDiaryEntryList(dayId);
        float result = 0;

        for(CalorieDiaryEntry calorieDiaryEntry : calorieDiaryEntryList)
        {
            result += calorieDiaryEntry.getFat();
        }

        return result;
    }

    public float getSugarSumByDay(UUID dayId)
    {
        ArrayList<CalorieDiaryEntry> calorieDiaryEntryList = getCalorieDiaryEntryList(dayId);
        float result = 0;

        for(CalorieDiaryEntry calorieDiaryEntry : calorieDiaryEntryList)
        {
            result += calorieDiaryEntry.getSugar();
        }

        return result;
    }

    public float getProteinSumByDay(UUID dayId)
    {
        ArrayList<CalorieDiaryEntry> calorieDiaryEntryList = getCalorieDiaryEntryList(dayId);
        float result = 0;

        for(CalorieDiaryEntry calorieDiaryEntry : calorieDiaryEntryList)
        {
            result += calorieDiaryEntry.getProtein();
        }

        return result;
    }

    public float getRoughageSumByDay(UUID dayId)
    {
        ArrayList<CalorieDiaryEntry> calorieDiaryEntryList = getCalorieDiaryEntryList(dayId);
        float result = 0;

        for(CalorieDiaryEntry calorieDiaryEntry : calorieDiaryEntryList)
        {
            result += calorieDiaryEntry.getRoughage();
        }

        return result;
    }

    public float getCarbohydratesSumByDay(UUID dayId)
    {
        ArrayList<CalorieDiaryEntry> calorieDiaryEntryList = getCalorieDiaryEntryList(dayId);
        float result = 0;

        for(CalorieDiaryEntry calorieDiaryEntry : calorieDiaryEntryList)
        {
            result += calorieDiaryEntry.getCarbohydrates();
        }

        return result;
    }

    /**
     * Walks backwards one day at a time from startDate, or from now when it is null, checking
     * lastDayCount dates. For example, starting on the 10th with a count of 3 checks the 10th, 9th
     * and 8th. A count of zero or less returns an empty list.
     */
    public ArrayList<CalorieDiaryDay> getCalorieDiaryDaySummary(DateTime startDate, int lastDayCount)
    {
        ArrayList<CalorieDiaryDay> resultList = new ArrayList<>();
        DateTime currentDate = new DateTime();
        CalorieDiaryDay calorieDiaryDay;
        int calories;
        float fatSum, sugarSum, carbohydratesSum, proteinSum, roughageSum;

        if(startDate != null)
            currentDate = startDate;

        for(int counter = 0; counter < lastDayCount; counter++)
        {
            // Each call scans all stored days again, so the cost grows with both the count and the
            // size of the table.
            calorieDiaryDay = getCalorieDiaryDayByDate(currentDate);

            if(calorieDiaryDay != null)
            {
                calories = getCalorieCountByDay(calorieDiaryDay.getId());
                fatSum = getFatSumByDay(calorieDiaryDay.getId());
                sugarSum = getSugarSumByDay(calorieDiaryDay.getId());
                proteinSum = getProteinSumByDay(calorieDiaryDay.getId());
                roughageSum = getRoughageSumByDay(calorieDiaryDay.getId());
                carbohydratesSum = getCarbohydratesSumByDay(calorieDiaryDay.getId());

                // Days with no recorded calories are left out, even when they have other nutrient
                // entries.
                if(calories > 0)
                {
                    // The totals are set on the objects returned by the handler and are not
                    // written back to the database.
                    calorieDiaryDay.setCaloriesIntake(calories);
                    calorieDiaryDay.setFatSum(fatSum);
                    calorieDiaryDay.setSugarSum(sugarSum);
                    calorieDiaryDay.setCarbohydratesSum(carbohydratesSum);
                    calorieDiaryDay.setProteinSum(proteinSum);
                    calorieDiaryDay.setRoughageSum(roughageSum);
                    resultList.add(calorieDiaryDay);
                }
            }

            currentDate = currentDate.minusDays(1);
        }

        // Sorts by the stored date-time, newest first.
        Collections.sort(resultList, new CalorieDiaryDayComparator());

        return resultList;
    }

    public void updateWeightDiaryEntry(WeightDiaryEntry diaryEntry)
    {
        _databaseHandler.updateWeightDiaryEntry(diaryEntry);
    }

    public void updateCalorieDiaryEntry(CalorieDiaryEntry diaryEntry)
    {
        _databaseHandler.updateCalorieDiaryEntry(diaryEntry);
    }

    public void updateCalorieDiaryDay(CalorieDiaryDay calorieDiaryDay)
    {
        _databaseHandler.updateCalorieDiaryDay(calorieDiaryDay);
    }

    /**
     * The id is a fresh random UUID, and the returned object is the one handed to the handler.
     */
    public WeightDiaryEntry addWeightDiaryEntry(DateTime dateTime, float weight)
    {
        WeightDiaryEntry diaryEntry = new WeightDiaryEntry();

        diaryEntry.setId(UUID.randomUUID());
        diaryEntry.setDate(dateTime);
        diaryEntry.setWeight(weight);
        _databaseHandler.addWeightDiaryEntry(diaryEntry);

        return diaryEntry;
    }

    /**
     * The entry is tied to its day only through dayId.
     */
    public CalorieDiaryEntry addCalorieDiaryEntry(UUID dayId, DateTime dateTime, int calories, float fat, float sugar, float protein, float carbohydrates, float roughage, String food)
    {
        CalorieDiaryEntry diaryEntry = new CalorieDiaryEntry();

        diaryEntry.setId(UUID.randomUUID());
        diaryEntry.setDiaryDayId(dayId);
        diaryEntry.setDate(dateTime);
        diaryEntry.setCalories(calories);
        diaryEntry.setFat(fat);
        diaryEntry.setSugar(sugar);
        diaryEntry.setProtein(protein);
        diaryEntry.setCarbohydrates(carbohydrates);
        diaryEntry.setRoughage(roughage);
        diaryEntry.setFood(food);
        _databaseHandler.addCalorieDiaryEntry(diaryEntry);

        return diaryEntry;
    }

    /**
     * The calories argument is stored as the day's limit, not its intake.
     */
    public CalorieDiaryDay addCalorieDiaryDay(DateTime dateTime, int calories)
    {
        CalorieDiaryDay calorieDiaryDay = new CalorieDiaryDay();

        calorieDiaryDay.setId(UUID.randomUUID());
        calorieDiaryDay.setDate(dateTime);
        calorieDiaryDay.setCaloriesLimit(calories);
        _databaseHandler.addCalorieDiaryDayEntry(calorieDiaryDay);

        return calorieDiaryDay;
    }

    public void deleteWeightDiaryEntry(WeightDiaryEntry diaryEntry)
    {
        _databaseHandler.deleteWeightDiaryEntry(diaryEntry);
    }

    public void deleteCalorieDiaryEntry(CalorieDiaryEntry diaryEntry)
    {
        _databaseHandler.deleteCalorieDiaryEntry(diaryEntry);
    }

    /**
     * Removes the notification with id 1 and posts it again only when the preference is on. An
     * unset preference counts as on.
     */
    public void ShowQuickAccessNotification() {
        _sharedPreferences = _context.getSharedPreferences("galnelia.weightcontrol", Context.MODE_PRIVATE);
        Boolean quickAccess = _sharedPreferences.getBoolean(_context.getString(R.string.settings_quickaccess), true);
        int mNotificationId = 1;

        NotificationManager notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(mNotificationId);

        if(quickAccess){
            Intent notificationIntent = new Intent(_context, CalorieDiaryActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an already open diary activity to the front instead
            // of stacking a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(_context, 0,notificationIntent, 0);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(_context)
                            .setSmallIcon(R.drawable.notification_food)
                            .setContentTitle(_context.getString(R.string.app_name))
                            .setContentText(_context.getString(R.string.notification_quickaccess))
                            .setOngoing(true)
                            .setContentIntent(intent);

            Notification notification = mBuilder.build();

            notificationManager.notify(mNotificationId, notification);
        }
        else{
            notificationManager.cancel(mNotificationId);
        }
    }
}
