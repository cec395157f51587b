/*
 * Shows a single-date picker covering the past year up to today, highlights days that already have
 * attendance, and lets the user confirm a day only if it is not a Sunday, not in the holiday list
 * and not in the future. The constructor parses the incoming date strings with sdf. onCreate
 * builds the picker and the button handlers, and the selection listener enables or disables OK for
 * each tapped day. Both buttons end in dismiss, which then calls the listener given to the
 * constructor. That listener can read getIsCancelled and getSelectedDate, which still returns
 * currentDate unless OK confirmed a new day.
 */
package com.garritia.schoolconnect.teacher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.timessquare.CalendarPickerView;
import com.garritia.schoolconnect.teacher.api.responsepojos.getFilledAttendanceDateObject;
import com.garritia.schoolconnect.teacher.custom.TfTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarDialog extends Dialog {
    CalendarPickerView calendar;
    TfTextView okButton;
    TfTextView cancelButton;
    /**
     * Background colours given to the OK button when the tapped day is allowed (enableColor) or
     * refused (disableColor).
     */
    int enableColor;
    int disableColor;
    /**
     * yyyy-MM-dd text returned through getSelectedDate; it starts as currentDate, is replaced only
     * by the OK handler, and Cancel sets it back to currentDate.
     */
    String selectedDate;
    String currentDate;
    /**
     * One pattern serves three jobs: it parses incoming date strings, it builds the keys checked
     * against holidaySet, and it formats the chosen date into selectedDate. getSelectedDate parses
     * with the same pattern, so all of these must change together.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Parsed forms of alreadyEnteredAttendanceDates, one per entry in the same order; an entry
     * that fails to parse is stored as null.
     */
    ArrayList<Date> alreadyEnteredDates = new ArrayList<>();
    List<getFilledAttendanceDateObject> holidayDates ;
    /**
     * Raw date strings from holidayDates, matched by exact text against sdf-formatted tapped days,
     * so an entry only counts when it is written as yyyy-MM-dd.
     */
    Set<String> holidaySet = new HashSet<>();
    List<getFilledAttendanceDateObject> alreadyEnteredAttendanceDates;
    /**
     * Moment the dialog object was created; it anchors the picker range and is the cutoff for
     * future days.
     */
    Date today=new Date();
    /**
     * Stays true unless OK confirms a day, so closing by Cancel reports a cancel.
     */
    boolean isCancelled=true;
    private TextView selectedDateText;

    private Context context;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * alreadyEnteredAttendanceDates must be non-null because it is iterated without a check, while
     * a null holidayDates just leaves holidaySet empty.
     */
    public CalendarDialog(Context context,List<getFilledAttendanceDateObject> alreadyEnteredAttendanceDates,List<getFilledAttendanceDateObject> holidayDates,
                             String currentDate,int enableColor,int disableColor,OnDismissListener dismissListener) {
        super(context);
        this.context = context;
        this.alreadyEnteredAttendanceDates=alreadyEnteredAttendanceDates;
        this.holidayDates=holidayDates;
        this.currentDate=currentDate;
        this.selectedDate=currentDate;
        this.enableColor=enableColor;
        this.disableColor=disableColor;
        this.dismissListener = dismissListener;

        for(int i=0;i<this.alreadyEnteredAttendanceDates.size();i++){
             alreadyEnteredDates.add(getFormattedDate(this.alreadyEnteredAttendanceDates.get(i).date));
        }
        if(holidayDates!=null){
            for(int i=0;i<this.holidayDates.size();i++){
                holidaySet.add(this.holidayDates.get(i).date);
            }
        }
    }
    @Override
    public void dismiss() {
        // The listener runs after the window is dismissed, so by then isCancelled and selectedDate
        // already hold the outcome of the button that closed the dialog.
        super.dismiss();
        // Call the dismiss listener's onDismiss method
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }

     /**
      * Parses selectedDate with Joda using the same pattern as sdf; a string that does not match,
      * such as a malformed currentDate, makes parseDateTime throw IllegalArgumentException.
      */
     public DateTime getSelectedDate(){
        DateTimeFormatter dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
       return  dateFormat.parseDateTime(this.selectedDate);
     }
     public boolean getIsCancelled(){
        return isCancelled;
     }

    /**
     * Parses a yyyy-MM-dd string with sdf, returning null instead of throwing when the text does
     * not parse.
     */
    private Date getFormattedDate(String date){
        java.util.Date  dateTime= null;
        try{
            dateTime=sdf.parse(date);
        }
        catch (ParseException e){
            e.printStackTrace();
        }

        return dateTime;
    }
    private ArrayList<Date> getHolidays() {
        Date localDate=null;
        try{
            localDate=sdf.parse("03-03-2024");
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        ArrayList<Date> dates = new ArrayList<>();
        dates.add(localDate);
        try {
        dates.add(sdf.parse("02-02-2024"));
            dates.add(sdf.parse("03-02-2024"));
            dates.add(sdf.parse("05-02-2024"));
            dates.add(sdf.parse("12-02-2024"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return dates;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null));
        // Set a transparent background
       getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set the dialog width and height
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Set the dialog title
        setTitle("Select Date");

        calendar = findViewById(R.id.calendar_view);
        selectedDateText = findViewById(R.id.selected_date_text);

        cancelButton = findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the dialog
                selectedDate=currentDate;
                // Restoring currentDate keeps getSelectedDate at the starting day, and isCancelled
                // is left true.
                dismiss();

            }
        });
        okButton = findViewById(R.id.button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the selected date from the calendar picker widget
                Date selectedDate = calendar.getSelectedDate();

                // An empty picker selection keeps the dialog open with a prompt instead of closing
                // it.
                if(selectedDate==null){
                    Toast.makeText(context,"Please select a date",Toast.LENGTH_SHORT).show();
                }
                else{
                    // Close the dialog
                    isCancelled=false;
                    // The local selectedDate shadows the field, so the field is reached through
                    // CalendarDialog.this and stored as yyyy-MM-dd text.
                    CalendarDialog.this.selectedDate=sdf.format(selectedDate);
                    dismiss();
                }
            }
        });

        // The range runs from one year before today to one day after; the picker treats its end
        // date as exclusive, so today is the last day offered.
        Calendar rangeStart = Calendar.getInstance();
        rangeStart.setTime(today);
        rangeStart.add(Calendar.YEAR, -1);

        Calendar rangeEnd = Calendar.getInstance();
        rangeEnd.setTime(today);
        rangeEnd.add(Calendar.DAY_OF_MONTH, 1);

        Date firstDate = rangeStart.getTime();
        Date lastDate = rangeEnd.getTime();
        // currentDate must parse and fall inside this range, since it becomes the preselected day.
        calendar.init(firstDate, lastDate)
                .withSelectedDate(this.getFormattedDate(currentDate))
                .inMode(CalendarPickerView.SelectionMode.SINGLE);
        // Days that already have attendance are only highlighted. They stay selectable. The picker
        // throws on a null date or one outside its range, so only dates that parsed and fall from
        // the first day of the range up to today are passed to it.
        Date firstDay = getFormattedDate(sdf.format(firstDate));
        // firstDay is the range start cut to midnight by formatting and reparsing with sdf, so an
        // entered date on that first day is not dropped for being earlier than the clock time held
        // in firstDate.
        ArrayList<Date> shownDates = new ArrayList<>();
        for (Date date : alreadyEnteredDates) {
            if (date != null && !date.before(firstDay) && !date.after(today)) {
                shownDates.add(date);
            }
        }
        calendar.highlightDates(shownDates);
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Each tap first disables OK, and only a day that passes every check below enables
                // it again; a refused day returns early after a toast, leaving OK disabled.
                okButton.setEnabled(false);
                okButton.setBackgroundColor(disableColor);
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(date);
                int dayOfWeek=calendar.get(Calendar.DAY_OF_WEEK);
                // dateString is the key looked up in holidaySet; actualString, in dd/MM/yyyy, is
                // only used in the messages.
                String dateString=sdf.format(date);
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                String actualString=simpleDateFormat.format(date);
                if(dayOfWeek== Calendar.SUNDAY){
                    Toast.makeText(context,actualString+" is sunday " ,Toast.LENGTH_SHORT).show();
                    return;
                }
                if(holidaySet.contains(dateString)){
                    Toast.makeText(context,actualString+" is holiday " ,Toast.LENGTH_SHORT).show();
                    return;
                }
                if(holidaySet.contains(dateString)){
                    Toast.makeText(context,actualString+" is holiday " ,Toast.LENGTH_SHORT).show();
                    return;
                }

                // Because today includes the time of creation, a tapped day for today compares as
                // not greater and passes, while any later day is refused.
                if(date.compareTo(today)>0){
                    Toast.makeText(context,actualString+" is greater " ,Toast.LENGTH_SHORT).show();
                    return;
                }
                okButton.setEnabled(true);
                okButton.setBackgroundColor(enableColor);

            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

    }
}
