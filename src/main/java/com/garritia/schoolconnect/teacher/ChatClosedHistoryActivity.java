/*
 * Lists a user's closed chats, newest first, and opens the detail screen when one is tapped.
 * onCreate reads the intent extras, sets up the views and toolbar, then fetchChatHistory requests
 * the closed list from the messaging client. On a successful reply the list is sorted with
 * sortAcc_Date and handed to a fresh ChatHistoryAdapter. onResume fetches again, so the list is
 * requested both on first open and each time the screen comes back to the front. INSTA_DB and PID
 * are shared by every request, and INSTA_DB is also passed on to the detail screen.
 */
package com.garritia.schoolconnect.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.responsepojos.ChatListObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.GetChatListResponse;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.Functions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatClosedHistoryActivity extends BaseActivity implements OnChatItemClickListener {


    RecyclerView rvChatHistory;
    TfTextView txtTitle;
    Toolbar toolbar;
    ChatHistoryAdapter adapter;
    /**
     * INSTA_DB and PID come from the launching intent and are sent with every chat-list request.
     */
    String INSTA_DB,PID,CLASS_NAME,DIV,SECTION;
    FloatingActionButton fabNewChat;
    RelativeLayout rlCloseChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        setShowBackMessage(false);
        String pid=getIntent().getStringExtra("pid");
        INSTA_DB=getIntent().getStringExtra("instadb");
        CLASS_NAME=getIntent().getStringExtra("class");
        DIV=getIntent().getStringExtra("div");
        SECTION=getIntent().getStringExtra("section");
        // The pid extra must be present; only the text before the first # is kept, so "12#A" gives
        // "12", and a pid without # is used whole.
        PID=pid.split("#")[0];
        init();
        initToolbar();
        fetchChatHistory();
    }

    private void fetchChatHistory() {
        if (Functions.isConnected(this)) {
            try {

                // The progress dialog is hidden in both callbacks, so every enqueued call ends it.
                showProgressDialog(false);
                RestClient.getMessagingClient().getChatList(INSTA_DB,PID,"closed","True").enqueue(new Callback<GetChatListResponse>() {
                    @Override
                    public void onResponse(Call<GetChatListResponse> call, Response<GetChatListResponse> response) {
                        hideProgressDialog();
                        // A null body only hides the progress dialog and shows no message.
                        if (response.body() != null) {
                            // A reply counts as success only if success is set and
                            // validationFailed is not; any other body shows the generic warning.
                            if(response.body().status.success&&!response.body().status.validationFailed){
                                Log.e("chat response",response.toString());
                                ArrayList<ChatListObject>list =response.body().result;
                                // Every UPDATED_TIMESTAMP in the result must match the
                                // comparator's pattern, or the sort throws.
                                Collections.sort(list,new ChatClosedHistoryActivity.sortAcc_Date());
                                // A new adapter and layout manager are built on each successful
                                // reply, replacing the previous list as a whole.
                                adapter = new ChatHistoryAdapter(ChatClosedHistoryActivity.this,ChatClosedHistoryActivity.this);
                                rvChatHistory.setLayoutManager(new LinearLayoutManager(ChatClosedHistoryActivity.this));
                                rvChatHistory.setNestedScrollingEnabled(false);
                                adapter.setDataSet(list);
                                rvChatHistory.setAdapter(adapter);
                            }
                            else{
                                MDToast.makeText(ChatClosedHistoryActivity.this,getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetChatListResponse> call, Throwable t) {
                        hideProgressDialog();
                        MDToast.makeText(ChatClosedHistoryActivity.this,getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                });
            } catch (Exception e) {
                // Only errors while building or enqueuing the call land here; the callbacks run
                // later, outside this try.
                Log.e("EXC In Login", e.toString());
            }
        } else {
            // Without a connection no request is made and the list on screen stays as it was.
            Functions.NoInternetToast(this);

        }

    }

    private void init() {
        rvChatHistory = findViewById(R.id.rvChatHistory);
        fabNewChat = findViewById(R.id.fabNewChat);
        // This screen only shows closed chats, so the new-chat button and the close-chat bar are
        // hidden.
        fabNewChat.setVisibility(View.GONE);
        rlCloseChat = findViewById(R.id.rlCloseChat);
        rlCloseChat.setVisibility(View.GONE);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // An empty toolbar title leaves txtTitle as the only visible heading.
        toolbar.setTitle("");
        txtTitle= toolbar.findViewById(R.id.txtTitleAppBar);
        txtTitle.setTextSize(getResources().getDimension(R.dimen.padding_6));
        txtTitle.setText("Closed Chat History");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // Sorts chats by update time, newest first
    public class sortAcc_Date implements Comparator<ChatListObject> {
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        @Override
        public int compare(ChatListObject o1, ChatListObject o2) {
            // Parsing o2 first and comparing it with o1 reverses the natural order, so the later
            // timestamp sorts first. A string that does not match dd-MM-yyyy HH:mm:ss is rethrown
            // as IllegalArgumentException, which aborts the whole sort.
            try {
                Date date1 = dateFormat.parse(o2.UPDATED_TIMESTAMP);
                Date date2 = dateFormat.parse(o1.UPDATED_TIMESTAMP);
                return date1.compareTo(date2);
            }catch(Exception e){
                Log.e("Exc 12",""+e.toString());
                throw new IllegalArgumentException(e);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to the previous activity (if there is any)
        }
        // finish is followed by the superclass call, which still receives the home item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(ChatListObject chatModel) {
        // The detail screen gets the chat's ORG_COMMUNICATION_MASTER_ID as a string, plus INSTA_DB
        // so it reads from the same database.
        Intent chatDetail=new Intent(this,ChatDetailsActivity.class);
        chatDetail.putExtra("instadb",INSTA_DB);
        chatDetail.putExtra("communication_id",""+chatModel.ORG_COMMUNICATION_MASTER_ID);
        startActivity(chatDetail);
    }
    @Override
    protected void onResume() {
        super.onResume();
        fetchChatHistory();
    }
}
