/*
 * Builds a teacher's home feed from four kinds of locally stored items (alerts, circulars, class
 * work and albums) and keeps that feed in step with a server. On each resume, the user row is read
 * from the local database into static fields. A background task then loads all four tables into
 * one shared static list and flags rows whose expiry time has passed. On the main thread that list
 * is sorted newest first, its new items are counted for the activity's badge, and it is handed to
 * a fresh adapter. A swipe or the activity's refresh button calls the login endpoint; the
 * background task saves the returned items, applies and reports deletions, then rebuilds the feed
 * the same way. Deleting an item asks for confirmation, calls the server, removes the local row
 * and reloads.
 */
package com.garritia.schoolconnect.teacher.HomeScreens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.garritia.schoolconnect.teacher.ChatHistoryActivity;
import com.garritia.schoolconnect.teacher.MyCustomAdapter;
import com.garritia.schoolconnect.teacher.R;
import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.LoginRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.Alert;
import com.garritia.schoolconnect.teacher.api.responsepojos.Circular;
import com.garritia.schoolconnect.teacher.api.responsepojos.ClassWork;
import com.garritia.schoolconnect.teacher.api.responsepojos.CommonPojo;
import com.garritia.schoolconnect.teacher.api.responsepojos.DeleteMessageResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.LoginResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.Moment;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserConfigResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserMaster;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.enums.DATA_TYPE;
import com.garritia.schoolconnect.teacher.helper.AdapterOnClickListener;
import com.garritia.schoolconnect.teacher.helper.DatabaseHandler;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Class, division and section names are static, so every instance of this fragment shares
     * them; fetchUserMaster fills them from the user row and the chat button and server calls read
     * them.
     */
    private static String CLASS_NAME = "";
    private static String DIV_NAME = "";
    private static String SECTION_NAME = "";
    /**
     * Set by newInstance or the one-argument constructor and used as the key for every query here;
     * a later call with another id changes it for all live instances.
     */
    private static String STUDENT_ID = "";
    /**
     * Holds the same instDbValue column as INSTDBVALUE below; this copy goes to the adapter in
     * ProcessDATA, the other to the chat screen and the messaging calls.
     */
    private static String INSTA_DB_VALUE = "";
    /**
     * The layout decides its starting visibility; getUserConfiguration only ever makes it visible,
     * never hides it.
     */
    FloatingActionButton fabChat;
    private static String INSTDBVALUE = "";
    /**
     * Reassigned on every fetchUserMaster call; fetchData, ProcessLoginDATA and deleteMessage each
     * open their own local handler instead.
     */
    DatabaseHandler handler;
    UserMaster master;
    ArrayList<UserMaster> masterList;
    /**
     * dataItems and sortedData serve only the paging pair initlist and loadMore; the main feed
     * path works on commonPojos.
     */
    ArrayList<CommonPojo> dataItems;
    /**
     * Replaced with a new list at the start of each fetchData on a background thread, then sorted,
     * counted and passed to the adapter on the main thread.
     */
    static ArrayList<CommonPojo> commonPojos;
    ArrayList<CommonPojo> sortedData;
    boolean isContextAvailable = false;
    ListView mainListView;
    View footerView;
    boolean isLoading = false;
    /**
     * PAGING is the page size for initlist and loadMore; next is the index in sortedData of the
     * first item not yet added to dataItems.
     */
    int PAGING = 3, next;
    /**
     * Copied from the user row in fetchUserMaster; callLoginAPI sends USER_ID and PASSWORD, and
     * FEES_DB goes to getUserConfiguration.
     */
    String USER_ID = "", PID = "", PASSWORD = "",FEES_DB = "";
    /**
     * One field shared by callLoginAPI and the show/hide helpers, so a newer dialog replaces the
     * reference to an older one.
     */
    private ProgressDialog dialog;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Count of items whose isNew is "true"; reset at the start of fetchData and when the tab
     * becomes visible, and raised only in getData.
     */
    int counter = 0;
    /**
     * Stays 0 until a login response carries a parsable version, so checkUpdate prompts for no
     * installed version above 0 before then.
     */
    double SERVER_APP_VERSION = 0;

    public HomeFragment() {
    }

    /**
     * Static so the static FilterChanged can reach it; getData replaces it with a new adapter on
     * every reload.
     */
    static MyCustomAdapter adapter;

    /**
     * The arguments bundle is left empty; the student id lives only in the static field, not in
     * the fragment's saved arguments.
     */
    public static HomeFragment newInstance(String studentId) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        STUDENT_ID = studentId;
        return fragment;
    }

    /**
     * Same effect as newInstance but with no arguments bundle at all.
     */
    public HomeFragment(String studentId) {
        STUDENT_ID = studentId;
    }

    /**
     * Only inflates and wires views; the data is loaded in onResume, so it is refreshed each time
     * the fragment resumes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so the identity, credentials and class values are in place before ProcessDATA
        // and before any refresh or chat click; it also starts the configuration call.
        fetchUserMaster();
        Log.e("#####ABC", "home fragment called");
        // The four table reads run on the thread pool so they stay off the main thread; null
        // stands for the empty parameter array.
        new ProcessDATA().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }


    /**
     * When the page becomes visible, the badge is hidden, the counter cleared, the database tags
     * updated and the activity's current filter reapplied. The isVisible check skips calls made
     * before the view is attached; if the adapter has not been built yet, the resulting exception
     * is only logged.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isFragmentVisible) {
                try {
                    counter = 0;
                    HomeActivity.txtNewTag1.setVisibility(View.GONE);
                    DatabaseHandler db = new DatabaseHandler(getContext());
                    db.openDataBase();
                    // The in-memory items keep their isNew values; the change shows in the count
                    // only after the next fetchData reload.
                    db.updateAllNewTags();
                    db.close();
                    adapter.filterData(HomeActivity.filterValue);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("Exc 5", "" + e.toString());
                }
            }
        }
    }

    /**
     * Runs on a background thread from ProcessDATA. Each of the four cursors adds its rows to
     * commonPojos in turn, and the order does not matter because getData sorts afterwards. A row
     * whose non-empty expiryDate is earlier than now is flagged through the matching expired call
     * but is still added with the isExpired value it was read with. For example, an expiry one
     * second before now is flagged, while one equal to now is not, because after is strict.
     */
    private void fetchData() {
        try {
            counter = 0;
            commonPojos = new ArrayList<>();
            DatabaseHandler handler = new DatabaseHandler(getContext());
            // Expiry strings must match this pattern or parsing throws and ends the whole fetch at
            // that row; sent dates use a different pattern in sortAcc_Date.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting and re-parsing the current time cuts it to whole seconds, the same
            // precision as the stored expiry strings.
            String currentDate = formatter.format(Calendar.getInstance().getTime());
            Cursor alertCursor = handler.getAlert(STUDENT_ID);
            // A null or empty cursor skips its section; moveToFirst is needed first because the
            // do-while reads the current row before advancing.
            if (alertCursor != null && alertCursor.getCount() > 0) {
                alertCursor.moveToFirst();
                do {
                    CommonPojo data = new CommonPojo();
                    data.DataType = DATA_TYPE.ALERT;
                    data.alertUniqeId = alertCursor.getInt(alertCursor.getColumnIndexOrThrow("alertUniqeId"));
                    data.alertTransId = alertCursor.getString(alertCursor.getColumnIndexOrThrow("alertTransId"));
                    data.alertMessage = alertCursor.getString(alertCursor.getColumnIndexOrThrow("alertMessage"));
                    data.sentDate = alertCursor.getString(alertCursor.getColumnIndexOrThrow("sentDate"));
                    data.sentBy = alertCursor.getString(alertCursor.getColumnIndexOrThrow("sentBy"));
                    data.attachmentCount = alertCursor.getString(alertCursor.getColumnIndexOrThrow("attachmentCount"));
                    data.attachments = alertCursor.getString(alertCursor.getColumnIndexOrThrow("attachments"));
                    data.isNew = alertCursor.getString(alertCursor.getColumnIndexOrThrow("isNew"));
                    data.sentToCategory = alertCursor.getString(alertCursor.getColumnIndexOrThrow("sentToCategory"));
                    data.sentToData = alertCursor.getString(alertCursor.getColumnIndexOrThrow("sentToData"));
                    data.isDeleted = alertCursor.getString(alertCursor.getColumnIndexOrThrow("isDeleted"));
                    data.sentByID = alertCursor.getString(alertCursor.getColumnIndexOrThrow("sendById"));
                    data.isExpired = alertCursor.getString(alertCursor.getColumnIndexOrThrow("isExpired"));
                    data.startDate = alertCursor.getString(alertCursor.getColumnIndexOrThrow("startDate"));
                    data.expiryDate = alertCursor.getString(alertCursor.getColumnIndexOrThrow("expiryDate"));
                    commonPojos.add(data);
                    if (data.expiryDate != null) {
                        if (!data.expiryDate.isEmpty()) {
                            // This comparison is made for every row of the section, so one badly
                            // formatted expiryDate stops the fetch and the rows after it are left
                            // out.
                            if (formatter.parse(currentDate).after(formatter.parse(data.expiryDate))) {
                                handler.expiredAlert(data.alertTransId);
                            }
                        }
                    }
                } while (alertCursor.moveToNext());
            }

            Cursor circularCursor = handler.getCircular(STUDENT_ID);
            if (circularCursor != null && circularCursor.getCount() > 0) {
                circularCursor.moveToFirst();
                do {
                    CommonPojo data = new CommonPojo();
                    data.DataType = DATA_TYPE.CIRCULAR;
                    data.CircularUniqeId = circularCursor.getInt(circularCursor.getColumnIndexOrThrow("CircularUniqeId"));
                    data.circularTransId = circularCursor.getString(circularCursor.getColumnIndexOrThrow("circularTransId"));
                    data.subject = circularCursor.getString(circularCursor.getColumnIndexOrThrow("subject"));
                    data.description = circularCursor.getString(circularCursor.getColumnIndexOrThrow("description"));
                    data.sentDate = circularCursor.getString(circularCursor.getColumnIndexOrThrow("sentDate"));
                    data.senderName = circularCursor.getString(circularCursor.getColumnIndexOrThrow("senderName"));
                    data.attachmentCount = circularCursor.getString(circularCursor.getColumnIndexOrThrow("attachmentCount"));
                    data.attachments = circularCursor.getString(circularCursor.getColumnIndexOrThrow("attachments"));
                    data.isNew = circularCursor.getString(circularCursor.getColumnIndexOrThrow("isNew"));
                    data.sentToCategory = circularCursor.getString(circularCursor.getColumnIndexOrThrow("sentToCategory"));
                    data.sentToData = circularCursor.getString(circularCursor.getColumnIndexOrThrow("sentToData"));
                    data.isDeleted = circularCursor.getString(circularCursor.getColumnIndexOrThrow("isDeleted"));
                    data.sentByID = circularCursor.getString(circularCursor.getColumnIndexOrThrow("sendById"));
                    data.isExpired = circularCursor.getString(circularCursor.getColumnIndexOrThrow("isExpired"));
                    data.startDate = circularCursor.getString(circularCursor.getColumnIndexOrThrow("startDate"));
                    data.expiryDate = circularCursor.getString(circularCursor.getColumnIndexOrThrow("expiryDate"));
                    commonPojos.add(data);
                    if (data.expiryDate != null) {
                        if (!data.expiryDate.isEmpty()) {
                            if (formatter.parse(currentDate).after(formatter.parse(data.expiryDate))) {
                                handler.expiredCircular(data.circularTransId);
                            }
                        }
                    }
                } while (circularCursor.moveToNext());
            }

            Cursor classWorkCursor = handler.getClasswork(STUDENT_ID);
            if (classWorkCursor != null && classWorkCursor.getCount() > 0) {
                classWorkCursor.moveToFirst();
                do {
                    CommonPojo data = new CommonPojo();
                    data.DataType = DATA_TYPE.CLASSWORK;
                    // Class work is keyed by an integer id, unlike the other three types; it is
                    // turned into a string below for expiredClassWork.
                    data.classWorkTransId = classWorkCursor.getInt(classWorkCursor.getColumnIndexOrThrow("classWorkTransId"));
                    data.classWorkType = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("classWorkType"));
                    data.classWorkDate = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("classWorkDate"));
                    data.subject = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("subject"));
                    data.description = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("description"));
                    data.sentDate = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("sentDate"));
                    data.senderName = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("senderName"));
                    data.attachmentCount = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("attachmentCount"));
                    data.attachments = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("attachments"));
                    data.isNew = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("isNew"));
                    data.hwSubmitAllowed = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("hwSubmitAllowed"));
                    data.homeworkId = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("homeworkId"));
                    data.submitStatus = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("submitStatus"));
                    data.submitedFile = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("submitedFile"));
                    data.classId = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("classId"));
                    data.divisionId = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("divisionId"));
                    data.examStartDate = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("examStartDate"));
                    data.examStartTimeHour = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("examStartTimeHour"));
                    data.examStartTimeMinute = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("examStartTimeMinute"));
                    data.examEndDate = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("examEndDate"));
                    data.examEndTimeHour = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("examEndTimeHour"));
                    data.examEndTimeMinute = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("examEndTimeMinute"));
                    data.examMaxMarks = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("examMaxMarks"));
                    data.sentToCategory = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("sentToCategory"));
                    data.sentToData = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("sentToData"));
                    data.isDeleted = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("isDeleted"));
                    data.sentByID = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("sendById"));
                    data.isExpired = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("isExpired"));
                    data.startDate = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("startDate"));
                    data.expiryDate = classWorkCursor.getString(classWorkCursor.getColumnIndexOrThrow("expiryDate"));
                    commonPojos.add(data);
                    if (data.expiryDate != null) {
                        if (!data.expiryDate.isEmpty()) {
                            if (formatter.parse(currentDate).after(formatter.parse(data.expiryDate))) {
                                handler.expiredClassWork(data.classWorkTransId + "");
                            }
                        }
                    }
                } while (classWorkCursor.moveToNext());
            }

            Cursor momentCursor = handler.getMoment(STUDENT_ID);
            if (momentCursor != null && momentCursor.getCount() > 0) {
                momentCursor.moveToFirst();
                do {
                    CommonPojo data = new CommonPojo();
                    data.DataType = DATA_TYPE.MOMENT;
                    // Albums are flagged by albumId rather than by this unique id.
                    data.MomentUniqeId = momentCursor.getInt(momentCursor.getColumnIndexOrThrow("MomentUniqeId"));
                    data.albumId = momentCursor.getString(momentCursor.getColumnIndexOrThrow("albumId"));
                    data.albumTitle = momentCursor.getString(momentCursor.getColumnIndexOrThrow("albumTitle"));
                    data.albumDesc = momentCursor.getString(momentCursor.getColumnIndexOrThrow("albumDesc"));
                    data.imageName = momentCursor.getString(momentCursor.getColumnIndexOrThrow("imageName"));
                    data.imageLoc = momentCursor.getString(momentCursor.getColumnIndexOrThrow("imageLoc"));
                    data.sentBy = momentCursor.getString(momentCursor.getColumnIndexOrThrow("sentBy"));
                    data.sentDate = momentCursor.getString(momentCursor.getColumnIndexOrThrow("sentDate"));
                    data.photosCount = momentCursor.getString(momentCursor.getColumnIndexOrThrow("photosCount"));
                    data.photos = momentCursor.getString(momentCursor.getColumnIndexOrThrow("photos"));
                    data.isNew = momentCursor.getString(momentCursor.getColumnIndexOrThrow("isNew"));
                    data.sentToCategory = momentCursor.getString(momentCursor.getColumnIndexOrThrow("sentToCategory"));
                    data.sentToData = momentCursor.getString(momentCursor.getColumnIndexOrThrow("sentToData"));
                    data.isDeleted = momentCursor.getString(momentCursor.getColumnIndexOrThrow("isDeleted"));
                    data.isExpired = momentCursor.getString(momentCursor.getColumnIndexOrThrow("isExpired"));
                    data.sentByID = momentCursor.getString(momentCursor.getColumnIndexOrThrow("sendById"));
                    data.startDate = momentCursor.getString(momentCursor.getColumnIndexOrThrow("startDate"));
                    data.expiryDate = momentCursor.getString(momentCursor.getColumnIndexOrThrow("expiryDate"));
                    commonPojos.add(data);
                    if (data.expiryDate != null) {
                        if (!data.expiryDate.isEmpty()) {
                            if (formatter.parse(currentDate).after(formatter.parse(data.expiryDate))) {
                                handler.expiredMoment(data.albumId);
                            }
                        }
                    }
                } while (momentCursor.moveToNext());
            }

            handler.close();
        } catch (Exception e) {
            // Any failure, such as a missing column from getColumnIndexOrThrow or an unparsable
            // date, lands here; commonPojos keeps the rows added before it.
            Log.e("Exc 6", "" + e.toString());
            handler.close();
        }
    }

    /**
     * The footer is inflated here for the paging path; loadMore removes it from the list when it
     * runs out of rows.
     */
    private void init(View rootView) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.loadmore_footer, null, false);

        mainListView = rootView.findViewById(R.id.mainListView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        fabChat = rootView.findViewById(R.id.fabChat);

        // The refresh control belongs to the activity, so each time this fragment builds its view
        // it replaces the listener; clicks then go to the most recent instance, which shows a
        // blocking progress dialog.
        HomeActivity.txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requireContext throws if the fragment is no longer attached when the click
                // arrives.
                if (Functions.isConnected(requireContext())) {
                    callLoginAPI(true);
                } else {
                    Functions.NoInternetToast(requireContext());
                }

            }
        });

        // Passes the values fetchUserMaster last stored; before the first resume they are still
        // the empty strings set at declaration.
        fabChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("pid", PID);
                Log.e("section", SECTION_NAME);

                Intent intent = new Intent(getContext(), ChatHistoryActivity.class);
                intent.putExtra("pid", PID);
                intent.putExtra("instadb", INSTDBVALUE);
                intent.putExtra("class", CLASS_NAME);
                intent.putExtra("div", DIV_NAME);
                intent.putExtra("section", SECTION_NAME);
                startActivity(intent);
            }
        });

    }

    /**
     * Called with the activity's filter; until the first getData has built the adapter, the call
     * fails and is only logged.
     */
    public static void FilterChanged(String filter) {
        try {
            adapter.filterData(filter);
        } catch (Exception e) {
            Log.e("Exc 9", "" + e.toString());
        }
    }

    /**
     * Must run on the main thread after fetchData, since it builds the adapter from the context
     * and activity and updates the badge.
     */
    public void getData() {
        // Sorts in place, newest first, so the adapter and the new-item count see the same order.
        // A sentDate that fails to parse ends the sort; the feed then keeps the order reached.
        synchronized (commonPojos) {
            try {
                Collections.sort(commonPojos,
                        new sortAcc_Date());
            } catch (IllegalArgumentException e) {
                Log.e("Exc 12", "" + e.toString());
            }
        }
        // A new adapter per reload; its data is attached afterwards by addData in ProcessDATA. The
        // delete callback only opens the confirmation dialog.
        adapter = new MyCustomAdapter(getContext(), getActivity(), new AdapterOnClickListener() {
            @Override
            public void onDelete(String messageId, String type) {

                Log.e("on delete click", "" + messageId);
                Log.e("on delete type", "" + type);
                showDeleteDialog(messageId, type);
            }
        });

        // counter is not reset here; it relies on the reset in fetchData. For example, 5 items
        // with isNew values "TRUE", "true" and three "false" give 2, so the badge shows.
        for (int i = 0; i < commonPojos.size(); i++) {
            // A null isNew would throw here; ProcessDATA catches that and runs getData once more.
            if (commonPojos.get(i).isNew.equalsIgnoreCase("true")) {
                counter++;
            }
        }

        if (counter == 0) {
            HomeActivity.txtNewTag1.setVisibility(View.GONE);
        } else {
            HomeActivity.txtNewTag1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies and sorts the feed, then takes the first page. With 7 items and PAGING 3, indexes 0
     * to 2 are added, lWorkingCount ends at 2 and next becomes 3. With 2 items, indexes 0 and 1
     * give next 2, and with none, next is 1.
     */
    public void initlist() {
        dataItems = new ArrayList<>();
        sortedData = new ArrayList<>();
        sortedData.addAll(commonPojos);
        // Unlike getData, this sort is not wrapped, so an unparsable sentDate throws out of
        // initlist.
        Collections.sort(sortedData, new sortAcc_Date());
        int lWorkingCount = 0;
        if (sortedData.size() < PAGING) {
            lWorkingCount = 0;
            for (int i = 0; i < sortedData.size(); i++) {
                lWorkingCount = i;
                dataItems.add(sortedData.get(i));
            }
        } else {
            lWorkingCount = 0;
            for (int i = 0; i < PAGING; i++) {
                lWorkingCount = i;
                dataItems.add(sortedData.get(i));
            }
        }
        next = lWorkingCount + 1;
    }

    /**
     * Adds up to PAGING more items from sortedData. With 7 items and next at 3, items 3 to 5 are
     * added and next becomes 6. The following call adds item 6, then get(7) throws; the catch
     * shows the toast and drops the footer, and next becomes 7. After that the sizes match and the
     * else branch runs.
     */
    public void loadMore() {
        int lWorkingCount = next;
        // Compares against commonPojos, which matches sortedData's size only while the feed has
        // not been reloaded since initlist.
        if (dataItems.size() < commonPojos.size()) {
            try {
                for (lWorkingCount = next; lWorkingCount < (next + PAGING); lWorkingCount++) {
                    dataItems.add(sortedData.get(lWorkingCount));
                }
            } catch (Exception e) {
                Log.e("Exc 11", "" + e.toString());
                Toast.makeText(getContext(), "You have reach to last record", Toast.LENGTH_SHORT).show();
                mainListView.removeFooterView(footerView);
            }

            // Runs after a partial page too, so the items added before the exception are shown.
            adapter.notifyDataSetChanged();
            isLoading = false;
            next = lWorkingCount;
        } else {
            Toast.makeText(getContext(), "You have reach to last record", Toast.LENGTH_SHORT).show();
            mainListView.removeFooterView(footerView);
        }
    }

    /**
     * Reads the user row for STUDENT_ID into master and the static and instance copies used
     * elsewhere; if several rows match, the last one wins. The configuration call is started
     * before the database is closed, and it uses whatever values are current.
     */
    private void fetchUserMaster() {
        try {
            handler = new DatabaseHandler(getContext());
            handler.openDataBase();
            Cursor c = handler.getUserMasterSpecific(STUDENT_ID);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    master = new UserMaster();
                    master.schoolName = c.getString(c.getColumnIndexOrThrow("schoolName"));
                    master.schoolLogo = c.getString(c.getColumnIndexOrThrow("schoolLogo"));
                    master.pId = c.getString(c.getColumnIndexOrThrow("pId"));
                    master.parentName = c.getString(c.getColumnIndexOrThrow("parentName"));
                    master.studentName = c.getString(c.getColumnIndexOrThrow("studentName"));
                    master.className = c.getString(c.getColumnIndexOrThrow("className"));
                    CLASS_NAME = c.getString(c.getColumnIndexOrThrow("className"));
                    master.divisionName = c.getString(c.getColumnIndexOrThrow("divisionName"));
                    DIV_NAME = c.getString(c.getColumnIndexOrThrow("divisionName"));
                    INSTDBVALUE = c.getString(c.getColumnIndexOrThrow("instDbValue"));
                    SECTION_NAME = c.getString(c.getColumnIndexOrThrow("sectionName"));
                    master.rollNo = c.getString(c.getColumnIndexOrThrow("rollNo"));
                    master.UserID = c.getString(c.getColumnIndexOrThrow("UserID"));
                    master.Pass = c.getString(c.getColumnIndexOrThrow("Pass"));
                    master.instDbValue = c.getString(c.getColumnIndexOrThrow("instDbValue"));
                    master.feesDbName = c.getString(c.getColumnIndexOrThrow("feesDbName"));
                    master.feesEntryType = c.getString(c.getColumnIndexOrThrow("feesEntryType"));
                    master.admissionType = c.getString(c.getColumnIndexOrThrow("admissionType"));
                    master.configProp = c.getString(c.getColumnIndexOrThrow("configProp"));
                    master.localhostProp = c.getString(c.getColumnIndexOrThrow("localhostProp"));
                    master.sectionName = c.getString(c.getColumnIndexOrThrow("sectionName"));
                    master.ssoName = c.getString(c.getColumnIndexOrThrow("ssoName"));
                    master.ssoPass = c.getString(c.getColumnIndexOrThrow("ssoPass"));
                    USER_ID = master.UserID;
                    PASSWORD = master.Pass;
                    PID = master.pId;
                    INSTA_DB_VALUE = master.instDbValue;
                    FEES_DB = c.getString(c.getColumnIndexOrThrow("feesDbName"));

                } while (c.moveToNext());
            }

            // Called even when no row matched, in which case the values from an earlier run or the
            // initial empty strings are sent.
            getUserConfiguration();
            handler.close();
        } catch (Exception e) {
            Log.e("Exc 13", "" + e.toString());
            handler.close();
        }
    }

    /**
     * The spinner is cleared at once; progress after that is shown only through the toasts of the
     * login path, since no dialog is requested.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);

        if (Functions.isConnected(getContext())) {

            // Re-reads the user row before logging in, so the request carries the stored
            // credentials and PID.
            fetchUserMaster();
            callLoginAPI(false);

        } else {
            Functions.NoInternetToast(getContext());
        }
    }

    /**
     * Sends stored credentials with the device token, model, app version, saved album id and last
     * fetch date so the server can return items since then; firstCall is fixed to "N" and source
     * to "TEACHER". isProgressDialog decides whether a blocking dialog is shown and later
     * dismissed.
     */
    private void callLoginAPI(boolean isProgressDialog) {
        try {
            if (isProgressDialog) {
                dialog = new ProgressDialog(requireContext());
                dialog.setMessage(getString(R.string.refresh_msg_please_wait));
                dialog.setCancelable(false);
                dialog.show();
            }

            LoginRequest requestModel = new LoginRequest();
            requestModel.userName = USER_ID;
            requestModel.password = PASSWORD;
            requestModel.deviceKey = PrefUtils.getDeviceToken(getContext());
            requestModel.deviceType = Functions.getDeviceModel(getContext());
            requestModel.appVersion = Functions.getVersionName(getContext());
            requestModel.albumId = PrefUtils.getMomentId(getContext(), PID);
            requestModel.lastFetchDate = PrefUtils.getLastFetchDate(getContext());
            requestModel.firstCall = "N";
            requestModel.source = "TEACHER";
            Call<LoginResponse> call = RestClient.get().doLogin(requestModel);
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // Dismisses only a dialog this call showed; with false, whatever dialog the
                    // field holds is left alone.
                    if (isProgressDialog) {
                        dialog.dismiss();
                    }

                    if (response.body() != null) {
                        // Stored for any body, whatever the login status; a null value is saved as
                        // the text "null".
                        PrefUtils.setMessageExpiryDate(getActivity(), response.body().messageExpiryDate + "");
                        if (response.body().loginStatus.equalsIgnoreCase("success")) {
                            // Saving happens in the background task, which later reloads the feed
                            // and checks for updates.
                            new ProcessLoginDATA().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response.body());
                        } else {
                            // The server's own message is shown when the status is anything other
                            // than success, compared ignoring case.
                            MDToast.makeText(getContext(), response.body().resultMsg, Toast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                        }
                    } else {
                        MDToast.makeText(getContext(), getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    if (isProgressDialog) {
                        dialog.dismiss();
                    }
                    MDToast.makeText(getContext(), getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });
        } catch (Exception e) {
            Log.e("Exc 14", "" + e.toString());
        }
    }

    /**
     * Orders items newest first by sentDate, read with the pattern dd-MM-yyyy HH:mm:ss; an item
     * sent one minute later sorts ahead. A new comparator, with its own formatter, is made for
     * each sort.
     */
    public class sortAcc_Date implements Comparator<CommonPojo> {

        DateFormat f;

        public sortAcc_Date() {
            f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        }

        public int compare(CommonPojo o, CommonPojo o1) {

            try {
                // Comparing o1 against o reverses the natural order, which gives descending dates.
                // Equal times return 0, and Collections.sort keeps such items in the order
                // fetchData added them: alert, circular, class work, album.
                return f.parse(o1.sentDate).compareTo(f.parse(o.sentDate));
            } catch (Exception e) {
                Log.e("Exc 12", "" + e.toString());
                // Wrapping the checked parse failure in an unchecked exception lets it leave
                // compare; getData catches exactly this type.
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Reloads the feed: fetchData off the main thread, then on the main thread a sort, count and
     * new adapter set on the list.
     */
    public class ProcessDATA extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            fetchData();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            try {
                getData();
            } catch (Exception e) {
                Log.e("Exc 10", "" + e.toString());
                // Retried once with the same list; a second failure is not caught here, and the
                // adapter lines below do not run.
                getData();
            }
            // The sorted list, student id and inst db value are handed to the adapter before it is
            // attached to the list.
            adapter.addData(commonPojos, true, STUDENT_ID, INSTA_DB_VALUE);
            mainListView.setAdapter(adapter);

        }
    }

    /**
     * Saves one login response to the database in the background, applies its deletions, then
     * reports the result and reloads.
     */
    public class ProcessLoginDATA extends AsyncTask<LoginResponse, Void, LoginResponse> {

        /**
         * Becomes true as soon as any of the four item lists has an element, and is set back to
         * false if saving fails.
         */
        boolean anyNewMessageFound = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LoginResponse doInBackground(LoginResponse... loginResponse) {
            // Only the first argument is used; callLoginAPI always passes exactly one response.
            LoginResponse response = loginResponse[0];

            // The fetch date is stored before any row is saved. If saving below throws, the
            // earlier date is put back, so the items of this pass are fetched again.
            String lastFetchDate = PrefUtils.getLastFetchDate(getContext());
            PrefUtils.setLastFetchDate(getContext());

            try {

                DatabaseHandler handler = new DatabaseHandler(getContext());
                handler.openDataBase();

                // The response's studentName field is what gets stored as the teacher name.
                PrefUtils.setTeacherName(getContext(), response.studentName);
                // The user row is updated before any item is saved, so a later failure leaves this
                // update in place while the fetch date is restored.
                handler.updateUserMaster(response.pId, response.schoolName, response.schoolLogo, response.parentName,
                        response.studentName, response.className, response.divisionName, response.rollNo, response.instDbValue,
                        response.feesDbName, response.feesEntryType, response.configProp, response.localhostProp, response.admissionType, response.sectionName,response.ssoName,response.ssoPass,response.gender,response.profilePhoto,response.websiteURL);


                // Each item list must be non-null; a null list throws to the catch, which restores
                // the old fetch date.
                for (int i = 0; i < response.ALERT.size(); i++) {

                    anyNewMessageFound = true;

                    Alert getAlert = response.ALERT.get(i);
                    String attachments = "";
                    if (getAlert.attachments.size() > 0) {
                        for (int j = 0; j < getAlert.attachments.size(); j++) {
                            // Each attachment appends "@type#name#location~size". For example, two
                            // files give "@pdf#a#loc1~10@jpg#b#loc2~20", and the count passed
                            // separately is 2.
                            attachments = attachments + "@" + getAlert.attachments.get(j).fileType + "#"
                                    + getAlert.attachments.get(j).fileName + "#" + getAlert.attachments.get(j).fileLocation + "~" + getAlert.attachments.get(j).fileSize;
                        }
                    }

                    String sentToCategory = getAlert.senttocategory;
                    String sentToData = "";
                    // Each recipient appends "@class#division$rollNo%first*last"; a null or empty
                    // recipient list leaves the string empty.
                    if (getAlert.sentto != null && getAlert.sentto.size() > 0) {

                        for (int k = 0; k < getAlert.sentto.size(); k++) {
                            sentToData = sentToData + "@" + getAlert.sentto.get(k).classes + "#"
                                    + getAlert.sentto.get(k).division + "$" + getAlert.sentto.get(k).rollNo
                                    + "%" + getAlert.sentto.get(k).studentFirstName + "*"
                                    + getAlert.sentto.get(k).studentLastName;

                        }
                    }

                    handler.saveAlert(response.pId, response.instDbValue, getAlert.alertTransId, getAlert.alertMessage,
                            getAlert.sentDate, getAlert.sentBy, getAlert.alertTransId, getAlert.attachments.size() + "", attachments, sentToCategory, sentToData, getAlert.sentByID, getAlert.startDate, getAlert.expiryDate);

                }

                for (int j = 0; j < response.CIRCULAR.size(); j++) {

                    anyNewMessageFound = true;

                    Circular getCircular = response.CIRCULAR.get(j);
                    String attachmentsOther = "";
                    if (getCircular.attachments.size() > 0) {
                        for (int p = 0; p < getCircular.attachments.size(); p++) {
                            attachmentsOther = attachmentsOther + "@" + getCircular.attachments.get(p).fileType + "#"
                                    + getCircular.attachments.get(p).fileName + "#" + getCircular.attachments.get(p).filePath + "~" + getCircular.attachments.get(p).fileSize;
                        }
                    }

                    // This shorter "@name#path" form, without type or size, is the one
                    // saveCircular receives.
                    String otherFiles = "";
                    if (getCircular.attachments.size() > 0) {
                        for (int q = 0; q < getCircular.attachments.size(); q++) {
                            otherFiles = otherFiles + "@"
                                    + getCircular.attachments.get(q).fileName + "#" + getCircular.attachments.get(q).filePath;
                        }
                    }

                    String sentToCategory = getCircular.senttocategory;
                    String sentToData = "";
                    if (getCircular.sentto != null && getCircular.sentto.size() > 0) {

                        for (int r = 0; r < getCircular.sentto.size(); r++) {
                            sentToData = sentToData + "@" + getCircular.sentto.get(r).classes + "#"
                                    + getCircular.sentto.get(r).division + "$" + getCircular.sentto.get(r).rollNo
                                    + "%" + getCircular.sentto.get(r).studentFirstName + "*"
                                    + getCircular.sentto.get(r).studentLastName;

                        }
                    }

                    handler.saveCircular(response.pId, response.instDbValue, getCircular.circularTransId, getCircular.subject,
                            getCircular.description, getCircular.sentDate, getCircular.senderName, getCircular.attachments.size() + "",
                            otherFiles, sentToCategory, sentToData, getCircular.sentByID, getCircular.startDate, getCircular.expiryDate);

                }

                for (int k = 0; k < response.CLASSWORK.size(); k++) {

                    anyNewMessageFound = true;

                    ClassWork getClassWork = response.CLASSWORK.get(k);
                    String attachments = "";
                    if (getClassWork.attachments.size() > 0) {
                        for (int s = 0; s < getClassWork.attachments.size(); s++) {
                            attachments = attachments + "@" + getClassWork.attachments.get(s).fileType + "#"
                                    + getClassWork.attachments.get(s).fileName + "#" + getClassWork.attachments.get(s).filePath + "~" + getClassWork.attachments.get(s).fileSize;
                        }
                    }

                    // Submitted files use the same shorter "@name#path" form; a null list would
                    // throw to the catch.
                    String subFile = "";
                    if (getClassWork.submitedFile.size() > 0) {
                        for (int t = 0; t < getClassWork.submitedFile.size(); t++) {
                            subFile = subFile + "@"
                                    + getClassWork.submitedFile.get(t).fileName + "#" + getClassWork.submitedFile.get(t).filePath;
                        }
                    }

                    String sentToCategory = getClassWork.senttocategory;
                    String sentToData = "";
                    if (getClassWork.sentto != null && getClassWork.sentto.size() > 0) {

                        for (int i = 0; i < getClassWork.sentto.size(); i++) {
                            sentToData = sentToData + "@" + getClassWork.sentto.get(i).classes + "#"
                                    + getClassWork.sentto.get(i).division + "$" + getClassWork.sentto.get(i).rollNo
                                    + "%" + getClassWork.sentto.get(i).studentFirstName + "*"
                                    + getClassWork.sentto.get(i).studentLastName;

                        }
                    }
                    handler.saveClassWork(response.pId, response.instDbValue, getClassWork.classWorkTransId, getClassWork.classWorkType,
                            getClassWork.classWorkDate, getClassWork.subject, getClassWork.description, getClassWork.sentDate, getClassWork.senderName,
                            getClassWork.attachments.size() + "", attachments, getClassWork.hwSubmitAllowed, getClassWork.homeworkId,
                            getClassWork.submitStatus, subFile, getClassWork.classId, getClassWork.divisionId, getClassWork.examStartDate, getClassWork.examStartTimeHour,
                            getClassWork.examStartTimeMinute, getClassWork.examEndDate, getClassWork.examEndTimeHour, getClassWork.examEndTimeMinute, getClassWork.examMaxMarks,
                            sentToCategory, sentToData, getClassWork.sentByID, getClassWork.startDate, getClassWork.expiryDate);

                }

                for (int l = 0; l < response.MOMENTS.size(); l++) {

                    anyNewMessageFound = true;

                    Moment getMoment = response.MOMENTS.get(l);
                    String photos = "";
                    if (getMoment.photos.size() > 0) {
                        for (int u = 0; u < getMoment.photos.size(); u++) {
                            // Album photos follow the "@type#name#location~size" layout of alert
                            // attachments, using the image name and location.
                            photos = photos + "@" + getMoment.photos.get(u).fileType + "#"
                                    + getMoment.photos.get(u).imageName + "#" + getMoment.photos.get(u).imageLoc + "~" + getMoment.photos.get(u).fileSize;
                        }
                    }

                    String sentToCategory = getMoment.senttocategory;
                    String sentToData = "";
                    if (getMoment.sentto != null && getMoment.sentto.size() > 0) {

                        for (int v = 0; v < getMoment.sentto.size(); v++) {
                            sentToData = sentToData + "@" + getMoment.sentto.get(v).classes + "#"
                                    + getMoment.sentto.get(v).division + "$" + getMoment.sentto.get(v).rollNo
                                    + "%" + getMoment.sentto.get(v).studentFirstName + "*"
                                    + getMoment.sentto.get(v).studentLastName;

                        }
                    }

                    handler.saveMoment(response.pId, response.instDbValue, getMoment.albumId, getMoment.albumTitle, getMoment.albumDesc,
                            getMoment.imageName, getMoment.imageLoc, getMoment.sentDate, getMoment.sentBy,
                            getMoment.photos.size() + "", photos, sentToCategory, sentToData, getMoment.sentByID, getMoment.startDate, getMoment.expiryDate);

                }

                // Each id is deleted locally and collected with a trailing comma, which the
                // substring below removes. For example, ["11","12"] gives "11,12," and then
                // "11,12".
                if (!response.ALERT_DELETE.isEmpty()) {
                    String ids = "";
                    for (int p = 0; p < response.ALERT_DELETE.size(); p++) {
                        String alertId = response.ALERT_DELETE.get(p);
                        ids = ids + alertId + ",";
                        handler.deleteAlert(alertId);
                    }

                    if (ids != "") {
                        Log.e("old message id", "" + ids);
                        String serverIds = ids.substring(0, ids.length() - 1);
                        Log.e("new message id", "" + serverIds);
                        // The type string's case differs per kind ("alert", "classwork",
                        // "CIRCULAR", "MOMENT"); deleteMessage matches these without regard to
                        // case.
                        deleteMessageFromServer(serverIds, "alert");
                    }
                }

                // Class work, circular and album deletions are removed and reported the same way.
                for (String id : response.CLASSWORK_DELETE) handler.deleteClassWork(id);
                for (String id : response.CIRCULAR_DELETE) handler.deleteCircular(id);
                for (String id : response.MOMENTS_DELETE) handler.deleteMoment(id);
                // TextUtils.join puts commas only between ids, so no trimming is needed here,
                // unlike the alert branch.
                if (!response.CLASSWORK_DELETE.isEmpty()) deleteMessageFromServer(TextUtils.join(",", response.CLASSWORK_DELETE), "classwork");
                if (!response.CIRCULAR_DELETE.isEmpty()) deleteMessageFromServer(TextUtils.join(",", response.CIRCULAR_DELETE), "CIRCULAR");
                if (!response.MOMENTS_DELETE.isEmpty()) deleteMessageFromServer(TextUtils.join(",", response.MOMENTS_DELETE), "MOMENT");

                // The database is closed only on the success path.
                handler.close();

            } catch (Exception e) {
                Log.e("Exc 1", "" + e.toString());
                // Putting back the date read before the save makes the next login request ask
                // again from that point.
                PrefUtils.setLastFetchDate(getContext(), lastFetchDate);
                anyNewMessageFound = false;
            }

            // Returned even after a failure, so onPostExecute still shows a toast, checks the
            // version and reloads.
            return response;
        }

        @Override
        protected void onPostExecute(LoginResponse loginResponse) {
            super.onPostExecute(loginResponse);

            // The toast reflects whether this response carried any items and all were saved.
            if (anyNewMessageFound) {
                MDToast.makeText(getContext(), "Some new messages received", Toast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
            } else {
                MDToast.makeText(getContext(), "No New Message received", Toast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
            }
            try {
                // A version such as "2.5" parses to 2.5; a value that does not parse as a number
                // keeps the earlier value.
                SERVER_APP_VERSION = Double.valueOf(loginResponse.teacherPlayStoreAppVersion);
            } catch (Exception e) {
                Log.e("Exc 2", "" + e.toString());
            }
            checkUpdate();
            // Reloads from the database so the saved and deleted items show in the list.
            new ProcessDATA().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * Parses the installed versionName as a double and prompts when the server's number is larger,
     * for example 2.5 against 2.4. A versionName that is not a plain number throws
     * NumberFormatException, which this catch does not handle.
     */
    public void checkUpdate() {
        double APP_VERSION = 0;
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String verName = pInfo.versionName;
            APP_VERSION = Double.valueOf(verName);
            if (SERVER_APP_VERSION > APP_VERSION) {
                showUpdateDialog("We have resolved some important Issues. Please Update your App before using further");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Exc 3", "" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Confirms before deleting; Cancel, the back key or a tap outside just closes the dialog.
     */
    private void showDeleteDialog(String messageId, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setMessage("Are you sure want to delete this message?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteMessage(messageId, type);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(true);
        alert.show();
    }


    /**
     * Opens the store app's page for the listed package, falling back to a web page when no app
     * handles the market link.
     */
    private void showUpdateDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("New Update Available!");
        builder.setMessage(message);
        builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.garritia.schoolconnect.teachernew")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Log.e("Exc 4", "" + anfe.toString());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.garritia.schoolconnect.teachernew")));
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Shows a dialog the user cannot cancel, then asks the server to delete the message. On an OK
     * status it removes the local row by type, sends the server-side delete for the same id,
     * reloads the feed and hides the dialog. Any other status shows the server's validation
     * message, and an empty body only hides the dialog.
     */
    private void deleteMessage(String messageID, String type) {
        try {

            showProgressDialog(false);

            // Functions.getPID turns the stored PID into the form the messaging service expects.
            Call<DeleteMessageResponse> call = RestClient.getMessagingClient().deleteMessage(INSTDBVALUE, Functions.getPID(PID), type, messageID);
            call.enqueue(new Callback<DeleteMessageResponse>() {
                @Override
                public void onResponse(Call<DeleteMessageResponse> call, Response<DeleteMessageResponse> response) {

                    if (response.body() != null) {
                        if (response.body().status.status.equalsIgnoreCase("OK")) {

                            Toast.makeText(getContext(), "Message Deleted Successfully.", Toast.LENGTH_SHORT).show();

                            try {
                                DatabaseHandler handler = new DatabaseHandler(getContext());
                                handler.openDataBase();
                                // Any type other than alert, circular or moment is treated as
                                // class work.
                                if (type.equalsIgnoreCase("alert")) {
                                    handler.deleteAlert(messageID);
                                } else if (type.equalsIgnoreCase("CIRCULAR")) {
                                    handler.deleteCircular(messageID);
                                } else if (type.equalsIgnoreCase("MOMENT")) {
                                    handler.deleteMoment(messageID);
                                } else {
                                    handler.deleteClassWork(messageID);
                                }
                                handler.close();

                                deleteMessageFromServer(messageID, type);
                                new ProcessDATA().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                                // This notifies the current adapter at once; the reload started
                                // above replaces it when its background work ends.
                                adapter.notifyDataSetChanged();
                                hideProgressDialog();

                            } catch (Exception e) {
                                Log.e(">>>#exc", "" + e.toString());

                                hideProgressDialog();
                            }

                        } else {

                            hideProgressDialog();
                            Toast.makeText(getContext(),"" + response.body().status.validationErrorMessage, Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<DeleteMessageResponse> call, Throwable t) {
                    // On a network failure the dialog is hidden and nothing is deleted locally.
                    hideProgressDialog();
                    Log.e("krisna res ==", "" + t.toString());
                }
            });
        } catch (Exception e) {
            Log.e("krisna res ==", "" + e.toString());
            Log.e("FeesHome", "getUserConfiguration_error", e);
            Log.e("FeesHome", e.toString());
        }
    }


    /**
     * Sends the server-side delete without waiting for a result; a response is ignored. A failure
     * hides whatever progress dialog the shared field holds, which may belong to another
     * operation.
     */
    private void deleteMessageFromServer(String messagesId, String type) {
        try {

            Call<DeleteMessageResponse> call = RestClient.getMessagingClient().deleteMessageFromServer(INSTDBVALUE, Functions.getPID(PID), type, messagesId);
            call.enqueue(new Callback<DeleteMessageResponse>() {
                @Override
                public void onResponse(Call<DeleteMessageResponse> call, Response<DeleteMessageResponse> response) {
                }

                @Override
                public void onFailure(Call<DeleteMessageResponse> call, Throwable t) {
                    hideProgressDialog();
                    Log.e("krisna res ==", "" + t.toString());
                }
            });
        } catch (Exception e) {
            Log.e("krisna res ==", "" + e.toString());
            Log.e("FeesHome", "getUserConfiguration_error", e);
            Log.e("FeesHome", e.toString());
        }
    }

    /**
     * Asks the messaging service for the user's settings for this class and division, with the
     * last argument fixed to "ALL". Only the parent communication flag is read, and it can show
     * the chat button but never hides it.
     */
    private void getUserConfiguration() {
        Log.e("krisna res ==", "calllllled");

        try {

            Call<UserConfigResponse> call = RestClient.getMessagingClient().getUserConfiguration(FEES_DB, INSTDBVALUE, Functions.getPID(PID),CLASS_NAME,DIV_NAME,"ALL");
            call.enqueue(new Callback<UserConfigResponse>() {
                @Override
                public void onResponse(Call<UserConfigResponse> call, Response<UserConfigResponse> response) {
                     Log.e("krisna res ==","111111"+response.body());
                    if (response.body() != null) {

                        Log.e("krisna res ==","" + response.body().result.COMMUNICATION_PARENT);

                        // The flag is matched without regard to case, so "y" also shows the
                        // button.
                        if (response.body().result.COMMUNICATION_PARENT.equalsIgnoreCase("Y")){
                            fabChat.setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void onFailure(Call<UserConfigResponse> call, Throwable t) {
                    Log.e("krisna res ==", "" + t.toString());
                }
            });
        } catch (Exception e) {
            Log.e("krisna res ==", "" + e.toString());
            Log.e("FeesHome", "getUserConfiguration_error", e);
            Log.e("FeesHome", e.toString());
        }

    }


    /**
     * A dialog already showing is dismissed first, so at most one dialog is held in the field at a
     * time.
     */
    public void showProgressDialog(boolean isCancelAble) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new ProgressDialog(getContext());
        dialog.setMessage(getString(R.string.msg_please_wait));
        dialog.setCancelable(isCancelAble);
        dialog.show();
    }

    /**
     * The reference is kept after dismissing; the null check covers calls made before any dialog
     * was created.
     */
    public void hideProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
