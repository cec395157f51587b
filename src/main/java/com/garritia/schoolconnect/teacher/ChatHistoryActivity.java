/*
 * Lists a teacher's chats, most recently updated first, and opens a chat's details when a row is
 * tapped or when the launching intent carries a communicationId. The list is fetched on create and
 * on every resume, sorted in place, and handed to a new ChatHistoryAdapter, which reports taps
 * back through onItemClick. A separate row opens the closed-chat screen with the same identifiers.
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
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatHistoryActivity extends BaseActivity implements OnChatItemClickListener {
    Toolbar toolbar;
    RecyclerView rvChatHistory;
    TfTextView txtTitle;
    ChatHistoryAdapter adapter;
    /**
     * Copied from intent extras in onCreate and passed on unchanged to the screens opened from
     * here. PID keeps only the part of the pid extra before the first '#'.
     */
    String PID, INSTA_DB, CLASS_NAME, DIV, SECTION;
    FloatingActionButton fabNewChat;
    RelativeLayout rlCloseChat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        setShowBackMessage(false);
        String pid = getIntent().getStringExtra("pid");
        INSTA_DB = getIntent().getStringExtra("instadb");
        CLASS_NAME = getIntent().getStringExtra("class");
        DIV = getIntent().getStringExtra("div");
        SECTION = getIntent().getStringExtra("section");
        // split("#")[0] gives "12" for "12#x" and the whole string when there is no '#'.
        PID = pid.split("#")[0];
        // When a communicationId extra is present, the details screen starts at once on top of
        // this one. Backing out of it lands on this list, which still loads underneath.
        if (getIntent().getStringExtra("communicationId") != null) {
            Intent intent = new Intent(ChatHistoryActivity.this, ChatDetailsActivity.class);
            intent.putExtra("instadb", INSTA_DB);
            intent.putExtra("communication_id", "" + getIntent().getStringExtra("communicationId"));
            intent.putExtra("pid", "" + PID);
            startActivity(intent);
        }
        Log.e("INSTA_DB",INSTA_DB);
        Log.e("CLASS_NAME",CLASS_NAME);
        Log.e("DIV",DIV);
        Log.e("SECTION",SECTION);

        init();
        initToolbar();
        fetchChatHistory();
    }

    private void fetchChatHistory() {
        if (Functions.isConnected(this)) {
            try {
                // The progress dialog shown here is hidden in both onResponse and onFailure. A
                // null body hides it and changes nothing else.
                showProgressDialog(false);
                Call<GetChatListResponse> getChatListCall = RestClient.getMessagingClient().getChatList(INSTA_DB, PID, "open", "True");
                getChatListCall.enqueue(new Callback<GetChatListResponse>() {
                    @Override
                    public void onResponse(Call<GetChatListResponse> call, Response<GetChatListResponse> response) {
                        hideProgressDialog();
                        if (response.body() != null) {
                            if (response.body().status.success && !response.body().status.validationFailed) {
                                Log.e("chat response", response.toString());
                                ArrayList<ChatListObject> chatListObjects = response.body().result;
                                // Sorts the response list in place before the adapter receives it.
                                // A timestamp that fails to parse is rethrown by the comparator
                                // and propagates out of onResponse, outside the try around
                                // enqueue.
                                Collections.sort(chatListObjects, new sortAcc_Date());
                                adapter = new ChatHistoryAdapter(ChatHistoryActivity.this, ChatHistoryActivity.this);
                                rvChatHistory.setLayoutManager(new LinearLayoutManager(ChatHistoryActivity.this));
                                rvChatHistory.setNestedScrollingEnabled(false);
                                adapter.setDataSet(chatListObjects);
                                rvChatHistory.setAdapter(adapter);
                            } else {
                                MDToast.makeText(ChatHistoryActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetChatListResponse> call, Throwable t) {
                        hideProgressDialog();
                        MDToast.makeText(ChatHistoryActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                });
            } catch (Exception e) {
                Log.e("EXC In Login", e.toString());
            }
        } else {
            Functions.NoInternetToast(this);
        }
    }

    private void init() {
        rvChatHistory = findViewById(R.id.rvChatHistory);
        fabNewChat = findViewById(R.id.fabNewChat);
        rlCloseChat = findViewById(R.id.rlCloseChat);
        // The closed-chat row passes on the same five values this screen received, with PID
        // already cut at '#'.
        rlCloseChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatHistoryActivity.this, ChatClosedHistoryActivity.class);
                intent.putExtra("pid",PID);
                intent.putExtra("instadb", INSTA_DB);
                intent.putExtra("class", CLASS_NAME);
                intent.putExtra("div", DIV);
                intent.putExtra("section", SECTION);
                startActivity(intent);
            }
        });
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        txtTitle = toolbar.findViewById(R.id.txtTitleAppBar);
        txtTitle.setTextSize(getResources().getDimension(R.dimen.padding_6));
        txtTitle.setText("Chat History");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(ChatListObject chatListObject) {
        Intent intent = new Intent(ChatHistoryActivity.this, ChatDetailsActivity.class);
        intent.putExtra("instadb", INSTA_DB);
        // The communication id is turned into a string for ChatDetailsActivity, which parses it
        // back to a long when sending.
        intent.putExtra("communication_id", "" + chatListObject.ORG_COMMUNICATION_MASTER_ID);
        intent.putExtra("pid", "" + PID);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume picks up chats answered or closed on the details screen. On
        // first launch this follows the onCreate fetch, so two requests go out.
        fetchChatHistory();
    }

    // Sorts chats by last update, newest first
    public class sortAcc_Date implements Comparator<ChatListObject> {
        /**
         * Parses UPDATED_TIMESTAMP as day-month-year with 24-hour time. Comparing o2 against o1
         * puts a chat updated at 10:00:00 ahead of one updated at 09:00:00 on the same day.
         */
        DateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

        @Override
        public int compare(ChatListObject o1, ChatListObject o2) {
            try {
                return f.parse(o2.UPDATED_TIMESTAMP).compareTo(f.parse(o1.UPDATED_TIMESTAMP));
            } catch (Exception e) {
                Log.e("Exc 12", "" + e.toString());
                throw new IllegalArgumentException(e);
            }
        }
    }
}
